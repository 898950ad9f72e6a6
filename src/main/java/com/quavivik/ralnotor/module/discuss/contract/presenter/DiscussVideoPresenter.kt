/*
 * Runs the video part of a discussion for a discussion fragment. At construction it registers for
 * this discussion's video notifications and for third-party media-play events, and release
 * unregisters both. Joining goes through a power check, a permission request, media creation and a
 * non-Wi-Fi confirmation, then either joins the running video activity or starts one. Each remote
 * call is wrapped in an RxJava Observable that turns its callback into a Pair of a success flag
 * and a string resource id. A 300 ms interval reads audio levels for the users in mVideoList and
 * pushes them to observers on the main thread. Every subscription goes into one
 * CompositeDisposable, which release clears, and every method that casts view to DiscussFragment
 * needs the view to be one.
 */
package com.quavivik.ralnotor.module.discuss.contract.presenter

import android.Manifest
import android.app.Dialog
import android.util.SparseIntArray

import androidx.fragment.app.FragmentActivity

import com.ralnotor.module.discuss.ActivityStartCallback
import com.ralnotor.module.discuss.ActivityStopCallback
import com.ralnotor.module.discuss.AvatarItem
import com.ralnotor.module.discuss.DiscussUserInfo
import com.ralnotor.module.discuss.JoinVideoCallback
import com.ralnotor.module.discuss.QuitVideoCallback
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.GroupStatusManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.content.observable.ThirdMediaPlayObservable
import com.quavivik.ralnotor.business.discuss.DiscussStatusManager
import com.quavivik.ralnotor.business.discuss.vo.DiscussUserInfoVo
import com.quavivik.ralnotor.business.discuss.vo.DiscussVideoNtfVo
import com.quavivik.ralnotor.common.callback.NotifyCallBack
import com.quavivik.ralnotor.common.callback.PermissionCallback
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.rxjava.exception.RxException
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback
import com.quavivik.ralnotor.core.dialog.DialogUtils
import com.quavivik.ralnotor.library.discuss.service.DiscussServiceImpl
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.module.discuss.contract.DiscussContract
import com.quavivik.ralnotor.module.discuss.ui.DiscussFragment
import com.permissionx.guolindev.PermissionX

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.Observable
import java.util.Observer
import java.util.concurrent.TimeUnit

/**
 * description ：讨论视频状态管理
 */
