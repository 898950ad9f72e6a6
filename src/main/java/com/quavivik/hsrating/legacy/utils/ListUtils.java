package com.quavivik.hsrating.legacy.utils;

import java.util.List;

public class ListUtils {

    /**
     * 判断list是否为null或者没有数据
     *
     * @param list 需要判断的list
     * @return null or empty -> true
     */
    public static <V> boolean isEmpty(List<V> list) {
        return null == list || list.size() == 0;
    }
}
