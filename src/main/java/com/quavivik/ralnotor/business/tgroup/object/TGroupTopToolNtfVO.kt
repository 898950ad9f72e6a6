/*
 * Serializable notice listing a group's tool ids and which one is on top. topToolId takes one of
 * the companion constants and defaults to 0, the empty value.
 */
package com.quavivik.ralnotor.business.tgroup.`object`

import java.io.Serializable

class TGroupTopToolNtfVO : Serializable {
    var toolIds: List<Int>? = null
    var groupId: Long = 0
    var topToolId: Int = GROUP_SWITCH_ABLE_TOOLS_EMPTY

    companion object {

        /**
         *上半部分可以切换的内容如下：
         * 0, 空
         * 1, ppt
         * 2, 白板
         * 3, 共享桌面
         * 4，视频播放器
         * 5, rtmp
         */
        const val GROUP_SWITCH_ABLE_TOOLS_EMPTY = 0
        /**
         * The constants from 1 to 5 match the numbered list above.
         */
        const val GROUP_SWITCH_ABLE_TOOLS_PPT = 1
        const val GROUP_SWITCH_ABLE_TOOLS_WB = 2
        const val GROUP_SWITCH_ABLE_TOOLS_DESKTOP = 3
        const val GROUP_SWITCH_ABLE_TOOLS_VIDEOPLAY = 4
        const val GROUP_SWITCH_ABLE_TOOLS_RTMP = 5
    }
}
