/*
 * Drives a discussion screen by turning discussion-service calls and push notifications into view
 * updates. Each request wraps a callback-based service call in an RxJava Observable that runs on
 * the executor scheduler and delivers on the Android main thread. Every subscription goes into one
 * CompositeDisposable. openDiscuss hands each model to processOpenDiscuss, which branches on
 * nextType to fetch the user count, refresh the view, or join the media channel. The constructor
 * registers a notification callback that joins, enters or leaves the channel when the active state
 * changes, and release() must be called to clear the subscriptions and unregister that callback.
 */
package com.quavivik.ralnotor.module.discuss.contract.presenter

import android.content.Context

import com.ralnotor.module.discuss.DiscussMediaList
import com.ralnotor.module.discuss.DiscussUserInfo
import com.ralnotor.module.discuss.DiscussUserNumCallback
import com.ralnotor.module.discuss.JoinChannelCallback
import com.ralnotor.module.discuss.LeaveChannelCallback
import com.ralnotor.module.discuss.MediaListCallback
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.discuss.vo.DiscussActiveNtfVo
import com.quavivik.ralnotor.common.callback.NotifyCallBack
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.rxjava.exception.RxException
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.library.discuss.DiscussModel
import com.quavivik.ralnotor.library.discuss.service.DiscussServiceImpl
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.module.discuss.contract.DiscussContract
import com.quavivik.ralnotor.module.discuss.ui.DiscussFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * view is cast to DiscussFragment in joinChannel and in the notification callback, so any other
 * View implementation throws ClassCastException there. The constructor's discussId and groupId are
 * used only by that callback, to filter notifications and to join or leave the channel.
 */
class DiscussPresenter(var view: DiscussContract.View, val discussId: Long, val groupId: Long) : DiscussContract.Presenter {
    internal val TAG = "DiscussService"

    /**
     * Holds every request subscription. Once release() clears it, each emitter sees isDisposed and
     * drops late service callbacks, so no view method is called after release.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Errors are only logged and the view is not told. Each model the service emits is handled by
     * processOpenDiscuss.
     */
    override fun openDiscuss(discussId: Long, groupId: Long, password: String) {
        mCompositeDisposable.add(
                DiscussServiceImpl.openDiscuss(discussId, groupId, password)
                        .compose(RxJavaHelper.HJ_MAIN())
                        .subscribe({ model: DiscussModel ->
                            processOpenDiscuss(model)
                        }, { e: Throwable ->
                            LogUtils.d(TAG, "openDiscuss throwable = ${e.message}")
                        }))
    }

    private fun processOpenDiscuss(model: DiscussModel) {
        LogUtils.d(TAG,"model.getNextType() = ${model.toStringForNextType()}")
        // For nextType 1, status 0 or 32769 leads on to the user-count request, and any other
        // status is reported through onOpenFail. For example, status 6 shows the wrong-password
        // message.
        if (model.nextType == 1) {
            val status = model.status
            if (status == 0 || status == 32769) {
                requestUserNum(model.discussId, model.groupId)
            } else {
                onOpenFail(status)
            }
        } else if (model.nextType == 2) {
            view.updateView(model.baseInfo)
        } else if (model.nextType == 3) {
            view.updateVideoPowerView()
            view.refreshDiscussSendMsgPower()
        } else if (model.nextType == 4) {
            view.updateVideoPowerView()
            // A missing activeInfo defaults to activeType 0, which isActive treats as inactive, so
            // the chat branch runs and receives the null activeInfo.
            val activeType = model.activeInfo?.activeType ?: 0
            val isActive = isActive(activeType)
            view.updateScreenFlag(isActive)
            if (isActive) {
                LogUtils.d(TAG, "语音视频")
                joinChannel(model.discussId, model.groupId)
            } else {
                LogUtils.d(TAG, "群聊")
                view.updateDiscussChat(model.activeInfo)
            }
        }
    }

    /**
     * Local media setup through MediaServiceImpl.create must return true before the service-level
     * join in enterChannel is attempted. A false result is only logged.
     */
    override fun joinChannel(discussId: Long, groupId: Long) {
        if (MediaServiceImpl.create((view as DiscussFragment).activity as Context, groupId, discussId, 1)) {
            enterChannel(discussId, groupId)
        } else {
            LogUtils.d(TAG, "媒体信息初始化失败")
        }
    }

