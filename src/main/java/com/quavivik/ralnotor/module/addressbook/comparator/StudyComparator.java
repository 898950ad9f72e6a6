/*
 * Sorts study entries ascending by pinyin, placing entries whose pinyin is null or empty after all
 * others.
 */
package com.quavivik.ralnotor.module.addressbook.comparator;

import android.text.TextUtils;

import com.quavivik.ralnotor.model.business.StudyVo;

import java.util.Comparator;

/**
 * Orders study entries by pinyin; entries without pinyin go last.
 */

public class StudyComparator implements Comparator<StudyVo> {
    @Override
    public int compare(StudyVo o1, StudyVo o2) {
        if (TextUtils.isEmpty(o1.getPinyin()) && TextUtils.isEmpty(o2.getPinyin())) {
            return 0;
        }

        // Returning 1 moves the empty side toward the end: an empty o1 against "an" yields 1, and
        // the reversed pair yields -1 at the next check.
        if (TextUtils.isEmpty(o1.getPinyin())) {
            return 1;
        }

        if (TextUtils.isEmpty(o2.getPinyin())) {
            return -1;
        }

        // Both values are non-empty here, so compareTo cannot meet a null.
        return o1.getPinyin().compareTo(o2.getPinyin());
    }
}
