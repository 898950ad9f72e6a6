/*
 * Builds the widget entry-page URL for the current runtime environment and requests it with a GET
 * call that carries the widget key. The parsed WidgetResponse is handed to the caller's callback.
 */
package com.quavivik.widget;

import android.content.Context;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.GetRequest;
import com.quavivik.widget.response.WidgetResponse;

public class WidgetAPI {

    private static final String API_VERSION = "v2/";
    private static final String URL_RELEASE = "https://widget-store.example/";
    private static final String URL_ALPHA = "http://qa-widget-store.example/";
    private static final String URL_BETA = "http://yz-widget-store.example/";

    private static String getHost() {
        HJEnvironment env = RunTimeManager.instance().getEnvironment();
        // ENV_ALPHA and ENV_BETA each pick their own test host; every other environment uses the
        // release host.
        switch (env) {
            case ENV_ALPHA:
                return URL_ALPHA;
            case ENV_BETA:
                return URL_BETA;
            default:
                return URL_RELEASE;
        }
    }

    public static String getWidgetRequestUrl() {
        // The URL is the host, then "v2/", then "instance/entry_page"; the trailing slashes of the
        // host and version supply the separators.
        return getHost() + API_VERSION + "instance/entry_page";
    }


    public static void requestWidgetUrl(Context context, String widgetKey, RestVolleyCallback<WidgetResponse> callback) {
        new GetRequest(context)
                .url(getWidgetRequestUrl())
                .addParams("widgetKey", widgetKey)
                .execute(WidgetResponse.class, callback);
    }
}
