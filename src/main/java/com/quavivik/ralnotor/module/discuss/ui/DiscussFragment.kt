/*
 * Runs the screen for one discussion inside a group. It reads the discussion id, group id and
 * password from its arguments and builds five presenters, which open the discussion and refresh
 * the mic and video lists. It wires the message list, input panel, media panel and member list to
 * those presenters, and the presenters push state back through the DiscussContract.View methods.
 * Callbacks registered by id with the UI notify proxies, account listeners and
 * java.util.Observable observers trigger refreshes, a re-login or finishing the activity. Teardown
 * in onDestroyView, or on kick-off, unregisters the discussion listeners, releases the presenters
 * and the media panel, then leaves and closes the discussion.
 */
package com.quavivik.ralnotor.module.discuss.ui

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.ralnotor.module.discuss.DiscussActiveInfo
import com.ralnotor.module.discuss.DiscussBaseInfo
import com.ralnotor.module.discuss.DiscussUserInfo
import com.ralnotor.module.discuss.LeaveChannelCallback
import com.ralnotor.support.tool.Tool
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener
import com.quavivik.ralnotor.account.notify.OnKickOffListener
import com.quavivik.ralnotor.business.CommonChangeObservable
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.discuss.vo.DiscussActiveNtfVo
import com.quavivik.ralnotor.business.logic.`object`.MediaInfo
import com.quavivik.ralnotor.common.callback.NotifyCallBack
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.dialog.DialogUtils
import com.quavivik.ralnotor.dialog.CCAlertDialog
import com.quavivik.ralnotor.library.discuss.service.DiscussServiceImpl
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl
import com.quavivik.ralnotor.listener.OnInputPanelStateChangeListener
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.module.discuss.contract.DiscussContract
import com.quavivik.ralnotor.module.discuss.contract.presenter.DiscussMemberListerPresenter
import com.quavivik.ralnotor.module.discuss.contract.presenter.DiscussMessagePresenter
import com.quavivik.ralnotor.module.discuss.contract.presenter.DiscussMicPresenter
import com.quavivik.ralnotor.module.discuss.contract.presenter.DiscussPresenter
import com.quavivik.ralnotor.module.discuss.contract.presenter.DiscussVideoPresenter
import com.quavivik.ralnotor.module.discuss.model.DiscussMemberInfo
import com.quavivik.ralnotor.module.discuss.ui.view.DiscussMediaPanelView
import com.quavivik.ralnotor.module.discuss.ui.view.DiscussMemberLayout
import com.quavivik.ralnotor.module.discuss.ui.view.DiscussMsgLayout
import com.quavivik.ralnotor.module.discuss.ui.view.DiscussVideoView
import com.quavivik.ralnotor.module.tgroup.live.widget.BlockParentRelativeLayout
import com.quavivik.ralnotor.module.tgroup.ui.DiscussSendMsgControl
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.widget.DiscussSendMsgView

import java.util.ArrayList
import java.util.Observable
import java.util.Observer

/**
 * Implements DiscussContract.View so the presenters created in initPresenter can call back into
 * the views. Implements Observer so update() receives the sensitive-word, group-delete and
 * reconnect observables that this fragment adds itself to.
 */
