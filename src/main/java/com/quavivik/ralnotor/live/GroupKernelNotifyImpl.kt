/*
 * Turns the group core module's observer callbacks into app value objects, stored records and UI
 * notifications. Most handlers read the group id from the Group argument, falling back to 0 when
 * the group or its info is missing. They build a small value object and pass it to the group UI
 * notify proxy from ProxyFactory. Three paths do more work: onUpdateActivityInfo rewrites or
 * deletes a slip message through an async callback and refreshes caches; onOperationInfo filters
 * by operate type and state before writing a local notice message; and onCopyRightNtf builds a
 * protection config only while the activity state is 1. The class holds no fields, so all shared
 * state is in the singleton managers and proxies it calls.
 */
package com.quavivik.ralnotor.live

import com.quavivik.ralnotor.business.message.constant.Constant
import com.ralnotor.module.GroupCoreModuleObserver
import com.ralnotor.module.group.Group
import com.ralnotor.module.group.GroupCopyRightInfo
import com.ralnotor.module.group.GroupNewNoticeInfo
import com.ralnotor.module.group.GroupOperationInfo
import com.ralnotor.module.group.InviteInfo
import com.ralnotor.module.group.InviteResultInfo
import com.ralnotor.module.group.LiveStoppedInfo
import com.ralnotor.module.group.ModifyUserGroupNickInfo
import com.ralnotor.module.group.ModifyUserIdentityInfo
import com.ralnotor.module.group.UserInfo
import com.ralnotor.module.group.UserJoinInfo
import com.ralnotor.module.group.UserLeaveInfo
import com.ralnotor.module.group.UserRequestJoinInfo
import com.ralnotor.module.group.UserSwitchActiveInfo
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.api.im.notice.model.NoticeVO
import com.quavivik.ralnotor.business.GroupStatusManager
import com.quavivik.ralnotor.business.LogicDataManager
import com.quavivik.ralnotor.business.LogicStatusManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.group.identity.GroupIdentityCenter
import com.quavivik.ralnotor.business.groupmember.`object`.PrivateNtfVo
import com.quavivik.ralnotor.business.logic.`object`.RestNotifyInfo
import com.quavivik.ralnotor.business.logic.`object`.TGroupStopLiveNotifyInfo
import com.quavivik.ralnotor.business.main.`object`.VirtualRewardNtfVo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupAcceptInviteNotifyVo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupInviteMicChangeNotifyVo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupNoticeVo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupRemainTimeVo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupRemindStopLiveVo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupRestrictInfo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupSilentListNtfVo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupStopLiveExtraInfo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupTopToolNtfVO
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupVideoQueueNtfVo
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.model.business.ConversationVo
import com.quavivik.ralnotor.model.business.GroupLiveInfoChangedVo
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.model.business.group.TGroupBaseActiveInfoVo
import com.quavivik.ralnotor.model.business.group.TGroupLiveInfoVo
import com.quavivik.ralnotor.model.content.CopyrightProtectionVo
import com.quavivik.ralnotor.model.content.ProtectionConfigVo

import java.util.ArrayList

/**
 * Each override runs when the core module reports the matching event. Handlers depend only on
 * their arguments and on objects reached through getInstance(), so they do not rely on any order
 * between events.
 */
class GroupKernelNotifyImpl : GroupCoreModuleObserver() {

    /**
     * A null notice is ignored. Notice types 1 and 2 pass only when LogicDataManager reports the
     * first-open flag for the group. For example, a type 1 notice for group 42 with the flag false
     * returns without notifying anyone. Every other type is translated and forwarded.
     */
    override fun onNewNotice(notice: GroupNewNoticeInfo?, groupRef: Group?) {
        notice?.let {
            if ((it.noticeType == 1 || it.noticeType == 2) && !LogicDataManager.getInstance().getIsFirstOpenGroup(it.groupId.toInt())) {
                return
            }
            ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyNoticeObservers(translateModel(it))
        }
    }

    override fun onDiscussNumNtf(discussNum: Int, group: Group?) {
        LogUtils.d("GroupKernelNotifyImpl", "onDiscussNumNtf")
        // A missing group or info gives group id 0. The discussion count is then saved and
        // announced under 0. The save runs before the UI notification.
        val groupId = if (group?.info != null) group.info.groupId.toLong() else 0L
        LogicStatusManager.getInstance().saveDiscussNum(groupId, discussNum)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyDiscussNum(if (group?.info != null) group.info.groupId.toLong() else 0L, discussNum)
    }

