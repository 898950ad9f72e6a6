/*
 * Tracks whether the user agreed to the current privacy-policy version and keeps the newest policy
 * page up to date. A process-wide instance reads the last policy record from shared preferences
 * through PrivacyCache, derives the agreement flag from PrivacyResult and publishes it to
 * RunTimeManager. init also fetches a remote config and downloads the page only when its version
 * is numerically higher. It writes the page to app storage and asks PrivacyCache.refresh to verify
 * it and record it as the latest version.
 */
package com.quavivik.privacypolicy.data;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.doraemon.DoraemonSDK;
import com.quavivik.doraemon.LoadConfigCallback;
import com.quavivik.doraemon.logic.HJKitResourceType;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.GetRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class LocalDataManager {

    /**
     * Volatile plus the synchronized re-check in instance lets only one thread create the
     * instance, while later calls skip the lock.
     */
    private static volatile LocalDataManager sLocalDataManager;

    /**
     * Volatile because hasUpdate sets it on a background thread while isAgreePolicy may be read
     * from other threads.
     */
    private volatile boolean mIsAgreePrivacyPolicy;

    public static LocalDataManager instance() {
        if (sLocalDataManager == null) {
            synchronized (LocalDataManager.class) {
                if (sLocalDataManager == null) {
                    sLocalDataManager = new LocalDataManager();
                }
            }
        }
        return sLocalDataManager;
    }

    private LocalDataManager() {
    }

    /**
     * 初始化本地的隐私政策步骤项
     */
    public void initLocal() {
        Context context = RunTimeManager.instance().getApplicationContext();
        PrivacyCache cache = new PrivacyCache(context, false);            //仅仅读取ＳＰ中的最新版本信息
        resetPrivacyPolicyStateOnEnvironment(cache.getLastVersion());
    }

    /**
     * 初始化 "检查下次是否需要升级的步骤"
     */
    public void init() {
        final Context context = RunTimeManager.instance().getApplicationContext();
        final PrivacyCache cache = new PrivacyCache(context, false);            //仅仅读取ＳＰ中的最新版本信息
        resetPrivacyPolicyStateOnEnvironment(cache.getLastVersion());        //取出上次检测到的数据

        HJKitResource resource = new HJKitResource("policy.json", HJKitResourceType.CONFIG);
        DoraemonSDK.getInstance().registerResource(context, resource);
        DoraemonSDK.getInstance().loadConfigFromNet(context, resource, String.class, new LoadConfigCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String data, Map<String, String> headers) {
                LogUtils.i("policySDK", "loadConfigFromNet data=" + data);
                if (!TextUtils.isEmpty(data)) {
                    PrivacyDoraemonBean configDoraemonBean = JSONUtils.optFromJsonString(data, PrivacyDoraemonBean.class);
                    // A config missing its url or version ends the check with nothing changed.
                    if (configDoraemonBean == null
                            || configDoraemonBean.getConfig() == null
                            || configDoraemonBean.getConfig().getPrivacyPolicy() == null
                            || TextUtils.isEmpty(configDoraemonBean.getConfig().getPrivacyPolicy().getUrl())
                            || TextUtils.isEmpty(configDoraemonBean.getConfig().getPrivacyPolicy().getVersion())) {
                        return;
                    }
                    final PrivacyDoraemonBean.Data bean = configDoraemonBean.getConfig().getPrivacyPolicy();
                    //比较版本大小，只有网络版本更新时才下载
                    try {
                        int netVersion = Integer.parseInt(bean.getVersion());
                        // The local side comes from preferences only and defaults to "0". For
                        // example, a remote "3" against a local "2" proceeds, while "2" against
                        // "2" stops here; a non-numeric version on either side throws and also
                        // stops.
                        int localVersion = Integer.parseInt(cache.getLastVersion());
                        if (netVersion <= localVersion) {
                            return;
                        }
                    } catch (Exception e) {
                        LogUtils.i("policySDK", e.toString());
                        return;
                    }

                    new GetRequest(context).url(bean.getUrl()).execute(String.class, new RestVolleyCallback<String>() {
                        @Override
                        public void onSuccess(int httpCode, final String content, Map<String, String> responseHeader, boolean fromMemory, long fileSize, String originData) {
                            if (!TextUtils.isEmpty(content)) {
                                // Writing happens off the main thread, and the returned char count
                                // is later compared with what refresh reads back.
                                TaskScheduler.execute(new Task<String, Integer>(content) {

                                    @Override
                                    protected Integer onDoInBackground(String params) {
                                        try {
                                            String targetPath = PrivacyCache.getTargetFileDir(context, bean.getVersion());
                                            File targetFile = new File(targetPath);
                                            FileOutputStream fos = new FileOutputStream(targetFile);
                                            try {
                                                fos.write(params.getBytes());
                                                fos.flush();
                                                // sync forces the bytes to storage before refresh
                                                // reads the file again.
                                                fos.getFD().sync();
                                            } finally {
                                                fos.close();
                                            }
                                            // Returns characters, not bytes, to match the char
                                            // length measured by the reader in PrivacyCache.
                                            return params.length();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        return -1;
                                    }

                                    @Override
                                    protected void onPostExecuteForeground(Integer len) {
                                        // -1 marks a failed write; since empty content never
                                        // reaches here, the record is refreshed only after a write
                                        // that produced data.
                                        if (len > 0) {
                                            PrivacyCache.refresh(context, bean, len);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(int httpCode, String error, Map<String, String> responseHeader, boolean fromMemory, long fileSize, String originData) {

                        }
                    });
                }
            }

            @Override
            public void onFail(int statusCode, String error, Map<String, String> headers) {
            }

        });
    }

    /**
     * Looks up the stored result for the given version, so a new version with no saved result
     * reads as not agreed, and mirrors the flag into RunTimeManager.
     */
    private void resetPrivacyPolicyStateOnEnvironment(String version) {
        mIsAgreePrivacyPolicy = PrivacyResult.getResult(RunTimeManager.instance().getApplication(), version);
        RunTimeManager.instance().setPrivacyAgreed(mIsAgreePrivacyPolicy);
    }

    public boolean isAgreePolicy() {
        return mIsAgreePrivacyPolicy;
    }

    /**
     * 检测本地是否有没有同意的隐私策略
     *
     * @return 如果返回null ,则代表所有隐私策略都处于已经同意的状态
     */
    public PrivacyCache hasUpdate() {
        // Reads the policy file too, so when the stored record or its file is missing, the version
        // falls back to the registered default version.
        PrivacyCache cache = new PrivacyCache(RunTimeManager.instance().getApplicationContext());

        resetPrivacyPolicyStateOnEnvironment(cache.getLastVersion());
        boolean result = PrivacyResult.getResult(RunTimeManager.instance().getApplication(), cache.getLastVersion());
        LogUtils.i("policySDK", "check update, version=" + cache.getLastVersion() + ",result=" + result);
        // The returned cache carries the version and content to show; for example, on first run
        // with no stored record, it holds the registered default version and its asset page.
        if (!result) {
            return cache;
        }
        return null;
    }

    /**
     * 保存隐私结果
     */
    public void updatePrivacyResult(String version, boolean result) {
        // Saves first and then re-reads, so the in-memory flag and RunTimeManager reflect the
        // value just committed.
        PrivacyResult.saveResult(RunTimeManager.instance().getApplicationContext(), version, result);
        resetPrivacyPolicyStateOnEnvironment(version);
    }
}
