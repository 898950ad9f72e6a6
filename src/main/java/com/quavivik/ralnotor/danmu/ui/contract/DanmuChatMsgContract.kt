/*
 * Defines the contract for the video danmu chat list: the presenter loads messages and follows
 * playback progress, pushing lists and the switch state into the View, which in turn answers
 * isOnlTeacher.
 */
package com.quavivik.ralnotor.danmu.ui.contract

import com.quavivik.ralnotor.bridge.service.danmu.model.DanmuChatMsgInfoModel
import com.quavivik.ralnotor.danmu.ui.vo.MsgVo

/**
 * 视频弹幕聊天的contract
 */
interface DanmuChatMsgContract {
    interface View {

        fun isOnlTeacher():Boolean

        fun updateSwitch(allow: Boolean)
        fun showContent(list: MutableList<MsgVo>)
        fun appendContent(list: MutableList<MsgVo>)
        fun showEmpty()
    }

    interface Presenter {
        fun loadData(chatMsgInfoVo: DanmuChatMsgInfoModel, island: Boolean, videoId: Long)

        fun switchToOnlyTeacher(isTeacher: Boolean)

        fun setProgressChange(progress: Long)
    }
}
