/*
 * Picks the file-upload endpoint for the current runtime environment. It keeps one process-wide
 * protocol choice, which only the release address uses and which is read at the moment
 * getUploadUrl is called.
 */
package com.quavivik.js.api;

import android.text.TextUtils;

import com.quavivik.framework.app.RunTimeManager;

public class JSApiUtils {
    public static final String HTTP = "http";
    public static final String HTTPS = "https";

    /**
     * 上传资料
     */
    private static final String URL_UPLOAD_FILE_ALPHA = "http://qa.fileservice.example/v1/file";
    private static final String URL_UPLOAD_FILE_BETA = "http://fileservice.example/v1/file";
    /**
     * Begins at the colon with no scheme. getUploadUrl puts the stored protocol in front, so after
     * setNetworkProtocol("https") the result begins with https.
     */
    private static final String URL_UPLOAD_FILE_RELEASE = "://fileservice.example/v1/file";

    // 网络请求所使用的协议.
    private static String mNetworkProtocol = JSApiUtils.HTTP;

    /**
     * 设置API请求所使用的协议.
     * <p>
     * 默认 http, 可选 https.
     *
     * @param protocol 网络所使用的协议
     */
    public static void setNetworkProtocol(String protocol) {
        // TextUtils.equals is case-sensitive, so "HTTPS" or null throws and the previous protocol
        // stays.
        if (TextUtils.equals(protocol, JSApiUtils.HTTP)
                || TextUtils.equals(protocol, JSApiUtils.HTTPS)) {
            JSApiUtils.mNetworkProtocol = protocol;
        } else {
            throw new IllegalArgumentException("protocol must be " + JSApiUtils.HTTP + " or "
                    + JSApiUtils.HTTPS + ".");
        }
    }

    /**
     * 根据运行环境返回上传地址
     */
    public static String getUploadUrl() {

        // The alpha and beta addresses are fixed to http. Any environment other than these falls
        // through to the release address.
        switch (RunTimeManager.instance().getEnvironment()) {

            case ENV_ALPHA: {
                return URL_UPLOAD_FILE_ALPHA;
            }
            case ENV_BETA: {
                return URL_UPLOAD_FILE_BETA;
            }
            case ENV_RELEASE: {
                return JSApiUtils.mNetworkProtocol + URL_UPLOAD_FILE_RELEASE;
            }

            default: {
                return JSApiUtils.mNetworkProtocol + URL_UPLOAD_FILE_RELEASE;
            }
        }
    }
}
