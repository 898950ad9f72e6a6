/*
 * Drives the user's own microphone slot in an audio discussion and keeps the view's list of people
 * on the mic up to date. micUp goes through audio permission, a power check, an optional headset
 * warning dialog and then one of two join requests chosen by the discussion's active type; micDown
 * stops local audio and then asks to leave. Mic notifications from the proxy become view updates,
 * and a 300 ms timer publishes each listed user's live volume. The in-mic flag lives in
 * DiscussStatusManager rather than here, and release must be called to undo the registrations made
 * in init.
 */
package com.quavivik.ralnotor.module.discuss.contract.presenter

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.media.AudioManager
import android.util.SparseIntArray

import androidx.fragment.app.FragmentActivity

import com.ralnotor.module.discuss.ActivityStartCallback
import com.ralnotor.module.discuss.AvatarItem
import com.ralnotor.module.discuss.DiscussUserInfo
import com.ralnotor.module.discuss.JoinVoiceCallback
import com.ralnotor.module.discuss.QuitVoiceCallback
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.GroupStatusManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.content.observable.ThirdMediaPlayObservable
import com.quavivik.ralnotor.business.discuss.DiscussStatusManager
import com.quavivik.ralnotor.business.discuss.vo.DiscussMicNtfVo
import com.quavivik.ralnotor.business.discuss.vo.DiscussUserInfoVo
import com.quavivik.ralnotor.common.callback.NotifyCallBack
import com.quavivik.ralnotor.common.callback.PermissionCallback
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback
import com.quavivik.ralnotor.core.dialog.DialogUtils
import com.quavivik.ralnotor.library.discuss.service.DiscussServiceImpl
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.module.discuss.contract.DiscussContract
import com.quavivik.ralnotor.module.discuss.ui.DiscussFragment
import com.quavivik.ralnotor.permission.PermissionXCallback
import com.quavivik.ralnotor.permission.requestPermissionByPermissionX

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.Observable
import java.util.Observer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

import kotlin.Pair

