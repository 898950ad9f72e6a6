/*
 * Shows one discussion participant's video tile, switching between an empty logo state, a
 * join-camera button, a loading layer and live video. setUserInfo stores the participant, whose id
 * drives both the shown name and the render binding. showLoadingLayer creates a render view
 * through the video proxy, registers frameListener for first-frame events and observes
 * voice-volume notifications. A matching first frame switches the tile to showVideo on the main
 * thread, and update turns volume levels into mic images. destroyRenderView undoes every
 * registration but needs mUserInfo still set, so reset clears the user only after it.
 */
package com.quavivik.ralnotor.module.discuss.ui.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralnotor.module.discuss.DiscussUserInfo
import com.ralnotor.support.tool.Tool
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.CommonChangeObservable
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.group.identity.GroupIdentityCenter
import com.quavivik.ralnotor.business.logic.TGroupVideoProxy
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.core.uitls.StringUtils
import com.quavivik.ralnotor.library.group.media.BaseMediaEventListener
import com.quavivik.ralnotor.live.R
import java.util.Observable
import java.util.Observer

class DiscussVideoView : FrameLayout, Observer {
    private val TAG = "DiscussVideoView"
    /**
     * Obtained once per view; the same proxy must create, add and remove the render for a user.
     */
    private val videoProxy: TGroupVideoProxy = ProxyFactory.getInstance().videoProxy
    private var mVideoLayout: FrameLayout
    private var mJoinVideo: TextView
    private var mLoadingLayer: RelativeLayout
    private var mClose: ImageView
    private var mLogo: ImageView
    private var mName: TextView
    private var mVolume: ImageView

    /**
     * Null means no participant; destroyRenderView skips all teardown while it is null.
     */
    private var mUserInfo: DiscussUserInfo? = null

    /**
     * 渲染
     */
    private var renderView: View? = null

    /**
     * Read by setUserInfo for the owner-or-manager check, so set it before assigning a user.
     */
    private var mGroupId: Long = 0
    private var mHideUserNameByPrivacy: Boolean = false

