/*
 * Draws the pull-to-refresh header as a centered vertical column: an image, a 1dp spacer, a status
 * label and an 8dp spacer, with a minimum height of 80dp. PullRefreshLayout drives it through the
 * OnPullListener callbacks, and each callback sets the label to one of the companion strings. If
 * the image's drawable is an AnimationDrawable, it starts only in the holding state. It is stopped
 * and rewound to frame 0 when the refresh finishes or the view is detached. onPullReset reuses
 * onPullHoldUnTrigger, so a reset shows the same state as an untriggered pull.
 */
package com.quavivik.ralnotor.support.pullrefreshlayout.header

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.helper.PRLCommonUtils
import com.quavivik.ralnotor.support.pullrefreshlayout.widget.NestedLinearLayout
import com.quavivik.ralnotor.support.widget.pullrefreshlayout.R

/**
 *  @description 下拉刷新View
 */

class PullToRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedLinearLayout(context, attrs, defStyleAttr), PullRefreshLayout.OnPullListener {

    private lateinit var mHeaderText: TextView
    private lateinit var mImageView: ImageView

    init {
        gravity = Gravity.CENTER
        orientation = VERTICAL
        mHeaderText = TextView(context)
        mHeaderText.setTextColor(context.resources.getColor(R.color.prl_pulltorefresh_header_text))
        mHeaderText.textSize = 12f
        mImageView = ImageView(context)

        mImageView.setImageDrawable(context.applicationContext.resources.getDrawable(R.drawable.prl_xml_loading_anim_pulltorefresh))
        addView(mImageView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(View(context), PRLCommonUtils.dipToPx(context, 1f), PRLCommonUtils.dipToPx(context, 1f))
        addView(mHeaderText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(View(context), PRLCommonUtils.dipToPx(context, 8f), PRLCommonUtils.dipToPx(context, 8f))

        minimumHeight = PRLCommonUtils.dipToPx(context, 80f)
    }


    /**
     * These strings are mutable vars shared by every header instance, so assigning one changes the
     * label each header shows at its next state change; text already on screen stays until then.
     */
    companion object {
        var REFRESH_HEADER_PULLDOWN = "下拉刷新"
        var REFRESH_HEADER_REFRESHING = "加载中..."
        var REFRESH_HEADER_RELEASE = "释放刷新"
        var REFRESH_HEADER_FINISH = "刷新完成"
        var REFRESH_HEADER_FAILED = "加载失败"
    }
    /**
     * The pull percentage is ignored, so the label changes only when the trigger threshold is
     * crossed, not while dragging.
     */
    override fun onPullChange(percent: Float) {
    }

    override fun onPullHoldTrigger() {
        mHeaderText.text = REFRESH_HEADER_RELEASE
    }

    override fun onPullHoldUnTrigger() {
        mHeaderText.text = REFRESH_HEADER_PULLDOWN
        mImageView.visibility = View.VISIBLE

    }

    override fun onPullHolding() {
        Log.d("PullToRefreshHeader", "onPullHolding: ")
        mHeaderText.text = REFRESH_HEADER_REFRESHING
        mImageView.visibility = View.VISIBLE
        // 在holding状态才开始动画
        val animationDrawable: AnimationDrawable? = mImageView.drawable as? AnimationDrawable ?: return
        animationDrawable?.start()

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stopping and then selecting frame 0 means a header that is attached again starts from
        // the first frame instead of where it stopped.
        val animationDrawable: AnimationDrawable? = mImageView.drawable as? AnimationDrawable ?: return
        animationDrawable?.stop()
        (mImageView.drawable as? AnimationDrawable)?.selectDrawable(0)
    }



    override fun onPullFinish(pullRefreshLayout: PullRefreshLayout, actionResult : PullRefreshLayout.LoadActionResult) {
        Log.d("PullToRefreshHeader", "onPullFinish: " + actionResult)
        // 刷新完成之后停止动画
        (mImageView.drawable as? AnimationDrawable)?.stop()
        (mImageView.drawable as? AnimationDrawable)?.selectDrawable(0)
        // Every result other than SUCCESS, not only an explicit failure, shows
        // REFRESH_HEADER_FAILED.
        if (actionResult == PullRefreshLayout.LoadActionResult.SUCCESS) {
            mHeaderText.text = REFRESH_HEADER_FINISH
        } else {
            mHeaderText.text = REFRESH_HEADER_FAILED
        }
    }

    override fun onPullReset() {
        Log.d("onPullReset", "onPullReset: ")
        // This restores REFRESH_HEADER_PULLDOWN and makes the image visible, but it neither starts
        // nor stops the animation; stopping it is left to onPullFinish or detach.
        onPullHoldUnTrigger()
    }

}
