/*
 * Answers questions about the running app process and fires system intents. getCurProcessName
 * tries three sources for the process name in turn, and isMainProcess compares its result with the
 * package name. isNamedProcess instead matches the caller's pid and a given name against the
 * running process list. callPhone and installApp each build an intent and catch
 * ActivityNotFoundException, so a missing handler becomes a false return or a printed stack trace;
 * vibrate calls the system vibrator directly. No state is kept between calls.
 */
package com.quavivik.common.util;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import java.lang.reflect.Method;
import java.util.List;

public class AppUtils {


    /**
     * 当前进程是否和传入参数的名字相同
     *
     * @param name 进程名
     * @return 相等或无法获取进程列表时返回true，不等或context为空时返回false
     */
    public static boolean isNamedProcess(Context context, String name) {
        if (context == null) {
            return false;
        }
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list counts as a match, so callers are told they are in the named process
        // whenever the list cannot be read.
        if (manager.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : manager
                .getRunningAppProcesses()) {
            // Both pid and name must match, so an entry with the same name but a different pid
            // does not count.
            if (process.pid == pid && process.processName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 应用是否在后台
     */
    public static boolean isApplicationInBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested. A null or empty list makes the method report foreground
        // (false).
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList != null && !taskList.isEmpty()) {
            ComponentName topActivity = taskList.get(0).topActivity;
            return topActivity != null && !topActivity.getPackageName().equals(context.getPackageName());
        }
        return false;
    }

    public static boolean callPhone(Context context, String phoneNumber) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.checkSelfPermission("android.permission.CALL_PHONE");
        }
        // A call is attempted only when the number is non-empty and CALL_PHONE is granted.
        // Otherwise the method returns false without starting anything.
        if (!TextUtils.isEmpty(phoneNumber) && PermissionChecker.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            try {
                // ACTION_CALL places the call directly. The number is appended to "tel:" exactly
                // as given.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    public static void installApp(Context application, String appFilePath) {
        try {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // The new-task flag lets a non-activity context, such as the Application, start the
            // installer activity.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (SystemUtils.hasN()) {
                // When SystemUtils.hasN() is true, the receiving activity is granted read access
                // to the URI built by UriUtils.
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            installIntent.setDataAndType(
                    UriUtils.getCompatUriFromFile(application, appFilePath),
                    "application/vnd.android.package-archive");
            application.startActivity(installIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前进程名称
     * @param app 上下文
     * @return 当前进程名称
     */
    public static String getCurProcessName(Application app) {
        String pname = "";
        // From API 28 the framework reports the process name directly. An empty result falls
        // through to the next source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            pname = Application.getProcessName();
        }
        if (!TextUtils.isEmpty(pname)) {
            return pname;
        }

        try {
            // The second source reaches ActivityThread.currentProcessName() by reflection. Any
            // Throwable, including a missing class or method, is printed and the lookup moves on.
            Class<?> classActivityThread = Class.forName("android.app.ActivityThread", false, AppUtils.class.getClassLoader());
            Method methodCurrentProcess = classActivityThread.getDeclaredMethod("currentProcessName");
            methodCurrentProcess.setAccessible(true);
            Object invoke = methodCurrentProcess.invoke(null);
            if (invoke instanceof String) {
                pname = (String) invoke;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(pname)) {
            return pname;
        }

        // The last source scans the running processes for this pid. If nothing matches, the empty
        // string is returned.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (!ArrayUtils.isEmpty(runningAppProcesses)) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (appProcess != null && appProcess.pid == pid) {
                    pname = appProcess.processName;
                    break;
                }
            }
        }
        return pname;
    }

    /**
     * 判断当前进程是否为主进程
     * @param application 上下文
     * @return true为主进程，false为调用多进程组件的进程
     */
    public static boolean isMainProcess(Application application){
        // An app's default process carries the package name, so any other name gives false. An
        // empty name from a failed lookup also gives false.
        String curProcName = getCurProcessName(application);
        return (application.getPackageName().equals(curProcName));
    }
}
