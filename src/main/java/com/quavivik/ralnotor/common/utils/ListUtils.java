/*
 * Static list helpers: a null-safe emptiness test, ordered element-by-element equality, and
 * splitting a list into consecutive fixed-size slices.
 */
package com.quavivik.ralnotor.common.utils;

import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:  列表操作工具类 <br/>
 */
public class ListUtils {

    /**
     * [检查空列表]<br/>
     */
    public static <V> boolean isEmpty(List<V> array) {
        return array == null || array.size() == 0;
    }

    /**
     * Two nulls are equal and one null is not. Otherwise sizes must match and each index must pass
     * ObjectUtils.isEquals, so the same elements in another order compare unequal.
     */
    public static <V> boolean isEquals(ArrayList<V> source, ArrayList<V> target) {
        if (source == null) {
            return target == null;
        }

        if (target == null) {
            return false;
        }

        if (source.size() != target.size()) {
            return false;
        }

        for (int i = 0; i < source.size(); i++) {
            if (!ObjectUtils.isEquals(source.get(i), target.get(i))) {
                return false;
            }
        }

        return true;
    }

    public static <T> List<List<T>> splitList(List<T> list, int subListSize) {
        int size = list.size();
        // One extra slice is always planned. Size 10 with subListSize 3 plans 4 slices, the last
        // being [9,10). Size 9 also plans 4, and the last one is empty (9 to 9) and reaches the
        // check below. A subListSize of zero throws ArithmeticException.
        int listSize = size / subListSize + 1;
        List<List<T>> ret = new ArrayList<List<T>>();
        for (int i = 0; i < listSize; i++) {
            int start = i * subListSize;
            int end = (i + 1) * subListSize;
            if (end >= size) {
                end = size;
            }
            List<T> subList = list.subList(start, end);
            if (!ArrayUtils.isEmpty(subList)) {
                ret.add(subList);
            }
        }
        return ret;
    }
}
