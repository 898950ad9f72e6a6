/*
 * Shows a discussion's media panel: a video area with left and right DiscussVideoView slots, a
 * horizontal mic list capped at five entries, and a member-count row. updateVideoAndAudio starts
 * or stops local capture through MediaServiceImpl and the media proxy, remembering the last
 * requested mic and video flags so that repeated calls are skipped. updateVideoList reads the
 * active info from DiscussServiceImpl and fills the two slots only when activeType is 2. release
 * resets the local flags, the list and both slots, and removes the observers of two discuss
 * observables. setGroupId and setHideUserNameByPrivacy pass their value on to the adapter and both
 * slots.
 */
package com.quavivik.ralnotor.module.discuss.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralnotor.module.discuss.DiscussActiveInfo
import com.ralnotor.module.discuss.DiscussUserInfo
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.GroupStatusManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.library.discuss.service.DiscussServiceImpl
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.uikit.utils.DensityUtil

class DiscussMediaPanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr){

    // 视频区域
    private val mVideoContainer: LinearLayout
    // 左侧显示
    private val mDiscussLeft: DiscussVideoView
    // 右侧显示
    private val mDiscussRight: DiscussVideoView

    // 音频区域在列表为空的时候显示提示文本
    private val mMicEmpty: RelativeLayout
    /**
     * Shown only while the mic list is non-empty; mEmpty is shown in its place otherwise.
     */
    private val mMicListContainer: RelativeLayout
    private val mMicListView: RecyclerView
    /**
     * Its mMicList is filled directly by this view, which then calls notifyDataSetChanged.
     */
    private val mAdapter: DiscussMicListAdapter

    // 成员区域显示
    private val mMemberLayout: RelativeLayout
    private val mMemberNum: TextView
    /**
     * Stays null until set, and a tap on the member row then does nothing.
     */
    private var mOnMemberClickListener: (() -> Unit)? = null

