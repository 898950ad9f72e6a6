/*
 * Draws the load-more footer of a PullRefreshLayout as one of three status views (loading, failed
 * or no more data), chosen by ViewStatus. The layout drives it through the OnPullListener
 * callbacks. Pulling starts the frame animation and shows loading text. onPullFinish maps the load
 * result to a status and a label and stops the animation, and onPullReset reapplies the last
 * status. In the failed state, a tap on the error view starts a new load.
 */
package com.quavivik.ralnotor.discover.core.findclass.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.helper.PRLCommonUtils

class FindClassLoadMoreFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), PullRefreshLayout.OnPullListener {

    /**
     * The last status applied by updateView; onPullHolding and onPullReset apply it again.
     */
    var mCurrentViewStatus: ViewStatus
    private var mLoadmoreResult: PullRefreshLayout.LoadActionResult = PullRefreshLayout.LoadActionResult.SUCCESS
    lateinit var mStatusLoadView: LinearLayout
    lateinit var mStatusFailView: LinearLayout
    lateinit var mStatusNoMoreView: LinearLayout
    lateinit var mTitleText: TextView
    lateinit var mProgressView: ImageView

    enum class ViewStatus {
        DEFAULT, FAIL, NO_MORE
    }

    init {
        inflate(context, R.layout.discover_find_class_loadmore_footer, this)
        mStatusLoadView = findViewById(R.id.prl_footer_loading_view)
        mStatusFailView = findViewById(R.id.prl_footer_error_view)
        mStatusNoMoreView = findViewById(R.id.prl_footer_no_more_view)
        mTitleText = findViewById(R.id.prl_footer_text)
        mProgressView = findViewById(R.id.prl_footer_progress_image)

        mTitleText.text = REFRESH_FOOTER_PULLUP
        updateView(ViewStatus.DEFAULT)

        // Keeps the footer at least 50dp tall, converted to pixels.
        this.minimumHeight = PRLCommonUtils.dipToPx(context, 50f)
        // Kotlin needs this direct assignment for the non-null property, although updateView above
        // already set DEFAULT.
        mCurrentViewStatus = ViewStatus.DEFAULT
    }

    /**
     * Stops the progress animation and rewinds it to its first frame; the image's drawable must be
     * an AnimationDrawable or these casts throw.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (mProgressView.getDrawable() as AnimationDrawable).stop()
        (mProgressView.getDrawable() as AnimationDrawable).selectDrawable(0)
    }

    /**
     * 下拉偏移量回调
     */
    override fun onPullChange(percent: Float) {
        // onPullHolding overwrites this text at once, so any pull offset already shows the loading
        // text and runs the animation.
        mTitleText.text = REFRESH_FOOTER_PULLUP
        onPullHolding()
    }

    override fun onPullHoldUnTrigger() {
    }

    override fun onPullHoldTrigger() {
    }

    /**
     * 释放,开始刷新
     */
    override fun onPullHolding() {
        mTitleText!!.text = REFRESH_FOOTER_LOADING
        (mProgressView!!.getDrawable() as AnimationDrawable).start()
        // Keeps the current status, so after FAIL or NO_MORE a new pull leaves that view shown.
        // Only a SUCCESS result or a tap on the error view returns to DEFAULT.
        updateView(mCurrentViewStatus)

    }

    override fun onPullFinish(pullRefreshLayout: PullRefreshLayout, actionResult: PullRefreshLayout.LoadActionResult) {
        Log.d("LoadMoreFooter", "onPullFinish  actionResult: " + actionResult)
        mLoadmoreResult = actionResult
        // Any result other than these three changes neither the views nor the text, but the
        // animation is still stopped below.
        if (actionResult == PullRefreshLayout.LoadActionResult.SUCCESS) {
            updateView(ViewStatus.DEFAULT)
            mTitleText.text = REFRESH_FOOTER_FINISH
        } else if (actionResult == PullRefreshLayout.LoadActionResult.FAIL) {
            mTitleText.text = REFRESH_FOOTER_FAILED
            updateView(ViewStatus.FAIL)
            // The listener is set again on each failure. A tap shows the loading view and
            // animation, then asks the layout to load again, and that result arrives in a later
            // onPullFinish.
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

        (mProgressView.getDrawable() as AnimationDrawable).stop()
        (mProgressView.getDrawable() as AnimationDrawable).selectDrawable(0)
        invalidate()
    }

    /**
     * 复位完成,还原Footer后,回调
     */
    override fun onPullReset() {
        Log.d("LoadMoreFooter", "onPullReset: ")
        updateView(mCurrentViewStatus)
    }

    private fun updateView(status: ViewStatus) {
        mCurrentViewStatus = status
        // After each branch exactly one of the three status views is VISIBLE; the others are GONE,
        // so they take no space.
        when (status) {
            ViewStatus.DEFAULT -> {
                mStatusLoadView!!.visibility = View.VISIBLE
                mStatusNoMoreView!!.visibility = View.GONE
                mStatusFailView!!.visibility = View.GONE
            }
            ViewStatus.FAIL -> {
                mStatusLoadView!!.visibility = View.GONE
                mStatusNoMoreView!!.visibility = View.GONE
                mStatusFailView!!.visibility = View.VISIBLE
            }
            ViewStatus.NO_MORE -> {
                mStatusLoadView!!.visibility = View.GONE
                mStatusNoMoreView!!.visibility = View.VISIBLE
                mStatusFailView!!.visibility = View.GONE
            }
        }
        invalidate()
    }

    companion object {

        /**
         * These are mutable companion properties, so changing one affects the text of every footer
         * instance.
         */
        var REFRESH_FOOTER_PULLUP = "上拉加载更多"
        var REFRESH_FOOTER_RELEASE = "释放立即加载"
        var REFRESH_FOOTER_LOADING = "加载中..."
        var REFRESH_FOOTER_REFRESHING = "正在刷新..."
        var REFRESH_FOOTER_FINISH = "加载完成"
        var REFRESH_FOOTER_FAILED = "加载失败"
        var REFRESH_FOOTER_ALLLOADED = "全部加载完成"
    }


}
