/*
 * Feed video page that keeps the player's overlay layers hidden so only the picture shows. play()
 * schedules, after 100 ms, a loop on a main-looper handler that hides every showing layer of the
 * current video view, first at once and then every 100 ms while the view is attached. stop() and
 * detaching from the window cancel the loop and every pending message on that handler. The loop
 * also ends itself once the view is no longer attached.
 */
package com.quavivik.ralnotor.square.ui.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import com.bytedance.volc.vod.scenekit.ui.video.scene.feedvideo.FeedVideoPageView

/**
 * 简化的FeedVideoPageView，只显示视频画面，隐藏所有UI
 * 每0.1秒持续隐藏UI控件
 */
class SimpleFeedVideoPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FeedVideoPageView(context, attrs, defStyleAttr) {
    
    /**
     * Null when no loop is scheduled, which lets stopContinuousHideLayers skip removal.
     */
    private var hideLayersRunnable: Runnable? = null
    private val hideLayersHandler = Handler(Looper.getMainLooper())
    
    /**
     * 隐藏所有UI控件，只保留视频画面
     */
    fun hideUnnecessaryLayers() {
        // A missing view or layer host just returns; a running loop retries on the next tick.
        val videoView = currentVideoView
        if (videoView == null) {
            Log.w("SimpleFeedVideoPageView", "currentVideoView为null")
            return
        }
        val layerHost = videoView.layerHost()
        if (layerHost == null) {
            Log.w("SimpleFeedVideoPageView", "layerHost为null")
            return
        }
        
        // 获取所有图层并隐藏
        val layerCount = layerHost.layerSize()
        var hiddenCount = 0
        for (i in 0 until layerCount) {
            val layer = layerHost.findLayer(i)
            // Only showing layers are touched, and a failure is logged and skipped so the
            // remaining layers are still hidden; hiddenCount counts only successes.
            if (layer != null && layer.isShowing) {
                try {
                    layer.hide()
                    layer.dismiss()
                    hiddenCount++
                    Log.d("SimpleFeedVideoPageView", "隐藏UI层: ${layer.javaClass.simpleName}")
                } catch (e: Exception) {
                    Log.w("SimpleFeedVideoPageView", "隐藏UI层失败: ${layer.javaClass.simpleName}", e)
                }
            }
        }
        
        Log.d("SimpleFeedVideoPageView", "隐藏UI层完成: 总层数=$layerCount, 已隐藏=$hiddenCount, 只保留视频画面")
    }
    
    /**
     * 开始持续隐藏UI控件（每0.1秒执行一次）
     */
    fun startContinuousHideLayers() {
        // Stopping first keeps at most one loop alive when play runs repeatedly.
        stopContinuousHideLayers()
        
        // 立即执行一次
        hideUnnecessaryLayers()
        
        // 每0.1秒执行一次
        hideLayersRunnable = object : Runnable {
            override fun run() {
                if (isAttachedToWindow) {
                    hideUnnecessaryLayers()
                    // The runnable reposts itself, so each pass schedules the next one 100 ms
                    // later.
                    hideLayersHandler.postDelayed(this, 100)
                } else {
                    // Once detached, the loop ends without rescheduling and clears the field, so a
                    // later start begins fresh.
                    hideLayersRunnable = null
                }
            }
        }
        hideLayersHandler.postDelayed(hideLayersRunnable!!, 100)
    }
    
    /**
     * 停止持续隐藏UI控件
     */
    fun stopContinuousHideLayers() {
        hideLayersRunnable?.let {
            hideLayersHandler.removeCallbacks(it)
            hideLayersRunnable = null
        }
    }
    
    override fun play() {
        super.play()
        // This is posted on hideLayersHandler, so stop() and detach cancel it while it is pending.
        hideLayersHandler.postDelayed({
            startContinuousHideLayers()
        }, 100)
    }
    
    override fun stop() {
        super.stop()
        stopContinuousHideLayers()
        // Also drops the delayed start posted by play(), which is not held in hideLayersRunnable.
        hideLayersHandler.removeCallbacksAndMessages(null)
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopContinuousHideLayers()
        hideLayersHandler.removeCallbacksAndMessages(null)
    }
}