    // 当前音视频录制状态
    private var mLocalMic = false
    /**
     * Both flags start false, so a first call to updateVideoAndAudio(false, false) returns without
     * touching media.
     */
    private var mLocalVideo = false

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.discuss_media_panel, this)
        mVideoContainer = findViewById(R.id.video_container)
        var params = mVideoContainer.layoutParams as LinearLayout.LayoutParams
        // The video area is half the window width tall; for example, a 1080 px wide window gives
        // 540 px. getMemberInfoY returns the same value.
        params.height = DensityUtil.getWindowWidth(context) / 2
        mVideoContainer.layoutParams = params
        mDiscussLeft = findViewById(R.id.discuss_video_left)
        mDiscussRight = findViewById(R.id.discuss_video_right)
        // The area starts hidden until updateVideoContainer or updateVideoList shows it.
        mVideoContainer.visibility = View.GONE
        mMicEmpty = findViewById(R.id.discuss_mic_empty)
        mMicListContainer = findViewById(R.id.discuss_mic_list_container)
        mMicListView = findViewById(R.id.discuss_mic_list)
        mMicListView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        mMicListView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mAdapter = DiscussMicListAdapter(context)
        mMicListView.adapter = mAdapter
        // With no item animator, list refreshes happen without item animations.
        mMicListView.itemAnimator = null
        // Starting with an empty list shows the empty hint at once.
        updateMicList(ArrayList())
        mMemberLayout = findViewById(R.id.discuss_member_layout)
        mMemberNum = findViewById(R.id.discuss_member_num)
        updateMemberNum(0)
        mMemberLayout.setOnClickListener {
            mOnMemberClickListener?.invoke()
        }
    }

    fun setOnMemberClickListener(onclick: (() -> Unit)?) {
        mOnMemberClickListener = onclick
    }

    fun setOnVideoClickListener(videoListener: DiscussVideoView.OnVideoClickListener) {
        mDiscussLeft.setOnVideoClickListener(videoListener)
        mDiscussRight.setOnVideoClickListener(videoListener)
    }

    fun updateMemberNum(count: Int) {
        mMemberNum.text = resources.getString(R.string.discuss_member_num, count);
    }

    fun updateVideoAndAudio(inMic: Boolean, inVideo: Boolean) {
        // A call with the same pair as last time does nothing, so repeated updates don't restart
        // capture.
        if (mLocalMic == inMic && mLocalVideo == inVideo) {
            LogUtils.d("本地媒体状态不变，不操作媒体信息")
            return
        }
        // The flags are stored before the media calls run, so they keep the requested state
        // whatever those calls do.
        mLocalMic = inMic
        mLocalVideo = inVideo
        if (inVideo) {
            // If the back camera is active, the flag is flipped and the camera switched, so video
            // always starts from the front camera.
            if (!GroupStatusManager.getInstance().isFrontCamera) {
                GroupStatusManager.getInstance().isFrontCamera = !GroupStatusManager.getInstance().isFrontCamera
                //切换前置摄像头
                ProxyFactory.getInstance().mediaProxy.switchCamera()
            }
            //开始预览
            ProxyFactory.getInstance().mediaProxy.startPreview()
            //启动本地视频以及音频采集
            MediaServiceImpl.startLocalVideoAndAudio(null)
        } else {
            // 关闭本地视频
            MediaServiceImpl.muteLocalVideo(true)
            // With video off, video is always muted; audio is then started or stopped depending on
            // inMic.
            if (inMic) {
                MediaServiceImpl.startLocalAudio(null)
            } else {
                MediaServiceImpl.stopLocalAudio(null, 1)
            }
        }
    }

    /**
     * 更新麦序列表
     */
    fun updateMicList(micList: List<DiscussUserInfo>) {
        // An empty list only swaps visibility; the adapter keeps its earlier items while hidden.
        if (micList.size == 0) {
            mMicEmpty.visibility = View.VISIBLE
            mMicListContainer.visibility = View.GONE
        } else {
            mMicEmpty.visibility = View.GONE
            mMicListContainer.visibility = View.VISIBLE
            mAdapter.mMicList.clear()
            // Only the first five entries are shown; for example, eight users yield indices 0 to
            // 4.
            if (micList.size > 5) {
                mAdapter.mMicList.addAll(micList.subList(0, 5))
            } else {
                mAdapter.mMicList.addAll(micList)
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    fun updateVideoContainer(visible: Boolean) {
        mVideoContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 更新视频连线列表
     */
    fun updateVideoList(discussId: Long, groupId: Long, videoList: List<DiscussUserInfo>) {
        val activeInfo: DiscussActiveInfo? = DiscussServiceImpl.getActiveInfo(discussId, groupId)
        // Missing active info, or any activeType other than 2, goes to the else branch, which
        // resets both slots and hides the area.
        if (activeInfo != null && activeInfo.activeType == 2) {
            mVideoContainer.visibility = View.VISIBLE
            if (videoList.size == 0) {
                // 如果空，两边都重置并显示加入
                mDiscussLeft.reset()
                mDiscussRight.reset()
                mDiscussLeft.showJoin()
                mDiscussRight.showJoin()
            } else if (videoList.size == 1) {
                // 如果只有一人
                if (!mDiscussLeft.hasUser()) {
                    // 左边无人：显示到左边，右边重置
                    resetVideoViewToLoadingLayer(mDiscussLeft, videoList.get(0))
                    // The right slot gets the same user only to choose between the empty and join
                    // states; resetVideoView does not set the user info.
                    resetVideoView(mDiscussRight, videoList.get(0))
                } else if (!mDiscussRight.isSameUser(videoList.get(0))) {
                    // 左边已有人，右边不是同一个人：重置右边
                    resetVideoView(mDiscussRight, videoList.get(0))
                } else {
                    // 右边是同一个人：重置右边，显示到左边
                    resetVideoView(mDiscussRight, videoList.get(0))
                    resetVideoViewToLoadingLayer(mDiscussLeft, videoList.get(0))
                }
            } else if (videoList.size == 2) {
                // 如果有两人，左边显示0，右边显示1
                if (!mDiscussLeft.isSameUser(videoList.get(0))) {
                    // The left slot is kept when it already shows this user, so its video isn't
                    // reset; the right slot is always rebuilt.
                    resetVideoViewToLoadingLayer(mDiscussLeft, videoList.get(0))
                }
                resetVideoViewToLoadingLayer(mDiscussRight, videoList.get(1))
            } else {
                // Three or more users are only logged, and both slots keep their current content.
                LogUtils.d("wrong video list")
            }
        } else {
            // 不是视频连线，重置两边，container隐藏
            mDiscussLeft.reset()
            mDiscussRight.reset()
            mVideoContainer.visibility = View.GONE
        }
    }

    /**
     * Reset comes first so that nothing from the previous user is left before the new info and the
     * loading layer are applied.
     */
    private fun resetVideoViewToLoadingLayer(videoView: DiscussVideoView, info: DiscussUserInfo) {
        videoView.reset()
        videoView.setUserInfo(info)
        videoView.showLoadingLayer()
    }

    private fun resetVideoView(videoView: DiscussVideoView, info: DiscussUserInfo) {
        videoView.reset()
        // The logged-in user's own slot shows the empty state; anyone else's shows the join
        // prompt.
        if (info.userId == CCAccountSDK.getInstance().userId) {
            videoView.showEmpty()
        } else {
            videoView.showJoin()
        }
    }

    fun release() {
        // 重置本地媒体状态
        mLocalMic = false
        mLocalVideo = false
        // 清除麦序列表
        mAdapter.mMicList.clear()
        mAdapter.notifyDataSetChanged()
        // 清除视频列表
        mDiscussLeft.reset()
        mDiscussRight.reset()
        // Removes the observers registered on both the voice-change and video-voice-change
        // observables, wherever they were added.
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().discussVoiceChangeObservable.deleteObservers()
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().discussVideoVoiceChangeObservable.deleteObservers()
    }

    fun getMemberInfoY(): Float {
        return (DensityUtil.getWindowWidth(context) / 2).toFloat()
    }

    /**
     * The group id goes to the adapter and to both video slots, keeping all three in step.
     */
    fun setGroupId(groupId: Long) {
        mAdapter.setGroupId(groupId)
        mDiscussLeft.setGroupId(groupId)
        mDiscussRight.setGroupId(groupId)
    }

    fun setHideUserNameByPrivacy(hide: Boolean) {
        mAdapter.setHideUserNameByPrivacy(hide)
        mDiscussLeft.setHideUserNameByPrivacy(hide)
        mDiscussRight.setHideUserNameByPrivacy(hide)
    }

}
