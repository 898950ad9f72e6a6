/*
 * Takes the callbacks of a group-open workflow and writes each response into local stores, caches
 * and UI notifications. onOpen does several things: it records the first-open flag, writes a
 * conversation entry, adds the group id to groupIdSet and registers four notify actions. onClose
 * removes the id, drops two of those actions once the set is empty, and resets countdown, mic,
 * camera and lock state. onBaseInfo and onMyselfInfo persist the group record and the current
 * user's membership, and onMyselfInfo also starts or stops the mute countdown. The activity
 * callbacks update the cached active-status record, and every callback logs first and acts only on
 * the status codes it checks.
 */
package com.quavivik.ralnotor.module.live

import android.content.Context

import com.ralnotor.module.group.ActivityInfo
import com.ralnotor.module.group.ActivitySimpleInfo
import com.ralnotor.module.group.GroupInfo
import com.ralnotor.module.group.GroupOpenInfo
import com.ralnotor.module.group.GroupSelfInfo
import com.ralnotor.module.group.GroupSelfInfoMute
import com.ralnotor.module.group.UserInfo
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.GroupStatusManager
import com.quavivik.ralnotor.business.LogicDataManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.groupmute.GroupMutesCenter
import com.quavivik.ralnotor.business.logic.`object`.GroupNotifyInfo
import com.quavivik.ralnotor.business.report.ServicePointBIUtils
import com.quavivik.ralnotor.business.tgroup.live.manager.MuteCountDownManager
import com.quavivik.ralnotor.business.tgroup.live.timer.CountDownTimer
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupAddMuteNtfVo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupDelMuteNtfVo
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.core.notify.BaseNotifyAction
import com.quavivik.ralnotor.core.notify.NotifyActionManager
import com.quavivik.ralnotor.library.group.service.OnGroupWorkflow
import com.quavivik.ralnotor.live.notify.action.GroupInvitePptNotifyAction
import com.quavivik.ralnotor.live.notify.action.GroupInviteVideoNotifyAction
import com.quavivik.ralnotor.live.notify.action.GroupInviteWriteNotifyAction
import com.quavivik.ralnotor.live.notify.action.GroupMicUpMeRequestNotifyAction
import com.quavivik.ralnotor.model.business.ConversationVo
import com.quavivik.ralnotor.model.business.GroupUserVo
import com.quavivik.ralnotor.model.business.GroupVo
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.model.business.UserGroupVo
import com.quavivik.ralnotor.model.business.group.TGroupBaseActiveInfoVo
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext

/**
 * One instance serves every group it is told about, so the notify actions it manages depend on how
 * many groups are currently open, not on any single group.
 */
class GroupKernelResponseImpl : OnGroupWorkflow {
    /**
     * Passed to each notify action built in onOpen.
     */
    private val context: Context
    /**
     * Ids passed to onOpen and not yet to onClose. As a set it ignores duplicates, so opening a
     * group twice counts it once and one onClose removes it. The set also serves as the lock
     * around the notify-action changes.
     */
    private val groupIdSet: MutableSet<Long>

    /**
     * The set starts empty, so no notify actions are registered until the first successful onOpen.
     */
    constructor(context: Context) {
        groupIdSet = LinkedHashSet<Long>()
        this.context = context
    }

