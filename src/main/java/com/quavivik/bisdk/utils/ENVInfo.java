package com.quavivik.bisdk.utils;

import android.os.Build;

/**
 * The user agent that the analytics reports send.
 */
public class ENVInfo {
    public static String getUserAgent() {
        return "BISDK/3.1.2 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
