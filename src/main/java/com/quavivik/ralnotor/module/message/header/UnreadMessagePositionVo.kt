package com.quavivik.ralnotor.module.message.header

/**
 * 未读消息位置
 *
 */
data class UnreadMessagePositionVo(
        /// 是不是header messgae list
        var isHeaderMsg: Boolean = false,
        /// position
        var position: Int = -1)
