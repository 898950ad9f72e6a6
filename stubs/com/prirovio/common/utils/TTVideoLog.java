// Stand-in for a class of the Volc TTSDK (its package renamed com.prirovio here), which no
// registry serves and the first commit lacks: only the members the project calls.
package com.prirovio.common.utils;

import android.util.Log;

/**
 * The SDK's log, written to Logcat.
 */
public class TTVideoLog {
    private static final String TAG = "TTVideoLog";

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(Throwable throwable) {
        Log.d(TAG, "", throwable);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