    /**
     * Does nothing unless both the group and its info are present. When the activity state is
     * exactly 0, it starts an async slip-message cleanup. On every call it then refreshes the
     * active-info cache, the subject cache and several UI channels. Further notifications depend
     * on the bits set in mask.
     */
    override fun onUpdateActivityInfo(mask: Int, msgServerId: Long, group: Group?) {
        LogUtils.d("GroupKernelNotifyImpl", "onUpdateActivityInfo...")
        // This var is captured by the callback below. It is assigned before the fetch starts, so
        // the callback sees the real group id and not 0.
        var groupId: Int = 0

        group?.let {
            group.info?.let {
                groupId = it.groupId

                // 活动结束后，处理滑牌消息
                if ((group.activity?.info?.activityState ?: -1).toInt() == 0) {

                    // Both range ends are passed as msgServerId. The returned slip message is
                    // captured by the callback, which later deletes it or rewrites its range.
                    var groupSubject = ProxyFactory.getInstance().tGroupProxy.handleSlipMessage(
                        groupId,
                        msgServerId,
                        msgServerId
                    )

                    // The fetch is asynchronous, so the cache and notification steps after this
                    // block can run before the callback. On success with a null result, or when
                    // calculateSlipMessage returns null, nothing is stored or notified.
                    ProxyFactory.getInstance().messageProxy.getGroupLastMessageServerId(groupId, object: ProxyCallBack<MessageVo?> {
                        override fun onSuccess(result: MessageVo?) {
                            result?.let { message->
                                var messageList = mutableListOf<MessageVo>()

                                // 计算最新消息位点是否已变化
                                val lastMessageInfo = ProxyFactory.getInstance().chatProxy.calculateSlipMessage(groupSubject)

                                lastMessageInfo?.let { slipInfo ->
                                    // 无消息,直接删除
                                    if (slipInfo.startMessageServerId == slipInfo.endMessageServerId) {
                                        ProxyFactory.getInstance().messageProxy.deleteMessage(groupSubject)
                                    }else if(msgServerId > 1) { // 将消息区间变更
                                        groupSubject.content = "${msgServerId - 1}_${slipInfo.endMessageServerId}"
                                        messageList.add(groupSubject)
                                    }

                                    // The latest message is marked read and saved in every success
                                    // case, even when the slip message was just deleted. The slip
                                    // message is added only when its range changed.
                                    message.readStatus = MessageVo.READSTATUS.Read
                                    messageList.add(message)

                                    // 最新消息的状态改为已读，重新入库
                                    ProxyFactory.getInstance().messageProxy.insertOrUpdateMessageList(messageList)
                                    // The conversation is updated from the latest message after
                                    // the list insert.
                                    ProxyFactory.getInstance().conversationProxy.updateConversationMessage(message)
                                    // 通知消息对话界面刷新
                                    ProxyFactory.getInstance().uiNotifyProxy.notifyMessageListChanged(MessageVo.CATEGORY.GroupChat.value, MessageVo.DOMAIN.Group.value, groupId.toLong())
                                }

                            }
                        }

                        // Nothing is stored on failure, but the chat screen is still asked to
                        // refresh.
                        override fun onFailure(result: Int?, resultMsg: String?) {
                            // 通知消息对话界面最新状态
                            ProxyFactory.getInstance().uiNotifyProxy.notifyMessageListChanged(MessageVo.CATEGORY.GroupChat.value, MessageVo.DOMAIN.Group.value, groupId.toLong())
                        }
                    })
                }

                // The cache is written only for a positive group id and a known state of 0 or
                // more. The !! below cannot throw, because the state was just checked to be
                // non-null.
                val tGroupBaseActiveInfo = TGroupBaseActiveInfoVo()
                if (groupId > 0) {
                    if ((group.activity?.info?.activityState ?: -1) > -1) {
                        tGroupBaseActiveInfo.groupId = groupId
                        tGroupBaseActiveInfo.status =  group.activity?.info?.activityState?.toInt()!!
                        LogUtils.d("GroupActiveUpdate", "logicHandleGroupActiveInfo: setGroupActiveInfo: active status ${tGroupBaseActiveInfo.status}")
                        ProxyFactory.getInstance().tGroupCacheProxy.setGroupBaseActiveInfo(groupId.toLong(), tGroupBaseActiveInfo)
                    }
                }
                // These steps run on every call that has group info, whatever the mask or state.
                ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyActiveObservers(mask)
                ProxyFactory.getInstance().conversationProxy.removeSubjectCache(MessageVo.CATEGORY.GroupChat.value, MessageVo.DOMAIN.Group.value, groupId.toLong())
                ProxyFactory.getInstance().uiNotifyProxy.notifyHomeCacheChanged()
                ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyTGroupActiveInfo(groupId.toLong())
                // The mask is tested bit by bit. Bit 1 triggers the active-update notice, and bit
                // 0x8000 triggers the live-info notice. For example, mask 0x8001 fires both, and
                // mask 0 fires neither.
                if ((mask and 1) == 1) {
                    ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyTGroupActiveUpdate(groupId.toLong())
                }
                if ((mask and 0x8000) == 0x8000) {
                    val groupLiveInfoChangedVo = GroupLiveInfoChangedVo()
                    val groupLiveInfoVo = TGroupLiveInfoVo()
                    // Only the content id is filled into the live info, and it may be null when
                    // the activity or live info is absent.
                    groupLiveInfoVo.id = group.activity?.info?.liveInfo?.contentId
                    groupLiveInfoChangedVo.groupId = groupId
                    groupLiveInfoChangedVo.groupLiveInfoVo = groupLiveInfoVo
                    ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyTGroupLiveInfoChanged(groupLiveInfoChangedVo)
                }

            }
        }
    }

