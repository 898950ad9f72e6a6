package com.quavivik.ocs.playv5.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's own settings (play speed, saved page states, answers, global variables), in one
 * preferences file. OCSRunTime.init calls init with the application.
 */
public class PreferenceUtils {

    private static final String NAME = "ocs_player_preferences";
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key, String defaultValue) {
        return sPreferences.getString(key, defaultValue);
    }

    public static float get(String key, float defaultValue) {
        return sPreferences.getFloat(key, defaultValue);
    }

    public static boolean get(String key, boolean defaultValue) {
        return sPreferences.getBoolean(key, defaultValue);
    }

    public static void put(String key, String value) {
        sPreferences.edit().putString(key, value).apply();
    }

    public static void put(String key, float value) {
        sPreferences.edit().putFloat(key, value).apply();
    }

    public static void put(String key, boolean value) {
        sPreferences.edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        sPreferences.edit().remove(key).apply();
    }

    /**
     * True the first time it is asked for this key, false after that.
     */
    public static boolean shouldShowFirstTime(Context context, String key) {
        if (sPreferences == null) {
            init(context);
        }
        String shownKey = "first_time_shown_" + key;
        if (sPreferences.getBoolean(shownKey, false)) {
            return false;
        }
        put(shownKey, true);
        return true;
    }
}
