/*
 * Exposes one process-wide object that drives a group's or discussion group's audio/video channel
 * through the media proxy from the proxy factory. The usual call order is initialize (store
 * callbacks), create (build a MediaConfig from the group data, register listeners, init the
 * engine), enterChannel (fetch media info, merge it into the cached MediaInfo, enter via
 * realEnterChannel), then leaveChannel and destroy. All of this shares mutable singleton state:
 * groupId, discussId, target, mediaConfig, mediaInfo and the isMediaInit/isMediaEnter flags. The
 * engine type comes from mediaConfig.version and changes threading, timeouts and callback timing.
 * Engine log files are named, saved for upload, reported or renamed around these steps.
 */
package com.quavivik.ralnotor.library.group.media

import android.content.Context
import android.content.pm.ApplicationInfo
import android.text.TextUtils
import android.widget.Toast

import com.ralnotor.module.discuss.DiscussMediaInfo
import com.ralnotor.module.discuss.MediaInfoCallback
import com.ralnotor.support.tool.Tool
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.GroupStatusManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.content.observable.ThirdMediaPlayObservable
import com.quavivik.ralnotor.business.logic.TGroupMediaProxy
import com.quavivik.ralnotor.business.logic.TGroupVideoProxy
import com.quavivik.ralnotor.business.logic.`object`.MediaInfo
import com.quavivik.ralnotor.business.report.AgoraBI
import com.quavivik.ralnotor.business.report.CloudRtcBI
import com.quavivik.ralnotor.business.report.ServicePointBIUtils
import com.quavivik.ralnotor.common.callback.NotifyCallBack
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.report.BIReportUtils
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.library.discuss.service.DiscussServiceImpl
import com.quavivik.ralnotor.library.group.MediaLogHelper
import com.quavivik.ralnotor.library.group.R
import com.quavivik.medialibrary.ChangeRoleListener
import com.quavivik.medialibrary.MediaConfig

import io.reactivex.disposables.Disposable

import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 *
 * DESC: 媒体对外代理类
 */
object MediaServiceImpl : MediaService {
    /**
     * classTag
     */
    internal val TAG = "MediaServiceImpl"

    /**
     * groupId
     */
    internal var groupId: Long = 0
    /**
     * 讨论组id
     */
    internal var discussId: Long = 0

    /**
     * 目标类型: 0 群组, 1 讨论组
     */
    private var target: Int = 0

    /**
     * 媒体回调接口
     */
    internal var mediaCallback: OnMediaCallback? = null
    /**
     * 媒体通知接口
     */
    private var mediaNotify: OnMediaNotify? = null
    /**
     * 媒体配置
     */
    private var mediaConfig: MediaConfig? = null
    /**
     * 媒体信息
     */
    internal var mediaInfo: MediaInfo? = null
    /**
     * 上下文
     */
    internal var contextReference: WeakReference<Context>? = null
    /**
     * 是否开启恢复媒体模式
     */
    private var mediaRecovery: Boolean = false

    /**
     * false:进入媒体失败(无调用或者失败),true:成功
     */
    internal var isMediaEnter = false

    /**
     * Pending join-timeout task from realEnterChannel. It is read and replaced only while the
     * object's monitor is held, and is disposed by onEnterChannel or leaveChannel.
     */
    private var enterDisable: Disposable? = null

    /**
     * 是否初始化完成
     */
    private var isMediaInit = false
    /**
     * 媒体代理对象
     */
    private var mediaProxy = ProxyFactory.getInstance().mediaProxy
    /**
     * 视频代理接口
     */
    private var videoProxy: TGroupVideoProxy = ProxyFactory.getInstance().videoProxy

    /**
     * 是否正在重新进入通道，防止重复进入
     */
    private var reenterChannelStatus = AtomicBoolean(false)

    /**
     * 媒体事件监听代理对象
     */
    private val mediaEventListener = object : BaseMediaEventListener() {
        // Reports engine events only while the cached media info has agoraParameter.upload == 1.
        // The numeric event value maps to a type label, and any value other than 1–3 becomes
        // "OTHER".
        override fun onLogEvent(value: Int, msg: String?) {
            if (isNeedUploadLog) {
                val type: String = when (value) {
                    1 -> "CRITICAL"
                    2 -> "CB_ERROR"
                    3 -> "SDK_ERROR"
                    else -> "OTHER"
                }
                LogUtils.d(TAG, "engine event bi configVersion: ${mediaConfig?.version}, code: $value, content: $msg")
                // Only config version 2 builds a CloudRtcBI payload. Versions 1, 3, a null version
                // and any other value all build an AgoraBI payload.
                when(mediaConfig?.version) {
                    1 -> AgoraBI(groupId.toInt(), type, msg).toJson()
                    2 -> CloudRtcBI(groupId.toInt(), type, msg).toJson()
                    3 -> AgoraBI(groupId.toInt(), type, msg).toJson()
                    else->AgoraBI(groupId.toInt(), type, msg).toJson()
                }.run {
                    BIReportUtils.onEvent(contextReference?.get(), "2390", "2390001", this)
                }
            }
        }
        // Locks the same monitor as realEnterChannel, so disposing the timeout cannot interleave
        // with replacing it. For config version 3 the enter-channel callback is fired here,
        // because realEnterChannel skips it for that version.
        override fun onEnterChannel(channel: String?, uid: Int, elapsed: Int) {
            synchronized(this@MediaServiceImpl) {
                if(isAliEngine()) {
                    mediaCallback?.onMediaEnterChannel(groupId, isMediaEnter, mediaInfo, isDiscuss, discussId)
                }
                enterDisable?.let {
                    if (!it.isDisposed) {
                        LogUtils.d(TAG, "join channel dispose in onEnterChannel successful")
                        it.dispose()
                    }
                }
            }
        }
    }

