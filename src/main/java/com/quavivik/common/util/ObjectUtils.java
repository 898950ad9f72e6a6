package com.quavivik.common.util;

public class ObjectUtils {

    /** Both null, or equal. */
    public static boolean isEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
