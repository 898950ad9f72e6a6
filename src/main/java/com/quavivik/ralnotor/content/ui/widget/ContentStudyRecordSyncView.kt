/*
 * Shows a "resume study record" prompt over the player. setPlayerPosition accepts a new video id
 * with a nonzero position and prepares the label text. A later showIt displays that label once and
 * starts a five-second countdown whose finish hides the view again. Tapping the action text hides
 * the view at once and then forwards the tap to the caller's listener. Margins switch between
 * portrait and landscape sets and grow when the knowledge view is visible. reset clears the stored
 * id so the same video can prompt again.
 */
package com.quavivik.ralnotor.content.ui.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.quavivik.ralnotor.common.utils.CCTimer
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.util.DurationUtils
import com.quavivik.common.util.DisplayUtils

/**
 * 课程内容学习记录
 */
class ContentStudyRecordSyncView : LinearLayout {

    /**
     * Last id accepted by setPlayerPosition; repeat calls with this id are ignored, so each video
     * prompts at most once until reset empties it.
     */
    private var videoId = ""
    /**
     * Set by setPlayerPosition and cleared by showIt, so one accepted position gives exactly one
     * display.
     */
    private var showFlag = false
    private var labelText = ""
    /**
     * True from an accepted position until the countdown finishes or the action is tapped; reset
     * leaves it unchanged. It gates the two-argument changePositionByKnowledgeView.
     */
    private var inShow = false
    /**
     * Counts down DELAY_GONE (5000 ms); only its onFinish, set in each constructor, hides the
     * view.
     */
    private val timer = CCTimer(DELAY_GONE, CCTimer.DEFAULT_COUNTDOWNINTERVAL)

