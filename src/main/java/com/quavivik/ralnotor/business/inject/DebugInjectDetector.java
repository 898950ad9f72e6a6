/*
 * Watches for debugging of the running app. A debuggable build ends the process at once. Otherwise
 * a background thread polls every 500 ms for an attached debugger or a nonzero TracerPid. On
 * either finding it reports through CommonConfigProxy, finishes every task of the app and stops
 * polling; that path closes tasks but does not end the process.
 */
package com.quavivik.ralnotor.business.inject;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.CommonConfigProxy;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.common.util.DeviceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

@Deprecated
public class DebugInjectDetector {

    public static final String TAG = "DebugInjectDetector";

    @Deprecated
    public static void startDebugInjectDetect(final Context context) {
        LogUtils.e(TAG, "sdid ---> ");
        // Checked once, before the thread starts. System.exit(0) ends the process, so no polling
        // follows.
        if (isDebuggable(context)) {
            LogUtils.e(TAG, "sdid ---> isDebuggable");
            System.exit(0);
        }

        Thread safeThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Loops until a check fires. An exception in one pass is printed and polling
                // continues.
                while (true) {
                    try {
                        Thread.sleep(500);
                        if (Debug.isDebuggerConnected()) {
                            report(context, 4194304);
                            LogUtils.e(TAG, "sdid ---> isDebuggerConnected");
                            // exitAPP only closes tasks, so the break is what ends this thread.
                            exitAPP(context);
                            break;
                        }
                        if (isUnderTraced()) {
                            LogUtils.e(TAG, "sdid ---> isUnderTraced");
                            report(context, 8388608);
                            exitAPP(context);
                            break;
                        }

                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
        }, "SafeGuardThread");

        safeThread.start();
    }

    private static void report(Context context, int type) {
        // Non-positive types are ignored; both callers here pass positive codes.
        if (type > 0) {
            CommonConfigProxy commonConfigProxy = ProxyFactory.getInstance().getCommonConfigProxy();
            // The string holds the version name and version code joined by a dot, and it becomes
            // reportFakeClientInfo's first argument.
            String deviceId = DeviceUtils.getVersionName(context) + "." + DeviceUtils.getVersionCode(context);
            // With no config proxy available, the report is silently skipped.
            if (commonConfigProxy != null) {
                commonConfigProxy.reportFakeClientInfo(deviceId, type);
            }
        }
    }

    private static void exitAPP(Context context) {
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Finishes and removes each task of this app; with no tasks, nothing happens.
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                task.finishAndRemoveTask();
            }
        }
    }

    private static boolean isUnderTraced() {

        String statFileName = String.format(Locale.US, "/proc/%d/status", android.os.Process.myPid());

        File statFile = new File(statFileName);

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(statFile));
            String str;
            while ((str = br.readLine()) != null) {
                // A status line looks like "TracerPid:\t0". Splitting on ':' gives two parts,
                // trimming the second yields 0, and the scan goes on. Any other number means a
                // tracer is attached.
                if (str.contains("TracerPid")) {
                    String[] arr = str.split(":");
                    if (arr.length == 2) {
                        // if TracerPid != 0, the process is traced.
                        if (Integer.parseInt(arr[1].trim()) != 0) {
                            return true;
                        }
                    }
                }
            }

            br.close();
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closes the reader on every exit, including the early return true.
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ignored) {
                }
            }
        }


        // Reached after any exception, such as an unreadable file or a value that is not a number,
        // so such failures count as not traced.
        return false;
    }

    private static boolean isDebuggable(Context context) {
        // A null context or null ApplicationInfo counts as not debuggable.
        return (context != null && context.getApplicationInfo() != null && (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)));

    }

}
