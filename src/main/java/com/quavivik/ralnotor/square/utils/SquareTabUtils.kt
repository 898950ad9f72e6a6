/*
 * Builds a per-tag scroll-to-top key, e.g. tag 5 gives "square:scrollToTop:5".
 */
package com.quavivik.ralnotor.square.utils

object SquareTabUtils {
    fun makeScrollToTopNotifyKey(interestTagId: Int): String =
        "square:scrollToTop:$interestTagId"
}
