/*
 * Shows the trial-lesson overlay: a sign-up text and a duration text. setUpDuration fills the
 * duration text and records whether the whole lesson is trial. showInfoView reveals the overlay
 * once per cycle, showing the duration only for a partial trial and hiding it after five seconds.
 * reset and release re-arm that one-time show. setLocation places the view relative to the
 * top-right bar and the chat entrance.
 */
package com.quavivik.ralnotor.content.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.quavivik.ralnotor.common.utils.CCTimer
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.util.DurationUtils
import com.quavivik.common.util.DisplayUtils

class ContentTrialLessonView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Its finish hides only the duration text; the sign-up text stays.
     */
    private val mTimer = CCTimer(DELAY_GONE, CCTimer.DEFAULT_COUNTDOWNINTERVAL)

    /**
     * Must run before the property initializers below, because Kotlin runs them in declaration
     * order and findViewById would find nothing before inflation.
     */
    init {
        inflate(context, R.layout.cc_content_trial_lesson_view, this)
        orientation = VERTICAL
        gravity = Gravity.END
    }

    private val mTvSignUp: TextView = this.findViewById(R.id.live_content_tv_top_trial_lesson_sign_up)

    private val mTvDuration: TextView = this.findViewById(R.id.live_content_tv_top_trial_lesson_duration)

    /**
     * True until showInfoView runs; reset and release set it back so the next call shows again.
     */
    private var oncePlay = true
    private var isTryLearnAll: Boolean = false

    init {
        mTvSignUp.visibility = View.GONE
        mTvDuration.visibility = View.GONE

        mTimer.setTimerListener(object : CCTimer.TimerListener {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                LogUtils.d(TAG, "time to hide duration")
                mTvDuration.visibility = View.GONE
            }

        });
    }

    fun setTryLearnEnable(enable: Boolean) {
        visibility = if (enable) View.VISIBLE else View.GONE
    }

    fun setUpDuration(lessonDurationMs: Long, sliceDurationDuration: Int) {
        // A slice duration of -1 marks the whole lesson as trial.
        isTryLearnAll = (-1 == sliceDurationDuration)
        val timeDuration = (lessonDurationMs / 1000).toInt()
        // Example: lessonDurationMs 1,800,000 gives timeDuration 1800 s. A slice of 300 gives 5
        // mins, and a slice of -1 gives 30. Integer division truncates, so 90 s gives 1.
        val mins = (if (-1 == sliceDurationDuration) timeDuration else sliceDurationDuration) / 60
        val durationText = context.getString(R.string.cc_content_trial_lesson_duration_format,
                DurationUtils.durationFormat(timeDuration), mins
        )
        mTvDuration.text = durationText
    }

    fun showInfoView() {
        if (oncePlay) {

            mTvSignUp.visibility = View.VISIBLE

            // For a whole-lesson trial only the sign-up text appears, and the countdown is not
            // started.
            if (isTryLearnAll) {
                LogUtils.d(TAG, "TrialDuration == -1")
            } else {
                mTvDuration.visibility = View.VISIBLE

                if (mTimer.isTimerFinish()) {
                    mTimer.startTimer()
                } else {
                    mTimer.resetTimer(DELAY_GONE, CCTimer.DEFAULT_COUNTDOWNINTERVAL)
                }
            }

            oncePlay = false
        }

    }

    fun setOnSignUpClickListener(listener: OnClickListener) {
        mTvSignUp.setOnClickListener(listener)
    }

    fun reset() {
        mTimer.stopTimer()

        mTvSignUp.visibility = View.GONE
        mTvDuration.visibility = View.GONE

        oncePlay = true
    }

    fun release() {
        mTimer.stopTimer()
        // Clears the top padding set by setLocation; unlike reset, it does not hide the two texts.
        setPadding(0, 0, 0, 0)

        oncePlay = true
    }

    fun setLocation(topRightBarLocation: IntArray, chatMsgEntranceMarginAndWidth: Int) {
        val lp: MarginLayoutParams = this.layoutParams as MarginLayoutParams
        val lp2: MarginLayoutParams = mTvDuration.layoutParams as MarginLayoutParams;

        // Example: a bar x of 300 px and a chat width of 250 px give a 300 px end margin plus 10
        // dp.
        lp.marginEnd = Math.max(topRightBarLocation[0], chatMsgEntranceMarginAndWidth) + DisplayUtils.dp2px(10f)
        lp.topMargin = DisplayUtils.dp2px(10f)
        this.layoutParams = lp

        lp2.topMargin = DisplayUtils.dp2px(7f)

        // 未测量时按字体高度估算
        val tvSignupHeight = if (mTvSignUp.measuredHeight == 0) {
            (mTvSignUp.paint.fontMetrics.bottom - mTvSignUp.paint.fontMetrics.top + DisplayUtils.dp2px(4f)).toInt()
        } else {
            mTvSignUp.measuredHeight
        }

        // Centres the sign-up text vertically within the bar's y value. For example, 120 px and a
        // 40 px text give 40 px of top padding.
        val paddingTop = (topRightBarLocation[1] - tvSignupHeight) / 2
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    fun onVideoControlViewVisibleChange(showVideoControlView: Boolean) {
        // INVISIBLE keeps the text's space so the layout does not shift. This sets the sign-up
        // text visible regardless of oncePlay.
        mTvSignUp.visibility = if (showVideoControlView) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        private const val TAG = "ContentTryLearnView"
        const val DELAY_GONE = 5 * 1000L
    }
}
