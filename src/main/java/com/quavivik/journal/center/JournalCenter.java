/*
 * Static entry point for journal clients. It caches an app key, looks up privacy and upload
 * settings per config key through JournalConfigManager, and passes GET, POST and file-upload calls
 * straight on to JournalCenterAPI. The app key is held in one static field that is shared by every
 * caller. setAppKey can fill it ahead of time; otherwise getAPPKey fills it on first use from
 * package meta-data. The privacy and upload-policy lookups are instance methods, while every other
 * member is static.
 */
package com.quavivik.journal.center;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.PackageUtils;
import com.quavivik.journal.center.internal.JournalCenterAPI;
import com.quavivik.journal.center.internal.JournalConfigManager;
import com.quavivik.journal.center.internal.PrivacyProvider;
import com.quavivik.journal.center.internal.model.config.PrivacyConfig;

import java.util.HashMap;

public class JournalCenter {

    /**
     * Predefined config keys that callers pass as configKey to select the BI or MF data settings.
     */
    public static final String CONFIG_KEY_BI = "bi";                //BI数据
    public static final String CONFIG_KEY_MF = "mf";                //MF数据

    private static final String META_DATA_JOURNAL = "ANS_APPKEY";

    /**
     * Process-wide cache of the app key, shared by setAppKey and getAPPKey.
     */
    private static String sAppKey = null;

    public static void setAppKey(String appKey) {
        // An empty or null key is ignored, so it cannot wipe out a key that was already cached.
        if (!TextUtils.isEmpty(appKey)) {
            sAppKey = appKey;
        }
    }

    /**
     * An explicitly set key wins. Otherwise the ANS_APPKEY meta-data value is read and cached. If
     * that value is empty, the cache stays empty and the next call reads the meta-data again.
     */
    public static String getAPPKey(Context context) {
        if (!TextUtils.isEmpty(sAppKey)) {
            return sAppKey;
        }

        sAppKey = PackageUtils.getMetaData(context, META_DATA_JOURNAL);

        return sAppKey;
    }

    public static PrivacyProvider getPrivacyProvider(String configKey) {
        return PrivacyProvider.get(configKey);
    }

    /**
     * 获取privacy配置
     */
    public PrivacyConfig getPrivacyConfig(Context context, String configKey) {
        // Reads the privacy field of the config that the instance-scoped JournalConfigManager
        // returns for this key.
        return JournalConfigManager.instance(context).getConfig(configKey).privacy;
    }

    /**
     * 获取数据收集数据策略
     *
     * @param configKey 收集数据配置对应的上传配置的key，如果上传策略也是使用与数据收集相同的配置则直接传 {@link #CONFIG_KEY_BI} 或 {@link #CONFIG_KEY_MF} 即可，
     *                  如果上传策略使用的是自己特定配置，则传递该配置对应的key即可
     *
     * @return 该配置的上传策略
     */
    public UploadPolicy getUploadPolicy(Context context, String configKey) {
        return JournalConfigManager.instance(context).getConfig(configKey).uploadPolicy();
    }

    /* ======  Http Interface  ====== */

    public static <D> void getData(Context context, String requestUrl, HashMap<String, String> params,
                            HashMap<String, Object> extraData, Class<D> clazz,
                            JournalCenterCallback<D> callback) {
        // All HTTP overloads add nothing of their own. They forward their arguments unchanged to
        // the JournalCenterAPI method of the same shape, which delivers the parsed result of type
        // D to callback.
        JournalCenterAPI.getData(context, requestUrl, params, extraData, clazz, callback);
    }

    public static <D> void getData(Context context, String requestUrl, HashMap<String, String> params,
                            Class<D> clazz, JournalCenterCallback<D> callback) {
        JournalCenterAPI.getData(context, requestUrl, params, clazz, callback);
    }

    public static <D> void getData(Context context, String requestUrl, Class<D> clazz, JournalCenterCallback<D> callback) {
        JournalCenterAPI.getData(context, requestUrl, clazz, callback);
    }

    public static <D> void postData(Context context, String requestUrl, String requestJsonData,
                             HashMap<String, String> params, Class<D> clazz, JournalCenterCallback<D> callback) {
        JournalCenterAPI.postData(context, requestUrl, requestJsonData, params, clazz, callback);
    }

    public static <D> void postData(Context context, String requestUrl, String requestJsonData, Class<D> clazz,
                             JournalCenterCallback<D> callback) {
        JournalCenterAPI.postData(context, requestUrl, requestJsonData, clazz, callback);
    }

    public static <D> void postFile(Context context, String requestUrl, HashMap<String, String> params,
                             HashMap<String, Object> fileParams, Class<D> clazz, JournalCenterCallback<D> callback) {
        JournalCenterAPI.postFile(context, requestUrl, params, fileParams, clazz, callback);
    }

    public static <D> void postFile(Context context, String requestUrl, HashMap<String, Object> fileParams,
                             Class<D> clazz, JournalCenterCallback<D> callback) {
        JournalCenterAPI.postFile(context, requestUrl, fileParams, clazz, callback);
    }
}
