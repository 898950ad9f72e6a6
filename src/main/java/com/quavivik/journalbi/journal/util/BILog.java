/*
 * Debug-only logging: each method prefixes the message with HJBISDK: and forwards it to LogUtils.
 * This happens only when the application context from RunTimeManager is marked debuggable.
 */
package com.quavivik.journalbi.journal.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.app.RunTimeManager;

public class BILog
{
    private static final String TAG = "HJBISDK";

    public static void d(String message)
    {
        if (isDebug())
        {
            LogUtils.d(TAG + ":" + message);
        }
    }

    public static void i(String message)
    {
        if (isDebug())
        {
            LogUtils.i(TAG + ":" + message);
        }
    }

    public static void e(String message)
    {
        if (isDebug())
        {
            LogUtils.e(TAG + ":" + message);
        }
    }

    /**
     * Checked on every call. With no application context yet logging is off, and builds without
     * FLAG_DEBUGGABLE log nothing.
     */
    private static boolean isDebug()
    {
        Context application = RunTimeManager.instance().getApplicationContext();
        return application != null
                && application.getApplicationInfo() != null
                && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
