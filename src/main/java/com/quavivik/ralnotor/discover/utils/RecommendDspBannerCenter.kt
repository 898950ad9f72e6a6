/*
 * Keeps a shared, duplicate-free list of inserted integer keys that stays filled until clear runs.
 */
package com.quavivik.ralnotor.discover.utils

/**
 * desc   : 记录已插入的key
 */
object RecommendDspBannerCenter {
    private val list = ArrayList<Int>()
    fun clear() {
        list.clear()
    }

    fun insert(key: Int) {
        if (!contains(key)) {
            list.add(key)
        }
    }

    fun contains(key: Int): Boolean {
        return list.contains(key)
    }
}
