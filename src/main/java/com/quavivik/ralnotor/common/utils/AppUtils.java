package com.quavivik.ralnotor.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

/**
 * The app's version and whether it is already running.
 */
public class AppUtils {

    public static String getLocalAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionName : "";
    }

    public static int getLocalAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /**
     * The version code that a version name stands for, as the native engine expects it: each
     * part of "major.minor.patch" two digits wide, so "7.15.0" gives 71500. A name that is not of
     * that form gives the code passed in.
     */
    public static int getLocalVersionCodeName(String versionName, int versionCode) {
        if (TextUtils.isEmpty(versionName)) {
            return versionCode;
        }
        String[] parts = versionName.split("\\.");
        if (parts.length != 3) {
            return versionCode;
        }
        int code = 0;
        try {
            for (String part : parts) {
                int value = Integer.parseInt(part.trim());
                if (value < 0 || value > 99) {
                    return versionCode;
                }
                code = code * 100 + value;
            }
        } catch (NumberFormatException e) {
            return versionCode;
        }
        return code;
    }

    /**
     * Whether the app was running before this activity: one of its tasks holds another activity
     * of the app.
     */
    public static boolean isAppStart(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info != null && (info.numActivities > 1 || (info.baseActivity != null
                    && !info.baseActivity.getClassName().equals(activity.getClass().getName())))) {
                return true;
            }
        }
        return false;
    }

    /** A text meta-data value of the application's manifest entry, null if it has none. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || !info.metaData.containsKey(key)) {
                return null;
            }
            Object value = info.metaData.get(key);
            return value != null ? String.valueOf(value) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
