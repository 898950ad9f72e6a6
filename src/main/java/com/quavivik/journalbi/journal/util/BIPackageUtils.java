/*
 * Answers questions about the running app: which of a given set of packages are installed, what
 * the current process is called, and whether that name is the main app process or the
 * ":data_process" one. On Android P and later the process name comes from
 * Application.getProcessName. Earlier versions try reflection on ActivityThread first and fall
 * back to scanning the running processes by pid. The result can therefore be null when both fail,
 * and then isBIProcess and isAppProcess both return false.
 */
package com.quavivik.journalbi.journal.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.common.util.PackageUtils;
import com.quavivik.journalbi.journal.model.BIDoraemonConfigCompetitorResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BIPackageUtils {
    private static final String PREFIX_COM_HJ = "com.hj";
    private static final String PREFIX_COM_QUAVIVIK = "com.quavivik";
    private static final String DATA_PROCESS_NAME = ":data_process";

    /**
     * 始终返回空列表
     * @param context
     * @return
     */
    public static List<String> getQuavivikPackages(Context context){
        return new ArrayList<>();
    }

    /**
     * 从包名列表获取是否安装信息
     * @param context
     * @param packageNames
     * @return
     */
    public static BIDoraemonConfigCompetitorResult getCompetitorAppStatus(Context context, List<String> packageNames){
        // Splits packageNames into installed and not-installed lists, keeping input order; a name
        // given twice lands twice in its list. The list must not be null because it is iterated
        // directly.
        BIDoraemonConfigCompetitorResult result = new BIDoraemonConfigCompetitorResult();
        List<String> installPackagesList = new ArrayList<>();
        List<String> uninstallPackagesList = new ArrayList<>();
        for (String packageName : packageNames){
            if (PackageUtils.isAppInstalled(context, packageName)){
                installPackagesList.add(packageName);
            }else {
                uninstallPackagesList.add(packageName);
            }
        }
        result.setInstallPackageNames(installPackagesList);
        result.setUninstallPackageNames(uninstallPackagesList);
        return result;
    }

    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        } else {
            // Reflection is tried first; only a null result from it triggers the slower
            // ActivityManager scan.
            String processName = getActivityThreadProcessNameV2();

            if (processName == null) {
                processName = getProcessNameByRunningProcessesV2(context);
            }

            return processName;
        }
    }

    public static boolean isBIProcess(Context context){
        // The data process is the package name plus ":data_process", so for package "a.b" only a
        // process named "a.b:data_process" matches.
        return TextUtils.equals(getCurrentProcessName(context),PackageUtils.getPackageName(context)+DATA_PROCESS_NAME);
    }
    public  static boolean isAppProcess(Context context){
        return TextUtils.equals(getCurrentProcessName(context),PackageUtils.getPackageName(context));
    }

    private static String getProcessNameByRunningProcessesV2(Context context) {
        String processName = null;
        int currentPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when the service is unavailable, when the process list is null or empty, or
        // when no entry carries the current pid.
        if (activityManager == null) return processName;
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        if (appProcessList == null || appProcessList.isEmpty()) return processName;
        for (ActivityManager.RunningAppProcessInfo info : appProcessList) {
            if (info.pid == currentPid) {
                processName = info.processName;
                break;
            }
        }
        return processName;
    }

    private static String getActivityThreadProcessNameV2() {
        String processName = null;
        Class<?> activityThreadClass = null;
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread", false, BIPackageUtils.class.getClassLoader());
            Object obj;
            // From JELLY_BEAN_MR2 the static currentProcessName is called directly; older versions
            // first fetch the current ActivityThread instance and then call its getProcessName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Method method = activityThreadClass.getDeclaredMethod("currentProcessName");
                method.setAccessible(true);
                obj = method.invoke(null);
            } else {
                Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
                currentActivityThreadMethod.setAccessible(true);
                Method method = activityThreadClass.getDeclaredMethod("getProcessName");
                method.setAccessible(true);
                obj = method.invoke(currentActivityThreadMethod.invoke(null));
            }
            // A result that is not a String, including null, leaves processName null.
            if (obj instanceof String) {
                processName = (String) obj;
            }
        } catch (Throwable e) {
            Log.d("TAG", "Unable to check ActivityThread for processName", e);
        }

        return processName;
    }
}
