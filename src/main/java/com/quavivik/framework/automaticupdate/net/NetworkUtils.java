/*
 * Posts the update-check JSON to an endpoint picked from the runtime environment and returns the
 * response body text. The body is encoded as UTF-8 and sent with the runtime user agent. Any
 * failure along the way is printed and turned into a null result.
 */
package com.quavivik.framework.automaticupdate.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.webapi.request.PostRequest;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;

/**
 * 网络工具类
 */

public class NetworkUtils {

    public static final String CHECK_URL_ALPHA = "https://qamobile.update.example/mobileapp/appUpmobile.ashx";
    public static final String CHECK_URL_BETA = "https://yzmobile.update.example/mobileapp/appUpmobile.ashx";
    public static final String CHECK_URL_RELEASE = "https://mobile.update.example/mobileapp/appUpmobile.ashx";

    /**
     * ENV_ALPHA and ENV_BETA each map to their own URL. Every other environment value falls
     * through to the release URL.
     */
    private static String getUrl() {
        switch (RunTimeManager.instance().getEnvironment()) {
            case ENV_ALPHA:
                return CHECK_URL_ALPHA;
            case ENV_BETA:
                return CHECK_URL_BETA;
            default:
                return CHECK_URL_RELEASE;
        }
    }

    /**
     * Returns null when anything throws, including a null jsonBody (the getBytes call fails) or a
     * failed request, so callers must be ready for null. Otherwise it returns the data field of
     * the syncExecute response.
     */
    public static String postContentBody(Context cxt, String jsonBody) {
        String result = null;
        try {
            ByteArrayEntity arrayEntity = new ByteArrayEntity(jsonBody.getBytes("UTF-8"));
            arrayEntity.setContentEncoding(new BasicHeader("Content-Type",
                    "application/json"));

            PostRequest postRequest = new PostRequest(cxt);

            result = postRequest.url(getUrl())
                    .setRetryPolicy(new DefaultRetryPolicy())
                    .setShouldCache(true)
                    .setPriority(Request.Priority.NORMAL)
                    .setCharset("UTF-8")
                    .setUserAgent(RunTimeManager.instance().getUserAgent())
                    .setBody(arrayEntity)
                    .syncExecute().data;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