    /**
     * Runs only when status is 0 or 32822; any other status is just logged.
     */
    override fun onOpen(groupId: Long, status: Int, groupOpenInfo: GroupOpenInfo?) {
        LogUtils.d("GROUP_OPEN_FLOW", "onOpen(status:$status; groupId:$groupId) end...")
        if (status == 0 || status == 32822) {
            // Looks up the current account's membership row for this group. The slip-message
            // handling below runs only when this row exists and the server supplied open info.
            val vo: UserGroupVo? =
                ProxyFactory.getInstance().getUserGroupProxy().findUserGroupVo(
                    CCAccountSDK.getInstance()
                        .getUserId().toLong(), groupId
                )
            vo?.let {
                if (groupOpenInfo != null) {
                    // msgId is widened to Long and passed along with the group-chat category, the
                    // group domain and the group id, followed by Int.MAX_VALUE and two false
                    // flags.
                    val msgId: Int = groupOpenInfo.msgId
                    ProxyFactory.getInstance().getChatProxy()
                        .handleSlipMessage(
                            MessageVo.CATEGORY.GroupChat.getValue(),
                            MessageVo.DOMAIN.Group.getValue(), groupId, msgId.toLong(), Int.MAX_VALUE, false, false
                        )
                }
            }
            // 告诉Manager, 群是否第一次启动
            LogicDataManager.getInstance().setIsFirstOpenGroup(
                groupId.toInt(),
                if (groupOpenInfo == null) false else groupOpenInfo.firstOpen
            )

            // Only category, domain and subject id are set, which ties the entry to this group's
            // chat.
            val conversationVo: ConversationVo = ConversationVo()
            conversationVo.setCategory(MessageVo.CATEGORY.GroupChat)
            conversationVo.setSubjectDomain(MessageVo.DOMAIN.Group)
            conversationVo.setSubjectId(groupId)
            ProxyFactory.getInstance().getConversationProxy()
                .insertOrUpdate(conversationVo)
            // Adding an id that is already present leaves the set unchanged.
            groupIdSet.add(groupId)
            // Each of the four action classes is removed before a new instance built from
            // this.context is added under its class. Repeated opens therefore replace the
            // registration with a fresh one.
            synchronized(groupIdSet) {
                NotifyActionManager.getInstance()
                    .remove(GroupInviteVideoNotifyAction::class.java)
                NotifyActionManager.getInstance()
                    .remove(GroupMicUpMeRequestNotifyAction::class.java)
                NotifyActionManager.getInstance()
                    .remove(GroupInviteWriteNotifyAction::class.java)
                NotifyActionManager.getInstance()
                    .remove(GroupInvitePptNotifyAction::class.java)
                NotifyActionManager.getInstance().add(
                    GroupInviteVideoNotifyAction::class.java,
                    GroupInviteVideoNotifyAction(this.context)
                )
                NotifyActionManager.getInstance()
                    .add(
                        GroupMicUpMeRequestNotifyAction::class.java,
                        GroupMicUpMeRequestNotifyAction(this.context)
                    )
                NotifyActionManager.getInstance().add(
                    GroupInviteWriteNotifyAction::class.java,
                    GroupInviteWriteNotifyAction(this.context)
                )
                NotifyActionManager.getInstance().add(
                    GroupInvitePptNotifyAction::class.java,
                    GroupInvitePptNotifyAction(this.context)
                )
            }
        }
    }

