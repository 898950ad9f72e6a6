/*
 * Provides a load-more footer for PullRefreshLayout that shows one of three panels (loading,
 * failed, no more) plus a frame animation as an upward pull progresses. The layout drives it
 * through the OnPullListener callbacks. Pull changes and holds start the animation. onPullFinish
 * maps the load result to a panel and text and stops the animation. onPullReset re-applies the
 * last panel. updateView is the one place that toggles panel visibility, and it records the status
 * in mCurrentViewStatus for later callbacks to reuse.
 */
package com.quavivik.ralnotor.support.pullrefreshlayout.footer

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.helper.PRLCommonUtils
import com.quavivik.ralnotor.support.widget.pullrefreshlayout.R

/**
 * Description: 实现{@link PullRefreshLayout.OnPullListener},实现上拉加载更多样式
 */
class LoadMoreFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr),
    PullRefreshLayout.OnPullListener {

    /**
     * Each value selects exactly one visible panel in updateView.
     */
    enum class ViewStatus {
        DEFAULT,
        FAIL,
        NO_MORE
    }

    lateinit var mStatusLoadView: LinearLayout
    lateinit var mStatusFailView: LinearLayout
    lateinit var mStatusNoMoreView: LinearLayout

    lateinit var mTitleText: TextView
    lateinit var mProgressView: ImageView

    /**
     * Last status passed to updateView. onPullHolding and onPullReset reuse it, so a FAIL or
     * NO_MORE panel stays shown until onPullFinish or a retry click changes it.
     */
    var mCurrentViewStatus: ViewStatus

    var mLoadmoreResult: PullRefreshLayout.LoadActionResult = PullRefreshLayout.LoadActionResult.SUCCESS//加载更多的结果，默认是成功


    init {
        // Inflates into this view itself, so the findViewById lookups below search the inflated
        // children.
        inflate(context, R.layout.prl_loadmore_footer, this)
        mStatusLoadView = findViewById<View>(R.id.prl_footer_loading_view) as LinearLayout;
        mStatusFailView = findViewById<View>(R.id.prl_footer_error_view) as LinearLayout;
        mStatusNoMoreView = findViewById<View>(R.id.prl_footer_no_more_view) as LinearLayout;
        mTitleText = findViewById<TextView>(R.id.prl_footer_text)
        mProgressView = findViewById<ImageView>(R.id.prl_footer_progress_image)
        mTitleText.text = REFRESH_FOOTER_PULLUP
        updateView(ViewStatus.DEFAULT)
        // Keeps the footer at least 50dp tall, converted to pixels for the device's density.
        minimumHeight = PRLCommonUtils.dipToPx(context, 50F)
        mCurrentViewStatus = ViewStatus.DEFAULT
    }

    /**
     * Stops the animation and rewinds it to its first frame. The cast throws ClassCastException if
     * the image's drawable is not an AnimationDrawable.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (mProgressView.drawable as AnimationDrawable).stop()
        (mProgressView.drawable as AnimationDrawable).selectDrawable(0)
    }

    override fun onPullChange(percent: Float) {
        // This text is replaced at once by onPullHolding, so during a pull the footer shows the
        // loading text and a running animation.
        mTitleText.text = REFRESH_FOOTER_PULLUP
        onPullHolding()
    }

    override fun onPullHolding() {
        mTitleText.text = REFRESH_FOOTER_LOADING
        (mProgressView.drawable as AnimationDrawable).start()
        // Re-applies the current status rather than forcing DEFAULT, so a new pull does not hide a
        // failure or no-more panel.
        updateView(mCurrentViewStatus)
    }

    override fun onPullFinish(
        pullRefreshLayout: PullRefreshLayout,
        actionResult: PullRefreshLayout.LoadActionResult
    ) {
        Log.d("LoadMoreFooter", "onPullFinish  actionResult: $actionResult")

        // Every result ends with the animation stopped on frame 0. A result matching none of the
        // three branches changes neither panel nor text.
        mLoadmoreResult = actionResult
        if (actionResult == PullRefreshLayout.LoadActionResult.SUCCESS) {
            updateView(ViewStatus.DEFAULT)
            mTitleText.text = REFRESH_FOOTER_FINISH
        } else if (actionResult == PullRefreshLayout.LoadActionResult.FAIL) {
            mTitleText.text = REFRESH_FOOTER_FAILED
            updateView(ViewStatus.FAIL)
            // Tapping the failure panel retries: it returns to the loading panel, restarts the
            // animation and asks the layout to load again. Each failure replaces the previous
            // click listener.
            mStatusFailView.setOnClickListener {
                updateView(ViewStatus.DEFAULT)
                onPullHolding()
                invalidate()
                pullRefreshLayout.fireLoadMore()
            }
        } else if (actionResult == PullRefreshLayout.LoadActionResult.LOADMORE_ALL_FINISH) {
            updateView(ViewStatus.NO_MORE)
            mTitleText.text = REFRESH_FOOTER_ALLLOADED
        }
        (mProgressView.drawable as AnimationDrawable).stop()
        (mProgressView.drawable as AnimationDrawable).selectDrawable(0)
        invalidate()
    }

    override fun onPullHoldTrigger() {
    }

    override fun onPullHoldUnTrigger() {
    }

    override fun onPullReset() {
        Log.d("LoadMoreFooter", "onPullReset: ")
        // Keeps the panel chosen by the last onPullFinish across a reset.
        updateView(mCurrentViewStatus)
    }

    /*更新view展示样式*/
    private fun updateView(status: ViewStatus) {
        mCurrentViewStatus = status
        when (status) {
            ViewStatus.DEFAULT -> {
                mStatusLoadView.visibility = View.VISIBLE;
                mStatusNoMoreView.visibility = View.GONE;
                mStatusFailView.visibility = View.GONE;
            }
            ViewStatus.FAIL -> {
                mStatusLoadView.visibility = View.GONE;
                mStatusNoMoreView.visibility = View.GONE;
                mStatusFailView.visibility = View.VISIBLE;
            }
            ViewStatus.NO_MORE -> {
                mStatusLoadView.visibility = View.GONE;
                mStatusNoMoreView.visibility = View.VISIBLE;
                mStatusFailView.visibility = View.GONE;
            }
        }
        invalidate()
    }

    /**
     * These texts are mutable and shared by every LoadMoreFooter. Reassigning one changes the text
     * that all instances show on later updates, but not text already set.
     */
    companion object {
        var REFRESH_FOOTER_PULLUP = "上拉加载更多"
        var REFRESH_FOOTER_RELEASE = "释放立即加载"
        var REFRESH_FOOTER_LOADING = "加载中..."
        var REFRESH_FOOTER_REFRESHING = "正在刷新..."
        var REFRESH_FOOTER_FINISH = "加载完成"
        var REFRESH_FOOTER_FAILED = "加载失败"
        var REFRESH_FOOTER_ALLLOADED = "全部加载完成"
    }
}
