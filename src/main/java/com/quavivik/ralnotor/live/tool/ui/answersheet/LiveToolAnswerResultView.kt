/*
 * Shows a quiz result card with the quiz-type subtitle, the viewer's answer, the published correct
 * answer and a correct or incorrect sign, plus the participant count and correct percentage.
 * showResult fills the answer part, and showMemberPercent and resetMemberPercent fill or clear the
 * statistics on their own. Answers arrive as ints: a bitmask for choice quizzes or a left/right
 * code for judge quizzes, and generateAnswerString turns them into text. Layout is rewritten in
 * place between a right-docked full-height panel (landscape) and a bottom-docked sheet (portrait),
 * so the view must already sit in a RelativeLayout before showResult or
 * changeLayoutInLandOrPortrait runs.
 */
package com.quavivik.ralnotor.live.tool.ui.answersheet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.quavivik.ralnotor.sale.R
import com.quavivik.common.util.DisplayUtils
import com.quavivik.common.util.LogUtils

/**
 * The view edits its own RelativeLayout.LayoutParams, so a different parent layout makes the casts
 * in the layout methods throw ClassCastException.
 */
class LiveToolAnswerResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val mTvTitle: TextView
    private val mTvSubTitle: TextView
    private val mTvYour: TextView

    private val mTvCorrect: TextView
    private val mTvAllMember: TextView
    private val mTvPercent: TextView
    private val mTvClose: TextView
    private val mIvCorrect:ImageView

    /**
     * Read at click time, so it can be set before or after inflation. While it is null, close taps
     * do nothing.
     */
    private var mCloseListener: (() -> Unit)? = null


    /**
     * inflate with this as root attaches the layout's children here, which must happen before the
     * findViewById calls. The background set here matches the portrait look.
     */
    init {
        inflate(context, R.layout.live_tool_answer_result, this)
        setBackgroundResource(R.drawable.live_tool_bg_answer)
        mTvTitle = findViewById(R.id.live_tool_tv_answer_title)
        mTvSubTitle = findViewById(R.id.live_tool_tv_answer_subtitle)
        mTvYour = findViewById(R.id.live_tool_tv_answer_your)
        mTvCorrect = findViewById(R.id.live_tool_tv_answer_correct)
        mTvAllMember = findViewById(R.id.live_tool_tv_answer_all_member)
        mTvPercent = findViewById(R.id.live_tool_tv_answer_percent)
        mTvClose = findViewById(R.id.live_tool_tv_answer_close)
        mIvCorrect = findViewById(R.id.live_tool_iv_answer_sign)
        mTvClose.setOnClickListener {
            mCloseListener?.invoke()
        }
    }

    /**
     * 显示答题结果等
     * @param isLand 是否横屏
     */
    fun showResult(
        quizType: Int,
        subQuizType: Int,
        myAnswer: Int,
        correctAnswer: Int,
        optionNum: Int,
        isLand: Boolean = false
    ) {
        // Layout goes first because it reads layoutParams, which are only present once the view
        // has been added to a parent.
        changeLayoutInLandOrPortrait(isLand)
        // Types 1, 2 and 3 pick their own subtitle, and any other type falls back to the
        // multi-choice subtitle.
        val subTitleResId = when (quizType) {
            1 -> R.string.live_tool_answer_sub_title_single
            2 -> R.string.live_tool_answer_sub_title_multi
            3 -> R.string.live_tool_answer_sub_title_judge
            else -> R.string.live_tool_answer_sub_title_multi
        }
        mTvSubTitle.setText(subTitleResId)
        // A correctAnswer of 0 means no correct answer has been published, so the viewer's answer
        // keeps the neutral colour. For example, myAnswer 2 with correctAnswer 2 is coloured
        // correct, and with correctAnswer 4 it is coloured incorrect.
        val colorResId = when {
            correctAnswer == 0-> R.color.live_tool_text_color_answer_item_normal
            myAnswer == correctAnswer -> R.color.live_tool_text_color_correct
            else -> R.color.live_tool_text_color_incorrect
        }
        mTvYour.setTextColor(ContextCompat.getColor(context, colorResId))
        mTvYour.text = context.getString(
            R.string.live_tool_answer_your,
            generateAnswerString(quizType, subQuizType, myAnswer, optionNum)
        )
        if (correctAnswer == 0) {
            // 未发布正确答案
            mTvCorrect.text = context.getString(R.string.live_tool_answer_no_correct)
            // INVISIBLE rather than GONE keeps the sign's space, so the constraint layout around
            // it does not shift.
            mIvCorrect.visibility = View.INVISIBLE
        } else {
            // 已发布正确答案
            mTvCorrect.text = context.getString(
                R.string.live_tool_answer_correct,
                generateAnswerString(quizType, subQuizType, correctAnswer, optionNum)
            )
            mIvCorrect.visibility = View.VISIBLE
            // The whole mask is compared, so a multi-choice answer counts only on an exact match.
            // For example, 0b011 against 0b111 shows the incorrect sign.
            val signResId = when {
                myAnswer == correctAnswer -> R.drawable.live_tool_answer_result_correct
                else -> R.drawable.live_tool_answer_result_incorrect
            }
            mIvCorrect.setImageResource(signResId)
        }
    }

    /**
     * Returns an empty string for an unknown quizType or subQuizType, for an answer code that
     * matches neither judge option, and for a mask with no bits set below optionNum (for example
     * an unanswered 0).
     */
    private fun generateAnswerString(
        quizType: Int,
        subQuizType: Int,
        answer: Int,
        optionNum: Int
    ): String {
        var answerStr = ""
        when (quizType) {
            1, 2 -> {
                // Bits at or above optionNum are ignored. For example, answer 5 (0b101) with
                // optionNum 4 gives "A C ", with a trailing space.
                for (i in 0 until optionNum) {
                    //判断答案开关
                    if ((1 shl i and answer) != 0) {
                        // 65 is the character code of 'A', so bit i maps to the i-th capital
                        // letter.
                        answerStr += (65 + i).toChar().toString() + " "
                    }
                }
            }
            3 -> {
                // Each subQuizType selects a pair of labels, where JUDGE_LEFT takes the first
                // label and JUDGE_RIGHT the second.
                when (subQuizType) {
                    4 -> {
                        when(answer){
                            JUDGE_LEFT -> {
                                answerStr = resources.getString(R.string.live_tool_answer_right)
                            }
                            JUDGE_RIGHT -> {
                                answerStr = resources.getString(R.string.live_tool_answer_wrong)
                            }
                        }
                    }
                    3 -> {
                        when(answer){
                            JUDGE_LEFT -> {
                                answerStr = resources.getString(R.string.live_tool_answer_ability)
                            }
                            JUDGE_RIGHT -> {
                                answerStr = resources.getString(R.string.live_tool_answer_not_ability)
                            }
                        }
                    }
                    2 -> {
                        when(answer){
                            JUDGE_LEFT -> {
                                answerStr = resources.getString(R.string.live_tool_answer_understand)
                            }
                            JUDGE_RIGHT -> {
                                answerStr = resources.getString(R.string.live_tool_answer_not_understand)
                            }
                        }
                    }
                    1 -> {
                        when(answer){
                            JUDGE_LEFT -> {
                                answerStr = resources.getString(R.string.live_tool_answer_can)
                            }
                            JUDGE_RIGHT -> {
                                answerStr = resources.getString(R.string.live_tool_answer_cannot)
                            }
                        }
                    }
                    else -> LogUtils.d("other quiz_subtype")
                }
            }
            else -> {}
        }
        return answerStr
    }

    /**
     * memberCount is shown in both branches. percent is put in as given and "%" is appended
     * outside the resource, so a value such as "75" shows as "75%". rightOption 0 shows the
     * no-percentage text instead.
     */
    fun showMemberPercent(rightOption: Int, memberCount: Int, percent: String) {
        if (rightOption == 0) {
            mTvAllMember.text = context.getString(
                R.string.live_tool_answer_all_member, memberCount
            )
            mTvPercent.text = context.getString(R.string.live_tool_answer_correct_percent_none)
        } else {
            mTvAllMember.text = context.getString(
                R.string.live_tool_answer_all_member, memberCount
            )
            mTvPercent.text = context.getString(R.string.live_tool_answer_correct_percent, percent) + "%"
        }
    }

    /**
     * Blanks both statistic lines, for example while the next round's figures are not yet known.
     */
    fun resetMemberPercent() {
        mTvAllMember.text = ""
        mTvPercent.text = ""
    }

    fun setOnCloseListener(listener: (() -> Unit)?) {
        mCloseListener = listener
    }

    /**
     * Public so the caller can redo the layout on rotation without resetting the displayed
     * content.
     */
    fun changeLayoutInLandOrPortrait(isLand: Boolean) {
        if (isLand) {
            changeLayoutInLand()
        } else {
            changeLayoutInPortrait()
        }
    }

    /**
     * The white background replaces the rounded drawable. Height fills the parent and width comes
     * from a dimension, and the bottom rule is swapped for a right rule so the panel docks to the
     * right edge.
     */
    private fun changeLayoutInLand() {
        setBackgroundColor(Color.WHITE)
        val width = context.resources.getDimensionPixelSize(R.dimen.live_tool_answer_land_width)
        val rootLp = layoutParams
        rootLp.height = ViewGroup.LayoutParams.MATCH_PARENT
        rootLp.width = width
        val rootRl = rootLp as RelativeLayout.LayoutParams
        rootRl.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        rootRl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)

        // Rebuilds a top-down chain: the title is pinned to this container's top, the viewer's
        // answer sits below the title, and the correct answer sits below that. bottomToTop is
        // unset so the portrait bottom-up links do not compete with the new top links.
        val titleLp = mTvTitle.layoutParams as LayoutParams
        titleLp.bottomToTop = LayoutParams.UNSET
        titleLp.topToTop = id
        titleLp.bottomMargin = 0
        titleLp.topMargin = DisplayUtils.dp2px(16f)
        val yourLp = mTvYour.layoutParams as LayoutParams
        yourLp.bottomToTop = LayoutParams.UNSET
        yourLp.topToBottom = mTvTitle.id
        yourLp.bottomMargin = 0
        yourLp.topMargin = DisplayUtils.dp2px(16f)
        val correctLp = mTvCorrect.layoutParams as LayoutParams
        correctLp.bottomToTop = LayoutParams.UNSET
        correctLp.topToBottom = mTvYour.id
        correctLp.bottomMargin = 0
        correctLp.topMargin = DisplayUtils.dp2px(12f)
        // Reassigning the params requests a new layout pass, so the mutated constraints take
        // effect.
        mTvTitle.layoutParams = titleLp
        mTvYour.layoutParams = yourLp
        mTvCorrect.layoutParams = correctLp
        layoutParams = rootLp
    }

    /**
     * The reverse of the landscape chain, built bottom-up: the correct answer sits above the
     * member count, the viewer's answer above the correct answer, and the title above that. Each
     * topToBottom is unset so only the bottom links place them.
     */
    private fun changeLayoutInPortrait() {
        setBackgroundResource(R.drawable.live_tool_bg_answer)
        val rootLp = layoutParams
        // Wrap-content height lets the sheet's size follow the chain and its margins while it
        // stays docked to the parent's bottom.
        rootLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        rootLp.width = ViewGroup.LayoutParams.MATCH_PARENT
        val rootRl = rootLp as RelativeLayout.LayoutParams
        rootRl.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        rootRl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

        val titleLp = mTvTitle.layoutParams as LayoutParams
        titleLp.bottomToTop = mTvYour.id
        titleLp.bottomMargin = DisplayUtils.dp2px(16f)
        titleLp.topMargin = DisplayUtils.dp2px(16f)
        val yourLp = mTvYour.layoutParams as LayoutParams
        yourLp.bottomToTop = mTvCorrect.id
        yourLp.topToBottom = LayoutParams.UNSET
        yourLp.bottomMargin = DisplayUtils.dp2px(12f)
        yourLp.topMargin = 0
        val correctLp = mTvCorrect.layoutParams as LayoutParams
        correctLp.bottomToTop = mTvAllMember.id
        correctLp.topToBottom = LayoutParams.UNSET
        correctLp.bottomMargin = DisplayUtils.dp2px(25f)
        correctLp.topMargin = 0
        mTvTitle.layoutParams = titleLp
        mTvYour.layoutParams = yourLp
        mTvCorrect.layoutParams = correctLp
        layoutParams = rootLp
    }

    /**
     * Judge-quiz answer codes: 1 is the first option and 2 is the second.
     */
    companion object {
        private const val JUDGE_LEFT=1
        private const val JUDGE_RIGHT=2
    }

}
