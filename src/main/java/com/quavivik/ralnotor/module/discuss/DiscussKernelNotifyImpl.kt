/*
 * Receives discuss events from the core module observer and turns each one into a call on one of
 * two UI notification proxies from ProxyFactory. uiNotifyProxyForDiscuss serves per-discuss views,
 * and uiNotifyProxyForTGroup serves the group's discuss list. Most handlers first read the
 * discussId from the incoming Discuss and return early if it or the Discuss is missing. They then
 * convert core types into Vo objects through the private transform helpers before notifying.
 * Member, mic and video events share transformDiscussUserInfoToDiscussUserInfoVo, while create,
 * delete and modify share transform2DiscussListModifyVo, and the class keeps no state beyond its
 * log tag.
 */
package com.quavivik.ralnotor.module.discuss

import android.util.Pair

import com.ralnotor.module.DiscussCoreModuleObserver
import com.ralnotor.module.discuss.Discuss
import com.ralnotor.module.discuss.DiscussActiveInfo
import com.ralnotor.module.discuss.DiscussBaseInfo
import com.ralnotor.module.discuss.DiscussMediaList
import com.ralnotor.module.discuss.DiscussMessage
import com.ralnotor.module.discuss.DiscussPower
import com.ralnotor.module.discuss.DiscussUser
import com.ralnotor.module.discuss.DiscussUserInfo
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.discuss.vo.AvatarVo
import com.quavivik.ralnotor.business.discuss.vo.DiscussActiveNtfVo
import com.quavivik.ralnotor.business.discuss.vo.DiscussListModifyNtfVo
import com.quavivik.ralnotor.business.discuss.vo.DiscussMicNtfVo
import com.quavivik.ralnotor.business.discuss.vo.DiscussUserInfoVo
import com.quavivik.ralnotor.business.discuss.vo.DiscussUserListNtfVo
import com.quavivik.ralnotor.business.discuss.vo.DiscussVideoNtfVo
import com.quavivik.ralnotor.business.utils.ChatUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.model.business.MessageVo

class DiscussKernelNotifyImpl : DiscussCoreModuleObserver() {
    /**
     * Log tag used by every two-argument LogUtils call in this class.
     */
    private val TAG = "DiscussService"

    /**
     * Reports that users opened the discuss. It wraps the converted user list in a
     * DiscussUserListNtfVo flagged true and sends it as a member info change keyed by the
     * discussId, which falls back to 0 when the Discuss has no info.
     */
    override fun onOpenDiscuss(userId: Int, userInfoList: ArrayList<DiscussUserInfo>?, discuss: Discuss?) {
        LogUtils.d(TAG, "onOpenDiscuss p0 $userId p1 size ${userInfoList?.size}")
        // A null or empty user list is dropped along with a null Discuss, so listeners never
        // receive an empty member change.
        if (userInfoList.isNullOrEmpty() || discuss == null) {
            return
        }
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss
            .notifyDiscussMemberInfoChange(discuss.info?.discussId?.toLong() ?: 0,
                DiscussUserListNtfVo(transformDiscussUserInfoToDiscussUserInfoVo(userInfoList), true))
    }

    /**
     * Counterpart of onOpenDiscuss: it sends the same member info change, but the
     * DiscussUserListNtfVo flag is false.
     */
    override fun onCloseDiscuss(userId: Int, userInfoList: ArrayList<DiscussUserInfo>?, discuss: Discuss?) {
        LogUtils.d(TAG, "onCloseDiscuss p0 $userId p1 ${userInfoList?.size}")
        if (userInfoList.isNullOrEmpty() || discuss == null) {
            return
        }
        DiscussUserListNtfVo(transformDiscussUserInfoToDiscussUserInfoVo(userInfoList), false)
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss
            .notifyDiscussMemberInfoChange(discuss.info?.discussId?.toLong() ?: 0,
                DiscussUserListNtfVo(transformDiscussUserInfoToDiscussUserInfoVo(userInfoList), false))
    }

    override fun onUserLeaveChannel(userId: Int, userInfoList: ArrayList<DiscussUserInfo>?, discuss: Discuss?) {
        LogUtils.d(TAG, "onUserLeaveChannel")
        // Only the current account leaving is acted upon, with both ids widened to Long before
        // comparing; other users leaving produce nothing beyond the log line.
        if (userId.toLong() == CCAccountSDK.getInstance().userId.toLong()) {
            LogUtils.d(TAG, "你被踢出")
            // Without a discussId there is nothing to key the kick-out notice on, so the handler
            // logs and returns.
            val discussId = discuss?.info?.discussId ?: run {
                LogUtils.d("params error")
                return
            }
            ProxyFactory.getInstance().uiNotifyProxyForDiscuss
                .notifyDiscussKickOut(discuss.info.discussId, true)
        }

    }