    /**
     * 观察者对象
     */
    private val observer = Observer { o, arg ->
        if (o is ThirdMediaPlayObservable) {
            if (isDiscuss) {
                //讨论组不需要观察三方媒体播放的情况
                return@Observer
            }
            LogUtils.d(TAG, "ThirdMediaPlayObservable")
            //处理发言和音视频
            if (GroupStatusManager.getInstance().isThirdMediaPlayed) {
                if (GroupStatusManager.getInstance().isInMic) {
                    //结束发言
                    ProxyFactory.getInstance().tGroupMicAndHandUpProxy.micDown(groupId.toInt(), object : ProxyCallBack<Int> {
                        override fun onSuccess(result: Int?) {
                            // Result 0 and result 0x800C both clear the in-mic flag. Any other
                            // result, and any failure, leave the flag set.
                            if (result != null && result == 0 || result != null && result == 0x800C) {
                                GroupStatusManager.getInstance().isInMic = false
                            }
                        }

                        override fun onFailure(result: Int?, resultMsg: String?) {

                        }

                    })

                }
                if (GroupStatusManager.getInstance().isHasLocalVideo) {
                    //结束音视频
                    ProxyFactory.getInstance().tGroupMicAndHandUpProxy.finishLocalVideoAndVoice(
                            groupId.toInt(),
                            object : ProxyCallBack<Int> {
                                override fun onSuccess(result: Int?) {
                                    GroupStatusManager.getInstance().isHasLocalVideo = false
                                }

                                override fun onFailure(result: Int?, resultMsg: String) {

                                }
                            })
                }
                muteRemoteAudio(true)
                mediaNotify?.onMediaConflict(groupId, true)
            }

        }
    }

    /**
     * Receives media-info pushes, registered under notify id 9 in register(). Updates apply only
     * for group targets and only when a cached mediaInfo exists. Each mask bit replaces one field,
     * and only when the pushed value is non-null.
     */
    private val mediaInfoChangeCallBack = NotifyCallBack<MediaInfo>({ info ->
        if (info != null && mediaInfo != null && !isDiscuss) {
            if (info.mask and 2 == 2 && info.videoParameter != null) {
                mediaInfo?.videoParameter = info.videoParameter
            }
            if (info.mask and 4 == 4 && info.desktopParameter != null) {
                mediaInfo?.desktopParameter = info.desktopParameter
            }
            if (info.mask and 0x40 == 0x40 && info.videoMobileParameter != null) {
                mediaInfo?.videoMobileParameter = info.videoMobileParameter
                handleVideoParamOfMobile(info.videoMobileParameter)
            }
            // A pushed address with mask bit 8 asks the caller to reenter the channel. Bits 1 and
            // 0x20 are not merged by this callback, unlike handleMediaInfoResponse.
            if (info.mask and 8 == 8 && info.address != null) {
                mediaInfo?.address = info.address
                mediaCallback?.onMediaReenterChannel(groupId)
            }
            LogUtils.d(TAG, "send notify when media info change")
        }
    })

    /**
     * 初始化音视频服务
     * @params callback:音视频回调
     * @params notify：音视频通知
     */
    override fun initialize(callback: OnMediaCallback?, notify: OnMediaNotify?) {
        // Stores the listeners that every later step reports through. Until this runs, all
        // mediaCallback and mediaNotify calls are skipped.
        this.mediaCallback = callback
        this.mediaNotify = notify
    }