    /**
     * This override and the other empty ones below leave their events unhandled in this class.
     */
    override fun onModifyUserIdentity(info: ModifyUserIdentityInfo?, group: Group?) {

    }

    override fun onModifyUserGroupNick(info: ModifyUserGroupNickInfo?) {

    }

    override fun onUpdateGroupInfo(baseInfoMask: Int, operatorId: Int, group: Group?) {

    }

    override fun onReceiveInvite(inviteInfo: InviteInfo?) {

    }

    override fun onReceiveInviteResult(inviteResultInfo: InviteResultInfo?, group: Group?) {
        LogUtils.d("GroupKernelNotifyImpl", "onReceiveInviteResult...")
    }

    override fun onUserSwitchActive(switchInfo: UserSwitchActiveInfo?) {

    }

    override fun onUpdateGroupPower(group: Group?) {
        LogUtils.d("GroupKernelNotifyImpl", "groupId = ${group?.info?.groupId}")
        // A missing group or info sends power observers group id 0.
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyPowerObservers(group?.info?.groupId?.toLong() ?: 0)
    }

    override fun onCreateGroup(group: Group?) {

    }

    override fun onDismissGroup(group: Group?) {

    }

    override fun onUserJoined(joinInfo: UserJoinInfo?, group: Group?) {

    }

    override fun onUserLeaved(leaveInfo: UserLeaveInfo?, group: Group?) {

    }

    override fun onUserRequestJoin(requestInfo: UserRequestJoinInfo?) {

    }

    override fun onRemindRest(remindType: Int, classDuration: Int, remindRestTime: Int, countdownRestTime: Int, groupRef: Group?) {

    }

    override fun onLiveStart(user: UserInfo?, group: Group?) {

    }

    /**
     * The stop notice is built only when both arguments are non-null. The final log line runs in
     * every case. When theOperator is null, operatorId keeps its default value.
     */
    override fun onLiveStop(stopInfo: LiveStoppedInfo?, group: Group?) {
        if ( group != null && stopInfo != null) {
            val tGroupStopLiveNotifyInfo = TGroupStopLiveNotifyInfo()
            tGroupStopLiveNotifyInfo.groupId = group.info.groupId
            stopInfo.theOperator?.let {
                tGroupStopLiveNotifyInfo.operatorId = it.userId
            }
            val tGroupStopLiveExtraInfo = TGroupStopLiveExtraInfo()
            // Flower count, number and time are narrowed with toInt(). The monthly and package
            // fields are copied as given.
            tGroupStopLiveExtraInfo.liveFlower   = stopInfo.liveFlower.toInt()
            tGroupStopLiveExtraInfo.liveName     = stopInfo.liveName
            tGroupStopLiveExtraInfo.liveNum      = stopInfo.liveNumber.toInt()
            tGroupStopLiveExtraInfo.liveTime     = stopInfo.liveTime.toInt()
            tGroupStopLiveExtraInfo.liveTimeMonthly = stopInfo.liveTimeMonthly
            tGroupStopLiveExtraInfo.liveTimeMonthlyUsed = stopInfo.liveTimeMonthlyUsed
            tGroupStopLiveExtraInfo.liveTimePackageLeft = stopInfo.liveTimePackageLeft
            tGroupStopLiveExtraInfo.liveTimePackageTotal = stopInfo.liveTimePackageTotal

            tGroupStopLiveNotifyInfo.tGroupStopLiveExtraInfo = tGroupStopLiveExtraInfo
            ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyGroupStopLive(tGroupStopLiveNotifyInfo)
        }
        LogUtils.d("GroupKernelNotifyImpl", "stopInfo == ${stopInfo?.toString()} | groupId == ${group?.info?.groupId}")
    }

