/*
 * Shows live-stream exception banners. A presenter created in init registers a media listener and
 * calls back the contract View methods. Each of those methods hops to the main thread through
 * Tool.runOnMain, tells the owning OnLiveExceptionListener to show or hide this view, and passes a
 * LiveExceptionData to updateView. updateView keeps the current state in mLiveExceptionData and
 * redraws only when the new state passes its priority check: it hides every panel, then shows the
 * one panel that matches the type. The owner must call onDestroy to unregister the presenter's
 * listener and cancel pending timers.
 */
package com.quavivik.ralnotor.module.tgroup.live.exception

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralnotor.support.tool.Tool
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.live.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class LiveExceptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, LiveExceptionContract.View {

    private lateinit var mRefreshView: View
    /**
     * Holds the join-tip timers so that onDestroy can cancel any still pending.
     */
    private val mCompositeDisposable = CompositeDisposable()
    private lateinit var mBroadcastNetworkUnstableView: View
    private lateinit var mAudienceNetworkUnstableView: View
    private lateinit var mAudienceNetworkUnavailableView: View
    private lateinit var mNetworkErrorView: View
    private lateinit var mTvBroadcasterTips: TextView
    private var mLiveExceptionListener: OnLiveExceptionListener? = null
    /**
     * Current state. It is null before the first update and after resetLiveExceptionData, and then
     * updateView accepts any state without a priority check.
     */
    private var mLiveExceptionData: LiveExceptionData? = null
    /**
     * Set only by setBroadcasterOffline and cleared only by setBroadcasterJoin, so a join tip can
     * follow only an offline tip.
     */
    private var mHasUserOffline = false
    private lateinit var mTvAudienceTips: TextView
    private lateinit var mIvLoading: ImageView
    /**
     * Null when the loading image's drawable is not an AnimationDrawable, and again after
     * onDestroy; every start and stop uses a safe call.
     */
    private var mLoadingDrawable: AnimationDrawable? = null
    private var presenter: LiveExceptionContract.Presenter? = null

    /**
     * The views are inflated before the presenter exists, so the lateinit fields are set before
     * any presenter callback can touch them.
     */
    init {
        initView(context)
        this.presenter = LiveExceptionPresenter(this)
        presenter?.registerMediaListener()
    }

    private fun initView(context: Context) {
        // Inflated with a null root and added below with explicit MATCH_PARENT params, because the
        // layout's own root layout params are dropped when there is no parent.
        val inflate = LayoutInflater.from(context).inflate(R.layout.live_exception_view, null)

        mAudienceNetworkUnstableView = inflate.findViewById(R.id.ll_audience_network_unstable)
        mTvAudienceTips = mAudienceNetworkUnstableView.findViewById(R.id.tv_audience_tips)
        mIvLoading = mAudienceNetworkUnstableView.findViewById(R.id.iv_network_unstable)
        mLoadingDrawable = mIvLoading.drawable as? AnimationDrawable
        mBroadcastNetworkUnstableView = inflate.findViewById(R.id.ll_broadcaster_network_unstable)
        mTvBroadcasterTips = mBroadcastNetworkUnstableView.findViewById(R.id.tv_boradcaster_tips)

        mAudienceNetworkUnavailableView = inflate.findViewById(R.id.ll_audience_network_unavailable)
        mRefreshView = inflate.findViewById(R.id.refresh_view)
        mRefreshView.setOnClickListener(this)
        mNetworkErrorView = inflate.findViewById(R.id.ll_network_error)

        addView(inflate, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Stopping the animation here means only the two audience-unstable variants, which restart it,
     * ever leave it running.
     */
    private fun hideAllView() {
        mAudienceNetworkUnstableView.visibility = View.GONE
        mAudienceNetworkUnavailableView.visibility = View.GONE
        mBroadcastNetworkUnstableView.visibility = View.GONE
        mNetworkErrorView.visibility = View.GONE
        mLoadingDrawable?.stop()
    }

    fun setLiveExceptionListener(listener: OnLiveExceptionListener) {
        this.mLiveExceptionListener = listener
    }

    /**
     * This and the connecting variant share one panel and one animation; they differ only in the
     * tip text.
     */
    private fun showAudienceNetworkUnstableView() {
        mTvAudienceTips.text = context.resources.getString(R.string.live_exception_network_unstable)
        mAudienceNetworkUnstableView.visibility = View.VISIBLE
        mLoadingDrawable?.start()
    }

    private fun showAudienceNetworkConnectingView() {
        mTvAudienceTips.text = context.resources.getString(R.string.live_exception_network_connnecting)
        mAudienceNetworkUnstableView.visibility = View.VISIBLE
        mLoadingDrawable?.start()
    }

    private fun showAudienceNetworkUnavailableView() {
        mAudienceNetworkUnavailableView.visibility = View.VISIBLE
    }

    /**
     * Network-unstable, offline and join all reuse the broadcaster panel with a different tip
     * text.
     */
    private fun showBroadcasterNetworkUnstableView() {
        mTvBroadcasterTips.text = context.resources.getString(R.string.live_exception_broadcaster_network_unstable)
        mBroadcastNetworkUnstableView.visibility = View.VISIBLE
    }

    private fun showBroadcasterOffline() {
        mTvBroadcasterTips.text = context.resources.getString(R.string.live_exception_broadcaster_offline)
        mBroadcastNetworkUnstableView.visibility = View.VISIBLE
    }

    private fun showBroadcasterJoin() {
        mTvBroadcasterTips.text = context.resources.getString(R.string.live_exception_broadcaster_join)
        mBroadcastNetworkUnstableView.visibility = View.VISIBLE

        // hide the join tip again after three seconds
        mCompositeDisposable.add(Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The panel is hidden only if the state is still BROADCASTER_JOIN, so a newer
                    // state shown within the three seconds stays visible.
                    if ((mLiveExceptionData?.liveExceptionType == LiveExceptionType.BROADCASTER_JOIN)) {
                        mBroadcastNetworkUnstableView.visibility = View.GONE
                        mLiveExceptionListener?.hideExceptionView()
                    }
                })
    }

    override fun setBroadcasterOffline() {
        Tool.runOnMain {
            mHasUserOffline = true
            mLiveExceptionListener?.showExceptionView()
            updateView(LiveExceptionData(LiveExceptionType.BROADCASTER_OFFLINE))
        }
    }

    /**
     * Ignored unless an offline tip came first; it resets the flag, so a second join without a new
     * offline shows nothing.
     */
    override fun setBroadcasterJoin() {
        Tool.runOnMain {
            if (mHasUserOffline) {
                mHasUserOffline = false
                mLiveExceptionListener?.showExceptionView()
                updateView(LiveExceptionData(LiveExceptionType.BROADCASTER_JOIN))
            }
        }
    }

    fun setEngineType(engineType: Int) {
        presenter?.setEngineType(engineType)
    }

    private fun showNetworkErrorView() {
        mNetworkErrorView.visibility = View.VISIBLE
    }

    override fun setPresenter(presenter: LiveExceptionContract.Presenter) {
        this.presenter = presenter
    }

    override fun setAudienceNetworkUnstable() {
        Tool.runOnMain {
            mLiveExceptionListener?.showExceptionView()
            updateView(LiveExceptionData(LiveExceptionType.AUDIENCE_NETWORK_UNSTABLE))
        }
    }

    override fun setAudienceNetworkConnecting() {
        Tool.runOnMain {
            mLiveExceptionListener?.showExceptionView()
            updateView(LiveExceptionData(LiveExceptionType.AUDIENCE_NETWORK_CONNECTING))
        }
    }

    override fun setAudienceNetworkUnavailable() {
        Tool.runOnMain {
            // The only state raised with HIGH priority; every other setter builds its data from a
            // type alone.
            updateView(LiveExceptionData(LiveExceptionType.AUDIENCE_NETWORK_BROKEN, LiveExceptionPriority.HIGH))
            mLiveExceptionListener?.showExceptionView()
        }
    }


    /**
     * Clears only the two unstable states; broken, offline, join and media-error tips stay. It
     * does not hop threads itself, but setConnectionSuccess does.
     */
    override fun setNetworkQualityGood() {
        when (mLiveExceptionData?.liveExceptionType) {
            LiveExceptionType.BROADCASTER_NETWORK_UNSTABLE,
            LiveExceptionType.AUDIENCE_NETWORK_UNSTABLE -> {
                setConnectionSuccess()
            }
            else -> {}
        }
    }

    override fun setBroadcasterNetworkUnstable() {
        Tool.runOnMain {
            updateView(LiveExceptionData(LiveExceptionType.BROADCASTER_NETWORK_UNSTABLE))
            mLiveExceptionListener?.showExceptionView()
        }
    }

    override fun setMediaError() {
        Tool.runOnMain {
            updateView(LiveExceptionData(LiveExceptionType.MEDIA_ERROR))
            mLiveExceptionListener?.showExceptionView()
        }
    }

    /**
     * Resetting first makes updateView skip the priority check. The stored NETWORK_CONNECT_SUCCESS
     * matches no panel, so all panels stay hidden, and it becomes the baseline for the next check.
     */
    override fun setConnectionSuccess() {
        Tool.runOnMain {
            resetLiveExceptionData()
            updateView(LiveExceptionData(LiveExceptionType.NETWORK_CONNECT_SUCCESS))
            mLiveExceptionListener?.hideExceptionView()
        }
    }

    private fun resetLiveExceptionData() {
        mLiveExceptionData = null
    }

    /**
     * Every panel change passes through here; the callers are expected to be on the main thread,
     * since the contract setters post to it.
     */
    fun updateView(liveExceptionData: LiveExceptionData) {
        if (mLiveExceptionData == null) {
            mLiveExceptionData = liveExceptionData
        } else {
            val defaultPriority =
                    mLiveExceptionData?.liveExceptionPriority?.priority ?: LiveExceptionPriority.NORMAL.priority

            val updatePriority = liveExceptionData.liveExceptionPriority.priority

            // an identical state is ignored; otherwise the new state only replaces one whose priority value is not smaller
            if ((mLiveExceptionData?.liveExceptionPriority == liveExceptionData.liveExceptionPriority)
                    && (mLiveExceptionData?.liveExceptionType == liveExceptionData.liveExceptionType)) {
                return
            } else if (defaultPriority < updatePriority) {
                return
            } else {
                mLiveExceptionData = liveExceptionData
            }
        }

        hideAllView()
        // NETWORK_CONNECT_SUCCESS and any other unlisted type fall to else, leaving every panel
        // hidden.
        when (liveExceptionData.liveExceptionType) {
            LiveExceptionType.AUDIENCE_NETWORK_BROKEN -> {
                showAudienceNetworkUnavailableView()
            }
            LiveExceptionType.AUDIENCE_NETWORK_UNSTABLE -> {
                showAudienceNetworkUnstableView()
            }
            LiveExceptionType.AUDIENCE_NETWORK_CONNECTING -> {
                showAudienceNetworkConnectingView()
            }
            LiveExceptionType.BROADCASTER_NETWORK_UNSTABLE -> {
                showBroadcasterNetworkUnstableView()
            }
            LiveExceptionType.BROADCASTER_OFFLINE -> {
                showBroadcasterOffline()
            }
            LiveExceptionType.BROADCASTER_JOIN -> {
                showBroadcasterJoin()
            }
            LiveExceptionType.MEDIA_ERROR -> {
                showNetworkErrorView()
            }
            else -> {}
        }
    }

    /**
     * Timers are cleared so a pending join callback cannot touch the views. The drawable is
     * nulled, so later show calls no longer animate.
     */
    fun onDestroy() {
        presenter?.unRegisterMediaListener()
        mCompositeDisposable.clear()
        mLoadingDrawable?.stop()
        mLoadingDrawable = null
    }

    /**
     * The refresh view is disabled before the listener is called, so repeated taps cannot trigger
     * refresh again until the owner calls setRefreshViewEnable(true).
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.refresh_view -> {
                setRefreshViewEnable(false)
                mLiveExceptionListener?.refresh()
            }
        }
    }

    /**
     * Resetting first lets the connecting tip replace any current state regardless of priority.
     * Unlike the contract setters, this runs on the caller's thread.
     */
    fun setConnectingView() {
        resetLiveExceptionData()
        mLiveExceptionListener?.showExceptionView()
        updateView(LiveExceptionData(LiveExceptionType.AUDIENCE_NETWORK_CONNECTING))
    }

    fun setRefreshViewEnable(isEnable: Boolean) {
        mRefreshView.isEnabled = isEnable
    }

    fun setConnectBrokenView() {
        // Shows the unavailable tip unless the presenter reports CONNECT_SUCCESS; with no
        // presenter the comparison is also unequal, so the tip is shown.
        if (presenter?.getEngineConnectStatus() != EngineConnectStatus.CONNECT_SUCCESS) {
            LogUtils.d("Live_Exception", "setConnectBrokenView")
            setAudienceNetworkUnavailable()
        }
    }

    /**
     * Implemented by the owner: show and hide control this view's visibility, and refresh is
     * called from the refresh button.
     */
    interface OnLiveExceptionListener {
        fun hideExceptionView()
        fun showExceptionView()
        fun refresh()
    }
}
