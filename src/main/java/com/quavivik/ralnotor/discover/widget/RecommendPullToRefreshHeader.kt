package com.quavivik.ralnotor.discover.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.header.PullToRefreshHeader
import com.quavivik.ralnotor.support.pullrefreshlayout.helper.PRLCommonUtils
import com.quavivik.ralnotor.support.pullrefreshlayout.widget.NestedLinearLayout

/**
 * The recommend page's pull header: the loading animation (running while the page refreshes)
 * beside the state text, over the page's grey background.
 */
class RecommendPullToRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedLinearLayout(context, attrs, defStyleAttr), PullRefreshLayout.OnPullListener {

    private val mHeaderText = TextView(context)
    private val mImageView = ImageView(context)

    init {
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
        setBackgroundColor(0xFFF2F3F7.toInt())
        mImageView.setImageDrawable(context.resources.getDrawable(R.drawable.prl_xml_loading_anim_pulltorefresh))
        mHeaderText.setTextColor(context.resources.getColor(R.color.prl_pulltorefresh_header_text))
        mHeaderText.textSize = 12f
        mHeaderText.setPadding(PRLCommonUtils.dipToPx(context, 6f), 0, 0, 0)
        addView(mImageView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(mHeaderText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        minimumHeight = PRLCommonUtils.dipToPx(context, 60f)
    }

    private val animation: AnimationDrawable?
        get() = mImageView.drawable as? AnimationDrawable

    override fun onPullChange(percent: Float) {
    }

    override fun onPullHoldTrigger() {
        mHeaderText.text = PullToRefreshHeader.REFRESH_HEADER_RELEASE
    }

    override fun onPullHoldUnTrigger() {
        mHeaderText.text = PullToRefreshHeader.REFRESH_HEADER_PULLDOWN
    }

    override fun onPullHolding() {
        mHeaderText.text = PullToRefreshHeader.REFRESH_HEADER_REFRESHING
        animation?.start()
    }

    override fun onPullFinish(pullRefreshLayout: PullRefreshLayout, actionResult: PullRefreshLayout.LoadActionResult) {
        animation?.stop()
        animation?.selectDrawable(0)
        mHeaderText.text = if (actionResult == PullRefreshLayout.LoadActionResult.SUCCESS)
            PullToRefreshHeader.REFRESH_HEADER_FINISH else PullToRefreshHeader.REFRESH_HEADER_FAILED
    }

    override fun onPullReset() {
        onPullHoldUnTrigger()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animation?.stop()
    }
}