    override fun onOperationInfoRead(operationId: Long) {
        // operationId is not read. Every GroupNotice-category message is marked read, and the
        // unread count is reset for the notice conversation with subject id 17. That is the same
        // id processGroupNoticeNotify writes to.
        ProxyFactory.getInstance().messageProxy.updateReadStatusToRead(MessageVo.CATEGORY.GroupNotice.value)
        ProxyFactory.getInstance().conversationProxy.resetConversationUnreadCount(MessageVo.CATEGORY.GroupNotice.value, MessageVo.DOMAIN.Group.value, 17)
        ProxyFactory.getInstance().uiNotifyProxy.notifyHomeRefresh()
    }

    /**
     * A null info becomes a null VO. All the safe-call comparisons are then false, so only the
     * final log runs, and observers still receive null. Types 3 and 1 write a notice for state 0
     * after saving the operator, and type 3 also requests the group base info. For state 2, they
     * write a notice only when the operator is the current account. For example, type 1, state 2,
     * operator 100 writes a notice when the user id is 100 and only logs when it is 200.
     */
    override fun onOperationInfo(info: GroupOperationInfo?) {
        val groupNoticeVo = translateOperationData(info)
        val userId = CCAccountSDK.getInstance().userId
        if (groupNoticeVo?.operateType == 3) {
            if (groupNoticeVo.operateState == 0) {
                ProxyFactory.getInstance().userProxy.insertOrUpdateUser(groupNoticeVo.operatorId.toInt(), groupNoticeVo.operatorAccount, groupNoticeVo.operatorName)
                ProxyFactory.getInstance().tGroupProxy.getGroupBaseInfo(groupNoticeVo.groupId.toInt())
                processGroupNoticeNotify(groupNoticeVo)
            } else if (groupNoticeVo.operateState == 2 && groupNoticeVo.operatorId.toInt() == userId) {
                processGroupNoticeNotify(groupNoticeVo)
            } else {
                LogUtils.d("GroupKernelNotifyImpl", "TYPE_INVITE_JOIN_GROUP operateState: ${groupNoticeVo.operateState}")
            }
        } else if (groupNoticeVo?.operateType == 1) {
            if (groupNoticeVo.operateState == 0) {
                ProxyFactory.getInstance().userProxy.insertOrUpdateUser(groupNoticeVo.operatorId.toInt(), groupNoticeVo.operatorAccount, groupNoticeVo.operatorName)
                processGroupNoticeNotify(groupNoticeVo)
            } else if (groupNoticeVo.operateState == 2 && groupNoticeVo.operatorId.toInt() == userId) {
                processGroupNoticeNotify(groupNoticeVo)
            } else {
                LogUtils.d("GroupKernelNotifyImpl", "TYPE_JOIN_GROUP_REQ operateState: ${groupNoticeVo.operateState}")
            }
        } else if ((groupNoticeVo?.operateType == 2 && groupNoticeVo.operatorId.toInt() != userId)
                || groupNoticeVo?.operateType == 4
                || groupNoticeVo?.operateType == 5
                || groupNoticeVo?.operateType == 6
                || groupNoticeVo?.operateType == 7
                || groupNoticeVo?.operateType == 8) {
            // This branch is reached for type 2 when someone other than the current account
            // operated, and for types 4 to 8 in all cases. Reaching it proves the VO is non-null.
            processGroupNoticeNotify(groupNoticeVo)
        } else {
            LogUtils.d("GroupKernelNotifyImpl", "operateType: ${groupNoticeVo?.operateType}, operateState: ${groupNoticeVo?.operateState}")
        }
        // Observers are told about every operation, whichever branch ran above.
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyGroupOperateObservers(groupNoticeVo)
    }

    override fun onRemindLiveTooLongNtf(remindType: Int, remindStopTime: Int, countdownStopTime: Int, group: Group?) {
        val tGroupRemainTimeVo = TGroupRemainTimeVo()
        tGroupRemainTimeVo.groupId = group?.info?.groupId?.toLong() ?: 0
        tGroupRemainTimeVo.remindType = remindType
        // Integer division truncates, so 150 becomes 2 and 59 becomes 0. countdownStopTime is
        // passed on unscaled.
        tGroupRemainTimeVo.remindStopTime = remindStopTime / 60 //服务器返回的是秒数，这里显示分钟数，因此需要/60
        tGroupRemainTimeVo.countDownStopTime = countdownStopTime
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyGroupRemainLiveTime(tGroupRemainTimeVo)
        LogUtils.d("GroupKernelNotifyImpl", "remind_type == $remindType | remind_stop_time == $remindStopTime | countdown_stop_time == $countdownStopTime")

    }

