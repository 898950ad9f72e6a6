/*
 * Public entry point for the privacy-policy module, delegating to LocalDataManager for agreement
 * state and to PrivacyCache for page content. Apps register default asset pages, call init or
 * initLocal to load the stored agreement state, and then call start. start checks off the main
 * thread for an unaccepted version, then either reports success through the options' callback or
 * hands the cached policy to a ProcessHandler. Register the defaults before start, because the
 * cache built during the check reads them when it is constructed.
 */
package com.quavivik.privacypolicy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.privacypolicy.data.LocalDataManager;
import com.quavivik.privacypolicy.data.PrivacyCache;
import com.quavivik.privacypolicy.process.LaunchType;
import com.quavivik.privacypolicy.process.PrivacyDialogFactory;
import com.quavivik.privacypolicy.process.ProcessHandler;

/**
 * Description: 隐私策略对外接口
 */
public class PrivacyPolicyAgent {

    /**
     * Besides restoring the agreement state, this begins a network check that may download and
     * store a newer policy for later launches.
     */
    public static void init() {
        LocalDataManager.instance().init();
    }

    /**
     * Restores the stored agreement state only, with no network request.
     */
    public static void initLocal() {
        LocalDataManager.instance().initLocal();
    }

    /**
     * 注册默认的本地隐私政策网页文件
     *
     * @param localUrl "file:///android_asset/doraemon/config/policy/policy-common.html"
     */
    public static void registerDefaultPrivacyPolicy(String localUrl) {
        // DEFAULT_VERSION "0" parses to 0 and is turned back into "0", so this registers the page
        // under version "0".
        registerDefaultPrivacyPolicy(Integer.parseInt(PrivacyCache.DEFAULT_VERSION), localUrl);
    }

    /**
     * 注册默认的本地隐私政策网页文件
     *
     * @param localUrl "file:///android_asset/doraemon/config/policy/policy-common.html"
     */
    public static void registerDefaultPrivacyPolicy(int version, String localUrl) {
        PrivacyCache.registerDefault(String.valueOf(version), localUrl);
    }

    /**
     * 注册默认的本地用户协议网页文件
     *
     * @param localUrl "file:///android_asset/doraemon/config/policy/userlicense-common.html"
     */
    public static void registerDefaultUserLicense(String localUrl) {
        registerDefaultUserLicense(Integer.parseInt(PrivacyCache.DEFAULT_USER_LICENSE_VERSION), localUrl);
    }

    /**
     * 注册默认的本地用户协议网页文件
     *
     * @param localUrl "file:///android_asset/doraemon/config/policy/userlicense-common.html"
     */
    public static void registerDefaultUserLicense(int version, String localUrl) {
        PrivacyCache.registerDefaultUserLicense(String.valueOf(version), localUrl);
    }

    /**
     * 检查是否有未同意的隐私策略版本，有则启动隐私策略流程，否则直接回调结果。
     */
    public static void start(final Activity activity,
                             final PrivacyDialogFactory factory,
                             final PrivacyOptions options,
                             final LaunchType type) {
        // A missing launch type reports error code 1 to the callback, when there is one, and stops
        // before any background work.
        if (type == null) {
            if (options != null && options.getResultCallback() != null) {
                options.getResultCallback().onError(1);
            }
            Log.e("PolicyAgent", "Error: LaunchType is null.");
            return;
        }
        TaskScheduler.execute(new Task<Object, PrivacyCache>(null) {

            @Override
            protected PrivacyCache onDoInBackground(Object params) {
                return LocalDataManager.instance().hasUpdate();
            }

            @Override
            protected void onPostExecuteForeground(PrivacyCache cache) {
                // Null means the current version was already agreed, so the callback gets true
                // with code 0 and no dialog flow starts.
                if (cache == null) {
                    if (options != null && options.getResultCallback() != null) {
                        options.getResultCallback().onResult(true, 0);
                    }
                    return;
                }
                new ProcessHandler(activity, options, type, factory, cache).start();
            }
        });
    }

    /**
     * 检查当前是否已经同意隐私政策
     *
     * @return true 代表同意
     */
    public static boolean getPrivacyPolicyCurrentState() {
        return LocalDataManager.instance().isAgreePolicy();
    }

    /**
     * 读取用户许可协议内容
     *
     * @return 协议内容
     */
    public static String getUserLicenseContent(Context context) {
        return PrivacyCache.getUserLicenseContent(context);
    }

    /**
     * 读取隐私政策内容
     *
     * @return 隐私政策内容
     */
    public static String getPrivacyContent(Context context) {
        return PrivacyCache.getPrivacyContent(context);
    }
}
