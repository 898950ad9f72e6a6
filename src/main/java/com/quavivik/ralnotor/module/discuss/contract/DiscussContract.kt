/*
 * Defines the contract for the discussion screen: several presenter interfaces, each covering one
 * concern (opening the discussion and its channel, video, microphone, member list, messages), and
 * one View that receives their results and failures. Presenters push data to the view through
 * these callbacks; DiscussMemberListerPresenter, for example, calls setMemberList once its request
 * finishes.
 */
package com.quavivik.ralnotor.module.discuss.contract

import com.ralnotor.module.discuss.DiscussActiveInfo
import com.ralnotor.module.discuss.DiscussBaseInfo
import com.ralnotor.module.discuss.DiscussUserInfo
import com.quavivik.ralnotor.business.discuss.vo.DiscussActiveNtfVo
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.module.discuss.model.DiscussMemberInfo

interface DiscussContract {
    /**
     * Each call here takes both discussId and groupId, so callers must keep both ids; the video,
     * mic and member-list presenters take no ids, so their implementations hold them themselves,
     * as DiscussMemberListerPresenter does through its constructor.
     */
    interface Presenter {
        fun openDiscuss(discussId: Long, groupId: Long, password: String)
        fun joinChannel(discussId: Long, groupId: Long)
        fun leaveChannel(discussId: Long, groupId: Long)
        fun requestUserNum(discussId: Long, groupId: Long)
        fun requestMediaList(discussId: Long, groupId: Long)
    }

    /**
     * The timer-task methods come in start/stop pairs, but nothing in the interface enforces that
     * order, so each implementation decides what a repeated start or an unmatched stop does.
     */
    interface VideoPresenter {
        fun joinVideo()
        fun leaveVideo()
        fun startVideoListTimerTask()
        fun stopVideoListTimerTask()
        fun refreshVideoList(list: List<DiscussUserInfo>)
        fun startVideoActive()
        fun stopVideoActive(inMic: Boolean)
    }

    interface MicPresenter {
        fun micUp()
        fun micDown()
        fun startMicListTimerTask()
        fun stopMicListTimerTask()
        fun refreshMicList(list: List<DiscussUserInfo>)

    }

    interface MemberListPresenter {
        fun requestMemberList()

    }

    interface DiscussMsgPresenter {

        fun setScreenDensity(density: Float)

        fun sendMessage(discussId: Long, groupId: Long, messageVo: MessageVo, resend: Boolean)

        fun addSystemMessageByDiscussActiveChange(discussActiveNtfVo: DiscussActiveNtfVo)

        fun refreshDiscussSendMsgPower()
    }

    interface View{
        /**
         * 直播间详细信息回调
         */
        fun updateDiscussChat(baseinfo : DiscussActiveInfo?)

        /**
         * 直播间基本信息回调
         */
        fun updateView(baseinfo : DiscussBaseInfo?)

        fun addNewMessage(newMessage: MessageVo, isClearInput: Boolean, isFromSend: Boolean)


        fun updateScreenFlag(isActive: Boolean)

        fun updateUserNum(count: Int)

        fun updateMicView(miclist: List<DiscussUserInfo>)

        fun updateVideoView(miclist: List<DiscussUserInfo>)

        fun updateMediaView(miclist: List<DiscussUserInfo>,videolist: List<DiscussUserInfo>)

        fun updateSendMsgPower(sendText: Boolean, sendEmoticon: Boolean, sendPicture: Boolean)

        fun onOpenDiscussFail(errorStringId: Int)

        fun refreshDiscussSendMsgPower()

        fun updateVideoPowerView()

        fun onMicUpFail(errorStringId: Int)

        fun onJoinVideoFail(errorStringId: Int)

        fun onLeaveVideoFail(errorStringId: Int)

        fun updateMessageVo(messageVo: MessageVo)

        fun updateMemberList(memberInfo : DiscussMemberInfo)

        /**
         * Receives a whole list at once on the main thread from DiscussMemberListerPresenter,
         * while updateMemberList takes a single member; the list can be empty if every fetched
         * user lacked user info.
         */
        fun setMemberList(list: List<DiscussMemberInfo>)
    }
}
