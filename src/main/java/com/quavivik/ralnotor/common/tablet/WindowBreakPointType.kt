/*
 * Maps a screen width in dp to one of three size classes using two thresholds.
 */
package com.quavivik.ralnotor.common.tablet

enum class WindowBreakPointType {
    WINDOW_COMPACT,
    WINDOW_MEDIUM,
    WINDOW_EXPANDED,
    ;

    companion object {
        const val MEDIUM_BREAK_POINT_VALUE = 600
        const val EXPANDED_BREAK_POINT_VALUE = 840

        /**
         * Both thresholds are exclusive: 600 gives WINDOW_COMPACT, 601 and 840 give WINDOW_MEDIUM,
         * and 841 gives WINDOW_EXPANDED.
         */
        fun getWindowBreakPointType(screenWidthDp: Int): WindowBreakPointType {
            return when {
                screenWidthDp > EXPANDED_BREAK_POINT_VALUE -> WINDOW_EXPANDED
                screenWidthDp > MEDIUM_BREAK_POINT_VALUE -> WINDOW_MEDIUM
                else -> WINDOW_COMPACT
            }
        }
    }
}