class DiscussFragment : AbstractFragment(), DiscussContract.View, Observer {
    companion object {
        const val KEY_DISCUSSID = "key_discussid"
        const val KEY_GROUPID = "key_groupid"
        const val KEY_PASSWORD = "key_password"
        /**
         * The ids and password travel in the arguments Bundle, which Android keeps across fragment
         * recreation. onViewCreated reads them back and turns missing longs into 0.
         */
        fun newInstance(discussId: Long, groupId: Long, password: String): DiscussFragment {
            val fragment = DiscussFragment()
            val bundle = Bundle()
            bundle.putLong(KEY_DISCUSSID, discussId)
            bundle.putLong(KEY_GROUPID, groupId)
            bundle.putString(KEY_PASSWORD, password)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val TAG = "DiscussFragment"
    private var mDiscussId: Long = 0
    private var mGroupId: Long = 0
    private var mPassword: String = ""
    /**
     * Set in updateVideoPowerView to the opposite of isVideoActive(). It decides whether a click
     * on the video switch starts or stops video, and which icon updateSwitchView shows.
     */
    private var mSwitchOn = false

    /**
     * The presenters are created in initPresenter and set back to null in releasePresenter. Every
     * use goes through ?., so a callback that arrives after release does nothing.
     */
    private var mPresenter: DiscussPresenter? = null
    private var mMicPresenter: DiscussMicPresenter? = null
    private var mVideoPresenter: DiscussVideoPresenter? = null
    private var mMemberListerPresenter: DiscussMemberListerPresenter? = null
    private var mMessagePresenter: DiscussMessagePresenter? = null

    /**
     * Holds at most one loading dialog. Its dismiss listener clears this field so that
     * showLoadingDialog can create a new one later.
     */
    private var mLoadingDialog: Dialog? = null

    //发送消息
    private lateinit var mRlInputLayer: BlockParentRelativeLayout
    /**
     * mSendMsgView and mSendMsgControl are assigned only in bindChatView, after an activity is
     * known to be attached.
     */
    private lateinit var mSendMsgView: DiscussSendMsgView
    private lateinit var mSendMsgControl: DiscussSendMsgControl

    //消息列表
    private lateinit var mRvMsgList: DiscussMsgLayout

    // 成员列表
    private lateinit var mLLMemberView: DiscussMemberLayout

    // 断网基本处理
    private var mAccountChange = false
    /**
     * Works with mAccountChange as a two-part gate for reLogin. Each flag is set by its own event:
     * an account change, or a reconnect notification carrying false. reLogin goes ahead only when
     * both are true, and then resets both.
     */
    private var mReconnect = false

    /**
     * Nullable because it comes from findViewById. release() is called on a broken connection, on
     * kick-off and in onDestroyView.
     */
    private var mDiscussMediaPanelView: DiscussMediaPanelView? = null

    /**
     * Keeps the current exit confirmation so hideExitConfirmDialog can dismiss it in
     * onDestroyView. Each call to showExitConfirmDialog replaces it.
     */
    private var mDialog: CCAlertDialog? = null

    /**
     * Ties the loading spinner to connection state: the spinner shows while connecting and hides
     * once connected. A broken connection silences media instead of showing a dialog.
     */
    private val connectChangedListener: OnConnectChangedListener =
        object : OnConnectChangedListener(ListenerPriority.LOWEST) {
            override fun connected() {
                LogUtils.e(TAG, "登录成功状态 hideLoadingDialog")
                hideLoadingDialog()
            }

            override fun connectIng() {
                LogUtils.e(TAG, "connectIng -> 连接中 ....")
                // The spinner appears only when DeviceUtils reports a network, so with no network
                // the connecting state shows nothing.
                if (DeviceUtils.isNetwork(applicationContext)) {
                    showLoadingDialog()
                }
            }

            // Mutes local video only if this user is currently in video, but always mutes all
            // audio and all remote video, then releases the media panel. Nothing here unmutes
            // them. onStart and onResume unmute remote video and remote audio again, and reLogin
            // rebuilds the media side from scratch.
            override fun connectBroken() {
                LogUtils.e(TAG, "connectBroken -> 断开连接 ....")

                //断网或断链或切换全局状态到连接中的时候，音视频的操作要取消掉
                if (mVideoPresenter != null && mVideoPresenter!!.isInVideo) {   //只有当视频上麦状态的时候才禁止视频
                    MediaServiceImpl.muteLocalVideo(true)
                }
                MediaServiceImpl.muteAllAudio(true)
                MediaServiceImpl.muteAllRemoteVideo(true)
                mDiscussMediaPanelView?.release()
            }
        }

    private val accountChangedListener: OnAccountChangedListener =
        object : OnAccountChangedListener(ListenerPriority.LOW) {
            // Only records the change and tries reLogin. That call returns at once unless a
            // reconnect notification with false has already set mReconnect.
            override fun onAccountChanged() {
                if (isActivityFinished()) {
                    return
                }
                LogUtils.d(TAG, "onAccountChanged: onLogin.")
                mAccountChange = true
                reLogin()
            }
        }

    private val kickOffListener: OnKickOffListener =
        object : OnKickOffListener(ListenerPriority.LOWEST) {
            // Stops local audio and video, then tears down the discussion listeners, the
            // presenters, the media panel and the discussion itself. The account listeners and the
            // dialogs are left for onDestroyView.
            override fun onKickOff() {
                if (isActivityFinished()) {
                    return
                }
                LogUtils.d("KickoffObservable mute video and audio")

                // When isAliEngine() is true, the teardown runs inside the callback passed to
                // stopLocalVideoAndAudio. Otherwise null is passed and the teardown runs straight
                // away.
                if (MediaServiceImpl.isAliEngine()) {
                    MediaServiceImpl.stopLocalVideoAndAudio({
                        unregisterListener()
                        releasePresenter()
                        mDiscussMediaPanelView?.release()
                        destroyDiscuss()
                    }, 1)
                } else {
                    MediaServiceImpl.stopLocalVideoAndAudio(null, 1)
                    unregisterListener()
                    releasePresenter()
                    mDiscussMediaPanelView?.release()
                    destroyDiscuss()
                }

            }
        }

    //讨论组删除
    private val deleteCallBack = NotifyCallBack<Boolean> {
        // The true flag makes toastError finish the activity after showing the message.
        toastError(R.string.live_discuss_dismiss, true)
    }

    //讨论组信息
    private val discussInfoCallBack = NotifyCallBack<Boolean> {
        if (isActivityFinished()) {
            return@NotifyCallBack
        }
        // The Boolean payload is only checked for null: true and false both cause the discussion
        // to be read again from DiscussServiceImpl and the title to be refreshed.
        it?.let {
            val discuss = DiscussServiceImpl.getDiscussById(mDiscussId, this.mGroupId)
            updateView(discuss?.info)
        }
    }

    //讨论组人数
    private val userCountCallBack = NotifyCallBack<Int> {
        if (isActivityFinished()) {
            return@NotifyCallBack
        }
        it?.let {
            // Goes through updateUserNum, which also hides the loading dialog, so the first member
            // count ends the opening spinner.
            updateUserNum(it)
        }
    }

    //麦序和视频
    private val mediaInfoCallBack = NotifyCallBack<MediaInfo> {
        if (isActivityFinished()) {
            return@NotifyCallBack
        }
        // The MediaInfo payload is not used. The callback asks the presenter to fetch the mic and
        // video lists again, and the result comes back through updateMediaView.
        mPresenter?.requestMediaList(mDiscussId, mGroupId)
    }

    //状态变更
    private val activeInfoCallBack = NotifyCallBack<DiscussActiveNtfVo> {
        // This callback is registered without a discussion id, so it receives changes for every
        // discussion. Anything whose discussId differs from this fragment's is dropped here.
        if (isActivityFinished() || it == null || it.discussId != this@DiscussFragment.mDiscussId) {
            return@NotifyCallBack
        }
        // Refreshes the video switch first, then adds a system message describing the change, then
        // sets keep-screen-on from isActive().
        updateVideoPowerView()  //更新视频权限
        it?.let {
            mMessagePresenter?.addSystemMessageByDiscussActiveChange(it)
        }
        updateScreenFlag(isActive())
    }

    private val mFullNameCallBack = NotifyCallBack<Boolean> {
        // Null values are ignored. Otherwise the payload is not used: name visibility is
        // recomputed from the group's show power.
        if (isActivityFinished() || it == null) {
            return@NotifyCallBack
        }
        updateUserFullNameVisible()
    }

    private val powerCallBack = NotifyCallBack<Boolean> {
        if (isActivityFinished()) {
            return@NotifyCallBack
        }
        // A power change can affect both the video switch and the send permissions, so both are
        // refreshed.
        updateVideoPowerView()
        mMessagePresenter?.refreshDiscussSendMsgPower()
    }

    private val startLiveListener = NotifyCallBack<Long> {
        if (isActivityFinished()) {
            return@NotifyCallBack
        }
        // When the group starts a live session, the host activity closes.
        activity?.finish()
    }

    private val kickoutDiscussCallBack = NotifyCallBack<Boolean> {
        if (isActivityFinished()) {
            return@NotifyCallBack
        }
        // Being removed from the discussion finishes the activity after a 200 ms delay. The
        // delayed task is bound to the activity.
        Tool.runDelay(200, {
            activity?.finish()
        }).bind(activity)
    }

    /**
     * Needs both flags. For example, an account change alone sets mAccountChange and returns; a
     * later reconnect-false notification sets mReconnect, and then the rebuild runs. The flags are
     * cleared first, so the next single event does not rebuild again. The media service is
     * destroyed, the discussion listeners are unregistered before being registered again so
     * nothing is registered twice, and the presenters are released and recreated, which opens the
     * discussion again. The account listeners stay registered throughout.
     */
    private fun reLogin() {
        if (!mAccountChange || !mReconnect) {
            return
        }
        mAccountChange = false
        mReconnect = false
        showLoadingDialog()
        //先释放,再重新初始化
        MediaServiceImpl.destroy(1)
        unregisterListener()
        registerListener()
        releasePresenter()
        initPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_discuss, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments are read here, so every later method, including listener registration,
        // uses these ids.
        mDiscussId = arguments?.getLong(KEY_DISCUSSID, 0) ?: 0
        mGroupId = arguments?.getLong(KEY_GROUPID, 0) ?: 0
        mPassword = arguments?.getString(KEY_PASSWORD, "") ?: ""
        // The spinner is shown first. connected(), updateUserNum or onOpenDiscussFail hides it.
        showLoadingDialog()
        initView(view)
        initMediaPanel(view)
        bindChatView(view)
        initPresenter()
        initMsgListView(view)
        initMemberListView(view)
        // Registration is keyed by mDiscussId and mGroupId, so it must come after those are read
        // from the arguments.
        registerListener()
        registerAccountListener()
        updateUserFullNameVisible()
    }

    /**
     * Each presenter gets this view and both ids. DiscussPresenter opens the discussion with the
     * password. The mic and video presenters start their own list timers, and the message
     * presenter is given the display density.
     */
    private fun initPresenter() {
        mPresenter = DiscussPresenter(this, mDiscussId, mGroupId)
        mPresenter?.openDiscuss(mDiscussId, mGroupId, mPassword)

        mMicPresenter = DiscussMicPresenter(this, mDiscussId, mGroupId)
        mMicPresenter?.startMicListTimerTask()

        mVideoPresenter = DiscussVideoPresenter(this, mDiscussId, mGroupId)
        mVideoPresenter?.startVideoListTimerTask()

        mMemberListerPresenter = DiscussMemberListerPresenter(this, mDiscussId, mGroupId)
        mMessagePresenter = DiscussMessagePresenter(this, mDiscussId, mGroupId)
        activity?.let {
            // The density comes from the activity's default display. If no activity is attached,
            // the density step is skipped.
            val dm: DisplayMetrics = DisplayMetrics()
            it.windowManager.defaultDisplay.getMetrics(dm)
            mMessagePresenter?.setScreenDensity(dm.density)
        }
    }

    /**
     * Each presenter is released and then set to null, so any callback still in flight finds
     * nothing to call. reLogin depends on this running before initPresenter.
     */
    private fun releasePresenter() {
        mPresenter?.release()
        mPresenter = null
        mMicPresenter?.release()
        mMicPresenter = null
        mVideoPresenter?.release()
        mVideoPresenter = null
        mMemberListerPresenter?.release()
        mMemberListerPresenter = null
        mMessagePresenter?.release()
        mMessagePresenter = null
    }

    private fun initMemberListView(view: View) {
        mLLMemberView = view.findViewById(R.id.live_ll_discuss_member_list)
        mLLMemberView.setGroupId(mGroupId)
    }

    private fun initMsgListView(view: View) {
        mRvMsgList = view.findViewById(R.id.live_discuss_rv_msg_list)
        mRvMsgList.setOnResendMessageClickListener(object : DiscussMsgLayout.OnResendMessageClickListener {
            override fun resend(message: MessageVo) {
                // The final true marks a resend; the send listener in bindChatView passes false
                // for new messages.
                mMessagePresenter?.sendMessage(mDiscussId, mGroupId, message, true)
            }
        })
        mRvMsgList.setOnRequireCoordinationListener(object : DiscussMsgLayout.OnCoordinationListener {
            // Lets the message list close the keyboard and the emoji or more panel, for example
            // when the user touches the list.
            override fun hideKeyboardAndPanel() {
                mSendMsgView.hidePanelAndKeyboard()
            }
        })
    }

    private fun bindChatView(rootView: View) {
        mRlInputLayer = rootView.findViewById(R.id.rl_discuss_layer_input)
        // The container is emptied before the input view is added, so a second bind does not stack
        // two input views.
        mRlInputLayer.removeAllViews()
        // Returns before creating the input views when no activity is attached.
        activity ?: return
        mSendMsgView = DiscussSendMsgView(requireActivity())
        mSendMsgView.setOnInputPanelStateChangeListener(object :
            OnInputPanelStateChangeListener {

            override fun onKeyboardShowing(isShowing: Boolean) {
                LogUtils.d(TAG, "keyboard show ${isShowing}")
                if (isShowing) {
                    // 展开键盘需要滚动到当前消息
                    mRvMsgList.scrollToLast()
                }
            }

            override fun onInputContentPanelShowing(isShowing: Boolean) {
                LogUtils.d(TAG, "panel show ${isShowing}")
                // 展开表情展板和更多功能都需要滚动到当前消息
                if (isShowing) {
                    mRvMsgList.scrollToLast()
                }
            }
        })
        mSendMsgControl = DiscussSendMsgControl(requireActivity(), mSendMsgView)
        mSendMsgControl.initView()
        mSendMsgControl.setOnSendMessageListener(object :
            DiscussSendMsgControl.OnSendMessageListener {
            override fun sendMessage(messageVo: MessageVo) {
                mMessagePresenter?.sendMessage(mDiscussId, mGroupId, messageVo, false)
            }
        })
        // The voice toggle only asks the mic presenter to go on or off the mic. The button's shown
        // state is set separately through changeVoiceStatus whenever the mic list changes.
        mSendMsgControl.setOnVoiceStatusChangeListener(object : DiscussSendMsgView.OnDiscussVoiceChangeListener {
            override fun onChanged(on: Boolean) {
                if (on) {
                    mMicPresenter?.micUp()
                } else {
                    mMicPresenter?.micDown()
                }
            }
        })
        mRlInputLayer.addView(mSendMsgView)
    }

    /**
     * Most callbacks are keyed by mDiscussId, two by mGroupId, and the active-change callback only
     * by its object. The three Observable registrations all deliver to update().
     * unregisterListener must undo each of these.
     */
    private fun registerListener() {
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().registerDiscussDeleteCallback(mDiscussId, deleteCallBack)
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().registerDiscussModifyCallBack(mDiscussId, discussInfoCallBack)
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().registerDiscussMemberCountCallBack(mDiscussId, userCountCallBack)
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().registerDiscussMediaInfoCallBack(mDiscussId, mediaInfoCallBack)
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().registerDiscussActiveChangeCallBack(activeInfoCallBack)
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().registerDiscussPowerChangeCallBack(mDiscussId, powerCallBack)
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupUserFullNameChangeNotify(mGroupId, mFullNameCallBack)
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupStartLiveNotify(mGroupId, startLiveListener)
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().registerDiscussKickOutCallback(mDiscussId, kickoutDiscussCallBack)
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().discussSensitiveWordsObserver.addObserver(this)
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().discussGroupDeleteObservable.addObserver(this)
    }

    /**
     * Kept apart from registerListener, because reLogin re-registers only the discussion
     * listeners. Keeping them here means the account listeners and the reconnect observer stay
     * attached while a rebuild is in progress.
     */
    private fun registerAccountListener() {
        CCAccountNotifyManager.getInstance().registerConnectChangedListener(connectChangedListener)
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangedListener)
        CCAccountNotifyManager.getInstance().registerKickOffListener(kickOffListener)
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().discussReconnectObservable.addObserver(this)
    }

    private lateinit var mBack: ImageView
    private lateinit var mName: TextView

    private lateinit var mVideoSwitchLayout: View
    private lateinit var mVideoSwitch: ImageView

    private fun initView(view: View) {
        mBack = view.findViewById(R.id.discuss_back)
        mName = view.findViewById(R.id.discuss_name)

        mVideoSwitchLayout = view.findViewById(R.id.discuss_video_power)
        mVideoSwitch = view.findViewById(R.id.discuss_video)
        // When mSwitchOn is true, that is, video is not active, a click starts video. Otherwise
        // the click stops it, passing whether this user is on the mic.
        mVideoSwitch.setOnClickListener {
            if(mSwitchOn) {
                mVideoPresenter?.startVideoActive()
            }
            else {
                mVideoPresenter?.stopVideoActive(mMicPresenter != null && mMicPresenter!!.isInMic)
            }
        }

        mBack.setOnClickListener {
            // Both branches show the same dialog and finish the activity on confirm; only the
            // message text differs.
            if (needConfirmDialog()) {
                val text = resources.getString(R.string.live_discuss_exit_tip)
                showExitConfirmDialog(text) {
                    activity?.finish()
                }
            } else {
                val text = resources.getString(R.string.live_discuss_exit_tip2)
                showExitConfirmDialog(text) {
                    activity?.finish()
                }
            }

        }
    }

    /**
     * Returns true only when three things hold: hasPower(..., 1) passes, the active info's
     * videoOwner equals the current user id, and isVideoActive() is true. For example, with video
     * active but owned by another user, it returns false.
     */
    private fun needConfirmDialog():Boolean {
        if(DiscussServiceImpl.hasPower(mDiscussId, mGroupId, 1)) {
            val baseInfo = DiscussServiceImpl.getActiveInfo(mDiscussId, mGroupId)
            if(baseInfo != null && baseInfo.videoOwner == CCAccountSDK.getInstance().userId && isVideoActive()) {
                return true
            }
        }
        return false
    }

    private fun showExitConfirmDialog(message: String, onPositive: (() -> Unit)? = null) {
        // A new dialog is built on every call and stored in mDialog. Both buttons dismiss it and
        // clear the field, and only the positive button runs onPositive. Text sizes are converted
        // from sp to px for the builder.
        mDialog = CCAlertDialog.Builder()
            .setTitle(resources.getString(R.string.live_discuss_exit))
            .setTitleTextColor(R.color.live_menu_new_back_white)
            .setTitleTextSize(DensityUtil.sp2px(context, 16f).toFloat())
            .setShowTitleLine(false)
            .setMessage(message)
            .setMessageTextColor(R.color.live_sub_title_color)
            .setMessageTextSize(DensityUtil.sp2px(context, 13f).toFloat())
            .setContent("")
            .setSureTextColor(R.color.live_program_selector_bg)
            .setDialogListener(object : CCAlertDialog.OnDialogListener {
                override fun onPositive(dialog: DialogInterface) {
                    mDialog?.dismiss()
                    mDialog = null
                    onPositive?.invoke()
                }

                override fun onNegative(dialog: DialogInterface) {
                    mDialog?.dismiss()
                    mDialog = null
                }

            }).create(context)
        mDialog?.show()
    }

    private fun hideExitConfirmDialog() {
        // Only a dialog that is currently showing is dismissed and cleared.
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
            mDialog = null
        }
    }

