/*
 * Reports a download failure as an error event: record collects the network type, HTTP status,
 * error name, URL and extra output into a JSON object and passes it to BIIntruder with the numeric
 * error code as text. Network turns the integer from NetworkUtils.type into a named constant.
 */
package com.quavivik.download;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;

public class Journal {

    public final static String MODULE = "com.quavivik.download";

    public enum Network {
        NETWORK_INVALID(-1),
        NETWORK_WAP(0),
        NETWORK_2G(1),
        NETWORK_3G(2),
        NETWORK_4G(3),
        NETWORK_WIFI(10);

        private int mValue = -1;

        private Network(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Any value with no matching constant, not only -1, maps to NETWORK_INVALID.
         */
        public static Network valueOf(int value) {
            for (Network network : values()) {
                if (network.getValue() == value) {
                    return network;
                }
            }

            return NETWORK_INVALID;
        }
    }

    public static void record(int httpStatus, int errorCode, String url, String output) {
        JsonObject extra = new JsonObject();
        Context context = RunTimeManager.instance().getApplicationContext();
        // Without an application context the network property is left out of the event.
        if (context != null) {
            extra.addProperty("network", Journal.Network.valueOf(NetworkUtils.type(context)).name());
        }
        extra.addProperty("http_status", httpStatus);
        // error_code holds the value looked up in DownloadError.NAMES, while the numeric code is
        // sent separately as the event's second string argument.
        extra.addProperty("error_code", DownloadError.NAMES.get(errorCode));
        extra.addProperty("url", url);
        extra.addProperty("info", output);
        BIIntruder.instance().onError(null, MODULE, NumberUtils.toString(errorCode),
                extra.toString());
    }
}