    /**
     * Acts only on status 0. When groupInfo is null a record with the group id is still written:
     * numeric fields get -1, except modality, extraBitmask, chatInterval and restrictTarget, which
     * get 0. Strings get null and flags get false.
     */
    override fun onBaseInfo(groupId: Long, status: Int, groupInfo: GroupInfo?) {
        LogUtils.d("GROUP_OPEN_FLOW", "onBaseInfo(status:$status; groupId:$groupId) end...")
        if (status == 0) {
            val groupVo: GroupVo = GroupVo()
            groupVo.groupId = groupId
            // Example: with groupInfo null, groupShowId is stored as -1, which the log line
            // further down then prints.
            groupVo.groupShowId = if (groupInfo == null) -1 else groupInfo.showId
            groupVo.groupName = if (groupInfo == null) null else groupInfo.groupName
            groupVo.createId = if (groupInfo == null) -1 else groupInfo.ownerId
            groupVo.createTime = if (groupInfo == null) -1 else groupInfo.createTime
            groupVo.groupType = if (groupInfo == null) -1 else groupInfo.type
            groupVo.memberCount = if (groupInfo == null) -1 else groupInfo.memberCount
            groupVo.userLimit = if (groupInfo == null) -1 else groupInfo.memberLimit
            groupVo.groupIntro = if (groupInfo == null) null else groupInfo.intro
            groupVo.groupAvatar = if (groupInfo == null) null else groupInfo.avatar
            groupVo.groupTags = if (groupInfo == null) null else groupInfo.tags
            groupVo.groupComment = if (groupInfo == null) null else groupInfo.announcement
            groupVo.groupCommentTime = if (groupInfo == null) -1 else groupInfo.announcementTime
            groupVo.engine_type = if (groupInfo == null) -1 else groupInfo.engineType
            groupVo.engine_agora_appid = if (groupInfo == null) null else groupInfo.engineAgoraAppId
            groupVo.engine_appid = if (groupInfo == null) null else groupInfo.engineAppId
            groupVo.category = if (groupInfo == null) -1 else groupInfo.category
            groupVo.openType = if (groupInfo == null) -1 else groupInfo.openType
            groupVo.verifyType =if (groupInfo == null) -1 else groupInfo.verifyType
            groupVo.activeUserLimit =if (groupInfo == null) -1 else groupInfo.activityUserLimit
            groupVo.appBitmask= if (groupInfo == null) -1 else groupInfo.appBitMask
            groupVo.isHasLinkLeague = if (groupInfo == null) false else groupInfo.hasSt
            groupVo.isLivelimited = if (groupInfo == null) false else groupInfo.liveLimited
            groupVo.isUserProtection = if (groupInfo == null) false else groupInfo.userProtection
            groupVo.isChatLimited = if (groupInfo == null) false else groupInfo.chatLimited
            groupVo.setCharge(if (groupInfo == null) -1 else groupInfo.isCharge)
            groupVo.otherBitmask = if (groupInfo == null) -1 else groupInfo.otherBitMask
            groupVo.funcUseBitmask = if (groupInfo == null) -1 else groupInfo.funcUseBitMask
            groupVo.chatBegin = if (groupInfo == null) -1 else groupInfo.chatBegin
            groupVo.chatEnd = if (groupInfo == null) -1 else groupInfo.chatEnd
            // liteVer fills both liteVersion and localLiteVersion, and fullVer fills both version
            // and localVersion. After this call the local version fields equal the server's.
            groupVo.liteVersion = if (groupInfo == null) -1 else groupInfo.liteVer
            groupVo.version= if (groupInfo == null) -1 else groupInfo.fullVer
            groupVo.localLiteVersion= if (groupInfo == null) -1 else groupInfo.liteVer
            groupVo.localVersion= if (groupInfo == null) -1 else groupInfo.fullVer
            groupVo.modality =if (groupInfo == null) 0 else groupInfo.modality
            groupVo.extraBitmask= if (groupInfo == null) 0 else groupInfo.extraBitmask

            // This flag, and the four below it, are set true whatever groupInfo contains.
            groupVo.isNeedUpdateChatRestrict = true
            groupVo.chatRestricted = if (groupInfo == null) false else groupInfo.chatRestricted
            groupVo.chatInterval = if (groupInfo == null) 0 else groupInfo.chatInterval
            // restrictTarget arrives as a narrower type and is widened to Long.
            groupVo.restrictTarget = if (groupInfo == null) 0 else groupInfo.restrictTarget.toLong()
            groupVo.consultant = if (groupInfo == null) -1 else groupInfo.consultant

            groupVo.isNeedLivelimited = true
            groupVo.isNeedChatLimited = true
            groupVo.isNeedUserProtection = true
            groupVo.isNeedUpdateGroupComment = true

            // The same GroupVo instance is put in the cache and then written through the group
            // proxy. Both happen before any UI notification, so listeners run after the data is
            // stored.
            ProxyFactory.getInstance().getTCacheProxy().getGroupCache().put(groupId, groupVo)
            ProxyFactory.getInstance().getGroupProxy().insertOrUpdateGroup(groupVo)

            // The home screen refresh is sent once the record is stored.
            ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh()

            LogUtils.d("GROUP_OPEN_FLOW", "groupShowId: " + groupVo.groupShowId)

            // A single Refresh notice for this group goes to the group card, the group chat and
            // the group content listeners.
            val groupNotifyInfo: GroupNotifyInfo = GroupNotifyInfo()
            groupNotifyInfo.groupId = groupId
            groupNotifyInfo.notifyType = GroupNotifyInfo.NotifyType.Refresh
            ProxyFactory.getInstance().getUINotifyProxyForTGroup()
                .notifyGroupCard(groupNotifyInfo)
            ProxyFactory.getInstance().getUINotifyProxy().notifyGroupChat(groupNotifyInfo)
            ProxyFactory.getInstance().getUINotifyProxy()
                .notifyGroupContent(groupNotifyInfo)
        }
    }