    private fun initMediaPanel(view: View) {
        mDiscussMediaPanelView = view.findViewById(R.id.discuss_panel)
        mDiscussMediaPanelView?.setGroupId(mGroupId)
        mDiscussMediaPanelView?.setOnMemberClickListener {
            // Opening the member list needs hasShowPower(..., 0) on the discussion. The list opens
            // at the panel's member-info y position, or 0f if the panel is missing. Names are
            // hidden when the group lacks hasShowPower(..., 10), the same rule as
            // updateUserFullNameVisible. The requested member list arrives through setMemberList.
            if (DiscussServiceImpl.hasShowPower(mDiscussId, mGroupId, 0)) {
                val hasPrivatePower = GroupServiceImpl.hasShowPower(mGroupId, 10)
                mLLMemberView.showMemberListView(mDiscussMediaPanelView?.getMemberInfoY() ?: 0.0f, !hasPrivatePower)
                mMemberListerPresenter?.requestMemberList()
            } else {
                ToastUtils.showShortToast(context, R.string.live_discuss_no_power)
            }
        }
        mDiscussMediaPanelView?.setOnVideoClickListener(object : DiscussVideoView.OnVideoClickListener {
            override fun joinVideo() {
                mVideoPresenter?.joinVideo()
            }

            override fun leaveVideo() {
                mVideoPresenter?.leaveVideo()
            }
        })
    }

