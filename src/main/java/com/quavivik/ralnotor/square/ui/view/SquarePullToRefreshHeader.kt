/*
 * Builds a pull-to-refresh header: a vertical, centered column holding an animated loading image,
 * a 1dp spacer, a status text and an 8dp spacer, hidden until a pull begins. PullRefreshLayout
 * drives it through the OnPullListener callbacks. The pull percent toggles visibility, and
 * crossing or leaving the trigger point swaps the text between the release and pull-down labels.
 * Holding starts the frame animation, and finish stops it, rewinds it and shows a success or
 * failure label. Reset restores the pull-down label and hides the header.
 */
package com.quavivik.ralnotor.square.ui.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.helper.PRLCommonUtils
import com.quavivik.ralnotor.support.pullrefreshlayout.widget.NestedLinearLayout
import com.quavivik.ralnotor.support.widget.pullrefreshlayout.R

class SquarePullToRefreshHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                defStyleAttr: Int = 0) : NestedLinearLayout(context, attrs, defStyleAttr), PullRefreshLayout.OnPullListener {

    private lateinit var mHeaderText: TextView
    private lateinit var mImageView: ImageView

    /**
     * Shared, reassignable labels, read each time a callback sets the text, so reassigning one
     * changes what every header shows at its next matching callback.
     */
    companion object {
        var REFRESH_HEADER_PULLDOWN = "下拉刷新"
        var REFRESH_HEADER_REFRESHING = "加载中..."
        var REFRESH_HEADER_RELEASE = "释放刷新"
        var REFRESH_HEADER_FINISH = "刷新完成"
        var REFRESH_HEADER_FAILED = "加载失败"
    }

    /**
     * Child order fixes the stack from top to bottom, and the blank Views are fixed-size gaps
     * converted from dp to px.
     */
    init {
        gravity = Gravity.CENTER
        orientation = LinearLayout.VERTICAL
        mHeaderText = TextView(context)
        mHeaderText.setTextColor(context.resources.getColor(R.color.prl_pulltorefresh_header_text))
        mHeaderText.textSize = 12f

        mImageView = ImageView(context)
        mImageView.setImageDrawable(context.applicationContext.resources.getDrawable(R.drawable.prl_xml_loading_anim_pulltorefresh))
        addView(mImageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(View(context), PRLCommonUtils.dipToPx(context, 1f), PRLCommonUtils.dipToPx(context, 1f))
        addView(mHeaderText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(View(context), PRLCommonUtils.dipToPx(context, 8f),  PRLCommonUtils.dipToPx(context, 8f))
        // Keeps the header at least 80dp tall, whatever the wrap_content children measure.
        minimumHeight = PRLCommonUtils.dipToPx(context, 80f)
        // Starts hidden, and only onPullChange with a positive percent reveals it.
        visibility = View.INVISIBLE
    }

    override fun onPullChange(percent: Float) {
        // Any positive pull shows the header, and a percent of 0 or less hides it again.
        visibility = if (percent > 0) View.VISIBLE else View.INVISIBLE
    }

    override fun onPullHoldTrigger() {
        mHeaderText.text = REFRESH_HEADER_RELEASE
    }

    override fun onPullHoldUnTrigger() {
        mHeaderText.text = REFRESH_HEADER_PULLDOWN
    }

    override fun onPullHolding() {
        mHeaderText.text = REFRESH_HEADER_REFRESHING
        // The animation runs only if the drawable resolved to an AnimationDrawable, and any other
        // drawable stays static.
        var drawable = mImageView.drawable
        when (drawable) {
            is AnimationDrawable -> {
                drawable.start()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (mImageView.drawable as? AnimationDrawable)?.stop()
        // Rewinding to frame 0 after stopping makes the next onPullHolding start the animation
        // from its first frame.
        when (val drawable = mImageView.drawable) {
            is AnimationDrawable -> {
                drawable.selectDrawable(0)
            }
            else ->{}
        }
    }

    override fun onPullFinish(pullRefreshLayout: PullRefreshLayout, actionResult: PullRefreshLayout.LoadActionResult) {
        (mImageView.drawable as? AnimationDrawable)?.stop()
        (mImageView.drawable as? AnimationDrawable)?.selectDrawable(0)
        // Any result other than SUCCESS shows the failure label.
        if (actionResult == PullRefreshLayout.LoadActionResult.SUCCESS) {
            mHeaderText.text = REFRESH_HEADER_FINISH
        } else {
            mHeaderText.text = REFRESH_HEADER_FAILED
        }
    }

    override fun onPullReset() {
        // Reuses the un-trigger handler so the next pull starts with the pull-down label.
        onPullHoldUnTrigger()
        visibility = View.INVISIBLE
    }


}