    /**
     * 创建媒体服务
     * @param context:上下文
     * @param curGroupId:群组ID
     * @param discussId:讨论组ID
     * @param target:目标类型
     */
    override fun create(context: Context?, curGroupId: Long, discussId: Long, target: Int): Boolean {
        // Swaps in a weak reference to the new context, and clears the reenter guard so a stuck
        // reenterChannel cannot block later ones.
        contextReference?.clear()
        contextReference = null
        contextReference = WeakReference(context)
        reenterChannelStatus.set(false)
        LogUtils.i(TAG, "create groupId = $groupId; curGroupId = $curGroupId; " +
                "discussId = $discussId; " +
                "isMediaInit = ${isMediaInit}")
        // With the engine already initialized for the same group, only target and discussId are
        // updated and onMediaInit is fired again. The engine is not re-initialized.
        if (isMediaInit && curGroupId == MediaServiceImpl.groupId) {
            this.target = target
            this.discussId = discussId
            mediaCallback?.onMediaInit(MediaServiceImpl.groupId, isMediaInit, MediaServiceImpl.discussId, isDiscuss)
            return isMediaInit
        }
        // Switching groups tears down the old session first. destroy returns without doing
        // anything when the passed target differs from the stored one.
        if (isMediaInit && curGroupId != MediaServiceImpl.groupId) {
            destroy(target)
        }
        this.groupId = curGroupId
        this.target = target
        this.discussId = discussId
        mediaConfig = getMediaConfig(context, groupId)
        // A missing group record yields no config, so create fails before registering listeners or
        // touching the engine.
        if (mediaConfig == null) {
            LogUtils.e("GROUP_OPEN_FLOW", "onCreate mediaConfig is null")
            return false
        }
        logFilePath = mediaConfig?.logFile
        register()
        initMedia(mediaConfig)
        return isMediaInit
    }

    /**
     * Path of the engine log for the current session, taken from the config in create. It is read
     * when saving, uploading or renaming the log.
     */
    private var logFilePath: String? = null

    /**
     * 获取媒体信息
     * @param groupId:直播间id
     * @param callback:媒体信息回调
     */
    override fun requestMediaInfo(groupId: Long, callback: (MediaInfo?) -> Unit) {
        // The network check only runs while the stored context is still alive. A cleared reference
        // skips it and the request goes ahead.
        contextReference?.get()?.let {
            if (!DeviceUtils.isNetwork(contextReference?.get())) {
                callback.invoke(null)
                return
            }
        }

        if (isGroup) {
            LogUtils.i(TAG, "requestMediaInfo groupId = ${MediaServiceImpl.groupId}; " + "groupId = $groupId; " +
                    "isMediaEnter = $isMediaEnter")
            // On success the response is merged into the cached mediaInfo, and the callback
            // receives that cached object, not the raw response. If the cache is null, the
            // callback receives null.
            mediaProxy.requestMediaInfo(groupId.toInt(), object : ProxyCallBack<MediaInfo> {
                override fun onFailure(errorCode: Int?, errorMessage: String?) {
                    callback.invoke(null)
                }

                override fun onSuccess(mediaInfo: MediaInfo?) {
                    handleMediaInfoResponse(mediaInfo)
                    callback.invoke(this@MediaServiceImpl.mediaInfo)
                }
            })
        } else if (isDiscuss) {
            LogUtils.i(TAG, "requestDiscussMediaInfo groupId = ${MediaServiceImpl.groupId}; " + "groupId = $groupId; " +
                    "discussId = $discussId")
            // If the discussion or its activity cannot be found, the callback is never invoked.
            val bean = DiscussServiceImpl.getDiscussById(discussId, groupId)
            bean?.apply {
                activity?.let {
                    it.requestMediaInfo(object : MediaInfoCallback() {
                        override fun invoke(errNo: Int, retCode: Long, discussMediaInfo: DiscussMediaInfo?) {
                            LogUtils.i(TAG, "requestDiscussMediaInfo p0= $errNo | p1= $retCode | p2= $discussMediaInfo")
                            // Only a return code of 0 counts as success. A non-zero code yields
                            // null even when errNo or the payload are present.
                            if (retCode == 0L) {
                                this@MediaServiceImpl.handleDiscussMediaInfoResponse(discussMediaInfo)
                                callback.invoke(mediaInfo)
                            } else {
                                callback.invoke(null)
                            }
                        }

                    })
                }
            }
        } else {
            // Targets other than 0 and 1 only log, and the callback is never invoked.
            LogUtils.i(TAG, "other type");
        }
    }

    /**
     * 打开媒体 groupId为发起的群组Id
     * @param curGroupId:当前群组ID
     */
    override fun enterChannel(curGroupId: Long) {
        // A fresh MediaInfo must exist before the request, because handleMediaInfoResponse and
        // handleDiscussMediaInfoResponse only merge into an existing cache.
        if (!isMediaEnter) {
            mediaInfo = MediaInfo()
            // Enters only when the info has both an address and voice parameters. Otherwise
            // nothing further happens after onMediaInfoRequest.
            requestMediaInfo(curGroupId, callback = { info ->
                mediaCallback?.onMediaInfoRequest(curGroupId, info, isDiscuss, discussId)
                if (isAliEngine() && info?.address == null) {
                    // For config version 3 a missing address still counts as entered, without
                    // calling the proxy's enter method.
                    isMediaEnter = true
                    mediaCallback?.onMediaEnterChannel(
                        groupId = groupId,
                        entered = isMediaEnter,
                        mediaInfo = info,
                        isDiscuss = isDiscuss,
                        discussId = discussId
                    )
                    return@requestMediaInfo
                }
                if (info != null && info.address != null
                        && info.voiceParameter != null) {
                    if (isAliEngine()) {
                        // Config version 3 always enters on the main thread. Other engines enter
                        // on whatever thread delivered the callback.
                        Tool.runOnMain {
                            realEnterChannel(info)
                        }
                    } else {
                        realEnterChannel(info)
                    }
                }
            })
        } else {
            // Already in a channel: for the same group it reports success again. For another group
            // it destroys the current session (only if target matches) and reports entered =
            // false, without entering the new group.
            if (curGroupId == groupId) {
                mediaCallback?.onMediaEnterChannel(
                        groupId = curGroupId,
                        entered = true,
                        mediaInfo = mediaInfo,
                        isDiscuss = isDiscuss,
                        discussId = discussId
                )
            } else {
                destroy(target)
                mediaCallback?.onMediaEnterChannel(
                    groupId = curGroupId,
                    entered = false,
                    mediaInfo = mediaInfo,
                    isDiscuss = isDiscuss,
                    discussId = discussId
                )
            }
        }
    }

