/*
 * Wraps PackageManager and Intent calls for checking whether a package is installed, launching it,
 * opening its app-market page and reading this app's own label. Failures are either caught and
 * turned into false, null or a toast, or, in startApp, left to propagate to the caller.
 */
package com.quavivik.browser.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

public class AppUtil {

    /**
     * 检查应用是否安装.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty name returns false without querying the package manager.
        if(packageName != null && !"".equals(packageName)) {
            try {
                PackageManager pckMan = context.getPackageManager();
                if(pckMan != null) {
                    // Installed is decided only by whether this call throws NameNotFoundException;
                    // GET_UNINSTALLED_PACKAGES also matches packages removed while keeping their
                    // data.
                    pckMan.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                }
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 启动app
     *
     * @param context
     * @param mPkgName
     * @return
     */
    public static boolean sendStartApp(Context context, String mPkgName) {
        // Returns true as soon as startActivity returns; any exception from lookup or launch is
        // printed and gives false.
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                Intent appStart = pm.getLaunchIntentForPackage(mPkgName);
                context.startActivity(appStart);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same launch as sendStartApp, but any exception reaches the caller and nothing is returned.
     */
    public static void startApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            Intent it = pm.getLaunchIntentForPackage(packageName);
            context.startActivity(it);
        }
    }

    /**
     * 打开市场.
     */
    public static void installApp(Context context, String packageName) {
        String urlStr = "market://details?id=" + packageName;

        try {
            Uri url = Uri.parse(urlStr);
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "对不起，您可能没有安装任何应用市场！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取应用程序名称
     *
     * @param context
     */
    public synchronized static String getAppName(Context context) {
        // Synchronized on the class. The name is read from the label resource of this app's own
        // package; any failure, such as a label with no resource id, is printed and null is
        // returned.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