    override fun leaveChannel(discussId: Long, groupId: Long) {
        LogUtils.d(TAG, "leaveChannel")
        // If getDiscussById or its activity is null, the emitter never emits, so neither
        // subscriber branch runs and media stays as it is.
        mCompositeDisposable.add(
                Observable.create<Boolean> { emitter ->
                    DiscussServiceImpl.getDiscussById(discussId, groupId)?.let {
                        it.activity?.let {
                            it.leaveChannel(object : LeaveChannelCallback() {
                                override fun invoke(errNo: Int, retCode: Long) {
                                    if (!emitter.isDisposed) {
                                        // Only retCode 0 counts as success here, and errNo is
                                        // ignored.
                                        if (retCode == 0L) {
                                            emitter.onNext(true)
                                            emitter.onComplete()
                                        } else {
                                            emitter.onError(RxException(-1, ""))
                                        }
                                    }
                                }
                            })
                        }
                    }
                }.subscribeOn(HJExecutorManager.executeScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Local media leaves only after the service confirms with retCode == 0. A
                            // failure keeps media in the channel.
                            MediaServiceImpl.leaveChannel()
                            LogUtils.d(TAG, "leaveChannel success")
                        }, {
                            LogUtils.d(TAG, "leaveChannel fail")
                        }))
    }

    private fun enterChannel(discussId: Long, groupId: Long) {
        LogUtils.d(TAG,"joinChannel")
        // This is the second half of a join. The service-level joinChannel runs on the executor
        // thread, and only after it succeeds does MediaServiceImpl.enterChannel run on the main
        // thread.
        mCompositeDisposable.add(
                Observable.create<Boolean> { emitter ->
                    DiscussServiceImpl.getDiscussById(discussId, groupId)?.let {
                        it.activity?.let {
                            it.joinChannel(object : JoinChannelCallback() {
                                override fun invoke(errNo: Int, retCode: Long) {
                                    LogUtils.d(TAG, "joinChannel -> p0= $errNo | p1= $retCode")
                                    if (!emitter.isDisposed) {
                                        // Both 0 and 32771 are accepted as a successful join, and
                                        // every other retCode fails with RxException, which is
                                        // only logged.
                                        if (retCode == 0L
                                                || retCode == 32771L) {
                                            emitter.onNext(true)
                                            emitter.onComplete()
                                        } else {
                                            emitter.onError(RxException(-1, ""))
                                        }
                                    }
                                }
                            })
                        }
                    }
                }.subscribeOn(HJExecutorManager.executeScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // The emitter only ever emits true, so this check passes on every
                            // success.
                            if (it == true) {
                                MediaServiceImpl.enterChannel(groupId)
                            }
                        }, {
                            LogUtils.d(TAG, "enterDiscussChannel fail")
                        }))
    }

    /**
     * Maps a failure status from processOpenDiscuss to a string resource id, and the view receives
     * that id rather than text. Statuses 1 to 4 and 6 have their own messages, while 5 and any
     * other value get the generic open-failure message.
     */
    private fun onOpenFail(status: Int) {
        val  errorMsg = when (status) {
            1 -> R.string.cc_pubres_network_error_tip
            2 -> R.string.live_discuss_not_exist
            3 -> R.string.live_discuss_no_power
            4 -> R.string.live_discuss_reach_upper_limit
            6 -> R.string.live_discuss_wrong_password
            else -> R.string.live_discuss_open_fail
        }
        view.onOpenDiscussFail(errorMsg)
    }

    /**
     * Success shows the reported count. Any failure shows 0 instead of leaving an earlier count on
     * screen.
     */
    override fun requestUserNum(discussId: Long, groupId: Long) {
        mCompositeDisposable.add(
                Observable.create<Int> { emitter ->
                    DiscussServiceImpl.requestUserNum(discussId, groupId, object : DiscussUserNumCallback() {
                        override fun invoke(errNo: Int, retCode: Long, userNum: Int) {
                            if (!emitter.isDisposed) {
                                if (retCode == 0L) {
                                    emitter.onNext(userNum)
                                    emitter.onComplete()
                                } else {
                                    emitter.onError(RxException(-1, ""))
                                }
                            }
                        }
                    })
                }.subscribeOn(HJExecutorManager.executeScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            view.updateUserNum(it)
                        }, {
                            view.updateUserNum(0)
                        }))
    }

    /**
     * Asks the discussion's activity for its media list, then resolves the mic and video user-id
     * lists against userInfos off the main thread before updating the view.
     */
    override fun requestMediaList(discussId: Long, groupId: Long) {
        var micHead = emptyList<DiscussUserInfo>()
        var openCameraHead = emptyList<DiscussUserInfo>()
        mCompositeDisposable.add(
                Observable.create<DiscussMediaList> { emitter ->
                    DiscussServiceImpl.getDiscussById(discussId, groupId)?.let {
                        it.activity?.let {
                            it.requestMediaList(object : MediaListCallback() {
                                override fun invoke(errNo: Int, retCode: Long, mediaList: DiscussMediaList?) {
                                    if (!emitter.isDisposed) {
                                        if (retCode == 0L) {
                                            if (mediaList != null) {
                                                emitter.onNext(mediaList)
                                                emitter.onComplete()
                                            } else {
                                                emitter.onError(RxException(-1, ""))
                                            }
                                        } else {
                                            emitter.onError(RxException(-1, ""))
                                        }
                                    }
                                }
                            })
                        }
                    }
                }.map { mediaList ->
                    val micHeadResultList: MutableList<DiscussUserInfo> = ArrayList()
                    val openCameraHeadResultList: MutableList<DiscussUserInfo> = ArrayList()
                    val userInfoList = mediaList.userInfos
                    val micList = mediaList.micList
                    micList.forEach { micIt ->
                        run breaker@{
                            userInfoList.forEach { userInfo ->
                                if (micIt == userInfo.userId) {
                                    micHeadResultList.add(userInfo)
                                    return@breaker
                                }
                            }
                        }
                    }
                    val videoList = mediaList.videoList
                    // This is the same first-match lookup as for micList, applied to videoList to
                    // build the camera-on list.
                    videoList.forEach { videoIt ->
                        run breaker@{
                            userInfoList.forEach { userInfo ->
                                if (videoIt == userInfo.userId) {
                                    openCameraHeadResultList.add(userInfo)
                                    return@breaker
                                }
                            }
                        }
                    }
                    // The first list holds the mic users and the second the camera users, and the
                    // subscriber unpacks them in that order.
                    Pair(micHeadResultList, openCameraHeadResultList)
                }.subscribeOn(HJExecutorManager.executeScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            micHead = it.first
                            openCameraHead = it.second
                            view.updateMediaView(micHead, openCameraHead)
                        }, {
                            // Any failure, including a null media list, clears both media displays
                            // by passing empty lists.
                            view.updateMediaView(ArrayList<DiscussUserInfo>(), ArrayList<DiscussUserInfo>())
                        }))
    }

    /**
     * Notifications are ignored while the fragment's activity is null, finishing or destroyed, or
     * when discussId does not match this presenter's discussion. When the activity becomes active
     * and opType is 1, a start by the current user creates media and enters directly without the
     * service join. A start by someone else enters directly if media is already in the channel and
     * otherwise does the full joinChannel. An active notification with any other opType does
     * nothing. An inactive notification leaves the channel whatever its opType.
     */
    private val activeInfoCallBack : NotifyCallBack<DiscussActiveNtfVo> = NotifyCallBack{
        val activity = (view as DiscussFragment).activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            if (it != null && (it.discussId == discussId)) {
                val activeType = it.activeType
                if (isActive(activeType)) {
                    if (it.opType == 1 && it.operatorId == CCAccountSDK.getInstance().userId) {
                        LogUtils.d("自己 startactive 不需要指令")
                        if (MediaServiceImpl.create(activity, groupId, discussId, 1)) {
                            MediaServiceImpl.enterChannel(groupId)
                        }
                    } else if (it.opType == 1 && it.operatorId != CCAccountSDK.getInstance().userId) {
                        LogUtils.d("别人 startactive 不一定需要指令")
                        if (MediaServiceImpl.isInChannel){
                            MediaServiceImpl.enterChannel(groupId)
                        }else{
                            joinChannel(discussId, groupId)
                        }
                    }
                } else {
                    leaveChannel(discussId, groupId)
                }
            }
        }
    }

    /**
     * Registration happens at construction, so every presenter must be paired with a release()
     * call to unregister the callback.
     */
    init {
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss.registerDiscussActiveChangeCallBack(activeInfoCallBack)
    }

    /**
     * clear() disposes the pending requests but leaves the composite usable. Unregistering stops
     * further active-state notifications from reaching this presenter.
     */
    fun release() {
        mCompositeDisposable.clear()
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss.unregisterDiscussActiveChangeCallBack(activeInfoCallBack)
    }

    /**
     * Only activeType 1 or 2 counts as active. The default 0 used for a missing activeInfo and
     * every other value count as inactive.
     */
    private fun isActive(activeType: Int): Boolean {
        return activeType == 1 || activeType == 2
    }
}
