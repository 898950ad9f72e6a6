/*
 * Serializable single danmu message with one-letter fields n, c, d, t and i, plus pass_time
 * defaulting to 0; the companion holds numeric type codes.
 */
package com.quavivik.ralnotor.danmu.ui.vo

import java.io.Serializable

class MsgVo : Serializable {
    var n: String? = null
    var c: String? = null
    var d: String? = null

    var t: Int? = null

    /**
     * 发弹幕时发送消息传递的标识
     */
    var i: Int? = null
    var pass_time: Long = 0

    companion object {
        const val TYPE_TXT = 1
        const val TYPE_PIC = 2
        const val TYPE_TXT_WITH_EMOJI = 3 // 资讯消息自带的带表情的文本消息
        const val TYPE_EMOJI = 4
        const val TYPE_TOP_TIP = 99
    }
}