    override fun reenterChannel(context: Context?, curGroupId: Long) {
         // getAndSet makes concurrent calls collapse into one until the response arrives. If the
         // request callback never fires, the flag stays set until create resets it.
         if (reenterChannelStatus.getAndSet(true)) {
             return
         }
        LogUtils.i(TAG, "reenterChannel groupId = $groupId; "
                + "curGroupId = $curGroupId; isMediaEnter = $isMediaEnter")
        if (isAliEngine()) {
            // Version 3 leaves before requesting; other engines leave only after a non-null
            // response, so a failed request keeps them in the channel.
            leaveChannel()
            requestMediaInfo(curGroupId, { info ->
                reenterChannelStatus.set(false)
                mediaCallback?.onMediaInfoRequest(curGroupId, info)
                if (info == null) {
                    return@requestMediaInfo
                }
                // Recreates as a group target with discussId 0. create returns early when the
                // engine is already initialized for this group, so after leaveChannel it usually
                // just reports success again without re-initializing.
                if (!create(context?.applicationContext, curGroupId, 0, 0)) {
                    ToastUtils.makeText(context?.applicationContext, context?.applicationContext?.getString(R.string.cc_gs_error_media_service), Toast.LENGTH_SHORT).show()
                    return@requestMediaInfo
                }
                // For config version 3, info without an address is treated as entered.
                if (info.address == null) {
                    isMediaEnter = true
                    mediaCallback?.onMediaEnterChannel(groupId, isMediaEnter, info)
                    return@requestMediaInfo
                }
                if (info.address != null && info.voiceParameter != null) {
                    Tool.runOnMain {
                        realEnterChannel(info)
                    }
                }
            })
        } else {
            requestMediaInfo(curGroupId, {info->
                reenterChannelStatus.set(false)
                mediaCallback?.onMediaInfoRequest(curGroupId, info)
                if (info == null) {
                    return@requestMediaInfo
                }
                leaveChannel()
                if (!create(context?.applicationContext, curGroupId, 0, 0)) {
                    ToastUtils.makeText(context?.applicationContext, context?.applicationContext?.getString(R.string.cc_gs_error_media_service), Toast.LENGTH_SHORT).show()
                    return@requestMediaInfo
                }
                if (info.address != null && info.voiceParameter != null) {
                    realEnterChannel(info)
                }
            })
        }
    }

    /**
     * 离开通道
     */
    override fun leaveChannel() {
        // Cancels any pending join-timeout toast under the shared lock before leaving, so it
        // cannot fire after the channel is exited.
        synchronized(this@MediaServiceImpl) {
            enterDisable?.let {
                if (!it.isDisposed) {
                    it.dispose()
                }
            }
        }
        LogUtils.i(MediaServiceImpl.TAG, "leaveGroupChannel groupId = $groupId")
        mediaProxy.exitMediaService()
        mediaCallback?.onMediaLeaveChannel(groupId)
        isMediaEnter = false
    }

    /**
     * 销毁音视频服务
     */
    override fun destroy(target: Int) {
        // Only the owner of the current target may destroy. For example, destroy(1) while target
        // is 0 does nothing.
        if (target != this.target) {
            return
        }
        LogUtils.i(MediaServiceImpl.TAG, "destroy groupId = $groupId")
        // Must run before mediaConfig and mediaInfo are cleared below, because processLogFile
        // reads the engine version and the upload flag from them.
        processLogFile(logFilePath)
        unregister()
        leaveChannel()
        mediaProxy.releaseService()
        mediaCallback?.onMediaDestroy(groupId)
        // Resets the session to the empty state that create checks. groupId 0 with isMediaInit
        // false forces the next create to re-initialize.
        isMediaInit = false
        mediaConfig = null
        groupId = 0L
        discussId = 0L
        mediaInfo = null
        this.target = 0
    }

    val isInChannel: Boolean
        get() = isMediaEnter

