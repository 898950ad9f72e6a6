/*
 * Manages a single floating live-group window, the flow, plus a separate intro hint overlay.
 * createFlow builds a FlowPresenter around a FlowLiveLayout, registers a FlowWatcherReceiver,
 * subscribes to GroupServiceImpl.openObservable and marks the group as hanging in
 * GroupStatusManager; destroyFlow closes the group and undoes those steps. The flow state
 * (mDisplaying, groupId, presenter, receiver, context reference) is read and written under one
 * ReentrantLock in the create, update, destroy and visibility methods; flowDisplaying and
 * flowGroupId read it without the lock, and the intro fields are not guarded by it. Layout taps
 * reach onEnterAction or onCloseAction through a FlowCallback, and each tap also commits a BI
 * event.
 */
package com.quavivik.ralnotor.live.flow

import android.content.Context
import android.content.IntentFilter

import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCLiveRouter
import com.quavivik.ralnotor.business.GroupStatusManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.library.group.GroupModel
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl
import com.quavivik.ralnotor.library.group.service.OnGroupCallback
import com.quavivik.ralnotor.live.flow.model.FlowModel
import com.quavivik.ralnotor.live.flow.receiver.FlowWatcherReceiver
import com.quavivik.ralnotor.live.flow.view.FlowIntroLayout
import com.quavivik.ralnotor.live.flow.view.FlowLiveLayout
import com.quavivik.common.util.LogUtils
import com.quavivik.hjplayer.sdk.services.MediaPlayerService

import io.reactivex.disposables.CompositeDisposable

import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 唯象悬浮窗
 */
object FlowServiceImpl : FlowService {

    private const val TAG = "FlowServiceImpl"

    /**
     * context
     */
    private var mContextReference: WeakReference<Context>? = null
    /**
     * presenter
     */
    private var mPresenter: FlowPresenter? = null
    /**
     * displaying
     */
    private var mDisplaying: Boolean = false

    /**
     * receiver
     */
    private var mReceiver: FlowWatcherReceiver? = null

    /**
     * disposable
     */
    private var mDisposable = CompositeDisposable()

    /**
     * groupId
     */
    private var groupId : Long = 0

    /**
     * 悬浮窗提示是否正在显示
     */
    var mIntroDisplaying: Boolean = false

    /**
     * 悬浮窗提示问题
     *
     * @param context
     */
    override fun displayFlowIntro(context: Context) {
        mIntroDisplaying = true
        mIntroPresenter = FlowIntroPresenter(FlowIntroLayout(context).apply {
            callback = object : FlowIntroCallback {
                override fun onCloseAction() {
                    mIntroDisplaying = false
                    // The close handler clears the flag, tears the overlay down and drops the
                    // presenter, so introDisplaying reports false and a later displayFlowIntro
                    // builds a new presenter.
                    mIntroPresenter?.destroyFlowIntro()
                    mIntroPresenter = null
                }
            }
        })
        mIntroPresenter?.createFlowIntro(context)
    }

    /**
     * The groupId argument is not consulted; the result says whether any flow is shown, whichever
     * group it belongs to.
     */
    override fun flowDisplaying(groupId: Long): Boolean {
        return mDisplaying
    }

    override fun introDisplaying(): Boolean {
        return mIntroDisplaying
    }

    /**
     * intro presenter
     */
    var mIntroPresenter: FlowIntroPresenter? = null

    override fun createFlow(context: Context, model: FlowModel?) {
        // The callback captures model, so with a null model both BI events report groupid 0L and
        // the actions use group id 0.
        createFlow(context, model, object : FlowCallback {
            override fun onEnterAction() {
                onEnterAction(context, model)
                BIReportHammer.create()
                        .buildEvent(context, "levitated_sphere_click")
                        .addExtData("userid", CCAccountSDK.getInstance().userId)
                        .addExtData("source", "android")
                        .addExtData("groupid", model?.groupId ?: 0L)
                        .commit()
            }

            override fun onCloseAction() {
                onCloseAction(context, model)
                BIReportHammer.create()
                        .buildEvent(context, "levitated_sphere_close")
                        .addExtData("userid", CCAccountSDK.getInstance().userId)
                        .addExtData("source", "android")
                        .addExtData("groupid", model?.groupId ?: 0L)
                        .commit()
            }
        })
    }

    /**
     * isUserClose is the inverse of whether group chat is open. For example, with chat closed the
     * call is manualCloseFlow(id, true), so the group is switched inactive unless the closed
     * group's nextType is 9.
     */
    internal fun onCloseAction(context: Context, model: FlowModel?) {
        LogUtils.i(TAG, "onCloseAction...")
        if (GroupStatusManager.getInstance().isGroupChatOpen) {
            manualCloseFlow(model?.groupId ?: 0, false)
        } else {
            manualCloseFlow(model?.groupId ?: 0, true)
        }
    }

    /**
     * 手动关闭悬浮球
     *
     * @param groupId 群id
     * @param isUserClose 关闭后是否将该群切换为非活跃状态
     */
    private fun manualCloseFlow(groupId: Long, isUserClose: Boolean) {
        // Relay-video observers are notified and the media service is destroyed and marked for
        // recovery before the flow itself is destroyed.
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.relayVideoObservable.notifyObservers()
        MediaServiceImpl.destroy(0)
        MediaServiceImpl.setMediaRecovery(true)

        // Passing a non-null callback makes destroyFlow skip its own MediaPlayerService reset;
        // onNext decides instead, clearing the player for nextType 9 and otherwise switching the
        // group inactive only for a user close.
        destroyFlow(object : OnGroupCallback {
            override fun onNext(groupModel: GroupModel) {
                if (groupModel != null && groupModel.nextType == 9) {
                    LogUtils.d(TAG, "stop background playing...")
                    //如果是后台播放类型，销毁MediaPlayerService
                    MediaPlayerService.setMediaPlayer(null)
                } else if (isUserClose) {
                    GroupServiceImpl.switchInactive(groupId, null)
                }
            }
        })
    }