    override fun onTopToolNtf(topToolId: Int, toolIds: ArrayList<Int>?, group: Group?) {
        // toolIds is passed through as given, and may be null.
        val groupId = group?.info?.groupId?.toLong() ?: 0
        val tGroupTopToolNtfVO = TGroupTopToolNtfVO()
        tGroupTopToolNtfVO.groupId = groupId
        tGroupTopToolNtfVO.toolIds = toolIds
        tGroupTopToolNtfVO.topToolId = topToolId
        LogUtils.i("devuser0001", "----devuser----onTopToolNtf" + groupId + ",toolIds=" + topToolId)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyTopToolNtf(tGroupTopToolNtfVO)
    }

    override fun onRemindStopLive(type: Int, fromTimestamp: Long, toTimestamp: Long, groupRef: Group?) {
        // Both timestamps are copied unchanged into the restrict info. A missing group gives id 0.
        val groupId = groupRef?.info?.groupId?.toLong() ?: 0
        val tGroupRemindStopLiveVo = TGroupRemindStopLiveVo()
        tGroupRemindStopLiveVo.type = type
        tGroupRemindStopLiveVo.groupId = groupId
        val tGroupRestrictInfo = TGroupRestrictInfo()
        tGroupRestrictInfo.restrictFrom = fromTimestamp
        tGroupRestrictInfo.restrictTo = toTimestamp
        tGroupRemindStopLiveVo.restrictInfo = tGroupRestrictInfo
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyGroupRemindStopLive(tGroupRemindStopLiveVo)
        LogUtils.d("GroupKernelNotifyImpl", "type: $type, fromTimestamp: $fromTimestamp，toTimestamp：$toTimestamp，groupId：${groupId}")
    }

    override fun onUserIdentityChanged(type: Int, userId: Long, identity: Int, group: Group?) {
        // Nothing happens without a group id. A set stores the given identity, and a delete resets
        // the user to the member value. Any other type is ignored. The user id is narrowed to Int.
        group?.info?.groupId?.let {
            if (type == GroupIdentityCenter.IDENTITY_TYPE_SET) {    // 设置角色
                GroupIdentityCenter.updateIdentity(it.toLong(), userId.toInt(), identity)
            } else if (type == GroupIdentityCenter.IDENTITY_TYPE_DELETE) {   //撤销角色
                GroupIdentityCenter.updateIdentity(it.toLong(), userId.toInt(), GroupIdentityCenter.IDENTITY_MEMBER_VALUE)
            }

        }
    }

    override fun onCopyRightNtf(copyType: Int, copyrightInfo: GroupCopyRightInfo?, group: Group?) {
        if (group == null || copyrightInfo == null) {
            return
        }
        if (group!!.activityState().toInt() != 1) {
            LogUtils.d("GroupKernelNotifyImpl", "onCopyRightNtf --> activityState : ${group.activityState()}")
            return
        }
        val protectionConfigVo = ProtectionConfigVo()
        protectionConfigVo.businessType = 0
        protectionConfigVo.contentId = group.info.groupId.toLong()
        val copyrightProtectionVo = CopyrightProtectionVo()
        copyrightProtectionVo.copyrightType = -1
        when (copyType) {
            1 -> {
                copyrightProtectionVo.copyrightType = 1
                copyrightProtectionVo.fontSize      = copyrightInfo!!.watermarkSize
                copyrightProtectionVo.opacityRate   = copyrightInfo.watermarkTransparency
                copyrightProtectionVo.watermarkType = copyrightInfo.watermarkTextStyle

            }
            2 -> {
                copyrightProtectionVo.copyrightType = 0
                copyrightProtectionVo.fontSize      = copyrightInfo!!.marqueeSize
                copyrightProtectionVo.opacityRate   = copyrightInfo.marqueeTransparency
                copyrightProtectionVo.freqRate      = copyrightInfo.marqueeFrequency
                copyrightProtectionVo.speedRate     = copyrightInfo.marqueeSpeed
                copyrightProtectionVo.watermarkType = copyrightInfo.marqueeTextStyle
            }
        }

        copyrightProtectionVo.noticeOpenStatus      = copyrightInfo!!.extraNoticeOpenStatus
        copyrightProtectionVo.noticeInterval        = copyrightInfo.extraNoticeRollInterval
        copyrightProtectionVo.sellerName            = copyrightInfo.extraSellerName
        // The boolean becomes an int flag: true gives 1 and false gives 0.
        copyrightProtectionVo.screenDisabledStatus  = if (copyrightInfo.extraDisableScreenRecording) 1 else 0

        protectionConfigVo.copyrightProtection = copyrightProtectionVo
        LogUtils.d("GroupKernelNotifyImpl", "onCopyRightNtf --> copyType : $copyType")
        LogUtils.d("GroupKernelNotifyImpl", "onCopyRightNtf --> groupId : ${group!!.info.groupId}")
        LogUtils.d("GroupKernelNotifyImpl", "onCopyRightNtf --> copyrightProtectionVo : $copyrightProtectionVo")
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyGroupLiveCopyrightSettingChanged(group!!.info.groupId.toLong(), protectionConfigVo)
    }

