/*
 * Finds the name of the running process through three fallbacks, each used only if the previous
 * one gave a null or empty name. The first is Application.getProcessName on API 28 and up, then a
 * reflective call to ActivityThread.currentProcessName, then the ActivityManager entry whose pid
 * matches this process. If all three fail, the package name is returned. isMainProcess and
 * isDSPBIReportProcess compare that result against the package-derived names, repeating the full
 * lookup on each call.
 */
package com.quavivik.ralnotor.uitls;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.ralnotor.activity.MainApplication;
import com.quavivik.ralnotor.common.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.List;

public class SystemProcessUtils {

    public static String getCurrentProcessName(Context context) {
        String processName = null;

        // 9.0+ application
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        if (!TextUtils.isEmpty(processName)) {
            LogUtils.e("INIT_OPT", "first, processName: " + processName);
            return processName;
        }

        // second, use reflect get processName
        try {
            // The class is loaded without initialization. Any Throwable from loading, lookup or
            // invocation is logged, and the method falls through to the next approach.
            @SuppressLint("PrivateApi") Class<?> activityThreadClass = Class.forName("android.app.ActivityThread", false, MainApplication.class.getClassLoader());
            Method method = activityThreadClass.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object value = method.invoke(null);

            // A null or non-String result leaves processName unchanged, so the third approach
            // runs.
            if (value instanceof String) {
                processName = (String) value;
            }
        } catch (Throwable throwable) {
            Log.d("INIT_OPT", "Unable to check ActivityThread for processName", throwable);
        }
        if (!TextUtils.isEmpty(processName)) {
            LogUtils.e("INIT_OPT", "second, processName: " + processName);
            return processName;
        }

        // third, ActivityManager get processName
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
            if (processInfoList != null && !processInfoList.isEmpty()) {
                // The first entry with this process's pid wins.
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                    if (processInfo.pid == pid) {
                        processName = processInfo.processName;
                        break;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(processName)) {
            LogUtils.e("INIT_OPT", "third, processName: " + processName);
            return processName;
        }

        // Reaching here means every approach failed, so the logged name is null or empty.
        LogUtils.e("INIT_OPT", "finally, processName: " + processName);
        return context.getPackageName();
    }

    /**
     * True when the name equals the package name, which includes the case where every lookup
     * failed and the package name was returned as the fallback.
     */
    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(context.getPackageName(), getCurrentProcessName(context));
    }

    public static boolean isDSPBIReportProcess(Context context) {
        // For package "com.example.app" this compares against "com.example.app:data_process".
        String processName = String.format("%s%s", context.getPackageName(), ":data_process");
        return processName.equals(getCurrentProcessName(context));
    }
}