    /**
     * Keeps the screen on only while isActive() is true; otherwise the flag is cleared.
     */
    override fun updateScreenFlag(isActive: Boolean) {
        if (isActivityFinished()) {
            return
        }
        if (isActive) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    private fun isActive(): Boolean {
        val activeInfo = DiscussServiceImpl.getActiveInfo(mDiscussId, mGroupId)
        // activeType 1 and 2 both count as active. When the active info is null, the safe-call
        // comparison gives false.
        return activeInfo?.activeType == 1 ||
                activeInfo?.activeType == 2
    }

    private fun isVideoActive(): Boolean {
        val activeInfo = DiscussServiceImpl.getActiveInfo(mDiscussId, mGroupId)
        // Only activeType 2 counts here, so type 1 is active but not video-active.
        return activeInfo?.activeType == 2
    }

    override fun updateView(baseinfo: DiscussBaseInfo?) {
        if (isActivityFinished()) {
            return
        }
        // When baseinfo is null, the title text is set to null, which a TextView shows as empty.
        mName.text = baseinfo?.name
    }

    override fun updateUserNum(count: Int) {
        hideLoadingDialog()
        mDiscussMediaPanelView?.updateMemberNum(count)
    }

    override fun updateVideoPowerView() {
        if (isActivityFinished()) {
            return
        }
        // The switch is visible only with hasPower(..., 1). For example, activeType 2 gives
        // mSwitchOn false, so updateVideoContainer(true) is called and the next click calls
        // stopVideoActive.
        mVideoSwitchLayout.visibility =
            if (DiscussServiceImpl.hasPower(mDiscussId, mGroupId, 1)) View.VISIBLE else View.GONE
        mSwitchOn = !isVideoActive()
        mDiscussMediaPanelView?.updateVideoContainer(!mSwitchOn)
        updateSwitchView()
    }

    private fun updateSwitchView() {
        LogUtils.d("switch $mSwitchOn")
        if (mSwitchOn) {
            mVideoSwitch.setImageResource(R.drawable.discuss_close_video_btn_bg)
        } else {
            mVideoSwitch.setImageResource(R.drawable.discuss_open_video_btn_bg)
        }
    }

    override fun onOpenDiscussFail(errorStringId: Int) {
        hideLoadingDialog()
        // A failure to open the discussion finishes the activity. Mic and video failures below
        // only show a toast.
        toastError(errorStringId, true)
    }

    override fun onMicUpFail(errorStringId: Int) {
        toastError(errorStringId, false)
    }

    override fun onJoinVideoFail(errorStringId: Int) {
        toastError(errorStringId, false)
    }

    override fun onLeaveVideoFail(errorStringId: Int) {
        toastError(errorStringId, false)
    }

    private fun toastError(errorId: Int, exitActivity: Boolean) {
        if (isActivityFinished()) {
            return
        }
        // The message is resolved through the application context, so it does not depend on the
        // fragment's own context.
        var message = applicationContext.resources.getString(errorId)
        ToastUtils.showShortToast(applicationContext, message)
        if (exitActivity) {
            activity?.finish()
        }
    }

    override fun updateDiscussChat(baseinfo: DiscussActiveInfo?) {
        if (isActivityFinished()) {
            return
        }
        // activeType 0 clears the mic and video lists in both presenters and in the panel, then
        // resets the voice button. Any other type is left to the presenter, which requests the
        // media lists again.
        if (baseinfo != null && baseinfo.activeType == 0) {
            mMicPresenter?.refreshMicList(ArrayList())
            mVideoPresenter?.refreshVideoList(ArrayList())
            updatePanelView(ArrayList(), ArrayList())
            //从音视频的过程中结束讨论，讨论输入框的语音按钮状态应该变成打开
            mSendMsgControl.changeVoiceStatus(mMicPresenter != null && !mMicPresenter!!.isInMic)
        } else {
            LogUtils.d(TAG, "音视频状态在presenter里处理，继续去请求mediainfo")
        }
    }

    /**
     * The presenters are refreshed before the panel reads isInMic and isInVideo. The voice button
     * is shown when a mic presenter exists and this user is not on the mic.
     */
    override fun updateMediaView(miclist: List<DiscussUserInfo>, videolist: List<DiscussUserInfo>) {
        if (isActivityFinished()) {
            return
        }
        mMicPresenter?.refreshMicList(miclist)
        mVideoPresenter?.refreshVideoList(videolist)
        updatePanelView(miclist, videolist)
        //讨论输入框的语音按钮状态跟随状态变化（如果自己能上麦并且不在麦上，才显示语音按钮）
        mSendMsgControl.changeVoiceStatus(mMicPresenter != null && !mMicPresenter!!.isInMic)
    }

    /**
     * The presenter's mic list is refreshed before isInMic is read for the voice button and for
     * the panel.
     */
    override fun updateMicView(miclist: List<DiscussUserInfo>) {
        if (isActivityFinished()) {
            return
        }
        mMicPresenter?.refreshMicList(miclist)
        //讨论输入框的语音按钮状态跟随状态变化
        mSendMsgControl.changeVoiceStatus(mMicPresenter != null && !mMicPresenter!!.isInMic)
        mDiscussMediaPanelView?.updateMicList(miclist)
        mDiscussMediaPanelView?.updateVideoAndAudio(
            mMicPresenter?.isInMic ?: false,
            mVideoPresenter?.isInVideo ?: false
        )
    }

    /**
     * Here the panel's video list is updated before the presenter's, the reverse of the mic path.
     * The panel's mic and video flags are read afterwards.
     */
    override fun updateVideoView(videolist: List<DiscussUserInfo>) {
        if (isActivityFinished()) {
            return
        }
        mDiscussMediaPanelView?.updateVideoList(mDiscussId, mGroupId, videolist)
        mVideoPresenter?.refreshVideoList(videolist)
        mDiscussMediaPanelView?.updateVideoAndAudio(
            mMicPresenter?.isInMic ?: false,
            mVideoPresenter?.isInVideo ?: false
        )
    }

    /**
     * Shared by the full-refresh and the clear paths. The callers refresh the presenters first, so
     * the flags read here come after that refresh.
     */
    private fun updatePanelView(miclist: List<DiscussUserInfo>, videolist: List<DiscussUserInfo>) {
        mDiscussMediaPanelView?.updateMicList(miclist)
        mDiscussMediaPanelView?.updateVideoList(mDiscussId, mGroupId, videolist)
        mDiscussMediaPanelView?.updateVideoAndAudio(
            mMicPresenter?.isInMic ?: false,
            mVideoPresenter?.isInVideo ?: false
        )
    }

    /**
     * The active-change and start-live callbacks are removed by callback object; the others are
     * removed by id. The two Observable registrations are deleted from their observables.
     */
    private fun unregisterListener() {
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().unregisterDiscussDeleteCallback(mDiscussId)
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().unregisterDiscussModifyCallBack(mDiscussId)
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().unregisterDiscussMemberCountCallBack(mDiscussId)
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().unregisterDiscussMediaInfoCallBack(mDiscussId)
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().unregisterDiscussActiveChangeCallBack(activeInfoCallBack)
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().unregisterDiscussPowerChangeCallBack(mDiscussId)
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupUserFullNameChangeNotify(mGroupId)
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupStartLiveNotify(startLiveListener)
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().unregisterDiscussKickOutCallback(mDiscussId)
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().discussSensitiveWordsObserver.deleteObserver(this)
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().discussGroupDeleteObservable.deleteObserver(this)
    }

    private fun unregisterAccountListener() {
        CCAccountNotifyManager.getInstance().unregisterConnectChangedListener(connectChangedListener)
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangedListener)
        CCAccountNotifyManager.getInstance().unregisterKickOffListener(kickOffListener)
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().discussReconnectObservable.deleteObserver(this)
    }