    override fun onAcceptUsePpt(userId: Long, userInfos: ArrayList<UserInfo>?, groupRef: Group?) {
        val groupId = groupRef?.info?.groupId?.toLong() ?: 0
        // The accept notice goes out only when the user id matches the current account and the
        // group id is positive. Anything else is logged as an error. This handler sends type 2,
        // and the whiteboard handler sends type 1 on the same channel.
        if (userId.toInt() == CCAccountSDK.getInstance().userId && groupId > 0) {
            val tGroupAcceptInviteNotifyVo = TGroupAcceptInviteNotifyVo()
            tGroupAcceptInviteNotifyVo.groupId = groupId
            tGroupAcceptInviteNotifyVo.type = 2
            ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyTGroupAcceptInvite(groupId, tGroupAcceptInviteNotifyVo)
        } else {
            LogUtils.e("GroupKernelNotifyImpl", "onAcceptUsePpt[groupId：$groupId]")
        }
    }

    override fun onAcceptUseWhiteboard(userId: Long, userInfos: ArrayList<UserInfo>?, groupRef: Group?) {
        val groupId = groupRef?.info?.groupId?.toLong() ?: 0
        // Same guard as onAcceptUsePpt, but it tags the notice with type 1.
        if (userId.toInt() == CCAccountSDK.getInstance().userId && groupId > 0) {
            val tGroupAcceptInviteNotifyVo = TGroupAcceptInviteNotifyVo()
            tGroupAcceptInviteNotifyVo.groupId = groupId
            tGroupAcceptInviteNotifyVo.type = 1
            ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyTGroupAcceptInvite(groupId, tGroupAcceptInviteNotifyVo)
        } else {
            LogUtils.e("GroupKernelNotifyImpl", "onAcceptUseWhiteboard[groupId：$groupId]")
        }
    }

    override fun onMicInviteList(invites: ArrayList<Long>?, userInfos: ArrayList<UserInfo>?, groupRef: Group?) {
        val tGroupInviteMicChangeNotifyVo = TGroupInviteMicChangeNotifyVo()
        // Both lists are passed through as given, and may be null. The notice is keyed by the
        // group id, or 0 when the group is missing.
        tGroupInviteMicChangeNotifyVo.groupId = groupRef?.info?.groupId?.toLong() ?: 0L
        tGroupInviteMicChangeNotifyVo.invites = invites
        tGroupInviteMicChangeNotifyVo.userInfo = userInfos
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyTGroupChangeInviteMic(tGroupInviteMicChangeNotifyVo.groupId, tGroupInviteMicChangeNotifyVo)
    }

    override fun onK12SwitchStatus(switchTo: Int, classDuration: Int, restDuration: Int, groupRef: Group?) {
        //初始化默认状态
        var notifyType = 0
        //SWITCH_STATUS_OPEN = 1;SWITCH_STATUS_CLOSE = 2;  枚举值0的判断为关闭值，因此需要重新处理
        when (switchTo) {
            1 -> {
                notifyType = 2
            }
            2 -> {
                notifyType = 1
            }
            else -> { }
        }

        // Only restDuration and the mapped type are sent. onForceStopRest uses the same channel
        // with type 3.
        val restNotifyInfo= RestNotifyInfo()
        restNotifyInfo.groupId = groupRef?.info?.groupId?.toLong() ?: 0L
        restNotifyInfo.restDuration = restDuration
        restNotifyInfo.notifyType = notifyType

        ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyRest(restNotifyInfo)
    }

    override fun onSpecialNoticeNtf(contentJson: String, groupRef: Group?) {
        // The JSON string is forwarded without parsing.
        ProxyFactory.getInstance().uiNotifyProxy.notifyEarthQuake(contentJson)
    }

    override fun onVideoQueueNtf(switchId: Int, usersIds: ArrayList<Int>?, groupRef: Group?) {
        LogUtils.d("GroupKernelNotifyImpl", "onVideoQueueNtf switchId: $switchId | usersIds: $usersIds | groupRef: ${groupRef?.info?.groupId ?: 0}")
        val tGroupVideoQueueNtfVo = TGroupVideoQueueNtfVo()
        tGroupVideoQueueNtfVo.groupId = groupRef?.info?.groupId?.toLong() ?: 0L
        tGroupVideoQueueNtfVo.switchId = switchId
        tGroupVideoQueueNtfVo.userIds = usersIds

        // The switch id is stored before the UI notification. A missing group stores it under id
        // 0.
        GroupStatusManager.getInstance().setGroupSwitchId(tGroupVideoQueueNtfVo.groupId, switchId)

        ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyVideoQueue(tGroupVideoQueueNtfVo)
    }

