/*
 * Helpers that read caller details from an exception's stack trace, plus logging methods whose
 * bodies are empty. Calls such as db_del's loge therefore produce no output.
 */
package com.quavivik.ocs.player.debug;

public class DebugInfo {

    static final String TAG = "";
    
    public static int lineNumber(Exception e) {
        // Index 1 is one frame below the top. For an exception created in foo that was called from
        // bar, this is bar's line. A trace with fewer than two frames throws
        // ArrayIndexOutOfBoundsException.
        return e.getStackTrace()[1].getLineNumber();
    }
    public static String funcName(Exception e) {
        return e.getStackTrace()[1].getMethodName();
    }
    public static String className(Exception e) {
        return e.getStackTrace()[1].getClassName();
    }
    public static String fileName(Exception e) {
        return e.getStackTrace()[1].getFileName();
    }

    public static void logv(String info) {
    }

    public static void logd(String info) {
    }

    public static void logi(String info) {
    }

    public static void logw(String info) {
    }

    public static void loge(String info) {
    }
}