    /**
     * Eleven images, one per band of ten: update clamps volume to 0..100 and indexes volume / 10,
     * so 57 shows image 05 and 100 shows image 10.
     */
    private val mVolumeMap: MutableList<Int> = mutableListOf(R.drawable.discuss_mic_volume_00,
            R.drawable.discuss_mic_volume_01,
            R.drawable.discuss_mic_volume_02,
            R.drawable.discuss_mic_volume_03,
            R.drawable.discuss_mic_volume_04,
            R.drawable.discuss_mic_volume_05,
            R.drawable.discuss_mic_volume_06,
            R.drawable.discuss_mic_volume_07,
            R.drawable.discuss_mic_volume_08,
            R.drawable.discuss_mic_volume_09,
            R.drawable.discuss_mic_volume_10)
    

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.discuss_video_view, this)
        mJoinVideo = findViewById(R.id.discuss_join_video)
        mLoadingLayer = findViewById(R.id.discuss_video_layer)
        mClose = findViewById(R.id.discuss_video_close)
        mLogo = findViewById(R.id.discuss_video_logo)
        mName = findViewById(R.id.discuss_video_name)
        mVolume = findViewById(R.id.discuss_video_volume)
        mVideoLayout = findViewById(R.id.discuss_video)
        // With no user yet, reset's teardown returns early and only clears mUserInfo.
        reset()
        showEmpty()
        
        mJoinVideo.setOnClickListener {
            mVideoListener?.joinVideo()
        }
        mClose.setOnClickListener {
            // Local preview is stopped before teardown, so closing ends the camera as well as this
            // tile's render.
            ProxyFactory.getInstance().mediaProxy.stopPreview()
            destroyRenderView()
            mVideoListener?.leaveVideo()
        }
    }

    fun setUserInfo(userInfo: DiscussUserInfo?) {
        mUserInfo = userInfo

        // A null user is checked as id 0.
        val isOwnerOrManager = GroupIdentityCenter.isOwnerOrManager(mGroupId, userInfo?.userId ?: 0)
        val isSelf = userInfo?.userId == CCAccountSDK.getInstance().userId

        // 是否显示真实姓名
        val showRealName = isSelf || !mHideUserNameByPrivacy || isOwnerOrManager
        // The filtered name is passed to StringUtils.subSequence with a limit of 6 before display.
        mName.text = StringUtils.subSequence(LogicVoConvertUtils.getUserFilterShowName(
                userInfo?.userId ?: 0, userInfo?.account, userInfo?.nick, "", userInfo?.gnick, !showRealName), 6)
        // Only the local user can close their own video.
        mClose.visibility = if (isSelf) View.VISIBLE else View.GONE
    }

    fun isSameUser(userInfo: DiscussUserInfo): Boolean {
        // Returns false when no user is set, since the id is compared with null.
        return userInfo.userId == mUserInfo?.userId
    }

    fun hasUser(): Boolean {
        // A null user counts as id 0, so it reports no user.
        return (mUserInfo?.userId ?: 0) > 0
    }

    /**
     * 空白页面
     */
    fun showEmpty() {
        mJoinVideo.visibility = View.GONE
        mLoadingLayer.visibility = View.GONE
        mLogo.visibility = View.VISIBLE
    }

    /**
     * 摄像头按钮
     */
    fun showJoin() {
        mJoinVideo.visibility = View.VISIBLE
        mLoadingLayer.visibility = View.GONE
        mLogo.visibility = View.GONE
    }

    /**
     * "正在接入视频"
     */
    fun showLoadingLayer() {
        mJoinVideo.visibility = View.GONE
        mLoadingLayer.visibility = View.VISIBLE
        mLogo.visibility = View.VISIBLE

        // Entering the loading state is what binds the render and starts listening for frames.
        addRenderView()
    }

    private val frameListener = object : BaseMediaEventListener() {
        override fun onFirstRemoteVideoFrame(o: Any?) {
            LogUtils.d(TAG, "onFirstRemoteVideoFrame view= $o | userid = ${mUserInfo?.userId} | localuserid = ${CCAccountSDK.getInstance().userId}")
            // Accepts the event when it carries this tile's render view, or an Int equal to the
            // shown user's id.
            if (o != renderView && !(o is Int && o == mUserInfo?.userId)) {
                return
            }
            // Frame callbacks are handled off the UI path here, so the view change is posted to
            // the main thread and skipped once the hosting Activity is finishing or destroyed.
            Tool.runOnMain {
                val context = context ?: return@runOnMain
                if ((context is Activity) && (context.isFinishing || context.isDestroyed)) {
                    return@runOnMain
                }
                showVideo()
            }
        }

        override fun onFirstLocalVideoFrame(o: Any?) {
            LogUtils.d(TAG, "onFirstLocalVideoFrame view= $o | userid=  ${mUserInfo?.userId} | localuserid = ${CCAccountSDK.getInstance().userId}")
            // For local frames, any Int is accepted when the shown user is the logged-in user,
            // rather than matching a specific id.
            if (o != renderView && !(o is Int && mUserInfo != null && mUserInfo!!.userId == CCAccountSDK.getInstance().userId)) {
                return
            }
            Tool.runOnMain {
                val context = context ?: return@runOnMain
                if ((context is Activity) && (context.isFinishing || context.isDestroyed)) {
                    return@runOnMain
                }
                showVideo()
            }
        }
    }

    /**
     * 视频界面
     */
    fun showVideo() {
        mJoinVideo.visibility = View.GONE
        mLoadingLayer.visibility = View.VISIBLE
        mLogo.visibility = View.GONE
        mVideoLayout.visibility = View.VISIBLE
    }

    private var mVideoListener: OnVideoClickListener? = null

    fun setOnVideoClickListener(videoListener: OnVideoClickListener) {
        mVideoListener = videoListener
    }

    fun reset() {
        destroyRenderView()
        mUserInfo = null
    }

    private fun addRenderView() {
        // Tearing down first keeps the listener and observer registered at most once.
        if (renderView != null) {
            destroyRenderView()
        }
        // Runs after the teardown, so with no user the tile ends up with no render at all.
        if (mUserInfo == null) {
            return
        }
        renderView = videoProxy.createRenderView(context)
        renderView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mVideoLayout.addView(renderView)
        videoProxy.addRender(TGroupVideoProxy.VideoType.real_time, mUserInfo?.userId ?: 0, renderView)
        ProxyFactory.getInstance().mediaProxy.registerMediaEvent(frameListener)
        // Volume updates arrive only while a render is bound.
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss.discussVideoVoiceChangeObservable.addObserver(this)
    }

    private fun destroyRenderView() {
        if (mUserInfo == null) {
            return
        }
        // Cleared before the listener is removed, so late frame events no longer match this view.
        renderView = null
        mVideoLayout.removeAllViews()
        // Uses the current user's id, which is why reset nulls mUserInfo only after this call.
        videoProxy.removeRender(TGroupVideoProxy.VideoType.real_time, mUserInfo?.userId ?: 0)
        ProxyFactory.getInstance().mediaProxy.unRegisterMediaEvent(frameListener)
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss.discussVideoVoiceChangeObservable.deleteObserver(this)
    }

    fun setGroupId(groupId: Long) {
        mGroupId = groupId
    }

    fun setHideUserNameByPrivacy(hideUserNameByPrivacy: Boolean) {
        mHideUserNameByPrivacy = hideUserNameByPrivacy
        // Reapplies the name rule at once for the user already shown.
        setUserInfo(mUserInfo)
    }

    interface OnVideoClickListener {
        fun leaveVideo()
        fun joinVideo()
    }

    override fun update(o: Observable?, arg: Any?) {
        // Only notifications of type 29 carry volumes here; a non-SparseIntArray argument is
        // treated as empty, giving volume 0.
        if (o is CommonChangeObservable
                && o.type == 29
                && mUserInfo != null) {
            val array: SparseIntArray = if (arg is SparseIntArray) arg else SparseIntArray()
            var volume = array.get(mUserInfo!!.userId, 0)
            if (volume < 0) {
                volume = 0
            }
            if (volume > 100) {
                volume = 100
            }

            // After clamping this always holds, so the image index stays within 0..10.
            if (volume <= 100) {
                mVolume.setImageResource(mVolumeMap[volume / 10])
            }
        }
    }
}