    override fun onMuteListNtf(users: ArrayList<Int>?, groupRef: Group?) {
        LogUtils.d("GroupKernelNotifyImpl", "onMuteListNtf users: $users | groupRef: ${groupRef?.info?.groupId ?: 0}")
        val tGroupSilentListNtfVo = TGroupSilentListNtfVo()
        // The user list is passed through unchanged.
        tGroupSilentListNtfVo.groupId = groupRef?.info?.groupId?.toLong() ?: 0L
        tGroupSilentListNtfVo.userIds = users

        ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifySilentList(tGroupSilentListNtfVo)
    }

    override fun onForceStopRest(userId: Long, userInfos: ArrayList<UserInfo>?, groupRef: Group?) {
        // A forced stop is sent as rest type 3 with duration 0. That sets it apart from the 0 to 2
        // values that onK12SwitchStatus produces.
        val restNotifyInfo= RestNotifyInfo()
        restNotifyInfo.groupId = groupRef?.info?.groupId?.toLong() ?: 0L
        restNotifyInfo.restDuration = 0
        restNotifyInfo.notifyType = 3

        ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyRest(restNotifyInfo)
    }

    override fun onUserAvatarFrameChangeNtf(userId: Long, avatarFrame: Int, groupRef: Group?) {
        // Wraps the user id and frame value and sends them on the general UI proxy.
        ProxyFactory.getInstance().uiNotifyProxy.notifyAvatarFrameChange(VirtualRewardNtfVo(userId, avatarFrame))
    }

    override fun onUserChatMedalChangeNtf(userId: Long, chatMedal: Int, groupRef: Group?) {
        // Wraps the user id and medal value the same way as the avatar frame notice.
        ProxyFactory.getInstance().uiNotifyProxy.notifyChatMedalChange(VirtualRewardNtfVo(userId, chatMedal))

    }

    override fun onDelMuteUser(user: UserInfo?, operator: UserInfo?, groupRef: Group?) {
        LogUtils.d("GroupKernelNotifyImpl", "onDelMuteUser user: $user | operator: $operator | groupRef: ${groupRef?.info?.groupId ?: 0}")
    }

    override fun onAddMuteUser(user: UserInfo?, operator: UserInfo?, groupRef: Group?) {
        LogUtils.d("GroupKernelNotifyImpl", "onAddMuteUser user: $user | operator: $operator | groupRef: ${groupRef?.info?.groupId ?: 0}")
    }

    override fun onAgoraRtcSwitch(agoraMode: Int, group: Group?) {
        val groupId = group?.info?.groupId?.toLong() ?: 0
        // The mode is saved in GroupStatusManager first, then announced, under group id 0 when the
        // group is missing.
        GroupStatusManager.getInstance().setGroupAgoraMode(groupId, agoraMode)
        LogUtils.e("AGORA_TEST", "onAgoraRtcSwitch setGroupAgoraMode groupId:$groupId agoraMode:$agoraMode")
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyAgoraModeChange(groupId, agoraMode)
    }

    /**
     * Both ids are narrowed to Int for the private-state VO, which is sent first. Then the text is
     * built: the user's show name plus 的讨论被, then 你 when the operator is the current account or
     * 管理员 otherwise. That is followed by 设为公开 or 设为私密 by action. Any other action leaves the text
     * without an ending before it is passed to notifyPrivateMsg.
     */
    override fun onChatPrivateUserNtf(userid: Long, action: Int, endtime: Int, operatorId: Long, group: Group?) {
        LogUtils.e("GroupKernelNotifyImpl", "onChatPrivateUserNtf userid:${userid} action:${action} endtime:${endtime} operator_id:${operatorId}")
        val groupId = group?.info?.groupId?.toLong() ?: 0
        val privateNtfVo = PrivateNtfVo()
        privateNtfVo.userid = userid.toInt()
        privateNtfVo.action = action
        privateNtfVo.endtime = endtime
        privateNtfVo.operator_id = operatorId.toInt()
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyPrivateChange(groupId, privateNtfVo)
        var privateMsg = LogicVoConvertUtils.getUserShowName(userid.toInt()) + "的讨论被"
        if (operatorId.toInt() ==CCAccountSDK.getInstance().userId) {
           privateMsg += "你"
        }else{
           privateMsg += "管理员"
        }
        if (action == PrivateNtfVo.ACTION_RECOVER_PUBLIC) {
            privateMsg += "设为公开"
        } else if (action == PrivateNtfVo.ACTION_SET_PRIVATE) {
            privateMsg += "设为私密"
        }
        ProxyFactory.getInstance().tGroupProxy.notifyPrivateMsg(groupId, privateMsg )
    }