    /**
     * If the discussion exists and has an activity service, it leaves the channel and ignores the
     * result. closeDiscuss and the media destroy run even when no discussion is found.
     */
    private fun destroyDiscuss() {
        DiscussServiceImpl.getDiscussById(mDiscussId, mGroupId)?.let {
            it.activity?.let { actService ->
                actService.leaveChannel(object : LeaveChannelCallback() {
                    override fun invoke(errNo: Int, retCode: Long) {
                    }
                })
            }
        }
        DiscussServiceImpl.closeDiscuss(mDiscussId, mGroupId, null)
        MediaServiceImpl.destroy(1)
    }

    override fun onStart() {
        // Runs before super.onStart. It unmutes remote video, and unmutes local video only if
        // video is active and this user is in it.
        pauseVideo(false)
        super.onStart()
    }


    override fun onStop() {
        // Mutes remote video, and mutes local video when video is active and this user is in it,
        // before super.onStop.
        pauseVideo(true)
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // Unmutes remote audio every time the fragment resumes.
        MediaServiceImpl.muteRemoteAudio(false)
    }

    /**
     * Clears the UI first (message list, dialogs, preview), then the listeners, so no callback
     * reaches views being destroyed. The presenters and the panel are released before the
     * discussion is left and closed.
     */
    override fun onDestroyView() {
        mRvMsgList.destroy()
        hideLoadingDialog()
        hideExitConfirmDialog()
        ProxyFactory.getInstance().mediaProxy.stopPreview()
        unregisterListener()
        unregisterAccountListener()
        releasePresenter()
        mDiscussMediaPanelView?.release()
        destroyDiscuss()
        super.onDestroyView()
    }