    /**
     * 判断是否是讨论组
     */
    internal val isDiscuss: Boolean
        get() = target == 1
    /**
     * 判断是否是群组
     */
    private val isGroup: Boolean
        get() = target == 0

    /**
     * 恢复视频
     */
    override fun resumeVideo() {
        // Switches the proxy to receiving all media data. setMediaReceive skips this for groups
        // with engine_type 1.
        setMediaReceive(true)
    }

    /**
     * 停止视频
     */
    override fun pauseVideo() {
        // Switches the proxy to reduced reception, with the same engine_type 1 exemption.
        setMediaReceive(false)
    }

    /**
     * 本地视频静音
     */
    override fun muteLocalVideo(mute: Boolean) {
        LogUtils.d(TAG, "muteLocalVideo：mute = $mute")
        mediaProxy.muteLocalVideo(mute)
    }

    /**
     * 所有远端视频静音
     */
    override fun muteAllRemoteVideo(mute: Boolean) {
        LogUtils.d(TAG, "muteAllRemoteVideo：mute = $mute")
        mediaProxy.muteAllRemoteVideo(mute)
    }

    /**
     * 全部音频静音
     */
    override fun muteAllAudio(mute: Boolean) {
        LogUtils.d(TAG, "muteAllAudio：mute = $mute")
        mediaProxy.muteAllAudio(mute)
    }

    /**
     * 本地音频静音并切换角色
     */
    override fun muteLocalAudio() {
        LogUtils.i(TAG, "muteLocalAudio");
        // Besides muting, this also switches the role with false.
        mediaProxy.muteLocalAudio()
        mediaProxy.switchRole(false)
    }

    /**
     * 远端音频静音
     */
    override fun muteRemoteAudio(mute: Boolean) {
        LogUtils.i(TAG, "muteRemoteAudio：mute = $mute")
        mediaProxy.muteRemoteAudio(mute)
    }

    /**
     * 视频代理接口
     */
    override fun getVideoProxy(): TGroupVideoProxy {
        return videoProxy
    }

    /**
     * 媒体代理接口
     */
    override fun getMedia(): TGroupMediaProxy {
        return mediaProxy
    }

    /**
     * 是否已进入当前群组的媒体通道
     */
    override fun joinLive(curGroupId: Long): Boolean {
        LogUtils.i(TAG, "joinLive groupId = $groupId; "
                + "curGroupId = $curGroupId; isMediaEnter = $isMediaEnter");
        // True only when entered and the cached groupId matches. For example, after entering group
        // 5, joinLive(6) is false.
        return curGroupId == groupId && isMediaEnter
    }

    /**
     * 是否已进入媒体通道
     */
    override fun joinLive(): Boolean {
        return isMediaEnter
    }

    /**
     * Only stored here; nothing else in this object reads the value.
     */
    override fun setMediaRecovery(recovery: Boolean) {
        mediaRecovery = recovery
    }

    override fun getMediaRecovery(): Boolean {
        return mediaRecovery
    }

    override fun switchRemoteStreamTypeNormal(uid: Int): Boolean {
        LogUtils.i(TAG, "switchRemoteStreamTypeNormal: uid = $uid")
        return mediaProxy.switchRemoteStreamTypeNormal(uid)
    }

    override fun switchRemoteStreamTypeSmall(uid: Int): Boolean {
        LogUtils.i(TAG, "switchRemoteStreamTypeSmall: uid = $uid")
        return mediaProxy.switchRemoteStreamTypeSmall(uid)
    }

    override fun startLocalAudio(listener: ChangeRoleListener?): Boolean {
        LogUtils.i(TAG, "startLocalAudio --> ")
        return mediaProxy.startLocalAudio(listener)
    }

    override fun stopLocalAudio(listener: ChangeRoleListener?, agoraMode: Int): Boolean {
        LogUtils.i(TAG, "stopLocalAudio --> ")
        return mediaProxy.stopLocalAudio(listener, agoraMode)
    }

    override fun startLocalVideo(listener: ChangeRoleListener?): Boolean {
        LogUtils.i(TAG, "startLocalVideo --> ")
        return mediaProxy.startLocalVideo(listener)
    }

    override fun stopLocalVideo(listener: ChangeRoleListener?, agoraMode: Int): Boolean {
        LogUtils.i(TAG, "stopLocalVideo --> ")
        return mediaProxy.stopLocalVideo(listener, agoraMode)
    }

    override fun startLocalVideoAndAudio(listener: ChangeRoleListener?): Boolean {
        LogUtils.i(TAG, "startLocalVideoAndAudio --> ")
        return mediaProxy.startLocalVideoAndAudio(listener)
    }

    override fun stopLocalVideoAndAudio(listener: ChangeRoleListener?, agoraMode: Int): Boolean {
        LogUtils.i(TAG, "stopLocalVideoAndAudio --> ")
        return mediaProxy.stopLocalVideoAndAudio(listener, agoraMode)
    }

