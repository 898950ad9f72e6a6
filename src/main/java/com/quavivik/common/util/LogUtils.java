package com.quavivik.common.util;

import android.util.Log;

/**
 * Log output of the SDK layers. Debug, info and warning lines are written only while debug
 * logging is on (init); errors are always written. Without a tag, the calling class names the
 * line; with a format and its arguments, String.format makes it.
 */
public class LogUtils {

    private static volatile boolean sDebug = true;

    public static void init(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /** Logs the calling method itself, e.g. to mark that a branch was reached. */
    public static void i() {
        if (sDebug) {
            StackTraceElement caller = caller();
            Log.i(tagOf(caller), caller == null ? "" : caller.getMethodName() + "():" + caller.getLineNumber());
        }
    }

    public static void d(String msg) {
        if (sDebug) {
            Log.d(tagOf(caller()), String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String format, Object... args) {
        if (sDebug) {
            Log.d(tag, String.format(format, args));
        }
    }

    public static void i(String msg) {
        if (sDebug) {
            Log.i(tagOf(caller()), String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String format, Object... args) {
        if (sDebug) {
            Log.i(tag, String.format(format, args));
        }
    }

    public static void w(String msg) {
        if (sDebug) {
            Log.w(tagOf(caller()), String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sDebug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String format, Object... args) {
        if (sDebug) {
            Log.w(tag, String.format(format, args));
        }
    }

    public static void e(String msg) {
        Log.e(tagOf(caller()), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }

    private static StackTraceElement caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // [0] caller(), [1] the LogUtils method, [2] its caller
        return trace.length > 2 ? trace[2] : null;
    }

    private static String tagOf(StackTraceElement caller) {
        if (caller == null) {
            return "LogUtils";
        }
        String name = caller.getClassName();
        name = name.substring(name.lastIndexOf('.') + 1);
        int inner = name.indexOf('$');
        return inner > 0 ? name.substring(0, inner) : name;
    }
}
