/*
 * Shows one looping video from a direct URL in a TextureView whose Surface is handed to a
 * TTVideoEngine, with a cover image underneath. setVideoSource builds a DirectUrlSource,
 * recreating the engine when the vid or url changes, and marks the view initialized. play then
 * either starts the engine or sets pendingPlay so that onSurfaceTextureAvailable starts playback
 * once a surface exists. The first onSurfaceTextureUpdated after play hides the cover and fires
 * onVideoPlayingListener, while stop shows the cover again and fires onVideoStoppedListener.
 * Separately, setVideoSize and the mode setters feed applyTextureViewTransform, which rescales the
 * TextureView whenever its size or these inputs change.
 */
package com.quavivik.ralnotor.square.ui.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.playerkit.player.volcengine.VolcPlayerInit
import com.bytedance.playerkit.utils.MD5
import com.quavivik.ralnotor.imageloader.RequestOptionsConfig
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.square.utils.DisplayUtil
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.source.DirectUrlSource

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
 * created from code or inflated from a layout. The TextureView is added after the cover, so
 * FrameLayout draws it above the cover.
 */
class SimpleVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "SimpleVideoPlayerView"
        /**
         * Tag for the surface lifecycle logs, which carry this view's identity hash and, on
         * creation, a stack trace, so that surface events can be matched to one instance.
         */
        private const val BQ_TAG = "BQ_TRACE"
    }

    private var coverImageView: ImageView? = null
    private var textureView: TextureView? = null
    private var ttVideoEngine: TTVideoEngine? = null
    private var currentVideoUrl: String? = null
    private var currentVid: String? = null
    /**
     * Set only after setVideoSource has handed a source to the engine; cleared by release and by a
     * failed setVideoSource. While false, play returns at once.
     */
    private var isInitialized = false
    private var isSurfaceReady = false  // 标记 Surface 是否已准备好
    private var isMuted = true  // 默认静音（可以动态切换）
    /**
     * Set only by play when no surface is ready. Cleared when onSurfaceTextureAvailable consumes
     * it, and also by setVideoSource and release. While true, onDetachedFromWindow skips stop.
     */
    private var pendingPlay = false  // 标记是否有待播放的请求（等待 Surface 准备好）
    /**
     * Reset by play and stop, so the next onSurfaceTextureUpdated is treated as a first frame
     * again.
     */
    private var hasFirstFrameRendered = false  // 标记是否已渲染第一帧（用于隐藏播放按钮和封面）

    // Surface 准备好且有待播放请求时的回调
    var onSurfaceReadyForPlayListener: (() -> Unit)? = null

    // 第一帧渲染完成后的回调（用于外部隐藏播放按钮）
    var onVideoPlayingListener: (() -> Unit)? = null
    // 停止播放时的回调
    var onVideoStoppedListener: (() -> Unit)? = null

    // 视频宽高（用于缩放计算）
    private var videoWidth: Int = 0
    /**
     * Zero or negative means the size is unknown; applyTextureViewTransform then does nothing.
     */
    private var videoHeight: Int = 0

    // 拉伸至屏幕后裁切（可选）：将视频拉伸至屏幕宽高，然后再居中裁切显示
    private var enableStretchToScreenThenCrop: Boolean = false
    /**
     * Used only when the stretch mode is on and both values are above zero; otherwise the
     * center-fit or crop branch applies.
     */
    private var stretchScreenW: Int = 0
    private var stretchScreenH: Int = 0

    // 默认启用 TextureView 变换（scaleX/scaleY），可关闭
    private var enableTextureTransform: Boolean = true

    // 是否居中模式
    private var enableCenterFit: Boolean = false

    // 当前交给播放器的 Surface，在 SurfaceTexture 销毁时释放
    private var videoSurface: Surface? = null

    /**
     * The engine is created last. The surface listener reaches it only through null-safe calls, so
     * a surface event before the engine exists is ignored for the engine but still sets
     * isSurfaceReady.
     */
    init {
        // 初始化封面图片视图
        initCoverImageView()
        // 初始化 TextureView
        initTextureView()
        // 初始化 TTVideoEngine
        initTTVideoEngine()
    }

    /**
     * 是否存在"等待 Surface 就绪后再执行的播放意图"
     */
    fun hasPendingPlay(): Boolean {
        return pendingPlay
    }

    /**
     * 设置是否静音
     * @param mute true 表示静音，false 表示取消静音
     */
    fun setMute(mute: Boolean) {
        // Stored so that an engine created later by initTTVideoEngine or setVideoSource starts
        // with the same mute state.
        isMuted = mute
        // 如果播放器已初始化，立即应用静音状态
        ttVideoEngine?.setIsMute(mute)
    }

    /**
     * 获取当前是否静音
     * @return true 表示静音，false 表示未静音
     */
    fun isMute(): Boolean {
        return isMuted
    }

    /**
     * 初始化封面图片视图
     */
    private fun initCoverImageView() {
        // Hidden until setCoverImage receives a non-empty URL.
        coverImageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            visibility = View.GONE
        }
        addView(coverImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    /**
     * 初始化 TextureView
     */
    private fun initTextureView() {
        textureView = TextureView(context).apply {
            // 设置 TextureView 的背景为透明，让内容自然显示
            background = null
        }
        addView(textureView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // This listener links the TextureView's surface lifecycle to the engine and to the
        // pending-play and first-frame flags.
        textureView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                Log.d(TAG, "onSurfaceTextureAvailable: width=$width, height=$height, ttVideoEngine=${ttVideoEngine != null}, visibility=$visibility")
                Log.d(BQ_TAG, "SurfaceTextureAvailable from SimpleVideoPlayerView@${Integer.toHexString(System.identityHashCode(this@SimpleVideoPlayerView))} size=${width}x$height\n${Log.getStackTraceString(Throwable())}")
                // 设置 Surface 到播放器
                videoSurface?.release()
                // Any earlier Surface is released just above before the new SurfaceTexture is
                // wrapped, so videoSurface never holds more than one Surface.
                videoSurface = Surface(surface)
                ttVideoEngine?.setSurface(videoSurface)
                // Surface 已准备好
                isSurfaceReady = true
                Log.d(TAG, "onSurfaceTextureAvailable: Surface已设置, isSurfaceReady=true, pendingPlay=$pendingPlay, isInitialized=$isInitialized")

                // 检查是否有待播放的请求
                if (pendingPlay && isInitialized) {
                    Log.d(TAG, "onSurfaceTextureAvailable: 有待播放请求，开始播放")
                    pendingPlay = false
                    onSurfaceReadyForPlayListener?.invoke()
                    play()
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                Log.d(TAG, "onSurfaceTextureSizeChanged: width=$width, height=$height")
                // Recomputes the scaling for the new surface size.
                applyTextureViewTransform()
            }

            // The engine is detached and paused before the Surface is released. Returning true
            // lets the TextureView release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                Log.d(TAG, "onSurfaceTextureDestroyed")
                // 从 TTVideoEngine 解绑 Surface 并暂停播放
                try {
                    ttVideoEngine?.setSurface(null)
                    ttVideoEngine?.pause()
                    Log.d(TAG, "onSurfaceTextureDestroyed: 已从 TTVideoEngine 解绑 Surface 并暂停播放")
                } catch (e: Exception) {
                    Log.e(TAG, "onSurfaceTextureDestroyed: 解绑 Surface 或暂停失败", e)
                }
                videoSurface?.release()
                videoSurface = null
                Log.d(BQ_TAG, "SurfaceTextureDestroyed from SimpleVideoPlayerView@${Integer.toHexString(System.identityHashCode(this@SimpleVideoPlayerView))}")
                // Surface 已被销毁
                isSurfaceReady = false
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                // 第一帧渲染时，隐藏封面并通知外部
                if (!hasFirstFrameRendered) {
                    hasFirstFrameRendered = true
                    if (coverImageView?.visibility == VISIBLE) {
                        coverImageView?.visibility = GONE
                        Log.d(TAG, "第一帧已渲染，隐藏封面")
                    }
                    Log.d(TAG, "第一帧已渲染，通知外部隐藏播放按钮")
                    onVideoPlayingListener?.invoke()
                }

            }
        }

        // 监听 TextureView 尺寸变化
        textureView?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            applyTextureViewTransform()
        }
    }

    /**
     * 初始化 TTVideoEngine
     */
    private fun initTTVideoEngine() {
        ttVideoEngine = TTVideoEngine(context, 0)

        // 设置静音状态
        ttVideoEngine?.setIsMute(isMuted)

        // 设置循环播放
        try {
            // Any Throwable from setLooping is swallowed, so engine creation still completes.
            ttVideoEngine?.setLooping(true)
        } catch (_: Throwable) { }

        Log.d(TAG, "TTVideoEngine 初始化完成, isSurfaceReady=$isSurfaceReady, isMuted=$isMuted")
    }

    /**
     * 设置封面图片
     * @param coverUrl 封面图片URL
     */
    fun setCoverImage(coverUrl: String?) {
        // A null or empty URL hides the cover without loading anything.
        if (coverUrl.isNullOrEmpty()) {
            coverImageView?.visibility = GONE
            return
        }

        coverImageView?.let { imageView ->
            imageView.visibility = VISIBLE
            // DisplayUtil.dp2px(10f) converts 10dp to pixels for this call. The same placeholder
            // resource is passed in both resource positions.
            imageView.displayRoundImage(
                coverUrl,
                DisplayUtil.dp2px(10f),
                RequestOptionsConfig.res_Placeholder_Common,
                RequestOptionsConfig.res_Placeholder_Common
            )
            Log.d(TAG, "设置封面图片: coverUrl=$coverUrl")
        }
    }

    /**
     * 设置视频信息（用于播放）
     * @param vid 视频ID
     * @param url 播放URL
     */
    fun setVideoSource(vid: String, url: String, cacheKey: String? = null) {
        // An empty url leaves all state unchanged. vid is not checked.
        if (url.isEmpty()) {
            Log.w(TAG, "setVideoSource: url为空")
            return
        }

        // Only the host and the URL length are logged here. If parsing throws, the host is logged
        // as "unknown".
        val host = runCatching { Uri.parse(url).host }.getOrElse { "unknown" }
        Log.e(TAG, "setVideoSource: vid=$vid, host=$host, urlLen=${url.length}")

        val cfg = VolcPlayerInit.config()
        val appInfo = cfg?.appInfo
        Log.e(TAG, "VolcPlayerInit.config: appId=${appInfo?.appId ?: "null"}, appName=${appInfo?.appName ?: "null"}, appChannel=${appInfo?.appChannel ?: "null"}, licenseUri=${appInfo?.licenseUri ?: "null"}")

        // 如果 vid 和 url 都相同，且已经初始化，直接返回
        if (isInitialized && currentVid == vid && currentVideoUrl == url) {
            Log.d(TAG, "setVideoSource: 视频源相同，跳过, vid=$vid")
            return
        }

        // 如果 vid 或 url 不同，先释放旧的播放器
        if (isInitialized && (currentVid != vid || currentVideoUrl != url)) {
            Log.d(TAG, "setVideoSource: 切换视频源，先释放旧的 Engine")
            try {
                // 释放旧的播放器
                stop()
                ttVideoEngine?.releaseAsync()
                ttVideoEngine = null
                // Cleared here; it is set again below if the TextureView still has a
                // SurfaceTexture.
                isSurfaceReady = false
                hasFirstFrameRendered = false
            } catch (e: Exception) {
                Log.e(TAG, "setVideoSource: 释放旧 Engine 失败", e)
            }
        }

        currentVideoUrl = url
        currentVid = vid
        // Without an explicit key, the MD5 of the url becomes the cache key. Two views given the
        // same url and no key therefore get the same key.
        val finalCacheKey = cacheKey ?: MD5.getMD5(url)

        try {
            // 如果这是首次初始化或重建播放器
            if (ttVideoEngine == null) {
                // The engine is null on the first call after release or after a source switch.
                initTTVideoEngine()
            }

            // 创建视频源
            val localSource = DirectUrlSource.Builder()
                .setVid(vid)
                .addItem(
                    DirectUrlSource.UrlItem.Builder()
                        .setUrl(url)
                        .setCacheKey(finalCacheKey)
                        .build()
                )
                .build()

            ttVideoEngine?.setStrategySource(localSource)
            isInitialized = true
            // A play request queued before this call is discarded, so callers must call play again
            // after setting a source.
            pendingPlay = false  // 重置待播放标记

            try {
                ttVideoEngine?.setLooping(true)
            } catch (e: Throwable) {
                // ignore
            }

            // 如果 Surface 已经准备好，立即设置到新的 Engine 上（复用已有的 Surface，避免清空画面）
            textureView?.surfaceTexture?.let { surfaceTexture ->
                val surface = videoSurface ?: Surface(surfaceTexture).also { videoSurface = it }
                ttVideoEngine?.setSurface(surface)
                if (!isSurfaceReady) {
                    isSurfaceReady = true
                }
                Log.d(TAG, "setVideoSource: 复用已有 Surface，已设置给新 Engine")
            }

            // Reapplied because the engine may have been recreated above.
            ttVideoEngine?.setIsMute(isMuted)
            Log.d(TAG, "setVideoSource: vid=$vid, url=$url, cacheKey=$finalCacheKey, isInitialized=$isInitialized, isSurfaceReady=$isSurfaceReady")
        } catch (e: Exception) {
            Log.e(TAG, "setVideoSource 失败", e)
            // With isInitialized false, play does nothing, and a retry with the same vid and url
            // is not skipped by the duplicate check.
            isInitialized = false
        }
    }

    /**
     * 开始播放
     * 注意：只有在 Surface 准备好后才能开始播放，否则会等待 Surface 准备好
     */
    fun play() {
        Log.d(TAG, "play: 被调用, isInitialized=$isInitialized, isSurfaceReady=$isSurfaceReady, ttVideoEngine=${ttVideoEngine != null}")
        // Order matters: without a source nothing is queued; with a source but no surface, the
        // request is queued for onSurfaceTextureAvailable.
        if (!isInitialized) {
            Log.w(TAG, "play: 播放器未初始化")
            return
        }

        // 检查 Surface 是否准备好
        if (!isSurfaceReady) {
            Log.d(TAG, "play: Surface 未准备好，等待 Surface 准备好后再播放, pendingPlay=true")
            pendingPlay = true
            return
        }

        try {
            Log.d(TAG, "play: 调用 ttVideoEngine.play()")
            // Reset before starting, so the next frame update hides the cover and fires
            // onVideoPlayingListener.
            hasFirstFrameRendered = false
            ttVideoEngine?.play()
            pendingPlay = false  // 重置待播放标记
            Log.d(TAG, "play: 开始播放成功，等待第一帧渲染后隐藏封面和播放按钮")
        } catch (e: Exception) {
            Log.e(TAG, "play 失败", e)
            // Also cleared on failure, so a later surface callback does not retry this call.
            pendingPlay = false  // 重置待播放标记
        }
    }

    /**
     * 暂停播放
     */
    fun pause() {
        try {
            // Unlike stop, this leaves the cover hidden, keeps the first-frame flag and fires no
            // listener.
            ttVideoEngine?.pause()
            Log.d(TAG, "pause: 暂停播放")
        } catch (e: Exception) {
            Log.e(TAG, "pause 失败", e)
        }
    }

    /**
     * 停止播放
     */
    fun stop() {
        try {
            // The engine is only paused here. What stop adds over pause is the view state: the
            // first-frame flag is reset, the cover is shown if loaded, and the stopped listener
            // fires.
            ttVideoEngine?.pause()
            Log.d(TAG, "stop: 停止播放")
            hasFirstFrameRendered = false
            // 封面已加载时重新展示封面
            if (coverImageView?.drawable != null) {
                coverImageView?.visibility = VISIBLE
            }
            // 通知外部已停止
            onVideoStoppedListener?.invoke()
        } catch (e: Exception) {
            Log.e(TAG, "stop 失败", e)
        }
    }

    /**
     * 释放播放器资源
     */
    fun release() {
        try {
            // stop fires onVideoStoppedListener before the engine is released. videoSurface and
            // the listeners are kept, so a later setVideoSource can reuse the surface.
            stop()
            ttVideoEngine?.releaseAsync()
            ttVideoEngine = null
            isInitialized = false
            isSurfaceReady = false
            pendingPlay = false
            currentVideoUrl = null
            currentVid = null
            Log.d(TAG, "release: 释放播放器")
        } catch (e: Exception) {
            Log.e(TAG, "release 失败", e)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.d(TAG, "onDetachedFromWindow: pendingPlay=$pendingPlay, isSurfaceReady=$isSurfaceReady")
        // While a play request is queued, detaching does not stop playback, but the listeners
        // below are still cleared.
        if (!pendingPlay) {
            stop()
        } else {
            Log.d(TAG, "onDetachedFromWindow: 有待播放请求，不停止，等待Surface准备好")
        }
        // 清理监听器
        onSurfaceReadyForPlayListener = null
        onVideoPlayingListener = null
        onVideoStoppedListener = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.d(TAG, "onAttachedToWindow: visibility=$visibility, pendingPlay=$pendingPlay, isSurfaceReady=$isSurfaceReady")
    }

    /**
     * 更新视频宽高并应用缩放
     */
    fun setVideoSize(width: Int, height: Int) {
        // The size is stored even when it is not positive. A zero or negative value resets the
        // transforms instead of applying them.
        videoWidth = width
        videoHeight = height
        if (width > 0 && height > 0) {
            applyTextureViewTransform()
        } else {
            resetTextureViewTransform()
        }
    }

    /**
     * 设置"拉伸至屏幕后裁切"参数
     * @param enabled 是否启用
     * @param screenW 屏幕宽度
     * @param screenH 屏幕高度
     * 说明：启用后将视频从原始宽高拉伸到屏幕宽高（可能变形/留白），
     * 然后居中裁切扣回原始宽高的显示区域。
     */
    fun setStretchToScreenThenCrop(enabled: Boolean, screenW: Int = 0, screenH: Int = 0) {
        enableStretchToScreenThenCrop = enabled
        stretchScreenW = screenW
        stretchScreenH = screenH
        // Clears the matrix immediately. applyTextureViewTransform then falls through to the
        // center-fit or crop branch.
        if (!enabled) {
            // 立即重置 transform
            textureView?.setTransform(null)
        }
        applyTextureViewTransform()
    }

    /**
     * 重置所有变换
     */
    fun resetTransform() {
        resetTextureViewTransform()
    }

    /**
     * Takes effect only when the stretch mode is off or lacks a screen size, because that branch
     * is checked first.
     */
    fun setCenterFit(enabled: Boolean) {
        enableCenterFit = enabled
        applyTextureViewTransform()
    }

    /**
     * 设置是否启用 TextureView 的 scaleX/scaleY 变换
     */
    fun setTextureTransformEnabled(enabled: Boolean) {
        // Disabling resets any scale and matrix. Enabling recomputes them from the stored sizes.
        enableTextureTransform = enabled
        if (!enabled) {
            resetTextureViewTransform()
        } else {
            applyTextureViewTransform()
        }
    }

    private fun applyTextureViewTransform() {
        if (!enableTextureTransform) {
            return
        }
        val tv = textureView ?: return
        val viewW = tv.width.toFloat()
        val viewH = tv.height.toFloat()
        // Returns without changes before layout or before a video size is known. The layout-change
        // and size-change callbacks apply the transform later.
        if (viewW <= 0 || viewH <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return
        }

        when {
            // The stretch mode takes precedence over center-fit, and center-fit over the default
            // crop.
            enableStretchToScreenThenCrop && stretchScreenW > 0 && stretchScreenH > 0 -> {
                // Example: for a 720x1280 video, a 1080x1920 screen and a 1080x1080 view, both
                // scales are 1.5, dx is 0 and dy is (1080 - 1920) / 2 = -420, so the content is
                // shifted up to stay centered.
                val scaleX = stretchScreenW.toFloat() / videoWidth.toFloat()
                val scaleY = stretchScreenH.toFloat() / videoHeight.toFloat()
                val dx = (viewW - videoWidth * scaleX) / 2f
                val dy = (viewH - videoHeight * scaleY) / 2f
                Log.d(TAG, "stretchCropDebug viewW=${viewW.toInt()} viewH=${viewH.toInt()} stretchScreenW=$stretchScreenW stretchScreenH=$stretchScreenH dx=${dx} dy=${dy}")
                tv.pivotX = viewW / 2f
                tv.pivotY = viewH / 2f
                // The view's own scale is reset because this branch works only through the content
                // matrix; keeping both would compound them.
                tv.scaleX = 1f
                tv.scaleY = 1f
                val matrix = Matrix()
                matrix.setScale(scaleX, scaleY)
                matrix.postTranslate(dx, dy)
                tv.setTransform(matrix)
                tv.invalidate()
            }
            enableCenterFit -> {
                // The matrix is cleared so that only the view's scaleX and scaleY apply in this
                // branch.
                tv.setTransform(null) // 先清空系统变换
                val scaleX = viewW / videoWidth.toFloat()
                val scaleY = viewH / videoHeight.toFloat()
                // The smaller ratio is used. For a 1000x1000 view and a 1920x1080 video this is
                // 1000/1920, about 0.52, so the whole view is drawn at about 520x520 around its
                // center.
                val scale = kotlin.math.min(scaleX, scaleY)
                tv.pivotX = viewW / 2f
                tv.pivotY = viewH / 2f
                tv.scaleX = scale
                tv.scaleY = scale
            }
            else -> {
                tv.setTransform(null) // 先清空系统变换
                val scaleX = viewW / videoWidth.toFloat()
                val scaleY = viewH / videoHeight.toFloat()
                // The larger ratio is used. With the same 1000x1000 view and 1920x1080 video, the
                // scale is 0.93, so the view is scaled by about 1.78 and 1.0 and the sides are cropped.
                val scale = kotlin.math.max(scaleX, scaleY)
                tv.pivotX = viewW / 2f
                tv.pivotY = viewH / 2f
                // Each axis factor is the video extent times scale divided by the view extent. The
                // result on screen therefore has the video's aspect ratio, whatever the view's own
                // shape.
                tv.scaleX = videoWidth * scale / viewW
                tv.scaleY = videoHeight * scale / viewH
            }
        }
    }

    /**
     * Clears both the view scale and the content matrix but keeps the mode flags. The next layout
     * change therefore reapplies a transform while enableTextureTransform is true and both sizes
     * are positive.
     */
    private fun resetTextureViewTransform() {
        textureView?.apply {
            scaleX = 1f
            scaleY = 1f
            pivotX = width.toFloat() / 2f
            pivotY = height.toFloat() / 2f
            setTransform(null)
            invalidate()
        }
    }
}
