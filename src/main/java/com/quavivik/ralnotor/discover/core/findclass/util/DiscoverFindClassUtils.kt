/*
 * Builds notify keys scoped to one interest tag, so tag 7 gives "findClass:scrollToTop:7" and keys
 * for different tags never collide.
 */
package com.quavivik.ralnotor.discover.core.findclass.util

class DiscoverFindClassUtils {
    companion object {
        fun makeScrollToTopNotifyKey(interestTagId: Int): String {
            return "findClass:scrollToTop:" + interestTagId
        }

        fun makeFiltrateConditionNotifyKey(interestTagId: Int): String {
            return "findClass:filtrateCondition:" + interestTagId
        }
    }
}