    override fun switchAgoraMode(role: Int, agoraMode: Int): Boolean {
        LogUtils.i(TAG, "switchAgoraMode --> ")
        // Both log lines only trace the call; the mode goes to the proxy unchanged.
        LogUtils.e("AGORA_TEST", "switchAgoraMode, agoraMode:${agoraMode}")

        return mediaProxy.switchAgoraMode(role, agoraMode)
    }

    /**
     * Enters through the proxy and stores the returned result as isMediaEnter. For version 3 the
     * enter callback is left to onEnterChannel. For engines other than versions 0 and 3, it also
     * arms a timeout toast that onEnterChannel or leaveChannel cancels.
     */
    internal fun realEnterChannel(mediaInfo: MediaInfo?) {
        isMediaEnter = mediaProxy.enterMediaService(mediaInfo?.address)
        LogUtils.i(MediaServiceImpl.TAG, "realEnterChannel: isMediaEnter = " + isMediaEnter);
        if (!isAliEngine()) {
            mediaCallback?.onMediaEnterChannel(groupId, isMediaEnter, mediaInfo, isDiscuss, discussId)
        }

        if (!isAVEngine() && !isAliEngine()) {
            synchronized(this@MediaServiceImpl) {
                // Any earlier timer is disposed first, so repeated entries keep at most one
                // pending timeout.
                enterDisable?.let {
                    if (!it.isDisposed) {
                        LogUtils.d(TAG, "join channel dispose in realEnterChannel")
                        it.dispose()
                    }
                }
                // 15 秒内未进入通道则提示超时
                enterDisable = Tool.runDelay(15000, {
                    LogUtils.d(TAG, "join channel timeout toast tip")
                    ToastUtils.showLongToast(contextReference?.get(), R.string.cc_gs_enter_media_timeout)
                })
            }
        }
    }

    /**
     * Looks up the group by the cached groupId. A group that cannot be found still gets the
     * receive-mode switch.
     */
    private fun setMediaReceive(isAllData: Boolean) {
        // engine_type 为 1 时不切换接收模式
        val groupVo = ProxyFactory.getInstance().tGroupProviderProxy.providerGroupVo(groupId)
        if(groupVo != null && groupVo.engine_type == 1){
           return
        }

        // The proxy call runs on the shared executor, and its callback is moved to the main
        // thread. A success that returns false, or a null result, is not logged.
        HJExecutorManager.getInstance().execute ({ mediaProxy.setMediaReceive(groupId.toInt(), isAllData, ThreadTransformUtils.CurrentThread2MainThread(object : ProxyCallBack<Boolean> {
            override fun onSuccess(result: Boolean?) {
                if (result == true) {
                    LogUtils.i(TAG, "setMediaReceive success with isAllData $isAllData")
                }
            }

            override fun onFailure(result: Int?, resultMsg: String) {
                LogUtils.e(TAG, "setMediaReceive fail with isAllData $isAllData")
            }
        })) })
    }

    /**
     * Applies the mobile video settings straight to the engine: width, height, bit rate and frame
     * rate from the parameter.
     */
    private fun handleVideoParamOfMobile(paramOfMobile: MediaInfo.VideoParameter?) {
        if (paramOfMobile == null) {
            return
        }
        LogUtils.d(TAG, "handleVideoParamOfMobile: $paramOfMobile")
        mediaProxy.configVideo(paramOfMobile.resolutionX, paramOfMobile.resolutionY,
                paramOfMobile.bitRate, paramOfMobile.frameRate)
    }

    private fun initMedia(mediaConfig: MediaConfig?): Boolean {
        LogUtils.d(TAG, "initMedia")
        // isMediaInit holds the proxy's result. onMediaInit is fired on both success and failure,
        // so listeners can tell them apart.
        isMediaInit = mediaProxy.initMediaService(mediaConfig, contextReference?.get())
        mediaCallback?.onMediaInit(groupId, isMediaInit, discussId, isDiscuss)
        return isMediaInit
    }

    /**
     * 注册事件监听
     */
    private fun register() {
        // All three listeners are removed again in unregister(). create calls register without
        // unregistering first.
        mediaProxy.registerMediaEvent(mediaEventListener)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.thirdMediaPlayObservable.addObserver(observer)
        ProxyFactory.getInstance().uiNotifyForVideoProxy.addUINotify(9, mediaInfoChangeCallBack)
    }

    /**
     * 取消事件监听
     */
    private fun unregister() {
        mediaProxy.unRegisterMediaEvent(mediaEventListener)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.thirdMediaPlayObservable.deleteObserver(observer)
        ProxyFactory.getInstance().uiNotifyForVideoProxy.removeUINotify(9, mediaInfoChangeCallBack)
    }