    /**
     * Acts only on status 0, and only for registered users.
     */
    override fun onMyselfInfo(groupId: Long, status: Int, groupSelfInfo: GroupSelfInfo?) {
        LogUtils.d("GROUP_OPEN_FLOW", "onMyselfInfo(status:" + status + "; groupId:" + groupId + ") end...")
        if (status == 0) {
            //游客状态下不处理
            if (!CCAccountSDK.getInstance().isRegisterUser()) {
                // Guest accounts return here, before identity, membership or mute state is
                // touched.
                return
            }
            // The identity is stored before the 255 check below, so even identity 255 reaches
            // GroupStatusManager. A missing user is stored as -1.
            GroupStatusManager.getInstance().putIdentity(
                groupId, groupSelfInfo?.user?.identity?.toInt() ?: -1
            )
            val groupUser: UserInfo? = groupSelfInfo?.user
            if (groupUser != null &&
                groupUser.identity.toInt() == 255
            ) {
                // Identity 255 stops here: no member record, no observer notice and no mute
                // handling follow.
                return
            }
            // When the user is absent the record gets identity from value -1, null names and
            // userId -1.
            val groupUserVo: GroupUserVo = GroupUserVo()
            groupUserVo.groupId = groupId
            groupUserVo.identity = GroupUserVo.IDENTITY.fromValue(
                groupUser?.identity?.toInt() ?: -1
            )
            groupUserVo.nickName = if (groupUser == null) null else groupUser.userNick
            groupUserVo.userName = if (groupUser == null) null else groupUser.account
            groupUserVo.userCard = if (groupUser == null) null else groupUser.groupNick
            groupUserVo.userId = if (groupUser == null) -1 else groupUser.userId.toLong()
            ProxyFactory.getInstance().getGroupUserProxy().insertOrUpdateGroupUser(groupUserVo)

            // Reconciles the user-group row only when the identity is neither 6 nor 5, or when the
            // user is missing.
            if (!(groupUser != null &&
                        (groupUser.identity.toInt() == 6 ||
                                groupUser.identity.toInt() == 5))
            ) {
                val localVo: UserGroupVo? = ProxyFactory.getInstance()
                    .getUserGroupProxy().findUserGroupVo(
                        groupId, if (groupUser == null) -1 else groupUser.userId.toLong()
                    )
                // A write happens only when there is no local row, no user, or a stored identity
                // that differs. Example: stored 3 and server 3 means no write; stored 3 and server
                // 4 means the row is updated.
                if (localVo == null ||
                    groupUser == null ||
                    localVo.indentity != groupUser.identity.toInt()
                ) {
                    // An existing row is reused, and only its identity changes. groupId and userId
                    // are set only on a newly created row.
                    val newUserGroupVo: UserGroupVo = if (localVo == null) UserGroupVo() else localVo
                    if (localVo == null) {
                        newUserGroupVo.groupId = groupId
                        newUserGroupVo.userId = if (groupUser == null) -1 else groupUser.userId.toLong()
                    }
                    newUserGroupVo.indentity = if (groupUser == null) -1 else groupUser.identity.toInt()
                    ProxyFactory.getInstance().getUserGroupProxy()
                        .insertOrUpdateUserGroup(newUserGroupVo)
                }
            }

            //通知观察者
            ProxyFactory.getInstance().getUINotifyProxyForTGroup()
                .notifyGroupMyselfObservers(groupId.toInt())
            //封禁与解除封禁
            val muteInfo: GroupSelfInfoMute? = groupSelfInfo?.muteInfo
            // The mute path needs muteInfo with startTime above 0 and forbidTime 0 or more. A
            // missing muteInfo, or a startTime of 0, takes the unmute path.
            if (muteInfo != null && muteInfo.startTime > 0 && muteInfo.forbidTime >= 0) {
                //封禁
                val tGroupAddMuteNtfVo: TGroupAddMuteNtfVo = TGroupAddMuteNtfVo()
                // Both values are narrowed from their source type to Int before they are used.
                tGroupAddMuteNtfVo.startTime = muteInfo.getStartTime().toInt()
                tGroupAddMuteNtfVo.forbidTime = muteInfo.getForbidTime().toInt()
                tGroupAddMuteNtfVo.userId = CCAccountSDK.getInstance().getUserId()
                tGroupAddMuteNtfVo.groupId = groupId
                //启动倒计时
                if (tGroupAddMuteNtfVo.forbidTime == 0) {
                    //销毁该groupId的倒计时
                    MuteCountDownManager.getInstance().destroyCountDownTimer(groupId)
                } else {
                    // This lookup runs only when forbidTime is not 0; a forbidTime of 0 destroys
                    // the group's timer instead.
                    val countDownTimer: CountDownTimer? =
                        MuteCountDownManager.getInstance().getCountDownTimer(groupId)
                    val endTime: Int = tGroupAddMuteNtfVo.forbidTime
                    val startTime: Int = tGroupAddMuteNtfVo.startTime
                    //需要加上服务与本地差
                    var time: Long = endTime.toLong() -
                            (SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset() / 1000 - startTime)
                    // Remaining seconds are forbidTime minus the time elapsed since startTime,
                    // using server-adjusted milliseconds divided by 1000, and the result is capped
                    // at forbidTime. Example: forbidTime 600, startTime 1000, now 1100 gives 500.
                    // If now is 990 the result is 610, which is capped to 600. An expired window
                    // gives zero or a negative value, which is passed on as-is.
                    time = if (time > endTime) endTime.toLong() else time
                    // The countdown starts only if the manager returned a timer for this group.
                    countDownTimer?.start(time.toInt())
                }
                //GroupStatusManager 中添加该groupId
                GroupStatusManager.getInstance().addMuteMyselfGroupId(groupId)

                //通知观察者
                GroupMutesCenter.getInstance()
                    .notifyTGroupAddOrDelMute(groupId, tGroupAddMuteNtfVo)
            } else {
                //成员解除封禁 ,销毁该groupId的倒计时
                MuteCountDownManager.getInstance().getCountDownTimer(groupId).onDestroy()

                // The unmute notice carries only the group id and the current account id.
                val tGroupDelMuteNtfVo: TGroupDelMuteNtfVo = TGroupDelMuteNtfVo()
                tGroupDelMuteNtfVo.groupId = groupId
                tGroupDelMuteNtfVo.userId = CCAccountSDK.getInstance().getUserId()

                //GroupStatusManager 中去除该groupId
                GroupStatusManager.getInstance().removeMuteMyselfGroupId(groupId)

                //通知观察者
                GroupMutesCenter.getInstance()
                    .notifyTGroupAddOrDelMute(groupId, tGroupDelMuteNtfVo)
            }
        }
    }