    /**
     * Needs a non-null VO with an operate time, because the !! throws otherwise. Every call site
     * in onOperationInfo reaches here only after a non-null check. The message is an unread local
     * text from system id 1 to group subject 17. Its create time is the operate time, already
     * scaled by translateOperationData.
     */
    private fun processGroupNoticeNotify(groupNoticeVo: TGroupNoticeVo?){
        val message = MessageVo()
        message.setFromDomain(MessageVo.DOMAIN.System )
        message.setFromId(1)
        message.setToDomain( MessageVo.DOMAIN.Group )
        message.setToId(17)
        message.setSubjectDomain(MessageVo.DOMAIN.Group)
        message.setSubjectId(17)
        message.setCategory(MessageVo.CATEGORY.GroupNotice)
        message.setReadStatus( MessageVo.READSTATUS.UnRead)
        message.setSubSn( MessageVo.SUBSN.LOCALOTHEROPERATION.getValue())
        message.setContentBy(1)
        message.setContentType(Constant.CONTENT_TYPE_TEXT)

        message.setCreateTime( groupNoticeVo?.operateTime!!)
        message.setSendStatus(MessageVo.SENDSTATUS.Succ)
        // The notice conversation is deleted and then recreated, so its update time becomes this
        // notice's operate time. Only after that is the message handed to handleInviteMessage.
        ProxyFactory.getInstance().conversationProxy.deleteConversation(MessageVo.CATEGORY.GroupNotice.value, 17,MessageVo.DOMAIN.Group.value)

        var conversation = ConversationVo()
        conversation.setCategory(MessageVo.CATEGORY.GroupNotice)
        conversation.setSubjectDomain(MessageVo.DOMAIN.Group)
        conversation.setSubjectId(17)
        conversation.setUpdateTime( groupNoticeVo?.operateTime!!)
        ProxyFactory.getInstance().conversationProxy.insertOrUpdate(conversation)

        ProxyFactory.getInstance().messageProxy.handleInviteMessage(message)
    }

    /**
     * A null info returns null, which onOperationInfo depends on. Fields are copied one by one.
     * Only operateTime is changed: it is multiplied by 1000, so 5 becomes 5000. The result then
     * serves as the message create time and the conversation update time.
     */
    private fun translateOperationData(info: GroupOperationInfo?): TGroupNoticeVo? {
        if (info == null) return null
        val groupNoticeVo = TGroupNoticeVo()
        groupNoticeVo.operationId = info.operationId
        groupNoticeVo.operatorId = info.operatorId
        groupNoticeVo.operatorName = info.operatorName
        groupNoticeVo.operatorAccount = info.operatorAccount
        groupNoticeVo.groupId = info.groupId
        groupNoticeVo.groupName = info.groupName
        groupNoticeVo.responderId = info.responderId
        groupNoticeVo.responderName = info.responderName
        groupNoticeVo.responderAccount = info.responderAccount
        groupNoticeVo.operateState = info.operateState
        groupNoticeVo.operateTime = info.operateTime * 1000
        groupNoticeVo.operateType = info.operateType
        groupNoticeVo.remark = info.remark
        groupNoticeVo.groupAvatar = info.groupAvatar
        groupNoticeVo.groupOpenType = info.groupOpenType
        return groupNoticeVo
    }

    /**
     * Works with a null notice. Missing ids and type become 0, and missing content and title
     * become an empty string. The two redirect booleans become 1 or 0. Avatar, names, button text,
     * URL and update time can stay null.
     */
    private fun translateModel(notice: GroupNewNoticeInfo?): NoticeVO {
        val noticeVO = NoticeVO()
        noticeVO.createUserAvatar = notice?.createUserAvatar
        noticeVO.createUserId = notice?.createUserId ?: 0
        noticeVO.createUserName = notice?.createUserName
        noticeVO.groupId = notice?.groupId ?: 0
        noticeVO.noticeId = notice?.noticeId ?: 0
        noticeVO.noticeType = notice?.noticeType?.toInt() ?: 0
        noticeVO.noticeContent = notice?.noticeContent ?: ""
        noticeVO.noticeTitle = notice?.noticeTitle ?: ""
        noticeVO.openRedirectCard = if (notice?.openRedirectCard ?: false) 1 else 0
        noticeVO.openRedirectUrl = if (notice?.openRedirectUrl ?: false) 1 else 0
        noticeVO.redirectBtnText = notice?.redirectBtnText
        noticeVO.redirectUrl = notice?.redirectUrl
        noticeVO.updatedTime = notice?.updateTime
        return noticeVO
    }

    /**
     * Stopping a user activity is not handled here.
     */
    override fun onStopUserActivity(userId: Int, activityType: Int, activityState: Int) {
    }

}
