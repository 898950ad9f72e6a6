/*
 * Orders BuddyVo items by pinyin in natural String order and places items with null or empty
 * pinyin after all others; two such items compare equal. For example, pinyin "b", "", "a" sorts to
 * "a", "b", "".
 */
package com.quavivik.ralnotor.search.compare;

import android.text.TextUtils;

import com.quavivik.ralnotor.model.business.BuddyVo;

import java.util.Comparator;

public class BuddyComparator implements Comparator<BuddyVo> {
    @Override
    public int compare(BuddyVo obj1, BuddyVo obj2) {
        if(TextUtils.isEmpty(obj1.getPinyin()) && TextUtils.isEmpty(obj2.getPinyin())) {
            return 0;
        }

        if(TextUtils.isEmpty(obj1.getPinyin())) {
            return 1;
        }

        if(TextUtils.isEmpty(obj2.getPinyin())) {
            return -1;
        }

        return obj1.getPinyin().compareTo(obj2.getPinyin());
    }
}
