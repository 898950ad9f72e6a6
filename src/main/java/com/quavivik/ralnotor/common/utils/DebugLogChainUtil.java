/*
 * Logs messages for one fixed tag at error level, each prefixed with the class, method and line of
 * the caller, found by walking the current stack trace.
 */
package com.quavivik.ralnotor.common.utils;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class DebugLogChainUtil {

    static final String TAG = "c.h.c.ChainLog";
    static final String filter = "video";
    /**
     * Must match this class's real name, since stack frames are compared against it.
     */
    private static String classname = "com.quavivik.ralnotor.common.utils.DebugLogChainUtil";
    private static ArrayList<String> methods = new ArrayList<>();

    static {
        // Collects the names of this class's own methods; frames with these names are skipped,
        // even in other classes.
        Method[] methodArray = DebugLogChainUtil.class.getDeclaredMethods();
        for (Method method : methodArray) {
            methods.add(method.getName());
        }
    }

    public static void chain(String s, String msg) {
        if (filter.equals(s)) {
            Log.e(TAG, getMsgWithLineNumber(msg));
        }
    }

    public static String getMsgWithLineNumber(String msg) {
        try {
            StackTraceElement[] stacktrace = new Throwable().getStackTrace();
            for (StackTraceElement element : stacktrace) {
                if (!classname.equals(element.getClassName()) && !methods.contains(element.getMethodName())) {
                    return element.getClassName().substring(element.getClassName().lastIndexOf(".") + 1) + "->" + element.getMethodName() + "():" + element.getLineNumber() + "->" + msg;
                }
            }
        } catch (Exception e) {
            return msg;
        }
        return msg;
    }

}