    /**
     * 处理讨论组的媒体数据
     * @params mediaInfo：媒体数据
     */
    internal fun handleDiscussMediaInfoResponse(mediaInfo: DiscussMediaInfo?) {
        // Converts a discussion response into the group MediaInfo shape. Missing video fields
        // default to 0, for example a null videoParameter gives 0x0 resolution at 0 fps.
        LogUtils.d(TAG, "requestDiscussMediaInfo response------>1")
        mediaInfo?.let {
            val address = MediaInfo.MediaAddress()
            address.channelname = mediaInfo.channelName
            address.channelkey = (mediaInfo.channelKey)
            val videoParameter = MediaInfo.VideoParameter()
            videoParameter.bitRate = mediaInfo.videoParameter?.bitRate ?: 0
            videoParameter.codecIndex = mediaInfo.videoParameter?.codecIndex ?: 0
            videoParameter.frameRate = mediaInfo.videoParameter?.frameRate ?: 0
            videoParameter.resolutionX = mediaInfo.videoParameter?.resolutionX ?: 0
            videoParameter.resolutionY = mediaInfo.videoParameter?.resolutionY ?: 0

            mediaInfo?.run {
                this@MediaServiceImpl.mediaInfo?.let { info ->
                    info.address = address
                    info.desktopParameter = null
                    info.videoParameter = null
                    // Sets an empty voice parameter, so the voiceParameter != null checks in
                    // enterChannel and reenterChannel pass for discussions.
                    info.voiceParameter = MediaInfo.VoiceParameter()
                    info.agoraParameter = null
                    info.videoMobileParameter = videoParameter
                    handleVideoParamOfMobile(videoParameter)
                }
            }
            // The log path is saved only when the cached info asks for upload; the discussion
            // response above never sets agoraParameter.
            backupUploadLog(contextReference?.get(), logFilePath)
        }
    }

    /**
     * 处理群组的媒体数据
     * @params mediaInfo：媒体数据
     */
    internal fun handleMediaInfoResponse(mediaInfo: MediaInfo?) {
        LogUtils.d(TAG, "requestMediaInfo response------>1")
        // Each mask bit controls one field, and unflagged fields keep their cached values. For
        // example, mask 0x09 updates only the address and voice parameter.
        mediaInfo?.let {
            this@MediaServiceImpl.mediaInfo?.let {
                if (mediaInfo.mask and 8 == 8) {
                    it.address = mediaInfo.address
                }
                if (mediaInfo.mask and 4 == 4) {
                    it.desktopParameter = mediaInfo.desktopParameter
                }
                if (mediaInfo.mask and 2 == 2) {
                    it.videoParameter = mediaInfo.videoParameter
                }
                if (mediaInfo.mask and 1 == 1) {
                    it.voiceParameter = mediaInfo.voiceParameter
                }
                if (mediaInfo.mask and 0x20 == 0x20) {
                    it.agoraParameter = mediaInfo.agoraParameter
                }
                if (mediaInfo.mask and 0x40 == 0x40) {
                    it.videoMobileParameter = mediaInfo.videoMobileParameter
                    handleVideoParamOfMobile(mediaInfo.videoMobileParameter)
                }
                LogUtils.d(TAG, "requestMediaInfo response------>2")
                // Once both an address and voice parameters are cached, the pending BI timeout
                // with id 2 is cancelled.
                if (it.address != null && it.voiceParameter != null) {
                    LogUtils.d(TAG, "requestMediaInfo response------>3")
                    ServicePointBIUtils.getInstance(
                            
                    ).cancelBITimeout(2)
                }
            }
            // Runs even when the cache is null, so a log path can be saved even though nothing was
            // merged.
            backupUploadLog(contextReference?.get(), logFilePath)
        }
    }


    /**
     * 获取媒体配置
     * @param context:上下文
     * @param groupId:群组ID
     */
    private fun getMediaConfig(context: Context?, groupId: Long): MediaConfig? {
        // Returns null when no group record exists. Otherwise the engine version is the group's
        // engine_type, and the user id comes from the registered account or falls back to the
        // anonymous id.
        val groupService = ProxyFactory.getInstance().tGroupProviderProxy
        val groupVo = groupService.providerGroupVo(groupId)
        val userId = if (CCAccountSDK.getInstance().isRegisterUser) CCAccountSDK.getInstance().userId else CCAccountDataManager.getInstance().anonymousId
        var mediaConfig: MediaConfig? = null
        if (groupVo != null) {
            mediaConfig = MediaConfig()
            mediaConfig.vendorKey = groupVo.getVendorKey()
            mediaConfig.version = groupVo.getEngine_type()
            mediaConfig.videoEnable = true
            mediaConfig.tcp = false
            mediaConfig.user = userId
            mediaConfig.debug = isDebug(context)
            // Version 0 selects the fixed log name; all other versions get a timestamped
            // per-session file.
            val isAVEngine = if (mediaConfig.version == 0) true else false
            mediaConfig.logFile = getLogFilePath(context, isAVEngine, groupId, userId)
            // Uses "2" when the key is absent. A non-numeric value is caught and leaves the
            // config's default environment.
            val environment: String? = AppConfigContext.getInstance().getConfigValue("environment_option", "2")
            if (!TextUtils.isEmpty(environment)) {
                try {
                    mediaConfig.environment = Integer.parseInt(environment)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }

            }
        } else {
            LogUtils.e(TAG, "groupVo is null")
        }
        return mediaConfig
    }

