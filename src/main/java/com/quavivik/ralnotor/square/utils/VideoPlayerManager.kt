package com.quavivik.ralnotor.square.utils

import com.bytedance.volc.vod.scenekit.ui.video.scene.feedvideo.FeedVideoPageView

/**
 * 视频播放器管理工具类
 * 负责管理ByteDance FeedVideoPageView的播放状态和静音状态
 */
object VideoPlayerManager {
    
    // 全局静音状态
    private var isMuted = true
    
    /**
     * 播放当前视频
     * @param videoView FeedVideoPageView实例
     */
    fun playVideo(videoView: FeedVideoPageView) {
        // The shared isMuted value, muted by default, is applied before every play, so each played
        // view follows the global setting.
        videoView.setMute(isMuted)
        videoView.play()
    }
    
    /**
     * 停止当前视频
     * @param videoView FeedVideoPageView实例
     */
    fun stopCurrentVideo(videoView: FeedVideoPageView) {
        videoView.pause()
    }
    
    /**
     * 切换静音状态
     * @param videoView FeedVideoPageView实例
     * @return 切换后的静音状态
     */
    fun toggleMute(videoView: FeedVideoPageView): Boolean {
        // This flips the state shared by all views, which later playVideo calls will reapply.
        isMuted = !isMuted
        videoView.setMute(isMuted)
        return isMuted
    }
    
    /**
     * 设置静音状态
     * @param videoView FeedVideoPageView实例
     * @param mute 是否静音
     */
    fun setMute(videoView: FeedVideoPageView, mute: Boolean) {
        isMuted = mute
        videoView.setMute(mute)
    }
    
    /**
     * 为特定视图设置静音状态
     * @param videoView FeedVideoPageView实例
     * @param mute 是否静音
     */
    fun setMuteForView(videoView: FeedVideoPageView, mute: Boolean) {
        // The global isMuted is left unchanged, so the next playVideo overrides this per-view
        // setting.
        videoView.setMute(mute)
    }
    
    /**
     * 为特定视图切换静音状态
     * @param videoView FeedVideoPageView实例
     * @param currentMute 当前静音状态
     * @return 切换后的静音状态
     */
    fun toggleMuteForView(videoView: FeedVideoPageView, currentMute: Boolean): Boolean {
        // The result depends on the caller's currentMute rather than the view's actual state, and
        // the global isMuted is not touched.
        val newMuteState = !currentMute
        videoView.setMute(newMuteState)
        return newMuteState
    }
    
    /**
     * 播放/暂停切换
     * @param videoView FeedVideoPageView实例
     * @return 切换后的播放状态 (true: 播放中, false: 已暂停)
     */
    fun togglePlayPause(videoView: FeedVideoPageView): Boolean {
        val videoViewInstance = videoView.currentVideoView
        // With no current view or player, nothing is done and false is returned, the same value as
        // for paused.
        videoViewInstance?.player()?.let { player ->
            return if (player.isPlaying) {
                player.pause()
                false // 现在是暂停状态
            } else {
                player.start()
                true // 现在是播放状态
            }
        }
        return false
    }
    
    /**
     * 暂停当前视频
     * @param videoView FeedVideoPageView实例
     */
    fun pauseCurrentVideo(videoView: FeedVideoPageView) {
        videoView.pause()
    }
    
    /**
     * 恢复当前视频播放
     * @param videoView FeedVideoPageView实例
     */
    fun resumeCurrentVideo(videoView: FeedVideoPageView) {
        videoView.play()
    }
    
    /**
     * 获取当前静音状态
     * @return 当前静音状态
     */
    fun isMuted(): Boolean {
        return isMuted
    }
    
    /**
     * 检查视频是否正在播放
     * @param videoView FeedVideoPageView实例
     * @return 是否正在播放
     */
    fun isPlaying(videoView: FeedVideoPageView): Boolean {
        return videoView.currentVideoView?.player()?.isPlaying == true
    }
    
    /**
     * 暂停视频播放
     * @param videoView FeedVideoPageView实例
     */
    fun pauseVideo(videoView: FeedVideoPageView) {
        videoView.pause()
    }
    
    /**
     * 停止并释放视频资源
     * @param videoView FeedVideoPageView实例
     */
    fun stopAndReleaseVideo(videoView: FeedVideoPageView) {
        // Exceptions from stop are swallowed, so this call never throws to the caller.
        try {
            videoView.stop()
        } catch (e: Exception) {
            // 忽略释放时的异常
        }
    }
}
