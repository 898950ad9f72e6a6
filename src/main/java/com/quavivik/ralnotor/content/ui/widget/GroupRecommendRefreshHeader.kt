/*
 * A pull-to-load header view that reacts to PullRefreshLayout pull callbacks. It swaps between a
 * loading panel and an error panel, sets the title text, and starts or stops the frame animation
 * on the progress image. Pull progress goes through onPullHolding, which starts the animation and
 * returns to the default panel. onPullFinish records the result, picks the panel, and rewinds the
 * animation, and onPullReset re-applies whatever panel updateView last chose. Every drawable
 * access casts to AnimationDrawable, so the progress image must hold one.
 */
package com.quavivik.ralnotor.content.ui.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.helper.PRLCommonUtils
import com.quavivik.ralnotor.support.pullrefreshlayout.widget.NestedLinearLayout

class GroupRecommendRefreshHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : NestedLinearLayout(context, attrs, defStyleAttr), PullRefreshLayout.OnPullListener {
    enum class ViewStatus {
        DEFAULT, FAIL
    }

    var mProgressView: ImageView
    var mTitleText: TextView
    var mLoadmoreResult = PullRefreshLayout.LoadActionResult.SUCCESS
    /**
     * Always matches the visible panel because only updateView writes it; onPullReset reads it
     * back.
     */
    var mCurrentViewStatus: ViewStatus
    var mStatusLoadView: LinearLayout
    var mStatusFailView: LinearLayout

    init {
        View.inflate(context, R.layout.cc_content_group_recommend_refresh_header, this)
        mStatusLoadView = findViewById<View>(R.id.prl_header_loading_view) as LinearLayout
        mStatusFailView = findViewById<View>(R.id.prl_header_error_view) as LinearLayout
        mTitleText = findViewById<View>(R.id.prl_header_text) as TextView
        mProgressView = findViewById<View>(R.id.prl_header_progress_image) as ImageView
        mTitleText.setText(REFRESH_HEADER_PULLUP)
        updateView(ViewStatus.DEFAULT)
        minimumHeight = PRLCommonUtils.dipToPx(context, 50f)
        // Kotlin needs this assignment to treat the property as initialized, even though
        // updateView above already stored the same value.
        mCurrentViewStatus = ViewStatus.DEFAULT
    }

    override fun onPullHoldTrigger() {}
    override fun onPullHoldUnTrigger() {}
    /**
     * Stops the animation and rewinds it to frame 0, so a reattached header starts from its first
     * frame.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (mProgressView.drawable as AnimationDrawable).stop()
        (mProgressView.drawable as AnimationDrawable).selectDrawable(0)
    }

    /**
     * The percent is ignored; any pull movement goes straight to the loading text and animation
     * through onPullHolding.
     */
    override fun onPullChange(percent: Float) {
        mTitleText.setText(REFRESH_HEADER_PULLUP)
        onPullHolding()
    }

    override fun onPullHolding() {
        mTitleText.setText(REFRESH_HEADER_LOADING)
        (mProgressView.drawable as AnimationDrawable).start()
        // Returns to the default status, so the loading view is shown while pulling again.
        updateView(ViewStatus.DEFAULT)
    }

    /**
     * Only SUCCESS and FAIL change panel and text; any other result keeps them, but the animation
     * is still stopped and rewound.
     */
    override fun onPullFinish(pullRefreshLayout: PullRefreshLayout, actionResult: PullRefreshLayout.LoadActionResult) {
        Log.d("LoadMoreFooter", "onPullFinish  actionResult: $actionResult")
        // Written here only; nothing in this class reads it.
        mLoadmoreResult = actionResult
        if (actionResult == PullRefreshLayout.LoadActionResult.SUCCESS) {
            updateView(ViewStatus.DEFAULT)
            mTitleText.setText(REFRESH_HEADER_FINISH)
        } else if (actionResult == PullRefreshLayout.LoadActionResult.FAIL) {
            mTitleText.setText(REFRESH_HEADER_FAILED)
            updateView(ViewStatus.FAIL)
        }
        (mProgressView.drawable as AnimationDrawable).stop()
        (mProgressView.drawable as AnimationDrawable).selectDrawable(0)
        invalidate()
    }

    /**
     * Keeps whichever status the last finish set, so a failure view lasts until the next load starts.
     */
    override fun onPullReset() {
        Log.d("LoadMoreFooter", "onPullReset: ")
        updateView(mCurrentViewStatus)
    }

    /**
     * Shows exactly one of the two panels, using GONE so the hidden one takes no layout space.
     */
    private fun updateView(status: ViewStatus) {
        mCurrentViewStatus = status
        when(status) {
            ViewStatus.DEFAULT -> {
                mStatusLoadView.visibility = View.VISIBLE
                mStatusFailView.visibility = View.GONE
            }
            ViewStatus.FAIL -> {
                mStatusLoadView.visibility = View.GONE
                mStatusFailView.visibility = View.VISIBLE
            }
            else -> {
            }
        }
        invalidate()
    }

    /**
     * Shared mutable strings: assigning one changes the text for every header instance.
     */
    companion object {
        var REFRESH_HEADER_PULLUP = "上拉加载更多"
        var REFRESH_HEADER_RELEASE = "释放立即加载"
        var REFRESH_HEADER_LOADING = "加载中..."
        var REFRESH_HEADER_REFRESHING = "正在刷新..."
        var REFRESH_HEADER_FINISH = "加载完成"
        var REFRESH_HEADER_FAILED = "加载失败"
        var REFRESH_HEADER_ALLLOADED = "全部加载完成"
    }
}
