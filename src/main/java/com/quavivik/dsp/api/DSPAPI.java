/*
 * Builds and sends the DSP ad requests (splash creative list, single ad, banner mutex) as JSON
 * POSTs through the restvolley PostRequest. Each request gets its base URL from getHost and a
 * hj_mock_time header that getMockTime reads from a .mocktime file. getAd alone has two paths:
 * while DSPTransaction reports an open transaction it only queues a batch request on
 * DSPTransactionHelper; otherwise it posts at once and caches a successful result under the slot's
 * SID via DSPUtils before passing it on. The splash and ad methods wrap the caller's
 * RestVolleyCallback so that a null callback is tolerated.
 */
package com.quavivik.dsp.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.common.util.PackageUtils;
import com.quavivik.dsp.DSPCommonData;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.api.entity.DSPBannerMutexRequestEntity;
import com.quavivik.dsp.api.entity.DSPBannerMutexResponseEntity;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.api.entity.DSPSplashDownloadEntity;
import com.quavivik.dsp.api.entity.DSPTemplateParamEntity;
import com.quavivik.dsp.api.proxy.DSPGetAdRequest;
import com.quavivik.dsp.api.proxy.DSPTransaction;
import com.quavivik.dsp.api.proxy.DSPTransactionHelper;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.PostRequest;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

/**
 * Static-only helper that holds no instance state, so every call recomputes the host and rereads
 * the mock-time file.
 */
public class DSPAPI {

    public static final String UNIT_MS = "ms";
    public static final int EMPTY_VALUE = -1;
    /**
     * 开发环境
     */
    public static final String DEV_HOST = "https://dev.dsp.example/";
    /**
     * alpha 环境
     */
    public static final String ALPHA_HOST = "https://alpha.dsp.example/";
    /**
     * beta环境
     */
    public static final String BETA_HOST = "https://beta.dsp.example/";

    /**
     * 线上环境
     */
    public static final String RELEASE_HOST = "https://release.dsp.example/";

    // DSP 开屏广告
    public static final String DSP_SPLASH_API = "/v2/fullScreenCreativeList/";
    // DSP 广告
    public static final String DSP_AD_API = "/v3/getAd";
    // DSP造针广告
    public static final String DSP_BANNER_API = "/v2/getSideshowAd";

    public static final String PATH_GET_AD_BATCH = "v3/getAd.batch";

    /**
     * Manifest meta-data naming the DSP server (ending with "/", as the hosts above do).
     */
    private static final String META_DATA_SERVER_URL = "DSP_SERVER_URL";


    /**
     * Else only a non-dev runtime mode looks at the SDK environment, so dev mode always gets DEV_HOST.
     * Any environment other than alpha or beta falls back to RELEASE_HOST.
     */
    private static String getHost(Context context) {
        // The app's manifest meta-data DSP_SERVER_URL, when set, is the DSP server.
        String serverUrl = PackageUtils.getMetaData(context, META_DATA_SERVER_URL);
        // Any non-empty meta-data value wins over every runtime mode and SDK environment; an empty
        // or missing value falls through to the mode check.
        if (!TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }
        if (RunTimeManager.instance().getEnvMode() == HJEnvironment.Mode.MODE_NON_DEV) {
            switch (DSPSDK.getEnvironment()) {
                case ENV_ALPHA:
                    return ALPHA_HOST;
                case ENV_BETA:
                    return BETA_HOST;
                default:
                    return RELEASE_HOST;
            }
        }
        return DEV_HOST;
    }

    /**
     * 获取DSP闪屏广告 数据
     */
    public static void getDSPSplashData(Context context, String deviceId, String appKey, final RestVolleyCallback<DSPSplashDownloadEntity> customRestVolleyCallback) {

        // An unusable context or an empty appKey drops the request silently: the callback is never
        // called, so a caller waiting on it gets neither success nor failure.
        if (context == null || TextUtils.isEmpty(appKey)) {
            return;
        }

        // The splash request sends key/value params rather than a JSON body; b2 carries the appKey
        // argument while bf carries DSPSDK.getAppKey(), so the two values can differ.
        PostRequest request = new PostRequest(context)
                .url(getHost(context), DSP_SPLASH_API)
                .addHeader("Content-Type", "application/json")
                .addHeader("Content-Encoding", "gzip") // 增加gzip压缩
                .addHeader("Accept-Encoding", "gzip")
                .addHeader("hj_mock_time", getMockTime(context))
                .addParams("b2", appKey)
                .addParams("b3", deviceId)
                .addParams("be", DSPCommonData.getResolution().toString()) // 分辨率
                .addParams("bf", DSPSDK.getAppKey()); // AppKey

        // The wrapper adds only a null check and forwards each outcome unchanged.
        request.execute(DSPSplashDownloadEntity.class, new RestVolleyCallback<DSPSplashDownloadEntity>() {

            @Override
            public void onSuccess(int statusCode, DSPSplashDownloadEntity dspSplashDownloadEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                if (customRestVolleyCallback != null) {
                    customRestVolleyCallback.onSuccess(statusCode, dspSplashDownloadEntity, headers, notModified, networkTimeMs, message);
                }
            }

            @Override
            public void onFail(int statusCode, DSPSplashDownloadEntity dspSplashDownloadEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                if (customRestVolleyCallback != null) {
                    customRestVolleyCallback.onFail(statusCode, dspSplashDownloadEntity, headers, notModified, networkTimeMs, message);
                }
            }
        });

    }

