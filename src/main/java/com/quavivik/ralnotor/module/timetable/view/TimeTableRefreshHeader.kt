/*
 * A pull-to-refresh header that inflates a layout holding a loading panel and an error panel, and
 * drives a title text and an animated progress image from PullRefreshLayout callbacks. While a
 * pull is in progress, onPullChange falls through to onPullHolding, which shows the loading text
 * and starts the animation. onPullFinish then records the result, picks the finish or failure text
 * and panel, and stops and rewinds the animation. The visible panel is tracked in
 * mCurrentViewStatus, which only updateView writes; onPullHolding and onPullReset reapply it.
 */
package com.quavivik.ralnotor.module.timetable.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.helper.PRLCommonUtils
import com.quavivik.ralnotor.support.pullrefreshlayout.widget.NestedLinearLayout

/**
 * 时间表刷新头部
 */
class TimeTableRefreshHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : NestedLinearLayout(context, attrs, defStyleAttr), PullRefreshLayout.OnPullListener {

    /**
     * These texts are mutable vars on the companion, so a change affects every instance, but only
     * at the next callback that sets the text.
     */
    companion object {
        /**
         *  "上拉加载更多"；
         */
        var REFRESH_HEADER_PULLUP = "上拉加载更多"
        /**
         * "释放立即加载"；
         */
        var REFRESH_HEADER_RELEASE = "释放立即加载"
        /**
         * "加载中..."；
         */
        var REFRESH_HEADER_LOADING = "加载中..."
        /**
         * "正在刷新..."；
         */
        var REFRESH_HEADER_REFRESHING = "正在刷新..."
        /**
         * "加载完成"；
         */
        var REFRESH_HEADER_FINISH = "加载完成"
        /**
         * "加载失败"；
         */
        var REFRESH_HEADER_FAILED = "加载失败"
        /**
         * "全部加载完成"；
         */
        var REFRESH_HEADER_ALLLOADED = "全部加载完成"
    }

    lateinit var mStatusLoadView:LinearLayout
    lateinit var mStatusFailView:LinearLayout
    lateinit var mTitleText:TextView
    lateinit var mProgressView:ImageView

    var mLoadmoreResult = PullRefreshLayout.LoadActionResult.SUCCESS

    /**
     * A FAIL set by onPullFinish stays in effect through later pulls and resets, because those
     * calls reapply it, until a SUCCESS result switches it back to DEFAULT.
     */
    var mCurrentViewStatus = ViewStatus.DEFAULT

    /**
     * The layout is inflated into this view first, so the findViewById lookups below can find its
     * children.
     */
    init {
        LinearLayout.inflate(context, R.layout.time_table_refresh_header, this)
        mStatusLoadView = findViewById(R.id.prl_header_loading_view) as LinearLayout
        mStatusFailView = findViewById(R.id.prl_header_error_view) as LinearLayout
        mTitleText= findViewById(R.id.prl_header_text) as TextView
        mProgressView= findViewById(R.id.prl_header_progress_image) as ImageView
        mTitleText.text = REFRESH_HEADER_PULLUP
        updateView(ViewStatus.DEFAULT)
        // Converts 50 dp to pixels for the current screen density.
        minimumHeight = PRLCommonUtils.dipToPx(context, 50f)
        mCurrentViewStatus = ViewStatus.DEFAULT
    }

    /**
     * Stops the animation and shows frame 0 so a detached header is not left animating. Like the
     * other callbacks, this assumes the image's drawable is an AnimationDrawable, or the cast
     * throws.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (mProgressView.drawable as AnimationDrawable).stop()
        (mProgressView.drawable as AnimationDrawable).selectDrawable(0)
    }

    /**
     * percent is not used. The text set here is replaced at once by onPullHolding, so each pull
     * change shows the loading text and runs the animation.
     */
    override fun onPullChange(percent: Float) {

        mTitleText.text = REFRESH_HEADER_PULLUP
        onPullHolding()
    }

    override fun onPullHoldTrigger() {

    }

    override fun onPullHoldUnTrigger() {

    }

    override fun onPullHolding() {
        mTitleText.text = REFRESH_HEADER_LOADING
        (mProgressView.drawable as AnimationDrawable).start()
        updateView(mCurrentViewStatus)
    }

    /**
     * A result other than SUCCESS or FAIL leaves the text and panel unchanged, but the animation
     * is still stopped and rewound.
     */
    override fun onPullFinish(pullRefreshLayout: PullRefreshLayout, actionResult: PullRefreshLayout.LoadActionResult) {
        Log.d("LoadMoreFooter", "onPullFinish  actionResult: " + actionResult)
        mLoadmoreResult = actionResult
        if (actionResult == PullRefreshLayout.LoadActionResult.SUCCESS) {
            updateView(ViewStatus.DEFAULT)
            mTitleText.text = REFRESH_HEADER_FINISH
        } else if (actionResult == PullRefreshLayout.LoadActionResult.FAIL) {
            mTitleText.text = REFRESH_HEADER_FAILED
            updateView(ViewStatus.FAIL)
        }
        (mProgressView.drawable as AnimationDrawable).stop()
        (mProgressView.drawable as AnimationDrawable).selectDrawable(0)
        invalidate()
    }

    override fun onPullReset() {
        Log.d("LoadMoreFooter", "onPullReset: ")
        updateView(mCurrentViewStatus)
    }

    private fun updateView(status:ViewStatus){
        mCurrentViewStatus = status
        when(status){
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
     * DEFAULT shows the loading panel and FAIL shows the error panel, each hiding the other.
     */
    enum class ViewStatus{
        DEFAULT, FAIL
    }

}
