/*
 * Holds two compile-time keys for a danmu chat message fragment, a plain one and a landscape one.
 */
package com.quavivik.ralnotor.bridge.router.constant

class CCDanmuConstants {

    companion object {

        /**
         * 弹幕聊天消息
         */
        const val KEY_DANMU_CHAT_MSG_FRAGMENT = "DanmuChatMsgFragment"

        /**
         * 弹幕聊天消息: 横屏
         */
        const val KEY_DANMU_CHAT_MSG_FRAGMENT_LAND = "DanmuChatMsgFragment_Land"
    }
}