    /**
     * A new discuss is announced only to the group list, as a non-delete list modification keyed
     * by its groupId.
     */
    override fun onCreateDiscuss(discuss: Discuss?) {
        LogUtils.d(TAG, "onCreateDiscuss")
        if (discuss == null || discuss.info == null) {
            return
        }
        ProxyFactory.getInstance().uiNotifyProxyForTGroup
            .notifyDiscussListModify(discuss.info.groupId.toLong(), transform2DiscussListModifyVo(discuss.info, false))
    }

    override fun onDeleteDiscuss(discuss: Discuss?) {
        LogUtils.d(TAG, "onDeleteDiscuss ${discuss?.info?.groupId} ${discuss?.info?.discussId}")
        if (discuss == null || discuss.info == null) {
            return
        }
        // Delete sends two notices in order: first the group list gets a modification with
        // isDelete true, then the discuss view is told the discuss is gone.
        ProxyFactory.getInstance().uiNotifyProxyForTGroup
            .notifyDiscussListModify(discuss.info.groupId.toLong(), transform2DiscussListModifyVo(discuss.info, true))
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss
            .notifyDiscussDelete(discuss.info?.discussId ?: 0, true)
    }

    override fun onModifyDiscuss(discuss: Discuss?) {
        LogUtils.d(TAG, "onModifyDiscuss")

        // Returns early when the Discuss, its info or its discussId is missing. Otherwise both
        // proxies are notified: first the discuss view that its info changed, then the group list
        // with a non-delete modification.
        val discussId = discuss?.info?.discussId ?: run {
            LogUtils.d("params error")
            return
        }
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss
            .notifyDiscussInfoChanged(discuss?.info?.discussId?.toLong() ?: 0, true)

        if (discuss == null || discuss.info == null) {
            return
        }
        ProxyFactory.getInstance().uiNotifyProxyForTGroup
            .notifyDiscussListModify(discuss.info.groupId.toLong(), transform2DiscussListModifyVo(discuss.info, false))
    }

    override fun onModifyDiscussBaseInfo(baseInfo: DiscussBaseInfo?, discuss: Discuss?) {
        LogUtils.d(TAG, "onModifyDiscussBaseInfo")
        // This handler reads the groupId and list fields from baseInfo rather than from
        // discuss.info, and it does not use the Discuss argument.
        if (baseInfo == null) {
            return
        }
        ProxyFactory.getInstance().uiNotifyProxyForTGroup
            .notifyDiscussListModify(baseInfo.groupId.toLong(), transform2DiscussListModifyVo(baseInfo, false))
    }

    override fun onModifyDiscussActiveInfo(activeInfo: DiscussActiveInfo?, discuss: Discuss?) {
        LogUtils.d(TAG, "onModifyDiscussActiveInfo activeType ${activeInfo?.activeType} opType ${activeInfo?.opType} opId ${activeInfo?.operatorid} groupId ${discuss?.info?.groupId}")

        if (activeInfo == null || discuss == null) {
            return
        }
        // groupId defaults to 0 when the Discuss carries no info, and this same value keys the
        // group notice below.
        val groupId = discuss.info?.groupId?.toLong() ?: 0
        // One DiscussActiveNtfVo, holding the active type, limits, video owner, operator and op
        // type, is built once and reused for both proxies.
        val discussNtfVo = DiscussActiveNtfVo(
            discuss.info?.discussId ?: 0,
            groupId,
            activeInfo.activeType,
            activeInfo.videoLimit,
            activeInfo.micLimit,
            activeInfo.videoOwner,
            activeInfo.operatorid,
            activeInfo.opType
        ).also {
            // userList is set after construction. A null userInfos gives an empty list, because
            // the transform returns an empty list for null input.
            it.userList = transformDiscussUserInfoToDiscussUserInfoVo(activeInfo.userInfos)
        }
        // The group list is notified before the discussId check. When the discussId is missing it
        // still receives the change, and only the discuss view notice is skipped.
        ProxyFactory.getInstance().uiNotifyProxyForTGroup
            .notifyDiscussActiveChange(groupId, discussNtfVo)

        val discussId = discuss.info?.discussId ?: run {
            LogUtils.d("params error")
            return
        }

        ProxyFactory.getInstance().uiNotifyProxyForDiscuss
            .notifyDiscussActiveChange(discussNtfVo)
    }

