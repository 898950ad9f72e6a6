package com.quavivik.doraemon.util;

import android.content.Context;

/**
 * The version of the patch downloaded last.
 */
public class PatchVUtil {
    private static final String PREFERENCE = "doraemon_patch";
    private static final String KEY_VERSION = "patch_version";

    public static String getPatchVersion(Context context) {
        return context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).getString(KEY_VERSION, "0");
    }

    public static void putPatchVersion(Context context, String version) {
        context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit().putString(KEY_VERSION, version).apply();
    }
}
