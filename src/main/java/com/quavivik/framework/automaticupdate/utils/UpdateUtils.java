/*
 * Static helpers for the update flow: an external-storage check, the channel, manifest meta-data
 * lookup, the installed version code, and the APK file name. sBroadcast caches one meta-data
 * value.
 */
package com.quavivik.framework.automaticupdate.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.quavivik.framework.app.RunTimeManager;

/**
 * <pre>
 *    检测更新相关配置及工具类
 * </pre>
 */
public class UpdateUtils {

    private static String sBroadcast = "";

    /**
     * 判断SDCard是否存在
     */
    public static boolean hasSDCard() {
        // Returns true only when the state equals MEDIA_MOUNTED, so storage mounted read-only
        // counts as absent.
        String status = Environment.getExternalStorageState();
        return TextUtils.equals(status, Environment.MEDIA_MOUNTED);
    }

    public static String getChannel() {
        return RunTimeManager.instance().getChannel();
    }

    public static String getBroadcast(Context context) {
        // An empty cache means not yet loaded. As a result, a meta-data value that is absent or
        // empty is looked up again on every call.
        if (TextUtils.isEmpty(sBroadcast)) {
            sBroadcast = getMetaData(context, "VERSION_UPGRADE_BROADCAST");
            if (sBroadcast == null) {
                sBroadcast = "";
            }
        }

        return sBroadcast;
    }

    /**
     * Returns null when the context is null, the package is not found, or the manifest has no
     * meta-data. Otherwise it returns the entry for name.
     */
    private static String getMetaData(Context context, String name) {
        if (context != null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    return (String) appInfo.
                            metaData.get(name);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    //SDK 版本号, 默认101
    public static int getSdkVersion() {
        return 101;
    }

    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Falls back to 0 when package info cannot be read.
        return pkgInfo != null ? pkgInfo.versionCode : 0;
    }

    /**
     * Returns "" for a null context. Otherwise it appends ".apk" to the package name; for example,
     * a.b.c becomes a.b.c.apk.
     */
    public static String getFileName(Context context) {
        if (context == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        builder.append(context.getPackageName()).append(".apk");

        return builder.toString();
    }
}
