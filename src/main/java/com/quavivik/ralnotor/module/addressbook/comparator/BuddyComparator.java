/*
 * Sorts buddies ascending by pinyin; TextUtils.isEmpty treats null and "" alike, and those buddies
 * compare as larger, so they land last.
 */
package com.quavivik.ralnotor.module.addressbook.comparator;

import android.text.TextUtils;

import com.quavivik.ralnotor.model.business.BuddyVo;

import java.util.Comparator;

/**
 * Orders buddies by pinyin; buddies without pinyin go last.
 */

public class BuddyComparator implements Comparator<BuddyVo> {
    @Override
    public int compare(BuddyVo o1, BuddyVo o2) {
        // Two empty values compare as equal, which keeps the ordering consistent; the buddies
        // themselves must not be null.
        if (TextUtils.isEmpty(o1.getPinyin()) && TextUtils.isEmpty(o2.getPinyin())) {
            return 0;
        }

        if (TextUtils.isEmpty(o1.getPinyin())) {
            return 1;
        }

        if (TextUtils.isEmpty(o2.getPinyin())) {
            return -1;
        }

        // String order compares UTF-16 code units, so it is case-sensitive: "Zhang" sorts before
        // "li".
        return o1.getPinyin().compareTo(o2.getPinyin());
    }
}
