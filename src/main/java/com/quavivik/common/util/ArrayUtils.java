package com.quavivik.common.util;

import java.util.Collection;
import java.util.Map;

public class ArrayUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /** The items' text joined with commas; "" for none. */
    public static String join(Collection<?> collection) {
        if (isEmpty(collection)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int index = 0;
        for (Object item : collection) {
            if (index++ > 0) {
                builder.append(',');
            }
            builder.append(item);
        }
        return builder.toString();
    }
}
