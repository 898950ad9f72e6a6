/*
 * Defines the stage codes, one through six, that a DiscussModel carries in nextType to tell a
 * listener whether a discussion was opened, updated, lost its connection or closed.
 */
package com.quavivik.ralnotor.library.discuss

class DiscussConstant {
    companion object {
        /**
         * 打开
         */
        const val DISCUSS_OPEN_ON_OPEN = 1
        /**
         * baseInfo
         */
        const val DISCUSS_OPEN_ON_BASE_INFO = 2
        /**
         * 权限
         */
        const val DISCUSS_OPEN_ON_POWER_UPDATE = 3
        /**
         * activityInfo
         */
        const val DISCUSS_OPEN_ON_ACTIVE_INFO = 4
        /**
         *  重连
         */
        const val DISCUSS_OPEN_ON_CONNECTION_LOST = 5
        /**
         * 关闭讨论
         */
        const val DISCUSS_OPEN_ON_CLOSE = 6
    }
}