    /**
     * Acts only on status 0 with non-null info. Otherwise it just logs.
     */
    override fun onActivitySimpleInfo(groupId: Long, status: Int, activitySimpleInfo: ActivitySimpleInfo?) {
        LogUtils.d(
            "GROUP_OPEN_FLOW",
            "onActivitySimpleInfo(status:" + status + "; groupId:" + groupId + ") end..."
        )
        if (status == 0) {
            if (activitySimpleInfo == null) {
                return
            }
            // The cached record is reused so that its other fields survive; only groupId, narrowed
            // to Int, and status are replaced.
            var activeVo: TGroupBaseActiveInfoVo? =
                ProxyFactory.getInstance().getTCacheProxy().groupBaseActiveInfoCache[groupId]
            if (activeVo == null) {
                activeVo = TGroupBaseActiveInfoVo()
            }
            activeVo.groupId = groupId.toInt()
            activeVo.status = activitySimpleInfo.activityState.toInt()
            ProxyFactory.getInstance().getTGroupCacheProxy()
                .setGroupBaseActiveInfo(groupId, activeVo)
        }
    }


    /**
     * Acts only on status 0, and only sends the power notice to group observers.
     */
    override fun onPowerUpdate(groupId: Long, status: Int) {
        LogUtils.d("GROUP_OPEN_FLOW", "onPowerUpdate(status:" + status + "; groupId:" + groupId + ") end...")
        if (status == 0) {
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyPowerObservers(groupId);
        }
    }


