/*
 * A row of program action buttons (cache, share, collect, like, feedback) that shows an item's
 * state and forwards taps to the host. setData stores the item, clears any pending download-status
 * subscriptions and sets icons, labels and visibility. It can also schedule a one-time staggered
 * hint animation on the like, collect and feedback icons through mWeakHandler. onClick filters
 * rapid taps and guest users, invokes the host callbacks, stops the hint animations and sends
 * report events. The host should call release when the row is done, so that pending animation
 * callbacks and status queries are dropped.
 */
package com.quavivik.ralnotor.content.ui.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.badoo.mobile.util.WeakHandler
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCOCSDownloadRouter
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService
import com.quavivik.ralnotor.bridge.service.square.CCSquareService
import com.quavivik.ralnotor.bridge.service.square.model.SquareTraceDataModel
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.ui.collect.remote.vo.ProgramCollectInfoVo
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramMenuItemVo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramFeedbackInfoVo
import com.quavivik.ralnotor.content.util.ContentDownloadStatusUtil
import com.quavivik.ralnotor.content.util.ContentSpHelper
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo
import com.quavivik.ralnotor.sale.util.NumberUtil
import com.quavivik.common.util.NetworkUtils
import io.reactivex.disposables.CompositeDisposable

/**
 * The view is its own click listener for all five button layouts, and onClick dispatches on the
 * view id.
 */
class ContentProgramMenuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    companion object {
        const val TAG = "ContentProgramMenuView"
    }

    /**
     * 各按钮动画之间的间隔
     */
    private val AnimGap: Long = 120

    /**
     * 动画时间
     */
    private val AnimDuration: Long = 5600

    /**
     * Rx订阅者
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Stays null until the first setData; onClick and both report helpers read it, and each one
     * handles the null case.
     */
    private var mProgramMenuItemVo: ProgramMenuItemVo? = null
    private lateinit var mCacheLayout: LinearLayout
    private lateinit var mCacheIv: ImageView
    private lateinit var mCacheTv: TextView
    private lateinit var mShareLayout: LinearLayout
    private lateinit var mShareIv: ImageView
    private lateinit var mCollectLayout: LinearLayout
    private lateinit var mCollectIv: ImageView
    private lateinit var mCollectTv: TextView
    private lateinit var mLikeLayout: LinearLayout
    private lateinit var mLikeIv: ImageView
    private lateinit var mLikeTv: TextView
    private lateinit var mFeedbackLayout: LinearLayout
    private lateinit var mFeedbackIv: ImageView
    private lateinit var mFeedbackTv: TextView
    /**
     * These three overlays sit beside the static icons and must hold an AnimationDrawable, because
     * every start and stop path casts their drawable to that type.
     */
    private lateinit var mLikeAnim: ImageView
    private lateinit var mCollectAnim: ImageView
    private lateinit var mFeedbackAnim: ImageView

    /**
     * The collect callback receives the item's collected state as it was before the tap, not the
     * toggled state.
     */
    var mOnCollectClickListener: ((isCollect: Boolean) -> Unit)? = null
    var mOnFeedbackClickListener: (() -> Unit)? = null
    var mOnLikeClickListener: (() -> Unit)? = null
    var mOnShareClickListener: (() -> Unit)? = null
    /**
     * Runs the delayed start and stop runnables for the hint animations below.
     */
    private val mWeakHandler = WeakHandler()
    /**
     * The like animation has only a stop runnable because setData starts it immediately, while
     * collect and feedback start after a delay.
     */
    private val animLikeStopRunnable = Runnable {
        LogUtils.d("ProgramViewModel", "hide anim like")
        mLikeAnim.visibility = View.GONE
        mLikeIv.visibility = View.VISIBLE
    }
    private val animCollectStartRunnable = Runnable {
        LogUtils.d("ProgramViewModel", "start anim collect")
        mCollectAnim.visibility = View.VISIBLE
        mCollectIv.visibility = View.GONE
        (mCollectAnim.drawable as AnimationDrawable).start()
    }
    private val animCollectStopRunnable = Runnable {
        LogUtils.d("ProgramViewModel", "hide anim collect")
        mCollectAnim.visibility = View.GONE
        mCollectIv.visibility = View.VISIBLE
    }
    private val animFeedbackStartRunnable = Runnable {
        LogUtils.d("ProgramViewModel", "start anim feedback")
        mFeedbackAnim.visibility = View.VISIBLE
        mFeedbackIv.visibility = View.GONE
        (mFeedbackAnim.drawable as AnimationDrawable).start()
    }
    private val animFeedbackStopRunnable = Runnable {
        LogUtils.d("ProgramViewModel", "hide anim feedback")
        mFeedbackAnim.visibility = View.GONE
        mFeedbackIv.visibility = View.VISIBLE
    }

    /**
     * The layout must be inflated into this view before the findViewById calls, or the lateinit
     * fields would receive nulls; each of the five layouts routes its clicks to onClick.
     */
    init {
        inflate(context, R.layout.cc_content_item_program_menu, this)
        mCacheLayout = findViewById(R.id.content_cache_layout)
        mCacheIv = findViewById(R.id.content_cache_iv)
        mCacheTv = findViewById(R.id.content_cache_tv)
        mShareLayout = findViewById(R.id.content_share_layout)
        mShareIv = findViewById(R.id.content_share_iv)
        mCollectLayout = findViewById(R.id.content_collect_layout)
        mCollectIv = findViewById(R.id.content_collect_iv)
        mCollectTv = findViewById(R.id.content_collect_tv)
        mLikeLayout = findViewById(R.id.content_like_layout)
        mLikeIv = findViewById(R.id.content_like_iv)
        mLikeTv = findViewById(R.id.content_like_tv)
        mFeedbackLayout = findViewById(R.id.content_feedback_layout)
        mFeedbackIv = findViewById(R.id.content_feedback_iv)
        mFeedbackTv = findViewById(R.id.content_feedback_tv)
        mLikeAnim = findViewById(R.id.content_like_iv_anim)
        mCollectAnim = findViewById(R.id.content_collect_iv_anim)
        mFeedbackAnim = findViewById(R.id.content_feedback_iv_anim)
        mCacheLayout.setOnClickListener(this)
        mShareLayout.setOnClickListener(this)
        mCollectLayout.setOnClickListener(this)
        mLikeLayout.setOnClickListener(this)
        mFeedbackLayout.setOnClickListener(this)
    }

    /**
     * Called on every bind. Clearing the disposables first stops a still-running status query for
     * the previous item from overwriting this item's cache button.
     */
    fun setData(programMenuItemVo: ProgramMenuItemVo) {
        mProgramMenuItemVo = programMenuItemVo
        mCompositeDisposable.clear()
        if (programMenuItemVo.hasPromotePower) {
            mShareIv.setImageResource(R.drawable.cc_icon_share_promote)
        } else {
            mShareIv.setImageResource(R.drawable.cc_content_icon_menu_share)
        }

        // 显示点赞按钮
        mLikeLayout.visibility = View.VISIBLE
        updateLikeView(programMenuItemVo.hasLiked, programMenuItemVo.likeCount)

        // 显示收藏按钮
        mCollectLayout.visibility = View.VISIBLE
        updateCollectView(programMenuItemVo.collectInfoVo)
        // A liveStatus of 0 hides both feedback and cache. Otherwise feedback shows only for group
        // members, and cache hides only for a charged program viewed by a non-member.
        if (programMenuItemVo.liveStatus == 0) {
            // 还未开始的不显示反馈按钮
            mFeedbackLayout.visibility = View.GONE
            // 还未开始的不显示缓存按钮
            mCacheLayout.visibility = View.GONE
        } else {
            // updateFeedbackView runs even when the layout is hidden, so the label is already
            // correct if a later bind makes it visible.
            mFeedbackLayout.visibility = if (programMenuItemVo.isGroupMember) VISIBLE else GONE
            updateFeedbackView(programMenuItemVo.feedbackInfo)

            // 付费课程，只有群成员才可以缓存
            mCacheLayout.visibility =
                if (programMenuItemVo.isCharge && !programMenuItemVo.isGroupMember) GONE else VISIBLE
            // updateCacheView runs even when the cache layout is GONE, so a status query may still
            // start for a hidden button.
            updateCacheView(programMenuItemVo)
        }
        // The flag is cleared on the item itself, so rebinding the same item does not replay the
        // hint. The show time is also saved in preferences.
        if (programMenuItemVo.showOperateTip) {
            programMenuItemVo.showOperateTip = false
            ContentSpHelper.setProgramOperationTipShowTime(context.applicationContext)
            LogUtils.d("ProgramViewModel", "start anim like")
            mLikeAnim.visibility = View.VISIBLE
            mLikeIv.visibility = View.GONE
            (mLikeAnim.drawable as AnimationDrawable).start()
            //hide like
            mWeakHandler.removeCallbacks(animLikeStopRunnable)
            // Resulting timeline: like runs 0–5600 ms, collect 120–5720 ms and feedback 240–5840
            // ms. Each post is preceded by removeCallbacks so that repeated binds do not stack
            // duplicate runnables.
            mWeakHandler.postDelayed(animLikeStopRunnable, AnimDuration)

            //show collect
            mWeakHandler.removeCallbacks(animCollectStartRunnable)
            mWeakHandler.removeCallbacks(animCollectStopRunnable)
            mWeakHandler.postDelayed(animCollectStartRunnable, AnimGap)
            mWeakHandler.postDelayed(animCollectStopRunnable, AnimGap + AnimDuration)
            // This reads the visibility set earlier in this call, so the feedback hint plays only
            // when the feedback button is actually shown.
            if (mFeedbackLayout.visibility == View.VISIBLE) {
                mWeakHandler.removeCallbacks(animFeedbackStartRunnable)
                mWeakHandler.removeCallbacks(animFeedbackStopRunnable)
                mWeakHandler.postDelayed(animFeedbackStartRunnable, AnimGap * 2)
                mWeakHandler.postDelayed(
                    animFeedbackStopRunnable, AnimGap * 2 + AnimDuration
                )
            }
        }
    }

    /**
     * Stops only the hint animations that are visible, shows the static icons again and drops the
     * pending start and stop callbacks.
     */
    private fun dismissAnimations() {
        // The like animation is started directly rather than posted, so only its stop callback can
        // be pending. It is handled only when its overlay is showing.
        if (mLikeAnim.visibility == View.VISIBLE) {
            (mLikeAnim.drawable as AnimationDrawable).stop()
            mLikeAnim.visibility = View.GONE
            mLikeIv.visibility = View.VISIBLE
            mWeakHandler.removeCallbacks(animLikeStopRunnable)
        }
        // The collect callbacks are removed whatever the visibility, because within the first 120
        // ms the start runnable may still be pending while the overlay is not yet visible.
        mWeakHandler.removeCallbacks(animCollectStartRunnable)
        mWeakHandler.removeCallbacks(animCollectStopRunnable)
        if (mCollectAnim.visibility == View.VISIBLE) {
            (mCollectAnim.drawable as AnimationDrawable).stop()
            mCollectAnim.visibility = View.GONE
            mCollectIv.visibility = View.VISIBLE
        }
        // Same reasoning as collect, with a 240 ms window before the feedback start runs.
        mWeakHandler.removeCallbacks(animFeedbackStartRunnable)
        mWeakHandler.removeCallbacks(animFeedbackStopRunnable)
        if (mFeedbackAnim.visibility == View.VISIBLE) {
            (mFeedbackAnim.drawable as AnimationDrawable).stop()
            mFeedbackAnim.visibility = View.GONE
            mFeedbackIv.visibility = View.VISIBLE
        }
    }

    /**
     * 更新缓存按钮的显示内容
     */
    private fun updateCacheView(programMenuItemVo: ProgramMenuItemVo) {
        // Status 4 falls into the unsupported branch of updateCacheStateDownloadStatus. If the
        // download service is missing or returns no observable, nothing is updated and the button
        // keeps whatever state it showed before.
        if (!programMenuItemVo.enableCache || !programMenuItemVo.isOCSAvailable) {
            // 如果禁用缓存或不是 OCS 课程，则直接显示不能缓存的图标
            updateCacheStateDownloadStatus(4)
        } else {
            // 查询下载状态
            BridgeServiceManager.getInstance()
                .getService(CCOCSDownloadService::class.java)?.queryCourseDownloadStatus(
                    programMenuItemVo.videoId, programMenuItemVo.seriesId
                )?.let {
                    // Added to the composite so that the next setData or release disposes it. A
                    // result that is not an OCSDownloadExtraVo, and any error, both show the
                    // not-downloaded state (0).
                    mCompositeDisposable.add(
                        it.subscribe({ obj ->
                            if (obj != null && obj is OCSDownloadExtraVo) {
                                updateCacheStateDownloadStatus(
                                    ContentDownloadStatusUtil.convertDownloadStatus(obj.status)
                                )
                            } else {
                                updateCacheStateDownloadStatus(0)
                            }
                        }, {
                            updateCacheStateDownloadStatus(0)
                        })
                    )
                }
        }
    }

    private fun updateFeedbackView(feedbackInfo: ProgramFeedbackInfoVo?) {
        // The received label and active icon need both a non-null info and haveFeedback() to be
        // true; a null info counts as no feedback.
        val showReceive = feedbackInfo != null && feedbackInfo.haveFeedback()
        mFeedbackTv.text = context.getString(
            if (showReceive) {
                R.string.cc_content_feedback_received
            } else {
                R.string.cc_content_feedback
            }
        )
        mFeedbackIv.setImageResource(
            if (showReceive) {
                R.drawable.cc_content_icon_feedback_active
            } else {
                R.drawable.cc_content_icon_feedback_normal
            }
        )
    }

    private fun updateLikeView(hasLiked: Boolean, likeCount: Int) {
        // Counts above 0 are formatted by NumberUtil. Zero or a negative count shows the plain
        // like label instead, for example likeCount=0 gives the label.
        mLikeTv.text = if (likeCount > 0) {
            NumberUtil.processCountNumber(context, likeCount)
        } else {
            context.getString(R.string.cc_content_like)
        }
        mLikeIv.setImageResource(
            if (hasLiked) {
                R.drawable.cc_content_icon_like_active
            } else {
                R.drawable.cc_content_icon_like_normal
            }
        )
    }

    /**
     * status download status
     * 0: 未下载
     * 1：暂停
     * 2：下载中
     * 3：下载完成
     * 4：不支持缓存功能
     */
    private fun updateCacheStateDownloadStatus(downloadStatus: Int) {
        // States 0 and 1 share the normal icon and differ only in text. The value 4 and any
        // unlisted value take the else branch, which uses the "no" icon and the separate "_no"
        // text colour.
        when (downloadStatus) {
            0 -> {
                mCacheIv.setImageResource(R.drawable.cc_content_icon_download_normal)
                mCacheTv.text = resources.getString(R.string.cc_content_btn_download)
                mCacheTv.setTextColor(
                    resources.getColor(R.color.cc_content_program_menu_text_color)
                )
            }
            1 -> {
                mCacheIv.setImageResource(R.drawable.cc_content_icon_download_normal)
                mCacheTv.text = resources.getString(R.string.cc_content_btn_download_resume)
                mCacheTv.setTextColor(
                    resources.getColor(R.color.cc_content_program_menu_text_color)
                )
            }
            2 -> {
                mCacheIv.setImageResource(R.drawable.cc_content_icon_download_normal_hover)
                mCacheTv.text = resources.getString(R.string.cc_content_btn_downloading)
                mCacheTv.setTextColor(
                    resources.getColor(R.color.cc_content_program_menu_text_color)
                )
            }
            3 -> {
                mCacheIv.setImageResource(R.drawable.cc_content_icon_download_normal_done)
                mCacheTv.text = resources.getString(R.string.cc_content_btn_downloaded)
                mCacheTv.setTextColor(
                    resources.getColor(R.color.cc_content_program_menu_text_color)
                )
            }
            else -> {
                mCacheIv.setImageResource(R.drawable.cc_content_icon_download_normal_no)
                mCacheTv.text = resources.getString(R.string.cc_content_btn_download)
                mCacheTv.setTextColor(
                    resources.getColor(R.color.cc_content_program_menu_text_color_no)
                )
            }
        }
    }

    /**
     * 更新收藏信息
     *
     * @param collectInfoVo
     */
    private fun updateCollectView(collectInfoVo: ProgramCollectInfoVo?) {
        // A null info shows the plain label and the normal icon. Otherwise only a count of exactly
        // 0 falls back to the label, unlike the like view, which checks for values above 0.
        if (collectInfoVo == null) {
            mCollectTv.text = context.getString(R.string.cc_content_collect)
            mCollectIv.setImageResource(R.drawable.cc_content_icon_collect_normal)
        } else {
            mCollectTv.text = if (collectInfoVo.collectCount == 0) {
                context.getString(R.string.cc_content_collect)
            } else {
                NumberUtil.processCountNumber(context, collectInfoVo.collectCount)
            }
            mCollectIv.setImageResource(
                if (collectInfoVo.isCollected()) {
                    R.drawable.cc_content_icon_collect_already
                } else {
                    R.drawable.cc_content_icon_collect_normal
                }
            )
        }
    }

    /**
     * Every branch first drops rapid repeat taps through FastClickLimitUtil. Apart from share,
     * each branch also sends guest users to login and stops there.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.content_cache_layout -> {
                if (FastClickLimitUtil.isFastClick()) {
                    return
                }
                // The comparison with true also rejects the tap when no item has been set yet,
                // because the null-safe read then gives null.
                if (mProgramMenuItemVo?.enableCache != true) {
                    // 禁用了缓存，则不跳转并提示
                    ToastUtils.showShortToast(context, R.string.cc_core_program_content_disable_cache)
                    return
                }
                if (!NetworkUtils.isNetWorkAvailable(context)) {
                    // 无网络时提示不能下载
                    ToastUtils.showShortToast(context, R.string.cc_pubres_network_error_tip)
                    return
                }
                if (!CCAccountSDK.getInstance().isRegisterUser) {
                    // 游客状态，需要先登陆
                    CCAccountSDK.getInstance().foregroundLogin(context, false, null)
                    return
                }
                // Reached only after enableCache was true, so mProgramMenuItemVo is non-null here.
                // The report event below is sent even when the router service is not available.
                val ocsDownloadRouter = BridgeServiceManager.getInstance().getService(
                    CCOCSDownloadRouter::class.java
                )
                ocsDownloadRouter?.gotoProgramDownloadActivity(
                    context, mProgramMenuItemVo?.seriesId!!, 1, true
                )
                BIReportHammer.create().buildEvent(context, "replay_batchcache").commit()
            }
            // Share needs no login and does not dismiss the hint animations. It reports behavior
            // type 5 to the square service.
            R.id.content_share_layout -> {
                if (FastClickLimitUtil.isFastClick()) {
                    return
                }
                mOnShareClickListener?.invoke()
                biReportForSquare(5)
            }
            R.id.content_collect_layout -> {
                if (FastClickLimitUtil.isFastClick()) {
                    return
                }
                if (!CCAccountSDK.getInstance().isRegisterUser) {
                    // 游客状态，需要先登陆
                    CCAccountSDK.getInstance().foregroundLogin(context, false, null)
                    return
                }
                // The collected state defaults to false when the item or its collect info is null.
                if (null != mOnCollectClickListener) {
                    val isCollect: Boolean =
                        mProgramMenuItemVo?.collectInfoVo?.isCollected() ?: false
                    mOnCollectClickListener?.invoke(isCollect)
                }
                // Tapping an animated button ends the whole hint sequence, including the overlays
                // that have not started yet.
                dismissAnimations()
                biReportForClick("program_collect_click")
                biReportForSquare(4)
            }
            R.id.content_like_layout -> {
                if (FastClickLimitUtil.isFastClick()) {
                    return
                }
                if (!CCAccountSDK.getInstance().isRegisterUser) {
                    // 游客状态，需要先登陆
                    CCAccountSDK.getInstance().foregroundLogin(context, false, null)
                    return
                }
                mOnLikeClickListener?.invoke()
                dismissAnimations()
                biReportForClick("program_like_click")
                biReportForSquare(3)
            }
            R.id.content_feedback_layout -> {
                if (FastClickLimitUtil.isFastClick()) {
                    return
                }
                if (!CCAccountSDK.getInstance().isRegisterUser) {
                    // 游客状态，需要先登陆
                    CCAccountSDK.getInstance().foregroundLogin(context, false, null)
                    return
                }
                mOnFeedbackClickListener?.invoke()
                dismissAnimations()
                biReportForClick("program_feedback_click")
            }
        }
    }


    /**
     * 点击各个组件的时候发送对应埋点
     */
    private fun biReportForClick(event: String) {
        // Nothing is reported before setData, because the event needs the group and program ids
        // from the item.
        if (null != mProgramMenuItemVo) {
            BIReportHammer.create().buildEvent(context, event)
                .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                .addExtData("groupid", mProgramMenuItemVo!!.groupId)
                .addExtData("programid", mProgramMenuItemVo!!.videoId)
                .commit()
        }
    }

    /**
     * Behavior types passed in are 5 for share, 4 for collect and 3 for like; feedback does not
     * report here.
     */
    private fun biReportForSquare(behaviorType: Int) {
        val itemId: Long = mProgramMenuItemVo?.squareItemId ?: 0

        // A missing item gives itemId 0, which is rejected here together with any non-positive id.
        if (itemId <= 0) {
            LogUtils.i("Square", "itemId=$itemId, invalid!!!")
            return
        }
        LogUtils.i("Square", "itemId=$itemId")
        // 按直播状态区分上报类型：0 -> 1，10 -> 3，其它 -> 2
        val type: Int = mProgramMenuItemVo?.liveStatus?.let {
            when (mProgramMenuItemVo?.liveStatus) {
                0 -> {
                    1
                }
                10 -> {
                    3
                }
                else -> {
                    2
                }
            }
        } ?: 2
        BridgeServiceManager.getInstance().getService(CCSquareService::class.java)?.reportTraceData(
            SquareTraceDataModel(
                itemId,
                type,
                behaviorType
            )
        )
    }

    /**
     * clear, unlike dispose, leaves the composite usable, so setData can add new queries after
     * release. The dismissAnimations call removes every pending handler callback.
     */
    fun release() {
        LogUtils.d("ProgramViewModel", "release")
        dismissAnimations()
        mCompositeDisposable.clear()
    }
}
