/*
 * Holds three child views (answer sheet, result and stopped sheet) and shows one of them based on
 * the stored quiz info. Submissions from the sheet are passed on only when their type matches the
 * current quiz's quiz_type. Member-percent figures that arrive before any quiz info is set are
 * cached and shown once by the next showSheetView. setQuizInfo must come before showSheetView, and
 * updateQuizSelectOption and disableQuizCommit change only the stored info until showSheetView
 * runs again.
 */
package com.quavivik.ralnotor.live.tool.ui.answersheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.quavivik.ralnotor.business.newwidget.NewWidgetAnswerSheetStartVo
import com.quavivik.ralnotor.sale.R

class LiveToolAnswerLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private val mSheetView: LiveToolAnswerSheetView
    private val mResultView: LiveToolAnswerResultView
    private val mSheetStopView: LiveToolAnswerSheetStopView

    private var mQuizInfo: NewWidgetAnswerSheetStartVo? = null
    private var mCloseResultViewListener: (() -> Unit)? = null
    private var mSubmitListener: ((type: Int, answer: Int) -> Unit)? = null

    /**
     * Cache used when showMemberPercent runs while mQuizInfo is null. showSheetView uses it once,
     * on its next call that takes the answered branch.
     */
    private var mShowMemberPercent = false
    private var mMemberCount = 0
    private var mPercent = ""

    init {
        inflate(context, R.layout.live_tool_answer_layout, this)
        mSheetView = findViewById(R.id.live_tool_asv_sheet)
        mResultView = findViewById(R.id.live_tool_arv_result)
        mSheetStopView = findViewById(R.id.live_tool_arv_stop)

        mSheetView.setOnSubmitListener { type, answer ->
            val quizId = mQuizInfo?.quiz_type
            // Drops the submission when there is no quiz info or when its type differs from the
            // current quiz, such as a sheet left over from an earlier quiz.
            if (quizId != null && type == quizId) {
                mSubmitListener?.invoke(type, answer)
            }
        }
        mResultView.setOnCloseListener {
            mCloseResultViewListener?.invoke()
        }

        // Closing the result view or the stopped sheet fires the same callback.
        mSheetStopView.setOnCloseListener {
            mCloseResultViewListener?.invoke()
        }
    }

    fun setQuizInfo(vo: NewWidgetAnswerSheetStartVo?) {
        mQuizInfo = vo
    }

    fun getQuizInfo(): NewWidgetAnswerSheetStartVo? {
        return mQuizInfo
    }

    /**
     * Edits the stored object without redrawing, and does nothing if there is no quiz info.
     */
    fun updateQuizSelectOption(select_option: Int) {
        mQuizInfo?.run {
            mine_selected_option = select_option
        }
    }

    /**
     * Only marks the quiz as stopped. The stopped sheet appears on the next showSheetView, and
     * only if no option has been chosen.
     */
    fun disableQuizCommit() {
        mQuizInfo?.run {
            // 2: quiz stopped
            quiz_status = 2
        }
    }

    fun setOnCloseResultViewListener(listener: (() -> Unit)?) {
        mCloseResultViewListener = listener
    }

    fun setOnSubmitListener(listener: ((type: Int, answer: Int) -> Unit)?) {
        mSubmitListener = listener
    }

    /**
     * With quiz info set, the figures go to the result view right away, even while it is hidden.
     */
    fun showMemberPercent(memberCount: Int, percent: String) {
        mQuizInfo?.let {
            mResultView.showMemberPercent(it.right_option, memberCount, percent)
        } ?: let {
            mShowMemberPercent = true
            mMemberCount = memberCount
            mPercent = percent
        }
    }

    /**
     * Clears only the result view's figures, and the cached values stay as they are.
     */
    fun resetView() {
        mResultView.resetMemberPercent()
    }

    fun showSheetView(inLand: Boolean = false) {
        // Without quiz info, returns early and the current visibility is left unchanged.
        mQuizInfo ?: return
        // Hides all three views first so that exactly one branch below makes a view visible.
        mSheetView.visibility = View.GONE
        mResultView.visibility = View.GONE
        mSheetStopView.visibility = View.GONE

        // A value of 0 means no answer yet. Unanswered with status 2 shows the stopped sheet,
        // unanswered otherwise shows the sheet, and answered shows the result whatever the status.
        if (mQuizInfo!!.mine_selected_option == 0) {
            if (mQuizInfo!!.quiz_status == 2) {
                mSheetStopView.showStopSheet(inLand)
                mSheetStopView.visibility = View.VISIBLE
            } else {
                mSheetView.show(mQuizInfo!!.quiz_type, mQuizInfo!!.quiz_subtype, mQuizInfo!!.option_num, inLand)
                mSheetView.visibility = View.VISIBLE
            }
        } else {
            // 已作答
            mResultView.showResult(
                mQuizInfo!!.quiz_type, mQuizInfo!!.quiz_subtype,
                mQuizInfo!!.mine_selected_option, mQuizInfo!!.right_option, mQuizInfo!!.option_num, inLand
            )
            mResultView.visibility = View.VISIBLE
            if (mShowMemberPercent) {
                // The flag is cleared first so the cached figures are replayed only once.
                mShowMemberPercent = false
                mResultView.showMemberPercent(mQuizInfo!!.right_option, mMemberCount, mPercent)
            }
        }
    }

    fun forceChangeLayoutInLandOrPortrait(inLand: Boolean) {
        // Updates all three views whether or not they are visible, so a view shown later already
        // has the right orientation.
        mSheetView.changeLayoutInLandOrPortrait(inLand)
        mResultView.changeLayoutInLandOrPortrait(inLand)
        mSheetStopView.changeLayoutInLandOrPortrait(inLand)
    }

}