    /**
     * Runs for every close, with no status check.
     */
    override fun onClose(groupId: Long) {
        LogUtils.d("GROUP_OPEN_FLOW", "onClose(groupId:$groupId) end...")

        // The id is removed before the size check, so closing the last tracked group triggers the
        // removal below.
        groupIdSet.remove(groupId)
        synchronized(groupIdSet) {
            // Only the video-invite and mic-up request actions are removed here. The write and ppt
            // invite actions added in onOpen are not touched in this method.
            if (groupIdSet.size == 0) {
                NotifyActionManager.getInstance()
                    .remove(GroupInviteVideoNotifyAction::class.java)
                NotifyActionManager.getInstance()
                    .remove(GroupMicUpMeRequestNotifyAction::class.java)
            }
        }

        //移除该groupId的倒计时
        MuteCountDownManager.getInstance().getCountDownTimer(groupId).onDestroy()
        // Mic state, the camera flag and the lock are reset on every close, even if other ids
        // remain in groupIdSet.
        GroupStatusManager.getInstance().setInMic(false)
        //群关闭，清除接管标记
        GroupStatusManager.getInstance().commandeeredLocalCamera(false)
        GroupStatusManager.getInstance().releaseLock()
    }

    /**
     * Only sends a BI event. Status 0 and 32825 send nothing; 32821 and any other status send the
     * same activity_info_req event.
     */
    override fun onSwitchActive(groupId: Long, status: Int, message: String?, url: String?) {

        LogUtils.d(
            "GROUP_OPEN_FLOW",
            "onSwitchActive(status:" + status + "; groupId:" + groupId + ") end..."
        )
        if (32821 == status) {
            ServicePointBIUtils.makeBI(
                ServicePointBIUtils.makeTGroupOpenBI(
                    "activity_info_req",
                    groupId.toInt(),
                    "activity_info_req"
                )
            )
        } else if (status != 0 && 32825 != status) {
            ServicePointBIUtils.makeBI(
                ServicePointBIUtils.makeTGroupOpenBI(
                    "activity_info_req",
                    groupId.toInt(),
                    "activity_info_req"
                )
            )
        }
    }

    /**
     * Acts only on status 0. A null info is recorded as a BI entry, and a present one updates the
     * cached active record.
     */
    override fun onActivityInfo(groupId: Long, status: Int, info: ActivityInfo?) {
        LogUtils.d(
            "GROUP_OPEN_FLOW",
            "onActivityInfo(status:" + status + "; groupId:" + groupId + ") end..."
        )
        if (status == 0) {
            if (info == null) {
                ServicePointBIUtils.makeBI(
                    ServicePointBIUtils.makeActiveBI(
                        groupId.toInt(),
                        String.format(
                            "tgroup_active_res_json_format = %s",
                            info.toString()
                        )
                    )
                )
            } else {
                // This follows the same reuse-and-overwrite steps as onActivitySimpleInfo: only
                // groupId and status are replaced on the cached or new record.
                var activeVo: TGroupBaseActiveInfoVo? =
                    ProxyFactory.getInstance().getTCacheProxy()
                        .groupBaseActiveInfoCache[groupId]
                if (activeVo == null) {
                    activeVo = TGroupBaseActiveInfoVo()
                }
                activeVo.groupId = groupId.toInt()
                activeVo.status = info.activityState.toInt()
                LogUtils.d(
                    "onActivityInfo",
                    "responseGroupActiveInfo: setGroupActiveInfo: active status " + activeVo.status
                )
                ProxyFactory.getInstance().getTGroupCacheProxy()
                    .setGroupBaseActiveInfo(groupId, activeVo)

                // The cached conversation subject for this group chat is removed before the home
                // and active-info notifications are sent.
                ProxyFactory.getInstance().getConversationProxy().removeSubjectCache(
                        MessageVo.CATEGORY.GroupChat.getValue(),
                        MessageVo.DOMAIN.Group.getValue(), groupId
                    )
                // Home listeners first get the cache-changed notice, then the refresh, and then
                // this group's active-info observers are notified.
                ProxyFactory.getInstance().getUINotifyProxy().notifyHomeCacheChanged()
                ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh()
                ProxyFactory.getInstance().getUINotifyProxyForTGroup()
                    .notifyTGroupActiveInfo(groupId)
            }
        }
    }

    /**
     * Only logs; the status and message are not otherwise used.
     */
    override fun onSwitchInactive(groupId: Long, status: Int, message: String?) {

        LogUtils.d(
            "GROUP_OPEN_FLOW",
            "onSwitchInactive(status:" + status + "; groupId:" + groupId + ") end..."
        )
    }
}
