/*
 * Serializable payload for a batch of danmu messages; allowTeacher() is true only when sq equals
 * STATUS_ALLOW (1), so null or 0 give false.
 */
package com.quavivik.ralnotor.danmu.ui.vo

import java.io.Serializable

/**
 * desc : 弹幕信息弹幕返回对象类
 */
class ChatMsgVo : Serializable {
    /**
     * 是否允许接收老师或助教消息的标识
     */
    var sq: Int? = null
    var v: Int? = null
    var data: List<MsgVo>? = null

    /**
     * 是否允许接收老师或助教
     */
    fun allowTeacher(): Boolean {
        return sq == STATUS_ALLOW
    }

    companion object {
        const val STATUS_NOT_ALLOW = 0
        const val STATUS_ALLOW = 1
    }
}
