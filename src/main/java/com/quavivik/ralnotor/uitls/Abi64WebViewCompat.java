/*
 * Runs a one-time WebView cleanup only on Android 8.1 (API 27) devices whose ROM is not EMUI. The
 * cleanup clears the "WebViewChromiumPrefs" preferences and deletes the GPUCache folders under
 * both WebView data directories. obliterate then records a boolean flag in the default shared
 * preferences so later calls return early, and deleteRecursive removes each folder tree depth
 * first.
 */
package com.quavivik.ralnotor.uitls;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.RomUtils;

import java.io.File;

public final class Abi64WebViewCompat {
    private static final String CHROMIUM_PREFS_NAME = "WebViewChromiumPrefs";
    private static final String APP_WEB_VIEW_DIR_NAME = "app_webview";

    private static final String GPU_CACHE_DIR_NAME = "GPUCache";
    private static final String APP_X5_WEB_VIEW_DIR_NAME = "app_x5webview";
    private static final String WEBVIEW_COMPAT_KEY = "arm64_webview_compat";

    public static void obliterate() {
        // Any other API level, including 27's neighbours 26 and 28, returns at once, and EMUI is
        // skipped even on 27.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1 || RomUtils.isEmui()) {
            return;
        }
        try {
            final Context context = SystemContext.getInstance().getContext();
            final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The flag is written only at the end of the cleanup, so if any earlier step throws,
            // it stays false and the next call retries the whole cleanup.
            if (defaultSharedPreferences.getBoolean(WEBVIEW_COMPAT_KEY, false)) {
                LogUtils.i(CHROMIUM_PREFS_NAME, "already compat webView");
                return;
            }
            long time = System.currentTimeMillis();
            LogUtils.i(CHROMIUM_PREFS_NAME, "enter android 8.1 devices");
            context.getSharedPreferences(CHROMIUM_PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
            //app_webview
            deleteRecursive(new File(context.getDataDir() + File.separator + APP_WEB_VIEW_DIR_NAME + File.separator + GPU_CACHE_DIR_NAME));
            //app_x5webview
            deleteRecursive(new File(context.getDataDir() + File.separator + APP_X5_WEB_VIEW_DIR_NAME + File.separator + GPU_CACHE_DIR_NAME));
            defaultSharedPreferences.edit().putBoolean(WEBVIEW_COMPAT_KEY, true).apply();
            LogUtils.i(CHROMIUM_PREFS_NAME, "obliterate end, time= " + (System.currentTimeMillis() - time));
        } catch (Exception e) {
            // Every exception is logged and swallowed, so the caller can't tell whether the
            // cleanup happened.
            LogUtils.i(CHROMIUM_PREFS_NAME, e.getMessage());
        }
    }

    /**
     * Deletes children before their parent because File.delete cannot remove a non-empty
     * directory. A path that doesn't exist is not a directory, so its delete just returns false
     * and is logged.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        boolean isSuccessDelete = fileOrDirectory.delete();
        LogUtils.i(CHROMIUM_PREFS_NAME, "delete isSuccessDelete: " + isSuccessDelete + " fileName: " + fileOrDirectory);
    }
}
