package com.quavivik.supermenu.utils;

import android.util.Log;

/**
 * Debug log of the super menu.
 */
public class Logger {
    private static final String TAG = "SuperMenu";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
