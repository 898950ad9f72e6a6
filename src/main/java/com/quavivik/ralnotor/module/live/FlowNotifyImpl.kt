/*
 * Connects group-live notifications to the floating live flow for a single group. Video, mic,
 * group-status, whiteboard de-authorization, connection, kick, third-media and relay-video events
 * can stop local audio, update the shared isInMic flag, show toasts, dialogs or notifications,
 * refresh the flow, or tear it down. The caller sets the group with initGroupId before
 * registerListener, because every group-scoped callback is registered with the groupId held at
 * that moment. Every teardown path ends in destroy, which acts only while the flow for this group
 * is displaying and then unregisters all listeners. Mic, third-media and agora-mode state is read
 * from and written to GroupStatusManager rather than kept here.
 */
package com.quavivik.ralnotor.module.live

import android.content.Context
import android.text.TextUtils
import android.widget.Toast

import com.ralnotor.module.group.ActivityInfo
import com.ralnotor.module.group.UserInfo
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener
import com.quavivik.ralnotor.business.GroupStatusManager
import com.quavivik.ralnotor.business.LogicContext
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.content.observable.RelayVideoObservable
import com.quavivik.ralnotor.business.content.observable.ThirdMediaPlayObservable
import com.quavivik.ralnotor.business.logic.`object`.FlowInfo
import com.quavivik.ralnotor.business.logic.`object`.GroupNotifyInfo
import com.quavivik.ralnotor.business.logic.`object`.SingleDialogNotifyInfo
import com.quavivik.ralnotor.business.logic.`object`.TGroupVideoNotify
import com.quavivik.ralnotor.business.logic.`object`.TGroupWBAuthorizeNotify
import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupMicListVo
import com.quavivik.ralnotor.business.tgroup.observer.GroupUserKickObservable
import com.quavivik.ralnotor.common.callback.NotifyCallBack
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.Foreground
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.common.utils.VibratorUtil
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl
import com.quavivik.ralnotor.library.group.service.OnFlowNotify
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.live.flow.FlowServiceImpl
import com.quavivik.ralnotor.live.flow.FlowStatus
import com.quavivik.ralnotor.live.flow.model.FlowModel
import com.quavivik.ralnotor.module.tgroup.util.WBDisplayUtil
import com.quavivik.hjplayer.sdk.services.MediaPlayerService

import java.util.Observable
import java.util.Observer

/**
 * Implements OnFlowNotify for setup and registration, and Observer for the kick, third-media and
 * relay-video observables; context supplies resources, toasts, vibration and report events.
 */
class FlowNotifyImpl(private val context: Context) : OnFlowNotify, Observer {

    companion object {
        const val TAG = "FlowNotifyImpl"
    }

    /**
     * Defaults to 0 until initGroupId runs. Registration, the groupId filters in the callbacks,
     * and destroy all read this value.
     */
    private var groupId: Long = 0

    /**
     * Call this before registerListener. Changing it afterwards leaves the group-scoped callbacks
     * registered under the old id, while groupLiveCallBack, closeFlowNotify and destroy compare
     * against the new one.
     */
    override fun initGroupId(groupId: Long) {
        this.groupId = groupId
    }

    /**
     * Adds this object as an observer of three observables, registers seven callbacks keyed by the
     * current groupId, and adds a connection listener at LOWEST priority.
     */
    override fun registerListener() {
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.thirdMediaPlayObservable.addObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.relayVideoObservable.addObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.groupUserKickObservable.addObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup
                .registerTGroupMultipleVideoNotifyCallBack(groupId, videoCallBack)
        /**
         * 监听麦位上麦下麦移动操作的通知
         */
        ProxyFactory.getInstance().uiNotifyProxyForTGroup
                .registerTGroupMicNotifyCallBack(groupId, micCallBack)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup
                .registerGroupLiveNotifyCallBack(groupId, groupLiveCallBack)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup
                .registerGroupStopActivityNotifyCallBack(groupId, groupStopActivityCallBack)
        CCAccountNotifyManager.getInstance().registerConnectChangedListener(connectChangedListener)

        ProxyFactory.getInstance().uiNotifyProxyForTGroup
                .registerTGroupWBAuthorizeNotifyCallBack(groupId, groupWBAuthorizeNotifyCallBack)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup
                .registerTGroupWBDeAuthorizeNotifyCallBack(groupId, groupWBDeAuthorizeNotifyCallBack)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup
                .registerCloseFlowNotifyCallBack(groupId, closeFlowNotify)
    }

