package o;

import com.quavivik.common.util.LogUtils;

/**
 * The log of Lamar's screens and modules, written to the app's log (LogUtils).
 */
public class Logger {

    private static final String TAG = "Lamar_Log";

    public static void log(String tag, String message) {
        LogUtils.d(tag, message);
    }

    public static void logError(String message) {
        LogUtils.e(TAG, message);
    }

    public static void debug(String tag, String message) {
        LogUtils.d(tag, message);
    }

    public static void info(String tag, String message) {
        LogUtils.i(tag, message);
    }

    public static void warn(String tag, String message) {
        LogUtils.w(tag, message);
    }

    public static void error(String tag, String message) {
        LogUtils.e(tag, message);
    }
}
