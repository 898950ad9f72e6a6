/*
 * Shows a screenshot thumbnail that fades in, stays for two seconds and fades out, sized to the
 * screen's landscape aspect ratio. init computes the size once from the display metrics and
 * whether the device is a tablet, then applies it to the inflated root. show() sets the bitmap and
 * posts mDismissRunnable on the main-thread handler; a second show() before the dismiss runs
 * cancels the pending dismiss and restarts the timer. reset() cancels both the animation and the
 * pending dismiss. On tablets, onConfigurationChanged recomputes the width, and onMeasure always
 * reports mWidth × mHeight.
 */
package com.quavivik.ralnotor.core.screenshot

import android.animation.Animator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.quavivik.ralnotor.common.tablet.TabletDeviceManager
import com.quavivik.ralnotor.core.R
import com.quavivik.common.util.DisplayUtils
import com.quavivik.common.util.LogUtils

class ScreenshotPreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    private lateinit var mPreviewRoot: RelativeLayout
    private lateinit var mPreviewView: ImageView

    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Fades the root to transparent over 300 ms, then hides the whole view; a cancelled fade-out
     * hides it as well, so the view never stays visible at partial alpha.
     */
    private val mDismissRunnable: Runnable = Runnable {
        mPreviewRoot.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        LogUtils.i("Screenshot", "preview animate end")
                        visibility = GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        LogUtils.i("Screenshot", "preview animate cancel")
                        visibility = GONE
                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                })
    }

    private var mWidth = 0
    private var mHeight = 0
    /**
     * These fallbacks are used only when a computed size is zero or negative.
     */
    private val mDefaultWidth = DisplayUtils.dp2px(164f)
    private val mDefaultHeight = DisplayUtils.dp2px(104f)
    /**
     * Height of the image area alone; mHeight and mWidth each add a further dp2px(12f).
     */
    private var mPreviewHeight = 0

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Always take the landscape-oriented screen size so the preview keeps a landscape aspect ratio
        val screenWidth: Int
        val screenHeight: Int
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = context.resources.displayMetrics.widthPixels
            screenHeight = context.resources.displayMetrics.heightPixels
        } else {
            screenWidth = context.resources.displayMetrics.heightPixels
            screenHeight = context.resources.displayMetrics.widthPixels
        }

        mPreviewHeight = if (TabletDeviceManager.getInstance().isTablet) {
            DisplayUtils.dp2px(114f)
        } else {
            DisplayUtils.dp2px(72f)
        }
        // Example: if dp2px(72f) is 216 and dp2px(12f) is 36, a 2400×1080 screen yields height 216
        // + 36 = 252 and width 216 × 2.222 = 480, plus 36, giving 516.
        mHeight = mPreviewHeight + DisplayUtils.dp2px(12f)
        mWidth = (mPreviewHeight * (screenWidth.toFloat() / screenHeight)).toInt() + DisplayUtils.dp2px(12f)

        // With attachToRoot set to true, the layout is added to this view, and the returned view
        // is this view itself.
        val inflate = LayoutInflater.from(context).inflate(R.layout.cc_core_screenshot_preview, this, true)
        mPreviewRoot = inflate.findViewById(R.id.cc_core_screenshot_root)
        mPreviewView = inflate.findViewById(R.id.cc_core_screenshot_view)

        var layoutParams: ViewGroup.LayoutParams = mPreviewRoot.getLayoutParams()
        layoutParams.height = if (mHeight <= 0) mDefaultHeight else mHeight
        layoutParams.width = if (mWidth <= 0) mDefaultWidth else mWidth
        mPreviewRoot.setLayoutParams(layoutParams)
    }

    fun show(bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        // If the view is already shown, the pending dismiss is cancelled and any fade-out is
        // replaced by a fade back to full opacity, so the 2s timer restarts for the newest bitmap.
        if (visibility == VISIBLE) {
            mHandler.removeCallbacks(mDismissRunnable)
            // Clearing the listener keeps this fade-in from carrying a callback that would set the
            // view GONE.
            mPreviewRoot.animate()
                    .setListener(null)
                    .alpha(1f)
                    .setDuration(300)
        } else {
            // The view must be visible before the fade-in; after a finished dismiss the alpha is
            // 0, so this animates up from transparent.
            visibility = VISIBLE
            mPreviewRoot.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .setListener(null)
        }
        mPreviewView.setImageBitmap(bitmap)
        // The dismiss always starts 2000 ms after the latest show().
        mHandler.postDelayed(mDismissRunnable, 2000)
    }

    fun reset() {
        // Cancelling a running fade-out triggers onAnimationCancel, which also sets the view GONE.
        mPreviewRoot.animate().cancel()
        mHandler.removeCallbacks(mDismissRunnable)
        visibility = GONE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The parent's measure specs are overridden, so the view always reports the size computed
        // in init or onConfigurationChanged.
        setMeasuredDimension(mWidth, mHeight)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Only tablets resize here. mHeight does not depend on orientation, so only the width
        // changes.
        if (TabletDeviceManager.getInstance().isTablet) {
            val screenWidth: Int
            val screenHeight: Int
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                screenWidth = context.resources.displayMetrics.widthPixels
                screenHeight = context.resources.displayMetrics.heightPixels
            } else {
                screenWidth = context.resources.displayMetrics.heightPixels
                screenHeight = context.resources.displayMetrics.widthPixels
            }

            mWidth = (mPreviewHeight * (screenWidth.toFloat() / screenHeight)).toInt() + DisplayUtils.dp2px(12f)
            LogUtils.i("Screenshot", "screen width=$screenWidth, height=$screenHeight")
            LogUtils.i("Screenshot", "config width=$mWidth, height=$mHeight")

            val layoutParams: ViewGroup.LayoutParams = mPreviewRoot.getLayoutParams()
            layoutParams.height = if (mHeight <= 0) mDefaultHeight else mHeight
            layoutParams.width = if (mWidth <= 0) mDefaultWidth else mWidth
            mPreviewRoot.setLayoutParams(layoutParams)

            // A new layout pass is needed so that onMeasure reports the new mWidth.
            requestLayout()
        }
    }
}