    /**
     * Mirrors registerListener. The mic, video and close-flow callbacks are removed by reference
     * alone, and the rest by groupId plus reference, so groupId should still equal the value used
     * at registration.
     */
    override fun unregisterListener() {
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.thirdMediaPlayObservable.deleteObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.relayVideoObservable.deleteObserver(this)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.groupUserKickObservable.deleteObserver(this)

        ProxyFactory.getInstance().uiNotifyProxyForTGroup.unregisterTGroupMicNotifyCallBack(micCallBack)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup
                .unregisterGroupLiveNotifyCallBack(groupId, groupLiveCallBack)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup
                .unregisterGroupStopActivityNotifyCallBack(groupId, groupStopActivityCallBack)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup
                .unregisterTGroupMultipleVideoNotifyCallBack(videoCallBack)

        CCAccountNotifyManager.getInstance().unregisterConnectChangedListener(connectChangedListener)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup
                .unregisterTGroupWBAuthorizeNotifyCallBack(groupId, groupWBAuthorizeNotifyCallBack)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup
                .unregisterTGroupWBDeAuthorizeNotifyCallBack(groupId, groupWBDeAuthorizeNotifyCallBack)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup
                .unregisterCloseFlowNotifyCallBack(closeFlowNotify)
    }

    /**
     * 接收TGroupVideoNotify通知对连麦进行处理
     */
    private val videoCallBack = NotifyCallBack<TGroupVideoNotify> { notify ->
        if (notify == null) {
            return@NotifyCallBack
        }
        val changedUserVo = notify.userVo
        val videoListVo = notify.videoListVo
        when (notify.notifyType) {
            TGroupVideoNotify.NotifyType.VIDEO_ON -> {
            }
            TGroupVideoNotify.NotifyType.VIDEO_OFF -> {
                changedUserVo ?: return@NotifyCallBack
                val changedUid = changedUserVo.uid
                val selfUid = CCAccountSDK.getInstance().userId
            }
            // Scans the reset list for an entry whose uid is above 0 and equals the current user.
            // If that entry's type is null or is not desktop, file, relay_video, video_student or
            // video_teacher, local audio is stopped for the group's agora mode. The return inside
            // the inline forEach ends the whole callback at the first match. For example, a self
            // entry typed video_teacher leaves audio running, while one with a null type stops it.
            // If the current user is absent, nothing happens.
            TGroupVideoNotify.NotifyType.VIDEO_RESET -> {
                videoListVo ?: return@NotifyCallBack
                videoListVo.users ?: return@NotifyCallBack
                videoListVo.users.forEach {
                    if (it != null) {
                        val uid = it.uid
                        if (uid > 0 && uid == CCAccountSDK.getInstance().userId) {
                            val videoType = it.type
                            if (videoType == null || videoType !in listOf(
                                            ContentInfo.Type.desktop,
                                            ContentInfo.Type.file,
                                            ContentInfo.Type.relay_video,
                                            ContentInfo.Type.video_student,
                                            ContentInfo.Type.video_teacher
                                    )) {
                                val agoraMode = GroupStatusManager.getInstance().getGroupAgoraMode(groupId)
                                LogUtils.e("AGORA_TEST", "VIDEO_RESET, agoraMode: $agoraMode")
                                MediaServiceImpl.stopLocalAudio(null, agoraMode)
                            }
                            return@NotifyCallBack
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignores null notifications and those for other groups. Close destroys the flow.
     * OpenTypeChanged may destroy it depending on the current user's identity. Refresh rebuilds
     * the flow model.
     */
    private val groupLiveCallBack = ThreadTransformUtils.CurrentThread2MainThread(NotifyCallBack<GroupNotifyInfo> { info ->
        if (info == null || info.groupId != groupId) {
            return@NotifyCallBack
        }
        // Stays null unless both the self info and its user exist, and in that case the identity
        // check below is skipped.
        var mSelfUserInfo: UserInfo? = null
        run {
            if (info.notifyType == GroupNotifyInfo.NotifyType.Close) {
                LogUtils.d(TAG, "live group closed")
                destroy()
                return@NotifyCallBack
            } else if (info != null && info.notifyType == GroupNotifyInfo.NotifyType.OpenTypeChanged) {
                LogUtils.d(TAG, "live group open type changed")
                val localGroupVo = ProxyFactory.getInstance().tGroupProviderProxy.providerGroupVo(info.groupId)
                val selfInfo = GroupServiceImpl.getGroupSelfInfo(groupId)
                if (selfInfo != null) {
                    val user = selfInfo.user
                    if (user != null) {
                        mSelfUserInfo = user
                    }
                }
                // The flow is destroyed only when the local group has openType 1 and the current
                // user's identity is 5 or 6. Any other combination keeps the flow.
                if (localGroupVo != null && localGroupVo.openType == 1
                        && mSelfUserInfo != null) {
                    if (mSelfUserInfo.identity.toInt() == 5
                            || mSelfUserInfo.identity.toInt() == 6) {
                        destroy()
                        return@NotifyCallBack
                    }
                }
            } else if (info?.notifyType == GroupNotifyInfo.NotifyType.Refresh) {
                LogUtils.d(TAG, "live group refresh")
                val activityInfo: ActivityInfo? = GroupServiceImpl.getActivityInfo(groupId)
                val model = FlowModel()
                // The status comes from the shared third-media flag: when it is set the flow shows
                // PAUSE, otherwise LIVE.
                if (GroupStatusManager.getInstance().isThirdMediaPlayed) {
                    model.status = FlowStatus.PAUSE
                } else {
                    model.status = FlowStatus.LIVE
                }
                model.groupId = groupId
                // Without activity or live info, the url keeps FlowModel's default value.
                if (activityInfo != null && activityInfo.liveInfo != null) {
                    model.url = activityInfo.liveInfo.imageUrl
                }
                FlowServiceImpl.updateFlow(model)
            }
        }
    })

    /**
     * Reacts only to Close and does not check groupId against this instance. It unregisters
     * listeners and clears the local-video flag before destroy. If the flow is still displaying,
     * destroy then unregisters the listeners a second time.
     */
    private val groupStopActivityCallBack = ThreadTransformUtils.CurrentThread2MainThread(NotifyCallBack<GroupNotifyInfo> { info ->
        if (info?.notifyType == GroupNotifyInfo.NotifyType.Close) {
            LogUtils.d(TAG, "live group auto close")
            unregisterListener()
            GroupStatusManager.getInstance().setHasLocalVideo(false)
            destroy()
        }
    })

    /**
     * 添加连接变化监听，用于网络变化时停止免流
     */
    private val connectChangedListener = object : OnConnectChangedListener(ListenerPriority.LOWEST) {
        // Reconnecting only logs, so a flow torn down earlier is not restored here.
        override fun connected() {
            LogUtils.i(TAG, "connected...")
        }

        // A connection that is re-establishing already triggers teardown, just as a broken one
        // does.
        override fun connectIng() {
            LogUtils.i(TAG, "connectIng...")
            destroy()
        }

        override fun connectBroken() {
            LogUtils.i(TAG, "connectBroken...")
            destroy()
        }
    }

    private val groupWBAuthorizeNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(NotifyCallBack<TGroupWBAuthorizeNotify> { notify ->

    })

    private val groupWBDeAuthorizeNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(
            NotifyCallBack<TGroupWBAuthorizeNotify> { notify ->
                val selfUserId = CCAccountSDK.getInstance().userId
                // A toast appears only when the de-authorized user is the current user and
                // operatorId is above 0. Its text is the lecture text from WBDisplayUtil followed
                // by the live_wb_end_text string.
                if (selfUserId == notify?.userID) {
                    // 被取消授权
                    if (notify != null && notify.operatorId > 0) {
                        val wbRealName = WBDisplayUtil.getLecture(notify) + context.resources.getString(R.string.live_wb_end_text)
                        ToastUtils.makeText(context, wbRealName, Toast.LENGTH_SHORT).show()
                    }
                }
            }
    )

    /**
     * 接收麦位通知
     */
    private var micCallBack =
            ThreadTransformUtils.CurrentThread2MainThread(NotifyCallBack<TGroupMicListVo> { result ->
                result ?: let {
                    // A null result clears isInMic and reports a type_null change event before
                    // returning.
                    GroupStatusManager.getInstance().isInMic = false
                    BIReportHammer.create().buildEvent(context, "event_mic_change").addExtData("event_change_type", "type_null").commit()
                    return@NotifyCallBack
                }
                // isSelfMic decides the timeout, otherUp and otherDown branches. Every non-null
                // result is reported with its type string, whether or not it concerns the current
                // user.
                val isSelfMic = CCAccountSDK.getInstance().userId == result.userId
                val type = result.type.toString()
                BIReportHammer.create().buildEvent(context, "event_mic_change").addExtData("event_change_type", type).addExtData("is_myself", isSelfMic).addExtData("userid", CCAccountSDK.getInstance().userId).commit()
                when (result.type) {
                    // When the current user times out of the mic, a toast is shown and isInMic is
                    // cleared; for other users nothing further happens.
                    TGroupMicListVo.Type.timeout -> {
                        if (isSelfMic) {
                            LogUtils.d(TAG, "micCallBack: Mic down auto")
                            ToastUtils.makeText(context, R.string.live_toast_mic_down_time_out, Toast.LENGTH_SHORT).show()
                            GroupStatusManager.getInstance().isInMic = false;
                        }
                    }
                    // The mic list is applied, with the mic-up prompt, only after joinLive returns
                    // true for this group. Otherwise the invitation is logged and dropped.
                    TGroupMicListVo.Type.otherUp -> {
                        // 自己收到上麦通知
                        if (isSelfMic) {
                            val joinLive = MediaServiceImpl.joinLive(groupId)
                            if (joinLive) {
                                handleMicListChanged(result, true)
                            } else {
                                LogUtils.i("INVITED_MIC_VIDEO", "FlowNotifyImpl ignore invite mic [join live: $joinLive]")
                            }
                        }
                    }
                    TGroupMicListVo.Type.otherDown -> {
                        // 自己收到下麦通知
                        if (isSelfMic) {
                            GroupStatusManager.getInstance().isInMic = false;
                        }
                    }
                    // These recompute isInMic from the list without the mic-up prompt, whatever
                    // the result's userId is.
                    TGroupMicListVo.Type.change,
                    TGroupMicListVo.Type.move -> handleMicListChanged(result, false)
                    // Clearing resets isInMic but, unlike an empty list in handleMicListChanged,
                    // does not stop local audio.
                    TGroupMicListVo.Type.clear -> GroupStatusManager.getInstance().isInMic = false
                    // These types only log a warning.
                    TGroupMicListVo.Type.micDown,
                    TGroupMicListVo.Type.micUp -> LogUtils.w(TAG, "micCallBack: type = micDown、micUp, 未做处理")
                    TGroupMicListVo.Type.unknown -> LogUtils.w(TAG, "micCallBack: type = unknown, 未做处理")
                }
            })

    /**
     * Dispatches on the concrete observable type. Observables of other types are ignored.
     */
    override fun update(observable: Observable?, data: Any?) {
        if (observable is GroupUserKickObservable) {
            // For kick notifications, data must be a non-null Long or the cast throws. The flow is
            // destroyed only when the kicked group is this one.
            val kickGid = data as Long
            LogUtils.d(TAG, "接受GroupUserKickObservable通知,是否是当前群:" + (kickGid == groupId))
            if (kickGid == groupId) {
                destroy()
            }
        } else if (observable is ThirdMediaPlayObservable) {
            // The relay player is paused only while the third-media flag is set. An
            // IllegalStateException from pause is printed and swallowed.
            if (GroupStatusManager.getInstance().isThirdMediaPlayed) {
                LogUtils.d(TAG, "ThirdMediaPlayed pause relay video")
                try {
                    val videoPlayer = MediaPlayerService.getMediaPlayer()
                    videoPlayer?.pause()
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }

            }
        } else if (observable is RelayVideoObservable) {
            // Any relay-video notification pauses the player, without checking a flag.
            LogUtils.d(TAG, "RelayVideoObservable pause relay video")
            try {
                val videoPlayer = MediaPlayerService.getMediaPlayer()
                videoPlayer?.pause()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * With a null or empty mic list, isInMic is cleared, local audio is stopped through micDown, a
     * type_null event is reported, and the method returns without micUp even when isOtherMic is
     * true. Otherwise isInMic is set to whether the current user appears in the list. The
     * isOtherMic flag then triggers micUp whether or not the user was found.
     */
    private fun handleMicListChanged(result: TGroupMicListVo, isOtherMic: Boolean) {
        val isInMic = result.mics?.takeIf { it.size != 0 } ?: let {
            GroupStatusManager.getInstance().isInMic = false;
            micDown()
            BIReportHammer.create().buildEvent(context, "event_mic_handle").addExtData("mic_data", "type_null").commit()
            return@handleMicListChanged
        }
        // This starts from false and turns true only when the current user is found in the
        // non-empty list.
        var inMic = false
        // TextUtils.equals compares the toString forms, so the two ids are matched as text. Null
        // entries in the list are skipped.
        val selfUid = CCAccountSDK.getInstance().userId.toString()
        for (micUserInfo in isInMic) {
            if (micUserInfo != null && TextUtils.equals(selfUid, micUserInfo.userid.toString())) {
                inMic = true
                break
            }
        }
        GroupStatusManager.getInstance().isInMic = inMic;
        if (isOtherMic) {
            micUp()
        }
        // in_audio and in_mic are both reported from the same inMic value.
        BIReportHammer.create().buildEvent(context, "event_mic_handle").addExtData("in_audio", inMic).addExtData("in_mic", inMic).addExtData("mic_data", result.toString()).addExtData("userid", selfUid).commit()
    }

    /**
     * Shows a dialog tip only while third media is playing, and always vibrates. In the background
     * it posts the mic-up notification if a notificationProcessor exists and otherwise does
     * nothing more. In the foreground it shows a toast.
     */
    private fun micUp() {
        LogUtils.d(TAG, "micCallBack: Mic up")
        if (GroupStatusManager.getInstance().isThirdMediaPlayed) {
            val msg = context.resources.getString(R.string.live_program_mic_up_tip)
            showMicTip(msg)
        }
        // 震动, 推送
        VibratorUtil.vibrate(context, 100)
        if (!Foreground.get(context).isForeground) {
            // 显示上麦通知
            if (LogicContext.getInstance().notificationProcessor != null) {
                LogicContext.getInstance().notificationProcessor.showMicUpNotification(context, 1999)
            }
        } else {
            ToastUtils.makeText(context, R.string.live_toast_mic_up_by_other, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Performs the same agora-mode audio stop that VIDEO_RESET uses for a self entry with no type
     * or an unlisted type.
     */
    private fun micDown() {
        LogUtils.d(TAG, "micCallBack: Mic down")
        val agoraMode = GroupStatusManager.getInstance().getGroupAgoraMode(groupId)
        LogUtils.e("AGORA_TEST", "micCallBack: Mic down, agoraMode: $agoraMode")
        MediaServiceImpl.stopLocalAudio(null, agoraMode)
    }

    /**
     * 显示上下麦提示
     */
    private fun showMicTip(tip: String) {
        // The dialog carries the tip and the common_known label, and is sent through uiNotifyProxy
        // rather than the TGroup proxy that the callbacks use.
        val info = SingleDialogNotifyInfo(tip, context.resources.getString(R.string.common_known));
        ProxyFactory.getInstance().uiNotifyProxy.notifySingleDialog(info)
    }

    /**
     * Does nothing, including leaving every listener registered, unless the flow is displaying for
     * this group. When it does act, media is destroyed first, then the flow, and the listeners are
     * removed last.
     */
    private fun destroy() {
        if (FlowServiceImpl.flowDisplaying(groupId)) {
            MediaServiceImpl.destroy(0)
            FlowServiceImpl.destroyFlow()
            unregisterListener()
        }
    }

    /**
     * Ignores the FlowInfo payload and closes the flow only when the flow service's current group
     * is this one.
     */
    private val closeFlowNotify = ThreadTransformUtils.CurrentThread2MainThread(NotifyCallBack<FlowInfo> { info ->
        if (FlowServiceImpl.flowGroupId() == groupId) {
            destroy()
        }
    })

}