    internal fun onEnterAction(context: Context, model: FlowModel?) {
        LogUtils.i(TAG, "onEnterAction...")
        // If no CCLiveRouter service is registered, the safe call skips navigation silently.
        BridgeServiceManager.getInstance()
                .getService(CCLiveRouter::class.java)
                ?.gotoGroupLive(context, model?.groupId ?: 0, true)
    }

    /**
     * 创建悬浮窗
     *
     * @param context context
     * @param callback 回调
     */
    private fun createFlow(context: Context, model: FlowModel?, callback: FlowCallback) {
        // The lock is reentrant, so the updateFlow call in the else branch re-acquires it on the
        // same thread without deadlocking.
        lock.withLock {
            if (!mDisplaying) {
                mDisplaying = true

                // The context is held weakly; if it has been collected by destroyFlow time,
                // unregistering the receiver is skipped.
                mContextReference = WeakReference(context)

                mReceiver = FlowWatcherReceiver()

                groupId = model?.groupId ?: 0

                // The receiver hears the system broadcast sent when system dialogs are closed, for
                // as long as the flow is shown.
                val intentFilter = IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS")
                context.registerReceiver(mReceiver, intentFilter)

                mPresenter = FlowPresenter(FlowLiveLayout(context).apply {
                    this.callback = callback
                })
                mPresenter?.createFlow(context, model)
                // The subscription is kept in mDisposable so destroyFlow can clear it; its success
                // and error handlers do nothing.
                mDisposable.add(GroupServiceImpl.openObservable(groupId).compose(RxJavaHelper.HJ_MAIN()).subscribe({

                }, {

                }))

                LogUtils.i(TAG, "createFlow: success")
            } else {
                // A repeat call only re-targets the existing flow: no new receiver, presenter or
                // subscription is created.
                groupId = model?.groupId ?: 0
                updateFlow(model)
                LogUtils.i(TAG, "createFlow: flow has been created before invoke function of createFlow()")
            }
            // Runs on both branches, so GroupStatusManager holds the latest group id whenever a
            // flow exists; destroyFlow resets it to -1 and false.
            GroupStatusManager.getInstance().liveGroupIdInHang = groupId
            GroupStatusManager.getInstance().isLiveInHang = true
        }
    }

    /**
     * Ignored with an error log when no flow exists, so it never creates one.
     */
    override fun updateFlow(model: FlowModel?) {
        lock.withLock {
            if (mDisplaying) {
                groupId = model?.groupId ?: 0
                mPresenter?.updateFlow(model)
                LogUtils.i(TAG, "updateFlow: status = ${model?.status?.name}")
            } else {
                LogUtils.e(TAG, "updateFlow: status error mDisplaying:$mDisplaying")
            }
        }
    }

    /**
     * 销毁唯象悬浮窗
     */
    override fun destroyFlow() {
        destroyFlow(null)
    }

    override fun destroyFlow(callback: OnGroupCallback?) {
        lock.withLock {
            if (mDisplaying) {
                GroupServiceImpl.unregisterFlowNotify()
                // Closing must use groupId before it is reset to 0 below.
                GroupServiceImpl.close(groupId, callback)
                // Only the callback-less path stops background playback here; with a callback,
                // stopping it is left to the callback.
                if (callback == null) {
                    LogUtils.i(TAG, "stop background playing...")
                    MediaPlayerService.setMediaPlayer(null)
                }
                mDisplaying = false
                groupId = 0
                if (mReceiver != null) {
                    mContextReference?.get()?.unregisterReceiver(mReceiver)
                }
                mPresenter?.destroyFlow()
                mReceiver = null
                mPresenter = null
                mContextReference = null

                LogUtils.i(TAG, "destroyFlow: success")
                // clear rather than dispose keeps the CompositeDisposable usable for the next
                // createFlow.
                mDisposable.clear()

            } else {
                LogUtils.i(TAG, "destroyFlow: flow has been destroyed before invoke function of destroyFlow()")
            }
            // The hang status is reset even when no flow was shown.
            GroupStatusManager.getInstance().liveGroupIdInHang = -1
            GroupStatusManager.getInstance().isLiveInHang = false
        }
    }

    /**
     * Only toggles the presenter's visibility; the flow's state and its subscription stay as they
     * are.
     */
    override fun visibleFlow() {
        lock.withLock {
            if (mDisplaying) {
                mPresenter?.visibleFlow()
                LogUtils.i(TAG, "visibleFlow: success")
            } else {
                LogUtils.e(TAG, "visibleFlow: flow has not been created")
            }
        }
    }

    override fun invisibleFlow() {
        lock.withLock {
            if (mDisplaying) {
                mPresenter?.invisibleFlow()
                LogUtils.i(TAG, "invisibleFlow: success")
            } else {
                LogUtils.e(TAG, "invisibleFlow: flow has not been created")
            }
        }
    }

    /**
     * Reads 0 when no flow is shown, since destroyFlow resets groupId.
     */
    override fun flowGroupId(): Long {
        return groupId
    }

    /**
     * Object properties are initialized with the object, so the lock exists before any method uses
     * it even though it is declared last.
     */
    private val lock = ReentrantLock()

}