    /**
     * The DiscussPower content is not forwarded; the discuss view only learns that power changed
     * for this discussId.
     */
    override fun onModifyDiscussPower(power: DiscussPower, discuss: Discuss?) {
        LogUtils.d(TAG, "onModifyDiscussPower")

        val discussId = discuss?.info?.discussId ?: run {
            LogUtils.d("params error")
            return
        }
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss
            .notifyDiscussPowerChange(discuss.info.discussId, true)
    }

    /**
     * This handler and the next two only log, so user list, channel join and media list changes
     * reach no proxy.
     */
    override fun onModifyDiscussUserList(userList: ArrayList<DiscussUser>?, discuss: Discuss?) {
        LogUtils.d(TAG, "onModifyDiscussUserList")
    }

    override fun onUserJoinChannel(userId: Int, userInfoList: ArrayList<DiscussUserInfo>?, discuss: Discuss?) {
        LogUtils.d(TAG, "onUserJoinChannel")
    }

    override fun onModifyDiscussMediaList(mediaList: DiscussMediaList?, discuss: Discuss?) {
        LogUtils.d(TAG, "onModifyDiscussMediaList")
    }

    /**
     * The new count goes to both proxies. The discuss view gets it as a member count, and the
     * group list gets it paired with the discussId as an item update keyed by groupId.
     */
    override fun onUpdateUserCount(count: Int, discuss: Discuss?) {
        LogUtils.d(TAG, "onUpdateUserCount")

        val discussId = discuss?.info?.discussId ?: run {
            LogUtils.d("params error")
            return
        }

        ProxyFactory.getInstance().uiNotifyProxyForDiscuss
            .notifyDiscussMemberCountChanged(discuss?.info?.discussId?.toLong() ?: 0, count)

        ProxyFactory.getInstance().uiNotifyProxyForTGroup
            .notifyDiscussItemUserCountChange(discuss?.info?.groupId?.toLong() ?: 0,
                Pair(discuss?.info?.discussId?.toLong() ?: 0L, count))
    }

    override fun onReceiveDiscussMessage(newMessage: DiscussMessage?, discuss: Discuss?) {
        // A message is dropped when the Discuss, its info or the message itself is null.
        if (discuss == null || discuss.info == null || newMessage == null) {
            return
        }
        // Messages sent by the current account are skipped, so they are not delivered again
        // through this path.
        if (newMessage.userId == CCAccountSDK.getInstance().userId) {
            LogUtils.d(TAG, "receive message from me")
            return
        }
        // getChatMsgVO returns a collection, and each element is sent as a separate new message
        // for this discussId. The avatar comes from tryGetSenderAvatar, the category is Chat, and
        // the current account's id is passed after the sender's id.
        val msgs = ChatUtils.getChatMsgVO(
            tryGetSenderAvatar(newMessage.userInfos),
            newMessage.messageType,
            newMessage.userId,
            CCAccountSDK.getInstance().userId,
            newMessage.message,
            MessageVo.CATEGORY.Chat.value,
            newMessage.messageId,
            0,
            0,
            0,
            0
        )

        msgs.forEach {
            ProxyFactory.getInstance().uiNotifyProxyForDiscuss
                .notifyNewDiscussNewMessage(discuss.info.discussId.toLong(), it)
        }
    }

    // just get the first one
    private fun tryGetSenderAvatar(userList: ArrayList<DiscussUserInfo>?): String {
        // Reads the first avatar of the first user. It returns an empty string when the list, that
        // user's avatars or that avatar value is null or empty; for example,
        // [userA{avatars=[a1,a2]}, userB] gives a1's avatar.
        var result = ""
        if (!userList.isNullOrEmpty()) {
            val userInfo = userList!![0]
            if (!userInfo.avatars.isNullOrEmpty()) {
                userInfo.avatars[0].avatar?.let { result = it }
            }
        }
        return result
    }


    /**
     * Mic add and mic delete build the same DiscussMicNtfVo and differ only in type, which is 0
     * here and 1 in onUserDeleteMic.
     */
    override fun onUserAddMic(userId: Int, micList: ArrayList<Int>?, userInfoList: ArrayList<DiscussUserInfo>?, discuss: Discuss?) {
        LogUtils.d(TAG, "onUserAddMic")
        val discussId = discuss?.info?.discussId ?: run {
            LogUtils.d("params error")
            return
        }
        val discussMicNtfVo = DiscussMicNtfVo().also {
            it.type = 0
            it.userid = userId
            it.mic_list = micList
            it.userinfo = transformDiscussUserInfoToDiscussUserInfoVo(userInfoList)
        }
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss
            .notifyMic(discuss?.info?.discussId?.toLong() ?: 0, discussMicNtfVo)
    }