    /**
     * Remote video always follows the pause flag. Local video changes only when video is active
     * and this user is in it. For example, pause=true with activeType 1 mutes only remote video.
     */
    private fun pauseVideo(pause: Boolean) {
        MediaServiceImpl.muteAllRemoteVideo(pause)
        if (!isVideoActive()) {
            return
        }
        if (pause) {
            if (mVideoPresenter != null && mVideoPresenter!!.isInVideo) {   //只有当视频上麦状态的时候才禁止视频
                MediaServiceImpl.muteLocalVideo(true)
            }
        } else {
            if (mVideoPresenter != null && mVideoPresenter!!.isInVideo) {
                MediaServiceImpl.muteLocalVideo(false)
            }
        }

    }

    private fun showLoadingDialog() {
        if (isActivityFinished()) {
            return
        }

        // Does nothing while a dialog exists. If DialogUtils returns null, the field stays null
        // and the next call tries again.
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtils.showLoadingDialog(activity, null, true)?.also {
                it.setOnDismissListener {
                    mLoadingDialog = null
                }
            }
        }
    }

    private fun hideLoadingDialog() {
        // A dialog that exists but is not showing is neither dismissed nor cleared.
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog?.dismiss()
            mLoadingDialog = null
        }
    }

    /**
     * Not an override, so the host activity must forward key events to it. Only the first back
     * press counts, with repeatCount 0. The input view may consume it first, for example to close
     * its panel. Otherwise the exit dialog is shown and the event is consumed. A null event
     * returns false.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        event ?: return false
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            if (mSendMsgView.onKeyDown(keyCode, event)) {
                return true
            }
            if (needConfirmDialog()) {
                val text = resources.getString(R.string.live_discuss_exit_tip)
                showExitConfirmDialog(text) {
                    activity?.finish()
                }
            } else {
                val text = resources.getString(R.string.live_discuss_exit_tip2)
                showExitConfirmDialog(text) {
                    activity?.finish()
                }
            }
            return true
        }
        return false
    }

    override fun setMemberList(list: List<DiscussMemberInfo>) {
        if (isActivityFinished()) {
            return
        }

        mLLMemberView.setMemberList(list)
        // The member count shown in the panel is replaced by the size of the fetched list.
        mDiscussMediaPanelView?.updateMemberNum(list.size)
    }

    override fun updateMessageVo(messageVo: MessageVo) {
        if (isActivityFinished()) {
            return
        }
        mRvMsgList.updateMessageStatus(messageVo)
    }

    override fun addNewMessage(newMessage: MessageVo, isClearInput: Boolean, isFromResend: Boolean) {
        if (isActivityFinished()) {
            return
        }
        // The input box is cleared only when the caller asks for it.
        if (isClearInput) {
            mSendMsgView.clearEditContent()
        }
        mRvMsgList.addMessage(newMessage, isFromResend)
    }

    override fun refreshDiscussSendMsgPower() {
        if (isActivityFinished()) {
            return
        }
        // The presenter answers through updateSendMsgPower.
        mMessagePresenter?.refreshDiscussSendMsgPower()
    }

    override fun updateSendMsgPower(sendText: Boolean, sendEmoticon: Boolean, sendPicture: Boolean) {
        if (isActivityFinished()) {
            return
        }
        mSendMsgControl.updateSendMsgPower(sendText, sendEmoticon, sendPicture)
    }

    override fun updateMemberList(memberInfo: DiscussMemberInfo) {
        if (isActivityFinished()) {
            return
        }
        mLLMemberView.updateMemberList(memberInfo)
    }

    private fun updateUserFullNameVisible() {
        if (isActivityFinished()) {
            return
        }
        // When the group lacks hasShowPower(..., 10), user names are hidden in both the message
        // list and the media panel.
        val hasPrivatePower = GroupServiceImpl.hasShowPower(mGroupId, 10)
        LogUtils.d(TAG, "can show full name ${hasPrivatePower}")
        mRvMsgList.updateShowUserName(!hasPrivatePower)
        mDiscussMediaPanelView?.setHideUserNameByPrivacy(!hasPrivatePower)
    }

    /**
     * Not an override, so the host activity must forward touches to it. On ACTION_DOWN it compares
     * the screen y with the input layer's global top edge. For example, with top 1500 and a touch
     * at 900, the keyboard and panel close. It always returns false, so normal dispatch continues.
     */
    fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        event ?: return false
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            val rect = Rect()
            mRlInputLayer.getGlobalVisibleRect(rect)
            if (event.rawY < rect.top) {
                mSendMsgView.hidePanelAndKeyboard()
            }
        }
        return false
    }

    override fun update(o: Observable?, arg: Any?) {
        if (o is CommonChangeObservable) {
            // Types 26, 27 and 28 each have a branch; any other type, or any other Observable, is
            // ignored. Only the type-26 toast is posted to the UI thread.
            if (o.type == 26) {
                activity?.runOnUiThread {
                    ToastUtils.showShortToast(applicationContext, R.string.live_message_sensitive_failure)
                }
            } else if (o.type == 27) { //断网自动重连机制
                // A payload that is not a Boolean is ignored.
                if (arg == null || arg !is Boolean) {
                    return
                }
                // True finishes the activity. False sets mReconnect and tries reLogin, which runs
                // only if an account change has already been recorded.
                if (arg as Boolean) {
                    activity?.finish()
                } else {
                    mReconnect = true
                    reLogin()
                }
            } else if (o.type == 28) {    // 讨论组所属的群删除
                activity?.finish()
            }
        }
    }
}
