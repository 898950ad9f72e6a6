/*
 * Throttles view clicks by keeping the last tap time for each view's toString() key in a ten-entry
 * LRU cache.
 */
package com.quavivik.ralnotor.square.utils

import android.util.LruCache
import android.view.View

object DebounceUtil {
    val debounce = DebounceCache()

    /** The last click time by key, the 10 latest kept; callers write it as `debounce[key] = time`. */
    class DebounceCache : LruCache<String, Long>(10) {
        operator fun set(key: String, value: Long) {
            put(key, value)
        }
    }

    fun View.debounceClick(block: (View) -> Unit) {
        // 要被屏蔽的事件 500ms后才能相应第二次
        if (debounce.get(this.toString()) == null) {
            debounce.put(this.toString(), System.currentTimeMillis())
            block(this)
        } else {
            // Each suppressed tap also refreshes the stamp, so taps at 0, 400 and 800 ms fire only
            // the first, because every gap stays within 500 ms.
            if (System.currentTimeMillis() - debounce.get(this.toString()) <= 500L) {
                debounce.put(this.toString(), System.currentTimeMillis())
            } else {
                debounce.put(this.toString(), System.currentTimeMillis())
                block.invoke(this)
            }
        }
    }
}
