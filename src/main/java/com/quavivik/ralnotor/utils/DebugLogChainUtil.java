/*
 * Writes debug logs tagged with the calling class, method and line number, but only when the
 * caller passes the one accepted filter name. At class load, a static block records the names of
 * every method this class declares. getMsgWithLineNumber then walks a fresh stack trace and labels
 * the message with the first frame that lies outside this class and whose method name is not among
 * those recorded names.
 */
package com.quavivik.ralnotor.utils;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 用于打印log调用栈
 */
public class DebugLogChainUtil
{
    static final String TAG = "c.h.c.ChainLog";
    static final String filter = "video";
    private static String classname = DebugLogChainUtil.class.getName();
    /**
     * Names of this class's declared methods, filled once at class load and used to skip logging
     * frames.
     */
    private static ArrayList<String> methods = new ArrayList<String>();
    static
    {
        String methodName;
        Method[] methodArray = DebugLogChainUtil.class.getDeclaredMethods();
        int length = methodArray.length;
        for (int i = 0; i < length; i++)
        {
            methodName = methodArray[i].getName();
            methods.add(methodName);
        }
    }

    /**
     * 当filterName匹配时，打印包含当前行号的字符串。当前行号指的是调用这个方法所在的行号。
     * 
     * @param filterName 过滤名
     * @param str 需要log的字符串
     */
    public static void chain(String filterName, String str)
    {
        // Only an exact match with "video" logs anything, and it logs at error level under TAG.
        if (filter.equals(filterName))
        {
            Log.e(TAG, getMsgWithLineNumber(str));
        }
    }

    /**
     * 返回包含当前行号的字符串。当前行号指的是调用这个方法所在的行号。
     * 
     * @param str 需要log的字符串
     */
    public static String getMsgWithLineNumber(String str)
    {
        try
        {
            StackTraceElement[] els = (new Throwable()).getStackTrace();
            for (StackTraceElement el : els)
            {
                // A frame is skipped if it belongs to this class or if its method merely shares a
                // name with one declared here, so a caller method named chain in another class is
                // also passed over.
                if (!classname.equals(el.getClassName()) && !methods.contains(el.getMethodName()))
                {
                    String methodName = el.getMethodName();
                    String lineNumber = el.getLineNumber() + "";
                    // Drops the package part, so "a.b.Player" becomes "Player".
                    int pos = el.getClassName().lastIndexOf(".") + 1;
                    String className = el.getClassName().substring(pos);
                    return className + "->" + methodName + "():" + lineNumber + "->" + str;
                }
            }
        }
        catch (Exception e)
        {
        }
        // Falls back to the bare message when no frame qualifies or the walk throws.
        return str;
    }
}
