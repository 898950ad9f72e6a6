package common;

import com.quavivik.common.util.LogUtils;

/** Log lines of the base and view layers; written through LogUtils, so its debug switch holds. */
public class Logger2 {

    private static final String TAG = "Logger2";

    public static void log(String msg) {
        LogUtils.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void debug(String msg) {
        LogUtils.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void info(String msg) {
        LogUtils.i(TAG, msg);
    }

    public static void warning(String msg) {
        LogUtils.w(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        LogUtils.w(tag, msg);
    }

    public static void error(String msg) {
        LogUtils.e(TAG, msg);
    }
}