internal class DiscussVideoPresenter(
    var view: DiscussContract.View,
    val discussId: Long,
    val groupId: Long
) : DiscussContract.VideoPresenter,
    Observer {

    internal val TAG = "DiscussService"
    /**
     * Interval in milliseconds between audio-level reads in startVideoListTimerTask; the first
     * read happens one period after the timer starts.
     */
    private val PERIOD = 300L
    /**
     * Holds every subscription made here. Clearing it in release disposes pending work, so
     * emitters that check isDisposed stop sending results to the view.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Only the volume timer, kept apart so stopVideoListTimerTask can dispose it without touching
     * other work; it is also added to mCompositeDisposable.
     */
    private var mDisposable: Disposable? = null
    /**
     * Users currently in video, as last passed to refreshVideoList. Writers and the timer's copy
     * step lock on this list because the interval map runs off the main thread.
     */
    private var mVideoList: MutableList<DiscussUserInfo> = mutableListOf()
    /**
     * At most one non-Wi-Fi tip is kept here; showTip4GDialog dismisses a showing one before it
     * opens another.
     */
    private var tip4GDialog: Dialog? = null

    /**
     * Runs for each video notification of this discussion, but only while the host activity is
     * alive. On mobile data with the tip enabled, the user must confirm before the view gets the
     * new list; declining stops local video and audio.
     */
    private val videoCallBack = NotifyCallBack<DiscussVideoNtfVo> {
        val activity = (view as DiscussFragment).activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            check4GNetWork(onSuccess = {
                view.updateVideoView(getVideoList(it))
            }, onFail = {
                MediaServiceImpl.stopLocalVideoAndAudio(null, 1)
            })
        }
    }

    init {
        // Starts from "not in video"; refreshVideoList sets the flag again once the current user
        // appears in a list.
        DiscussStatusManager.clearInVideo()
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss.registerDiscussVideoNotifyCallBack(
            discussId, videoCallBack
        )
        // 注册第三方视频播放的通知回调
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.thirdMediaPlayObservable.addObserver(this)
    }

    // 第三方视频播放的通知回调处理
    override fun update(observable: Observable?, data: Any?) {
        val activity = (view as DiscussFragment).activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            // Reacts only to the third-party play observable, and only when the group reports that
            // media is playing. Remote audio is muted, and video is left only if this user is in
            // it.
            if (observable is ThirdMediaPlayObservable) {
                if (GroupStatusManager.getInstance().isThirdMediaPlayed) {
                    MediaServiceImpl.muteRemoteAudio(true)
                    if(DiscussStatusManager.isInVideo()){
                        leaveVideo()// 第三方视频播放时退出视频
                    }
                }
            }
        }
    }

    /**
     * 检查权限(音视频) READ_PHONE_STATE 相机和录音
     */
    private fun requestPermissionOfLive(callback: PermissionCallback) {
        LogUtils.d(TAG, "requestPermissionOfService")
        // The fragment must be attached: a null activity makes this cast throw.
        val activity = (view as DiscussFragment).activity as FragmentActivity

        // explainReasonBeforeRequest shows the reason dialog before the system prompt.
        // onForwardToSettings covers permissions the system will no longer prompt for. Any
        // permission left denied leads to permissionDenied.
        PermissionX.init(activity)
            .permissions(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
            .onExplainRequestReason { scope, deniedList, beforeRequest ->
                val message = activity.getString(R.string.permission_message_live)
                scope.showRequestReasonDialog(deniedList, message, "允许", "不允许")
            }
            .onForwardToSettings { scope, deniedList ->
                val message = activity.getString(R.string.permission_message_live_again)
                scope.showForwardToSettingsDialog(
                    deniedList,
                    message,
                    "允许",
                    "不允许"
                )
            }
            .explainReasonBeforeRequest()
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    callback.permissionGranted()
                } else {
                    callback.permissionDenied()
                }
            }
    }

    /**
     * Creates the media session inside an Observable. A failed create becomes onError with
     * RxException(-1, ""), which the view shows as an init failure. A successful create emits true
     * and completes. Only the completion handler goes on, through the non-Wi-Fi check, to
     * startJoinVideo; declining there stops the preview.
     */
    private fun startPreview() {
        mCompositeDisposable.add(
            io.reactivex.Observable.create<Boolean> {
                val create =
                    MediaServiceImpl.create(
                        (view as DiscussFragment).activity!!,
                        groupId,
                        discussId,
                        1
                    )

                if (!create) {
                    // The emitter checks isDisposed so nothing is delivered after release has
                    // cleared the subscriptions.
                    if (!it.isDisposed) {
                        it.onError(RxException(-1, ""))
                    }
                } else {
                    if (!it.isDisposed) {
                        it.onNext(true)
                        it.onComplete()
                    }
                }
            }
                .compose(RxJavaHelper.HJ_MAIN())
                .subscribe({
                    // do nothing
                }, {
                    view.onJoinVideoFail(R.string.live_mobile_live_init_failed)
                }, {
                    check4GNetWork(onSuccess = {
                        startJoinVideo()
                    }, onFail = {
                        ProxyFactory.getInstance().mediaProxy.stopPreview()
                    })
                })
        )
    }

    /**
     * Turns two optional lambdas into a dialog callback; a null lambda makes that branch do
     * nothing.
     */
    private fun check4GNetWork(onSuccess: (() -> Unit)? = null, onFail: (() -> Unit)? = null) {
        showTip4GDialog(object : CommonDialogCallback {
            override fun doPositiveAction() {
                onSuccess?.invoke()
            }

            override fun doNegativeAction() {
                onFail?.invoke()
            }

        })
    }

    private fun showTip4GDialog(callback: CommonDialogCallback) {
        val activity = (view as DiscussFragment).activity
        // When the activity is gone it returns without calling either callback, so neither
        // continuation runs.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        hideTip4GDialog()
        // The dialog appears only when the tip flag is set and the device is not on Wi-Fi.
        // Otherwise the positive action runs at once. Example: on Wi-Fi the join proceeds with no
        // dialog.
        if (GroupStatusManager.getInstance().isNeed4GTip && !DeviceUtils.isWIFINet(activity)) {
            tip4GDialog = DialogUtils.showCommonAlertDialog(
                activity,
                activity.resources.getString(R.string.live_not_wifi_tip),
                activity.resources.getString(R.string.live_not_wifi_go_on_live),
                activity.resources.getString(R.string.cc_pubres_action_cancel),
                object : CommonDialogCallback {
                    override fun doPositiveAction() {
                        // Accepting clears the tip flag, so later checks skip the dialog while it
                        // stays false. Declining leaves it set, and the next check asks again.
                        GroupStatusManager.getInstance().setNeed4GTip(false)
                        callback.doPositiveAction()
                    }

                    override fun doNegativeAction() {
                        callback.doNegativeAction()
                    }
                })
        } else {
            callback.doPositiveAction()
        }
    }

    private fun hideTip4GDialog() {
        // The dialog is dismissed and forgotten only while it is still showing.
        if (tip4GDialog != null && tip4GDialog!!.isShowing) {
            tip4GDialog?.dismiss()
            tip4GDialog = null
        }
    }

    internal fun startJoinVideo() {
        // Picks the path from the current activity info. If a video activity is already running,
        // it joins the chat. If the info is null or of another type, it starts an activity with
        // the same type value 2.
        val observable = when {
            isVideoActive() -> {
                LogUtils.d(TAG, "realJoinVideo")
                realStartLive()
            }
            else -> {
                LogUtils.d(TAG, "startVideoActiveInfo")
                startVideoActiveInfo()
            }
        }

        // Runs the remote call on the executor scheduler and handles the result on the main
        // thread. A false pair shows its string id; a stream error is only logged.
        mCompositeDisposable.add(
            observable
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.first) {
                        LogUtils.d(TAG, "JoinVideo success")
                    } else {
                        LogUtils.d(TAG, "JoinVideo fail")
                        view.onJoinVideoFail(it.second)
                    }
                }, {
                    LogUtils.d(TAG, "JoinVideo fail")
                })
        )
    }

    override fun stopVideoActive(inMic: Boolean) {
        LogUtils.d(TAG, "stopVideoActive")

        // The preview stops either way. In mic, local video is only muted; otherwise local video
        // and audio are both stopped.
        ProxyFactory.getInstance().mediaProxy.stopPreview()
        if (inMic) {
            MediaServiceImpl.muteLocalVideo(true)
        } else {
            MediaServiceImpl.stopLocalVideoAndAudio(null, 1)
        }

        mCompositeDisposable.add(
            io.reactivex.Observable.create<Pair<Boolean, Int>> {
                // If the discussion or its activity is null, no callback is registered, and the
                // Observable never emits or completes, so the subscriber sees nothing.
                val discuss = DiscussServiceImpl.getDiscussById(discussId, groupId)
                discuss?.activity?.stop(object : ActivityStopCallback() {
                    override fun invoke(errNo: Int, retCode: Long) {
                        LogUtils.d(TAG, "stopActive -> p0= $errNo | p1= $retCode")
                        if (!it.isDisposed) {
                            // Return code 0 counts as success; any other code shows the network
                            // error tip.
                            if (retCode == 0L) {
                                it.onNext(Pair(true, 0))
                            } else {
                                it.onNext(Pair(false, R.string.live_network_error_tip))
                            }
                            it.onComplete()
                        }

                    }
                })
            }
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.first) {
                        LogUtils.d(TAG, "stopVideoActive success")
                    } else {
                        LogUtils.d(TAG, "stopVideoActive fail")
                        view.onLeaveVideoFail(it.second)
                    }
                }, { LogUtils.d(TAG, "stopVideoActive fail") })

        )
    }

    /**
     * Starts the video activity directly, with none of joinVideo's power, permission, preview or
     * network steps.
     */
    override fun startVideoActive() {
        LogUtils.d(TAG, "startVideoActive")
        mCompositeDisposable.add(
            startVideoActiveInfo()
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.first) {
                        LogUtils.d(TAG, "startVideoActive success")
                    } else {
                        LogUtils.d(TAG, "startVideoActive fail")
                        view.onJoinVideoFail(it.second)
                    }
                }, { LogUtils.d(TAG, "startVideoActive fail") })
        )
    }

    /**
     * Maps the start callback to a Pair. Code 0 gives (true, 0). Code 32776 gives the "can't add
     * video" message. Any other code gives the network error tip. The second value is a string
     * resource id except on success.
     */
    private fun startVideoActiveInfo(): io.reactivex.Observable<Pair<Boolean, Int>> {
        return io.reactivex.Observable.create {
            val discuss = DiscussServiceImpl.getDiscussById(discussId, groupId)
            discuss?.activity?.start(2, false, object : ActivityStartCallback() {
                override fun invoke(errNo: Int, retCode: Long) {
                    LogUtils.d(TAG, "startActive -> p0= $errNo | p1= $retCode")
                    if (!it.isDisposed) {
                        if (retCode == 0L) {
                            it.onNext(Pair(true, 0))
                        } else {
                            if (retCode == 32776L) {
                                it.onNext(Pair(false, R.string.live_discuss_cant_add_video))
                            } else {
                                it.onNext(Pair(false, R.string.live_network_error_tip))
                            }
                        }
                        it.onComplete()
                    }
                }
            })
        }
    }

    /**
     * Same result mapping as startVideoActiveInfo, but for joining a video chat that is already
     * active.
     */
    private fun realStartLive(): io.reactivex.Observable<Pair<Boolean, Int>> {
        return io.reactivex.Observable.create {
            val discuss = DiscussServiceImpl.getDiscussById(discussId, groupId)
            discuss?.activity?.joinVideoChat(object : JoinVideoCallback() {
                override fun invoke(errNo: Int, retCode: Long) {
                    LogUtils.d(TAG, "joinVideoChat -> p0= $errNo | p1= $retCode")
                    if (!it.isDisposed) {
                        if (retCode == 0L) {
                            it.onNext(Pair(true, 0))
                        } else {
                            if (retCode == 32776L) {
                                it.onNext(Pair(false, R.string.live_discuss_cant_add_video))
                            } else {
                                it.onNext(Pair(false, R.string.live_network_error_tip))
                            }
                        }
                        it.onComplete()
                    }
                }
            })
        }

    }

    /**
     * 判断视频活动是否启动
     */
    private fun isVideoActive(): Boolean {
        val activeInfo = DiscussServiceImpl.getActiveInfo(discussId, groupId)
        // Counts as active only when info exists and its type equals the value that
        // startVideoActiveInfo passes to start.
        return activeInfo != null && activeInfo.activeType == 2
    }

    /**
     * With needReset, the camera is flipped only when it is not the front one. Example:
     * isFrontCamera false gives a switch, and the flag becomes true.
     */
    private fun startPreview(needReset: Boolean) {
        ProxyFactory.getInstance().mediaProxy.startPreview()
        if (needReset) {
            if (!GroupStatusManager.getInstance().isFrontCamera) {
                switchCamera()
            }
        }
    }

    private fun switchCamera() {
        // The flag is flipped before the proxy switches, so it tracks which camera should be
        // facing after each call.
        GroupStatusManager.getInstance().setFrontCamera(!GroupStatusManager.getInstance().isFrontCamera)
        ProxyFactory.getInstance().mediaProxy.switchCamera()
    }

    override fun joinVideo() {

        // Without the power, the join fails at once with a message, and no permission prompt is
        // shown.
        if (!DiscussServiceImpl.hasPower(discussId, groupId, 7)) {
            view.onJoinVideoFail(R.string.live_discuss_no_video_power)
            return
        }

        requestPermissionOfLive(object : PermissionCallback {
            override fun permissionGranted() {
                startPreview()
            }

            // A denial ends the flow with no message to the view.
            override fun permissionDenied() {
            }

        })
    }

    override fun leaveVideo() {
        mCompositeDisposable.add(
            io.reactivex.Observable.create<Pair<Boolean, Int>> {
                // Preview and role are torn down before the quit request, whatever its result.
                stopPreview()

                val discuss = DiscussServiceImpl.getDiscussById(discussId, groupId)
                discuss?.activity?.quitVideoChat(object : QuitVideoCallback() {
                    override fun invoke(errNo: Int, retCode: Long) {
                        LogUtils.d(TAG, "quitVideoChat -> p0= $errNo | p1= $retCode")
                        if (!it.isDisposed) {
                            // Code 0 counts as success. Code 32770 maps to a client error message,
                            // and any other code to a retry tip; only failures reach the view.
                            if (retCode == 0L) {
                                it.onNext(Pair(true, 0))
                            } else {
                                if (retCode == 32770L) {
                                    it.onNext(Pair(false, R.string.live_client_error_3))
                                } else {
                                    it.onNext(Pair(false, R.string.live_network_retry_tip))
                                }
                            }
                            it.onComplete()
                        }
                    }
                })
            }
                .compose(RxJavaHelper.HJ_MAIN())
                .subscribe(
                    { it ->
                        LogUtils.d(TAG, "leaveVideo $it")
                        if (!it.first) view.onLeaveVideoFail(it.second) },
                    { LogUtils.d(TAG, "leaveVideo fail") })
        )
    }

    override fun startVideoListTimerTask() {
        // Disposes any running timer first, so at most one timer is active.
        stopVideoListTimerTask()
        mDisposable = io.reactivex.Observable.interval(PERIOD, TimeUnit.MILLISECONDS).map {
            // Builds a map from userId to volume. Ids are copied under the lock, and volumes are
            // read after the lock is released so the proxy calls don't hold it.
            val array = SparseIntArray()
            val userIdList = mutableListOf<Int>()
            synchronized(mVideoList) {
                for (vo in mVideoList) {
                    userIdList.add(vo.userId)
                }
            }

            for (userId in userIdList) {
                array.put(userId, getUserRealTimeVoiceVolume(userId))
            }
            array
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            val proxy = ProxyFactory.getInstance().uiNotifyProxyForDiscuss
            proxy.notifyDiscussVideoVoiceChangeObservers(
                it
            )
        }, { it.printStackTrace() })
        mCompositeDisposable.add(mDisposable!!)
    }

    override fun stopVideoListTimerTask() {
        // Does nothing when no timer exists or it is already disposed.
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable?.dispose()
            mDisposable = null
        }
    }

    private fun getUserRealTimeVoiceVolume(userId: Int): Int {
        var audioIndication = ProxyFactory.getInstance().videoProxy.getAudioIndication(userId)
        // Positive readings become (value + 1) * 10, so 3 becomes 40. Zero and negative readings
        // pass through unchanged.
        if (audioIndication > 0) {
            audioIndication += 1
            audioIndication *= 10
        }
        return audioIndication
    }

    override fun refreshVideoList(list: List<DiscussUserInfo>) {
        // Replaces the contents rather than the list object, because the timer locks on this same
        // instance.
        synchronized(mVideoList) {
            mVideoList.clear()
            mVideoList.addAll(list)
        }
        // The flag is cleared, then set only if the logged-in account's userId is in the list; an
        // empty list leaves it cleared. The return exits the whole method after the first match.
        DiscussStatusManager.clearInVideo()
        list.forEach {
            if (CCAccountSDK.getInstance().userId == it.userId) {
                DiscussStatusManager.setInVideo()
                return
            }
        }
    }

    private fun stopPreview() {
        // Also switches the media role off, in addition to stopping the preview.
        ProxyFactory.getInstance().mediaProxy.stopPreview()
        ProxyFactory.getInstance().mediaProxy.switchRole(false)
    }

    /**
     * Keeps the order of video_list and keeps only ids that have matching user info. Example:
     * video_list [5, 3, 9] with info for 3 and 5 gives [info 5, info 3]. A repeated id in
     * video_list adds the same info twice, and missing or empty user info gives an empty list.
     */
    internal fun getVideoList(vo: DiscussVideoNtfVo?): List<DiscussUserInfo> {
        val list = mutableListOf<DiscussUserInfo>()
        val userInfoList = transformDiscussUserInfoVoToDiscussUserInfo(vo?.userinfo)

        if (userInfoList.size == 0) return mutableListOf()

        vo?.video_list?.forEach {
            val userid1 = it
            for (info in userInfoList) {
                val userid2 = info.userId
                if (userid1 == userid2) {
                    list.add(info)
                    break
                }
            }
        }

        return list
    }

    /**
     * A null source gives an empty list, and null avatars give an empty avatar list. Each Vo
     * becomes one DiscussUserInfo in the same order.
     */
    private fun transformDiscussUserInfoVoToDiscussUserInfo(src: List<DiscussUserInfoVo>?): List<DiscussUserInfo> {
        val target: MutableList<DiscussUserInfo> = mutableListOf()
        src?.let {
            for (vo in src) {
                val list = arrayListOf<AvatarItem>()
                vo.avatars?.let {
                    for (item in vo.avatars) {
                        list.add(
                            AvatarItem(
                                item.size,
                                item.avatar
                            )
                        )
                    }
                }
                val userInfo = DiscussUserInfo(
                    vo.userId,
                    vo.account,
                    vo.nick,
                    vo.gnick,
                    vo.identity,
                    list,
                    vo.avatarFrame,
                    vo.chatMedal
                )
                target.add(userInfo)
            }
        }
        return target
    }

    /**
     * Reads the shared status manager, not this presenter's list.
     */
    val isInVideo: Boolean
        get() = DiscussStatusManager.isInVideo()

    /**
     * Reads the list size without taking the lock used by the writers.
     */
    fun hasVideo(): Boolean {
        return mVideoList.size > 0
    }

    /**
     * Clears the in-video flag, stops the timer and clears all subscriptions, so pending callbacks
     * no longer reach the view. clear, unlike dispose, keeps the container usable afterwards. It
     * then empties the list, closes the tip dialog and unregisters both callbacks.
     */
    fun release() {
        DiscussStatusManager.clearInVideo()
        stopVideoListTimerTask()
        mCompositeDisposable.clear()
        synchronized(mVideoList) {
            mVideoList.clear()
        }
        hideTip4GDialog()
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss.unregisterDiscussVideoNotifyCallBack(
            discussId
        )
        // 删除第三方视频播放的通知回调
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.thirdMediaPlayObservable.deleteObserver(this)
    }
}
