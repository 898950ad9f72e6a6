/*
 * Holds integer codes that tell group live media apart from discussion live media.
 */
package com.quavivik.ralnotor.library

class MediaConstant {
    companion object {
        /**
         * 媒体类型，群直播
         */
        const val TARGET_GROUP = 0
        /**
         * 媒体类型，讨论直播
         */
        const val TARGET_DISCUSS = 1
    }
}