class DiscussMicPresenter constructor(
    var view: DiscussContract.View,
    val discussId: Long,
    val groupId: Long
) : DiscussContract.MicPresenter, Observer {

    //上音频话题时，是否是startActive
    private var mIsStartActive: Boolean = false

    //查询上音频列表轮询时间
    private val PERIOD: Long = 300

    private val TAG = "DiscussService"

    /**
     * Written by refreshMicList and iterated on the interval timer's thread; copy-on-write
     * iteration works on a snapshot, so a refresh during a tick can't break the loop.
     */
    private var mMicList = CopyOnWriteArrayList<DiscussUserInfo>()
    private var mDisposable: Disposable? = null
    /**
     * Only one confirmation dialog is tracked; showCommonDialog dismisses the previous one before
     * storing a new one.
     */
    private var mDialog: Dialog? = null

    /**
     * Holds the timer and every mic up/down request so release can dispose them together.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Drops the notification when the hosting activity is gone, so the view is never updated after
     * its screen has closed.
     */
    private val micCallBack = NotifyCallBack<DiscussMicNtfVo> {
        val activity = (view as DiscussFragment).activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return@NotifyCallBack
        }

        if (mIsStartActive) {
            LogUtils.d(TAG, "音频startactive")
            mIsStartActive = false
        } else {
            LogUtils.d(TAG, "正常上音频")
            view.updateMicView(getMicList(it))
        }
    }

    /**
     * Starts from a cleared in-mic flag; the true state comes back later through refreshMicList or
     * a successful join.
     */
    init {
        DiscussStatusManager.clearInMic()
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss.registerDiscussMicNotifyCallBack(
            discussId,
            micCallBack
        )
        //添加观察第三方音乐播放行为
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.thirdMediaPlayObservable.addObserver(this)
    }

    /**
     * When third-party media playback is reported, remote audio is muted and, if this user holds a
     * mic slot, the slot is given up through micDown.
     */
    override fun update(observable: Observable?, data: Any?) {
        val activity = (view as DiscussFragment).activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (observable is ThirdMediaPlayObservable) {
            if (GroupStatusManager.getInstance().isThirdMediaPlayed) {
                MediaServiceImpl.muteRemoteAudio(true)
                if (DiscussStatusManager.isInMic()) {
                    micDown()
                }
            }
        }
    }
        
    /**
     * Stopping first keeps a single interval running. Observable.interval ticks on RxJava's
     * computation scheduler; each tick turns the current mic list into a userId-to-volume map,
     * which is posted to the discussion voice observers on the main thread.
     */
    override fun startMicListTimerTask() {
        stopMicListTimerTask()

        mDisposable = io.reactivex.Observable.interval(PERIOD, TimeUnit.MILLISECONDS)
            .map {
                val map = SparseIntArray()
                // User ids are copied before any volume is queried, so each map is built from one
                // snapshot of the list.
                val userIdList = ArrayList<Int>()
                for (info in mMicList) {
                    userIdList.add(info.userId)
                }
                for (userId in userIdList) {
                    map.put(userId, getUserRealTimeVoiceVolume(userId))
                }
                return@map map
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ProxyFactory.getInstance().uiNotifyProxyForDiscuss.notifyDiscussVoiceChangeObservers(it)
            }, {
                it.printStackTrace()
            })

        mCompositeDisposable.add(mDisposable!!)
    }

    /**
     * Nulling the field lets the next start call tell that no timer is active.
     */
    override fun stopMicListTimerTask() {
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable?.dispose()
            mDisposable = null
        }
    }

    /**
     * If permission is denied nothing happens and no message is shown. With permission, the power
     * check passes 6 to hasPower when the discussion is active and 0 otherwise; without power the
     * view gets a failure string and no request is sent.
     */
    override fun micUp() {
        requirePermission(object : PermissionCallback {
            override fun permissionGranted() {
                if (isActive()) {
                    val hasPower = DiscussServiceImpl.hasPower(
                        discussId,
                        groupId,
                        6
                    )
                    if (!hasPower) {
                        view.onMicUpFail(R.string.live_discuss_no_mic_power)
                        return
                    }
                } else {
                    val hasPower = DiscussServiceImpl.hasPower(
                        discussId,
                        groupId,
                        0
                    )
                    if (!hasPower) {
                        view.onMicUpFail(R.string.live_discuss_no_mic_power)
                        return
                    }
                }
                
                val activity = (view as DiscussFragment).getActivity() ?: return
                val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Without a wired headset the user is asked to confirm first, and only the
                // positive button goes on to processMicUp; with a headset the request starts at
                // once.
                if (!audioManager.isWiredHeadsetOn) {
                    //弹提示框
                    showCommonDialog(
                        activity, activity.resources.getString(R.string.live_headset_for_mic_confirm),
                        activity.resources.getString(R.string.live_mic_continue), activity.resources
                            .getString(R.string.live_negative_cancel)
                    )
                } else {
                    processMicUp()
                }
            }

            override fun permissionDenied() {
                
            }
        })
    }

    private fun dismissCommonDialog() {
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog?.dismiss()
            mDialog = null
        }
    }

    /**
     * Quietly does nothing when the activity is missing or closing, so in that case no mic-up
     * request is made.
     */
    private fun showCommonDialog(
        activity: FragmentActivity?, msgTitle: String, positiveString:
        String, negativeString: String
    ) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        dismissCommonDialog()
        mDialog = DialogUtils.showCommonAlertDialog(activity, msgTitle, positiveString, negativeString, object : CommonDialogCallback {
            override fun doPositiveAction() {
                processMicUp()
            }

            override fun doNegativeAction() {}

        })
    }

    /**
     * Both paths emit a Pair whose first value marks success and whose second is a string resource
     * id shown by the view on failure (0 on success). An error from the stream itself is only
     * logged, so the view is not told.
     */
    private fun processMicUp() {
        val observable: io.reactivex.Observable<Pair<Boolean, Int>>
        if (isActive()) {
            LogUtils.d(TAG, "realMicUp")
            observable = realMicUp()
        } else {
            LogUtils.d(TAG, "startMicActiveInfo")
            observable = startMicActiveInfo()
        }
        
        mCompositeDisposable.add(observable.subscribeOn(HJExecutorManager.executeScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.first) {
                    LogUtils.d(TAG, "micUp success")
                } else {
                    LogUtils.d(TAG, "micUp fail")
                    view.onMicUpFail(it.second)
                }
            }, {
                LogUtils.d(TAG, "micUp fail")
            }))
    }

    /**
     * Used when isActive is false: starts the discussion activity and treats return code 0 or
     * 32773 as joined. 32777 and 32774 get their own messages, and every other code gets the
     * network error text. If the discussion or its activity can't be found, the block returns
     * without emitting anything, so the subscriber gets neither success nor failure.
     */
    private fun startMicActiveInfo(): io.reactivex.Observable<Pair<Boolean, Int>> {
        return io.reactivex.Observable.create<Pair<Boolean, Int>> { emitter ->
            val discuss = DiscussServiceImpl.getDiscussById(discussId, groupId) ?: return@create
            val activity = discuss.activity ?: return@create
            activity.start(1, true, object : ActivityStartCallback() {
                override fun invoke(errNo: Int, retCode: Long) {
                    // A disposed emitter, for example after release, means the presenter has shut
                    // down, so the result is dropped and the in-mic flag is left as it is.
                    if (emitter.isDisposed) return
                    when (retCode) {
                        0.toLong(), 32773L -> {
                            // Set before the success value is emitted, so the mic notification
                            // produced by this start is the one micCallBack skips.
                            mIsStartActive = true
                            DiscussStatusManager.setInMic()
                            emitter.onNext(Pair(true, 0))
                        }
                        32777L -> {
                            emitter.onNext(
                                Pair (
                                    false,
                                    R.string.live_toast_already_video
                                ))
                        }
                        32774L -> {
                            emitter.onNext(
                                Pair(
                                    false,
                                    R.string.live_discuss_toast_mic_list_full
                                )
                            )
                        }
                        else -> {
                            emitter.onNext(Pair( false, R.string.live_network_error_tip))
                        }
                    }
                    
                    emitter.onComplete()
                    
                }
            })
        }
    }
    
    /**
     * Used when the discussion is active: joins voice chat directly and maps return codes the same
     * way as startMicActiveInfo, except that success does not set mIsStartActive, so the next
     * notification updates the view normally.
     */
    private fun realMicUp(): io.reactivex.Observable<Pair<Boolean, Int>> {
        return io.reactivex.Observable.create<Pair<Boolean, Int>> { emitter ->
            val discuss = DiscussServiceImpl.getDiscussById(discussId, groupId) ?: return@create

            val activity = discuss.activity ?: return@create
            activity.joinVoiceChat(object : JoinVoiceCallback {
                override fun invoke(errNo: Int, retCode: Long) {
                    if (emitter.isDisposed) return
                    
                    when (retCode) {
                        0.toLong(), 32773L -> {
                            DiscussStatusManager.setInMic()
                            emitter.onNext(Pair(true, 0))
                        }
                        32777L -> {
                            emitter.onNext(
                                Pair(false,
                                R.string.live_toast_already_video
                            ))
                        }
                        32774L -> {
                            emitter.onNext(Pair(false,
                                R.string.live_discuss_toast_mic_list_full
                            ))
                        }
                        else -> {
                            emitter.onNext(Pair(false,
                                R.string.live_network_error_tip
                            ))
                        }
                    }

                    emitter.onComplete()

                }
            })
        }
    }

    /**
     * When isAliEngine is true, the quit request waits until stopLocalAudio calls back. With the
     * other engine, local audio is stopped without a callback and the quit request goes out
     * straight away.
     */
    override fun micDown() {
        if (MediaServiceImpl.isAliEngine()) {
            MediaServiceImpl.stopLocalAudio({
                requestMicDown()
            }, 1)
        }else{
            MediaServiceImpl.stopLocalAudio(null, 1)
            requestMicDown()
        }
    }

    /**
     * Return code 0 or 32775 counts as left and clears the in-mic flag. Any other code emits false
     * and keeps the flag. Both results are only logged, and the view is not notified.
     */
    private fun requestMicDown() {
        mCompositeDisposable.add(
            io.reactivex.Observable.create<Boolean> { emitter ->
                val discuss = DiscussServiceImpl.getDiscussById(discussId, groupId) ?: return@create

                val activity = discuss.activity ?: return@create

                activity.quitVoiceChat(object : QuitVoiceCallback {
                    override fun invoke(errNo: Int, retCode: Long) {
                        if (emitter.isDisposed) return

                        when (retCode) {
                            0.toLong(), 32775L -> {
                                DiscussStatusManager.clearInMic()
                                emitter.onNext(true)
                            }
                            else -> {
                                emitter.onNext(false)
                            }
                        }

                        emitter.onComplete()
                    }
                })
            }
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LogUtils.d(TAG, "micDown $it")
                }, {
                    LogUtils.d(TAG, "micDown fail")
                })
        )
    }

    /**
     * The in-mic flag is rebuilt from this list: cleared first, then set only if the current
     * account's userId appears in it. Example: ids [5, 9] with account 9 sets the flag, while an
     * empty list leaves it cleared.
     */
    override fun refreshMicList(list: List<DiscussUserInfo>) {
        mMicList.clear()
        mMicList.addAll(list)
        DiscussStatusManager.clearInMic()
        for (info in list) {
            if (CCAccountSDK.getInstance().userId == info.userId) {
                DiscussStatusManager.setInMic()
                break
            }
        }
    }

    /**
     * True only for activeType 1 or 2. A missing active info gives null, which makes it false and
     * sends micUp to the startMicActiveInfo path.
     */
    private fun isActive(): Boolean {
        val activeInfo = DiscussServiceImpl.getActiveInfo(discussId, groupId)
        val activeType = activeInfo?.activeType

        return (activeType != null && activeType == 1) || (activeType != null && activeType == 2)
    }

    /**
     * Read from DiscussStatusManager, so it reflects whatever last set or cleared the flag,
     * including update and refreshMicList.
     */
    val isInMic: Boolean
        get() = DiscussStatusManager.isInMic()

    /**
     * Positive indications are scaled as (basic + 1) * 10, so 3 becomes 40. Zero or negative
     * values are returned unchanged.
     */
    private fun getUserRealTimeVoiceVolume(userId: Int): Int {
        val basic = ProxyFactory.getInstance().videoProxy.getAudioIndication(userId)
        var volume = if (basic > 0) {
            (basic + 1) * 10
        } else {
            basic
        }
        return volume
    }

    /**
     * The result follows the order of mic_list. Each mic id is matched to the first user info with
     * the same userId, and ids with no matching info are skipped. A null vo or empty user info
     * gives an empty list, which still reaches updateMicView.
     */
    private fun getMicList(vo: DiscussMicNtfVo?): MutableList<DiscussUserInfo> {
        val list = mutableListOf<DiscussUserInfo>()
        val discussUserInfo = transformDiscussUserInfoVoToDiscussUserInfo(vo?.userinfo)
        if (discussUserInfo.isEmpty()) {
            return mutableListOf()
        }

        vo?.mic_list?.let {
            for (mic in it) {
                for (userInfo in discussUserInfo) {
                    val micId = mic.toInt()
                    if (micId == userInfo.userId) {
                        list.add(userInfo)
                        break
                    }
                }
            }
        }

        return list
    }

    /**
     * A null source gives an empty list, and a null avatars field gives an empty avatar list for
     * that user.
     */
    private fun transformDiscussUserInfoVoToDiscussUserInfo(src: List<DiscussUserInfoVo>?): MutableList<DiscussUserInfo> {
        val list = mutableListOf<DiscussUserInfo>()
        if (src != null) {
            for (entity in src) {
                val avatarItems = arrayListOf<AvatarItem>()
                entity.avatars?.forEach { item ->
                    avatarItems.add(AvatarItem(item.size, item.avatar))
                }

                list.add(
                    DiscussUserInfo(
                        entity.userId,
                        entity.account,
                        entity.nick,
                        entity.gnick,
                        entity.identity,
                        avatarItems,
                        entity.avatarFrame,
                        entity.chatMedal
                    )
                )
            }
        }

        return list
    }

    /**
     * If the activity is missing or closing, neither callback runs, so micUp stops quietly.
     */
    private fun requirePermission(callback: PermissionCallback) {
        val context = (view as DiscussFragment).getActivity()
        if (context == null || context.isFinishing || context.isDestroyed) {
            return
        }
        context.requestPermissionByPermissionX(
            Manifest.permission.RECORD_AUDIO,
            object : PermissionXCallback {
                override fun permissionDenied() {
                    LogUtils.d(TAG, "Audio Permission Denied")
                    callback.permissionDenied()
                }

                override fun permissionGranted() {
                    LogUtils.d(TAG, "Audio Permission Granted")
                    callback.permissionGranted()
                }
            })
    }

    /**
     * Clearing the composite disposes any pending mic up/down streams, so late join or quit
     * results see a disposed emitter and are ignored. Unregistering the notify callback and the
     * media observer stops further view work after this call.
     */
    fun release() {
        mIsStartActive = false
        DiscussStatusManager.clearInMic()
        mMicList.clear()
        stopMicListTimerTask()
        dismissCommonDialog()
        mCompositeDisposable.clear()

        ProxyFactory.getInstance().uiNotifyProxyForDiscuss.unregisterDiscussMicNotifyCallBack(discussId)
        //移除观察第三方音乐播放行为
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.thirdMediaPlayObservable.deleteObserver(this)        
    }
}
