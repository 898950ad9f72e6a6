/*
 * Picks the file-upload endpoint for the runtime environment that RunTimeManager reports. The beta
 * and alpha environments each get their own endpoint, and every other value falls back to the
 * release endpoint.
 */
package com.quavivik.js.util;

import com.quavivik.framework.app.RunTimeManager;

public class JSApiUtils {

    private static final String URL_UPLOAD_FILE_RELEASE = "https://files.example/v1/file";

    private static final String URL_UPLOAD_FILE_BETA = "http://files.example/v1/file";

    private static final String URL_UPLOAD_FILE_ALPHA = "http://qa-files.example/v1/file";

    public static String getUploadUrl() {
        switch (RunTimeManager.instance().getEnvironment()) {
            case ENV_BETA:
                return URL_UPLOAD_FILE_BETA;
            case ENV_ALPHA:
                return URL_UPLOAD_FILE_ALPHA;
            default:
                return URL_UPLOAD_FILE_RELEASE;
        }
    }

    @Deprecated
    public static void setNetworkProtocol(String protocol) {

    }
}