    /**
     * 判断是否debug模式
     * @param context:上下文
     */
    private fun isDebug(context: Context?): Boolean {
        // Debug is on only when the app's ApplicationInfo has FLAG_DEBUGGABLE set. A null context
        // gives false.
        return context != null && context.getApplicationInfo() != null && context.getApplicationInfo().flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    /**
     * For engines other than version 0 the name is the local time as yyyy-MM-dd-HH-mm-ss, then
     * "-android-", the version code, groupId, userId and ".txt". For example, group 42 and user 7
     * end in "-42-7.txt". Version 0 uses "avengin.log" in the same log dir.
     */
    private fun getLogFilePath(context: Context?, isAVEngine: Boolean, groupId: Long, userId: Int): String {
        var path = ""
        if (!isAVEngine) {
            val formatter = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
            path = "" + context?.getApplicationContext()?.getDir("log", Context.MODE_PRIVATE)?.absolutePath + "/" + formatter.format(Date(System.currentTimeMillis())) + "-android-" + DeviceUtils.getVersionCode(context?.getApplicationContext()) + "-" + groupId + "-" + userId + ".txt"
        } else {
            path = "" + context?.getApplicationContext()?.getDir("log", Context.MODE_PRIVATE)?.absolutePath + "/avengin.log"
        }
        return path
    }

    private fun isAVEngine(): Boolean {
        // A null config also counts as version 0, so before create or after destroy this returns
        // true.
        return (mediaConfig?.version ?: 0) == 0
    }

    /**
     * Unlike isAVEngine, a null config returns false here.
     */
    fun isAliEngine(): Boolean {
        return mediaConfig?.version == 3
    }

    fun setAliEngineOrientationMode(orientationMode: Int) {
        mediaProxy.setDeviceOrientationMode(orientationMode)
    }

    /**
     * Upload is requested only when the cached media info carries agoraParameter with upload == 1.
     */
    private val isNeedUploadLog: Boolean
        get() = mediaInfo?.agoraParameter != null && mediaInfo?.agoraParameter?.upload == 1

    /**
     * Records the path so processUnLoadLogFile can upload it later.
     */
    private fun backupUploadLog(context: Context?, logFilePath: String?) {
        if (logFilePath == null) {
            return
        }
        if (isNeedUploadLog) {
            MediaLogHelper.saveMediaLogPath(context, logFilePath)
        }
    }

    /**
     * Called from destroy. Version 0 logs are left alone. Otherwise the log is either uploaded
     * after a per-user delay or renamed to agoraEngine.log in the log dir, replacing the
     * per-session name.
     */
    private fun processLogFile(logFilePath: String?) {
        if (isAVEngine()) {
            return
        }
        if (isNeedUploadLog) {
            LogUtils.d(TAG, "upload log file")
            val userId = if (CCAccountSDK.getInstance().isRegisterUser) CCAccountSDK.getInstance().userId else CCAccountDataManager.getInstance().anonymousId
            // Spreads uploads by user id. For example, userId 1234 gives 1234 % 500 = 234, times
            // 10 = 2340.
            val delay = (userId % 500 * 10).toLong()
            BIReportHammer.create().onFileEvent(contextReference?.get(), logFilePath, delay)
            return
        }
        val basePath = contextReference?.get()?.getDir("log", Context.MODE_PRIVATE)?.absolutePath
        val filePath = "" + basePath + "/agoraEngine.log"
        val file = File(filePath)
        val logFile = File(logFilePath)
        if (logFile.exists()) {
            logFile.renameTo(file)
        }
    }

    /**
     * Runs on the scheduler. Each saved path is uploaded with no delay if the .txt file exists.
     * Otherwise a sibling with ".log" in place of ".txt" is renamed to the saved path and
     * uploaded. When neither exists, the saved path entry is deleted.
     */
    fun processUnLoadLogFile(context: Context) {
        Tool.runOnScheduler({
            val filePaths = MediaLogHelper.getMediaLogPath(context)
            if (filePaths != null) {
                for (unLoadFilePath in filePaths) {
                    LogUtils.d(TAG, "unLoadFilePath: $unLoadFilePath")
                    var logFile = File(unLoadFilePath)
                    if (logFile.exists()) {
                        BIReportHammer.create().onFileEvent(context, unLoadFilePath, 0)
                    } else {
                        val filePath = unLoadFilePath.replace(".txt", ".log")
                        logFile = File(filePath)
                        if (logFile.exists()) {
                            val realLogFile = File(unLoadFilePath)
                            logFile.renameTo(realLogFile)
                            BIReportHammer.create().onFileEvent(context, unLoadFilePath, 0)
                        } else {
                            MediaLogHelper.deleteMediaLogPath(context, unLoadFilePath)
                        }
                    }
                }
            }
        }, HJExecutorManager.executeScheduler())
    }
}
