/*
 * Serializable chat payload holding a list of MsgVo items plus the sq flag that allowTeacher
 * reads.
 */
package com.quavivik.ralnotor.content.ui.content.vo

import com.quavivik.ralnotor.danmu.ui.vo.MsgVo
import java.io.Serializable

class ChatMsgVo : Serializable {
    /**
     * 0：不允许  1：允许
     */
    var sq: Int? = null

    var v: Int? = null

    // 数据
    var data: List<MsgVo>? = null

    companion object {
        /**
         * 不允许老师发言
         */
        const val STATUS_NOT_ALLOW = 0

        /**
         * 允许老师发言
         */
        const val STATUS_ALLOW = 1
    }

    /**
     * 是否允许老师发言
     * @return Boolean
     */
    fun allowTeacher(): Boolean {
        // A null sq, or any value besides 1, yields false.
        return sq != null && sq == STATUS_ALLOW
    }
}