    private val tvLabel: TextView
    private val tvAction: TextView

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.cc_content_study_record_sync, this)
        tvLabel = findViewById(R.id.cc_content_tv_study_record_label)
        tvAction = findViewById(R.id.cc_content_tv_study_record_action)

        setBackgroundResource(R.drawable.cc_content_bg_study_record)
        setPadding(padding, padding, padding, padding)

        // Starts hidden; only showIt makes it visible.
        visibility = View.GONE

        timer.setTimerListener(object : CCTimer.TimerListener{
            override fun onFinish() {
                LogUtils.d(TAG, "time to hide")
                visibility = View.GONE
                inShow = false
            }

            override fun onTick(millisUntilFinished: Long) {

            }

        })
    }

    /**
     * Same setup as the one-argument constructor, used when the view is inflated from XML with
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(getContext(), R.layout.cc_content_study_record_sync, this)
        tvLabel = findViewById(R.id.cc_content_tv_study_record_label)
        tvAction = findViewById(R.id.cc_content_tv_study_record_action)

        setBackgroundResource(R.drawable.cc_content_bg_study_record)
        setPadding(padding, padding, padding, padding)

        visibility = View.GONE

        timer.setTimerListener(object : CCTimer.TimerListener{
            override fun onFinish() {
                LogUtils.d(TAG, "time to hide")
                visibility = View.GONE
                inShow = false
            }

            override fun onTick(millisUntilFinished: Long) {

            }

        })
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.cc_content_study_record_sync, this)
        tvLabel = findViewById(R.id.cc_content_tv_study_record_label)
        tvAction = findViewById(R.id.cc_content_tv_study_record_action)

        setBackgroundResource(R.drawable.cc_content_bg_study_record)
        setPadding(padding, padding, padding, padding)

        visibility = View.GONE

        timer.setTimerListener(object : CCTimer.TimerListener{
            override fun onFinish() {
                LogUtils.d(TAG, "time to hide")
                visibility = View.GONE
                inShow = false
            }

            override fun onTick(millisUntilFinished: Long) {

            }

        })
    }

    /**
     * 展示
     */
    fun showIt() {
        LogUtils.d(TAG, "show flag $showFlag isFinish ${timer.isTimerFinish()}")
        // The flag is cleared before showing, so repeated calls after one accepted position do not
        // restart the countdown.
        if (showFlag) {
            showFlag = false
            tvLabel.text = labelText
            visibility = View.VISIBLE
            // 开始定时
            if (timer.isTimerFinish()) {
                timer.startTimer()
            } else {
                // A countdown is still running here, so resetTimer is called with the full
                // DELAY_GONE instead of calling startTimer again.
                timer.resetTimer(DELAY_GONE, CCTimer.DEFAULT_COUNTDOWNINTERVAL)
            }
        }
    }


    /**
     * 设置点击跳转listener
     * @param listener View.OnClickListener
     */
    fun setOnRePlayClickListener(listener: OnClickListener) {
        // Wraps the caller's listener so the view is hidden and the countdown stopped before the
        // listener runs.
        tvAction.setOnClickListener {
            visibility = View.GONE
            inShow = false
            timer.stopTimer()
            listener.onClick(it)
        }
    }

    fun setPlayerPosition(videoId: String, position: Int) {
        LogUtils.d(TAG, "position is $position ")
        // A zero position returns before videoId is stored, so a later nonzero position for the
        // same video can still prompt.
        if (position == 0) return

        if (videoId == this.videoId) {
            LogUtils.d(TAG, "same content Id $videoId position $position")
            return
        }

        this.videoId = videoId
        showFlag = true
        inShow = true
        LogUtils.d(TAG, "content id $videoId position $position")
        val timeStyle = DurationUtils.durationFormat(position)
        // The label is only prepared here; it becomes visible when showIt is called.
        labelText = context.getString(R.string.cc_content_study_record_sync_label, timeStyle)
    }


    fun changePositionByKnowledgeView(knowledgeViewVisible: Boolean) {
        // Orientation comes from the current configuration, and the margins are applied whether or
        // not the prompt is showing, unlike the overload below.
        val isLan = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val lp = paramsSetting(isLan, knowledgeViewVisible)
        layoutParams = lp
    }

    fun changePositionByKnowledgeView(isLand: Boolean, knowledgeViewVisible: Boolean) {
        LogUtils.d(TAG, "isLand $isLand knowledgeVisible $knowledgeViewVisible current visible $visibility inShowModel $inShow")
        if (inShow) {
            val lp = paramsSetting(isLand, knowledgeViewVisible)
            layoutParams = lp
        }
    }

    fun release() {
        LogUtils.d(TAG, "release timer")
        timer.stopTimer()
    }

    fun reset() {
        LogUtils.d(TAG, "reset status timer")
        visibility = View.GONE
        videoId = ""
        showFlag = false
        labelText = ""
        timer.stopTimer()
    }

    private fun paramsSetting(isLan: Boolean, knowledgeViewVisible: Boolean): ViewGroup.MarginLayoutParams {
        // The cast requires the parent to supply MarginLayoutParams. The same object is changed in
        // place and then reassigned by the callers so that the new margins take effect.
        val lp = layoutParams as MarginLayoutParams

        if (isLan) {
            lp.marginStart = marginLeftLan
            // For example, landscape gives a 150 dp bottom margin with the knowledge view and 62
            // dp without it; portrait gives 97 dp and 40 dp.
            lp.bottomMargin = if (knowledgeViewVisible) marginBottomKnowledgeLan else marginBottomLan
        } else {
            lp.marginStart = marginLeft
            lp.bottomMargin = if (knowledgeViewVisible) marginBottomKnowledge else marginBottom
        }
        LogUtils.d(TAG, "isLan $isLan knowledge view $knowledgeViewVisible marginStart ${lp.marginStart} marginBottom ${lp.bottomMargin}")

        return lp
    }

    companion object {
        private const val TAG = "ContentStudyRecordSyncV"

        /**
         * The dp values are converted to pixels once, when the companion object is first used.
         */
        private val padding = DisplayUtils.dp2px(8f)
        private val marginLeft = DisplayUtils.dp2px(16f)
        private val marginLeftLan = DisplayUtils.dp2px(18f)
        private val marginBottom = DisplayUtils.dp2px(40f)
        private val marginBottomKnowledge = DisplayUtils.dp2px(97f)
        private val marginBottomLan = DisplayUtils.dp2px(62f)
        private val marginBottomKnowledgeLan = DisplayUtils.dp2px(150f)

        const val DELAY_GONE = 5 * 1000L
    }

}