    override fun onUserDeleteMic(userId: Int, micList: ArrayList<Int>?, userInfoList: ArrayList<DiscussUserInfo>?, discuss: Discuss?) {
        LogUtils.d(TAG, "onUserDeleteMic")
        val discussId = discuss?.info?.discussId ?: run {
            LogUtils.d("params error")
            return
        }
        val discussMicNtfVo = DiscussMicNtfVo().also {
            it.type = 1
            it.userid = userId
            it.mic_list = micList
            it.userinfo = transformDiscussUserInfoToDiscussUserInfoVo(userInfoList)
        }
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss
            .notifyMic(discuss?.info?.discussId?.toLong() ?: 0, discussMicNtfVo)
    }

    /**
     * Copies each DiscussUserInfo field by field into a new DiscussUserInfoVo and keeps the input
     * order. A null input gives an empty list, never null; for example, two users where one has no
     * avatars give two Vos, and the second has avatars = [].
     */
    private fun transformDiscussUserInfoToDiscussUserInfoVo(userInfoList: ArrayList<DiscussUserInfo>?): MutableList<DiscussUserInfoVo> {
        val list = arrayListOf<DiscussUserInfoVo>()
        userInfoList?.forEach {
            list.add(DiscussUserInfoVo().also {  userInfo ->
                userInfo.userId = it.userId
                userInfo.account = it.account
                userInfo.nick = it.nick
                userInfo.gnick = it.gnick
                userInfo.identity = it.identity
                // Each avatar is copied into its own AvatarVo, and a null avatars list becomes an
                // empty mutable list.
                userInfo.avatars = it.avatars?.map {
                    AvatarVo().also {
                        avatar ->
                        avatar.avatar = it.avatar
                        avatar.size = it.size
                    }
                }?.toMutableList() ?: arrayListOf()
                userInfo.avatarFrame = it.avatarFrame
                userInfo.chatMedal = it.chatMedal
            })
        }
        return list
    }

    /**
     * Video add uses type 2 and sets userId as both user and operator, because this callback
     * receives no separate operator. onUserDeleteVideo uses type 3 and the operatorId it is given.
     */
    override fun onUserAddVideo(userId: Int, videoList: ArrayList<Int>?, userInfoList: ArrayList<DiscussUserInfo>?, discuss: Discuss?) {
        LogUtils.d(TAG, "onUserAddVideo")
        val discussId = discuss?.info?.discussId ?: run {
            LogUtils.d("params error")
            return
        }
        val discussVideoNtfVo = DiscussVideoNtfVo().also {
            it.type = 2
            it.userid = userId
            it.operatorid = userId
            it.video_list = videoList
            it.userinfo = transformDiscussUserInfoToDiscussUserInfoVo(userInfoList)
        }
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss
            .notifyVideo(discuss?.info?.discussId?.toLong() ?: 0, discussVideoNtfVo)
    }

    override fun onUserDeleteVideo(
        userId: Int,
        operatorId: Int,
        videoList: ArrayList<Int>?,
        userInfoList: ArrayList<DiscussUserInfo>?,
        discuss: Discuss?
    ) {
        LogUtils.d(TAG, "onUserDeleteVideo")
        val discussId = discuss?.info?.discussId ?: run {
            LogUtils.d("params error")
            return
        }
        val discussVideoNtfVo = DiscussVideoNtfVo().also {
            it.type = 3
            it.userid = userId
            it.operatorid = operatorId
            it.video_list = videoList
            it.userinfo = transformDiscussUserInfoToDiscussUserInfoVo(userInfoList)
        }
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss
            .notifyVideo(discuss?.info?.discussId?.toLong() ?: 0, discussVideoNtfVo)
    }

    /**
     * Builds the list notice from a base info. The group and discuss ids are widened to Long, the
     * delete flag is passed through, and name, verifyType and password are copied unchanged.
     */
    private fun transform2DiscussListModifyVo(discussBaseInfo: DiscussBaseInfo, isDelete: Boolean): DiscussListModifyNtfVo {
        return DiscussListModifyNtfVo(
            discussBaseInfo.groupId.toLong(),
            discussBaseInfo.discussId.toLong(),
            isDelete,
            discussBaseInfo.name,
            discussBaseInfo.verifyType,
            discussBaseInfo.password
        )
    }
}