    /**
     * 获取DSP的广告数据
     */
    public static void getAd(Context context, final DSPTemplateParamEntity paramEntity, final RestVolleyCallback<DSPEntity> callback) {
        // Inside a transaction nothing is sent here: the request is queued on the shared
        // DSPTransactionHelper with the batch URL and the caller's callback, and this branch does
        // no caching of its own.
        if (DSPTransaction.isTransaction()) {
            DSPGetAdRequest request = new DSPGetAdRequest(getHost(context) + PATH_GET_AD_BATCH, paramEntity, callback);
            DSPTransactionHelper.getInstance().add(request);
        } else {
            // 添加请求参数
            PostRequest request = new PostRequest(context)
                    .url(getHost(context), DSP_AD_API)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Content-Encoding", "gzip") // 增加gzip压缩
                    .addHeader("Accept-Encoding", "gzip")
                    .addHeader("hj_mock_time", getMockTime(context))
                    .setBody(GsonUtils.optToJsonString(paramEntity));

            // On success the cache write runs before the caller is notified, and it runs even with
            // a null callback; it calls paramEntity.getSID(), so a null paramEntity fails at that
            // point.
            request.execute(DSPEntity.class, new RestVolleyCallback<DSPEntity>() {

                @Override
                public void onSuccess(int statusCode, DSPEntity dspEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                    // 数据请求成功。将数据保存到本地
                    DSPUtils.saveCacheAndTime(dspEntity, paramEntity.getSID());
                    if (callback != null) {
                        callback.onSuccess(statusCode, dspEntity, headers, notModified, networkTimeMs, message);
                    }
                }

                @Override
                public void onFail(int statusCode, DSPEntity dspEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                    if (callback != null) {
                        callback.onFail(statusCode, dspEntity, headers, notModified, networkTimeMs, message);
                    }
                }
            });
        }
    }

    /**
     * 获取DSP的造针广告数据
     */
    public static void getAdMutexBanner(Context context, DSPBannerMutexRequestEntity dspBannerMutexRequestEntity, final RestVolleyCallback<DSPBannerMutexResponseEntity> callback) {

        // This request has no guard on context or callback, unlike the splash request; the
        // callback goes to execute unwrapped, so its null handling is whatever PostRequest does.
        PostRequest request = new PostRequest(context)
                .url(getHost(context), DSP_BANNER_API)
                .addHeader("Content-Type", "application/json")
                .addHeader("Content-Encoding", "gzip") // 增加gzip压缩
                .addHeader("Accept-Encoding", "gzip")
                .addHeader("hj_mock_time", getMockTime(context))
                .setBody(GsonUtils.optToJsonString(dspBannerMutexRequestEntity));

        // 执行请求
        request.execute(DSPBannerMutexResponseEntity.class, callback);
    }

    /**
     * Returns the trimmed text of the .mocktime file in the app's private files directory, or an
     * empty string when the file is absent or any read error occurs, because every Throwable is
     * swallowed. Each call touches the file system and logs the result at error level, and the
     * value goes into the hj_mock_time header of every request above.
     */
    public static String getMockTime(Context context) {
        // context.getFilesDir() dereferences context, so a null context throws here rather than
        // returning an empty string.
        File file = new File(context.getFilesDir(), ".mocktime");
        String mockTime = "";
        if (file.exists()) {
            Log.e("DSP", "mockfile exists.");
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(file);
                // available() sizes the buffer and a single read() goes into it; trim() then drops
                // surrounding whitespace and newlines, so text such as " x\n" comes back as "x".
                int length = fin.available();
                byte[] buffer = new byte[length];
                fin.read(buffer);
                mockTime = (new String(buffer)).trim();
            } catch (Throwable e) {
            } finally {
                // Close failures are ignored too, so neither reading nor closing the file can make
                // this method throw.
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (Throwable e) {
                    }
                }
            }
        }
        Log.e("DSP", "getMockTime => " + mockTime);
        return mockTime;
    }


    public static final String BI_KEY_IMGS = "imgs";
    public static final String BI_KEY_DOWN_COUNT = "downCount";
    public static final String BI_KEY_ALL_COUNT = "allCount";
}
