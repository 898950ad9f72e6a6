/*
 * Stores the user's agree or decline answer for each policy version as a boolean in default shared
 * preferences.
 */
package com.quavivik.privacypolicy.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrivacyResult {

    private static final String SP_PRIVACY_RESULT = "privacy_result_";

    private static String key(String version) {
        // For version "3" the key is "privacy_result__3", and a version never saved reads as
        // false.
        return SP_PRIVACY_RESULT + "_" + version;
    }

    public static void saveResult(Context context, String version, boolean result) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key(version), result);
        // commit writes synchronously, so a following getResult sees the new value.
        editor.commit();
    }

    public static boolean getResult(Context context, String version) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(key(version), false);
    }
}
