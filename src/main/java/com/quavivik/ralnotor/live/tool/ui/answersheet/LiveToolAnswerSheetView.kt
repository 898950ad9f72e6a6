/*
 * A vertical panel for answering a roll-call quiz, either as a grid of lettered options (single or
 * multiple choice) or as a pair of judge buttons. show() sets the subtitle, disables submit and
 * then fills the adapter or sets up the judge buttons. The adapter's selection callback and the
 * judge buttons turn submit on. Tapping submit sends the quiz type and an answer value to the
 * listener. Switching between landscape and portrait changes the RelativeLayout rules, the
 * background and the horizontal spacing, and swaps the grid's single item decoration.
 */
package com.quavivik.ralnotor.live.tool.ui.answersheet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.live.tool.model.LiveToolAnswerItem
import com.quavivik.ralnotor.sale.R
import com.quavivik.common.util.DisplayUtils
import com.quavivik.common.util.LogUtils

/**
 * 点名答题答题面板(单选，多选，判断)
 */

class LiveToolAnswerSheetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Column count for the grid, 4. The layout manager, the spacing decoration and
     * calculateItemSpaceH all use it, so the three stay in step.
     */
    private var spanCount = SPAN_COUNT

    private val mChoicesLayoutManager: GridLayoutManager
    private val mItemSpaceV: Int
    /**
     * Mutable because each orientation change recalculates it, from the screen width in portrait
     * or from the fixed panel width in landscape.
     */
    private var mItemSpaceH: Int
    private val mPaddingH: Int
    private val mPaddingV: Int

    private val mRvChoices: RecyclerView
    private val mTvSubTitle: TextView

    // 单选 多选 提交按钮
    private val mTvSubmit: TextView

    // 判断布局
    private val mLlJudgeLayout: LinearLayout
    private val mNegativeJudge: TextView
    private val mPositiveJudge: TextView

    /** 当前判断题选择的答案 */
    private var mCurrentJudge = 0

    private var mCurrentType = 0
    private val mAdapter = AnswerItemAdapter(ArrayList<LiveToolAnswerItem>(), 1)
    /**
     * Receives the quiz type and the answer: mCurrentJudge for type 3, otherwise the adapter's
     * getAnswers().
     */
    private var mSubmitListener: ((quzType: Int, answers: Int) -> Unit)? = null

    // 横屏和竖屏我们页面结构不一样
    private val mSpace: Space

    init {
        mChoicesLayoutManager = GridLayoutManager(context, spanCount)
        mItemSpaceV = DisplayUtils.dp2px(16F)
        mPaddingH = DisplayUtils.dp2px(24F)
        // Vertical padding reuses the 16dp vertical item gap.
        mPaddingV = mItemSpaceV
        // The layout must be inflated into this view before any of the findViewById calls below
        // can find their children.
        inflate(context, R.layout.live_tool_answer_sheet, this)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.live_tool_bg_answer)
        // The first spacing uses the full screen width, as portrait mode does.
        mItemSpaceH = calculateItemSpaceH(DisplayUtils.getScreenSize().x)
        setPadding(mPaddingH, mPaddingV, mPaddingH, mPaddingV)
        mRvChoices = findViewById(R.id.live_tool_rv_answer)
        mTvSubTitle = findViewById(R.id.live_tool_tv_answer_subtitle)
        mTvSubmit = findViewById(R.id.live_tool_tv_answer_submit)
        mLlJudgeLayout = findViewById(R.id.live_tool_ll_answer_judge)
        mNegativeJudge = findViewById(R.id.live_tool_tv_answer_judge_negative)
        mPositiveJudge = findViewById(R.id.live_tool_tv_answer_judge_positive)
        mSpace = findViewById(R.id.live_tool_land_space)
        // The orientation methods remove decoration index 0 only when exactly one is present, so
        // this must stay the only decoration added here.
        mRvChoices.addItemDecoration(GridSpacingItemDecoration(spanCount, mItemSpaceH, mPaddingV))
        mRvChoices.setLayoutManager(mChoicesLayoutManager)
        mRvChoices.setAdapter(mAdapter)
        // The adapter reports a boolean that directly enables or disables submit.
        mAdapter.setSelectListener {
            updateSubmitBtn(it)
        }
        mTvSubmit.setOnClickListener {
            // Submit is disabled on every show() until an option or judge button is picked, so a
            // judge answer here is 1 or 2 rather than the default 0.
            val answers = if (mCurrentType == 3) mCurrentJudge else mAdapter.getAnswers()
            mSubmitListener?.invoke(mCurrentType, answers)
        }
    }

    /**
     * Width minus both side paddings minus all item widths, split evenly per column with integer
     * division. For example, 1080px width, 72px padding and 150px items give (1080 - 144 - 600) /
     * 4 = 84px.
     */
    private fun calculateItemSpaceH(viewShowWidth: Int): Int {
        // 父容器宽度减去左右的padding 再减去所有选项的宽度 然后平分
        val itemSize = context.resources.getDimensionPixelSize(R.dimen.live_tool_answer_sheet_item_size)
        return (((viewShowWidth - mPaddingH * 2) - itemSize * spanCount) / spanCount)
    }

    /**
     * Keeps the enabled state and the enabled or disabled background drawable matched.
     */
    private fun updateSubmitBtn(enable: Boolean) {
        if (enable) {
            mTvSubmit.setEnabled(true)
            mTvSubmit.setBackgroundResource(R.drawable.live_tool_bg_answer_action_enable)
        } else {
            mTvSubmit.setEnabled(false)
            mTvSubmit.setBackgroundResource(R.drawable.live_tool_bg_answer_action_disable)
        }
    }

    /**
     * 展示点名答题答题面板
     */
    fun show(quiz_type: Int, quiz_subtype: Int, option_num: Int, land: Boolean = false) {
        // The orientation change casts layoutParams to RelativeLayout.LayoutParams, so the view
        // must already be laid out in a RelativeLayout when show() is called.
        changeLayoutInLandOrPortrait(land)
        // Any unrecognised type gets the multiple-choice subtitle.
        val quizSubTitle: Int = when (quiz_type) {
            1 -> {
                R.string.live_tool_answer_sub_title_single
            }
            2 -> {
                R.string.live_tool_answer_sub_title_multi
            }
            3 -> {
                R.string.live_tool_answer_sub_title_judge
            }
            else -> {
                R.string.live_tool_answer_sub_title_multi
            }
        }
        mCurrentType = quiz_type
        mTvSubTitle.setText(quizSubTitle)
        updateSubmitBtn(false)
        // Other types change neither visibility, so whichever layout was shown last stays visible.
        when (quiz_type) {
            1, 2 -> {
                mRvChoices.visibility = View.VISIBLE
                mLlJudgeLayout.visibility = View.GONE
                val datas: MutableList<LiveToolAnswerItem> = ArrayList()
                for (i in 0 until option_num) {
                    // Option i is labelled from character code 65 + i (A, B, C…) and given the
                    // value 1 shl i. With four options the values are 1, 2, 4 and 8, so every
                    // option has its own bit. An option_num of 0 gives an empty grid.
                    val item = LiveToolAnswerItem((i + 65).toChar().toString(), 1 shl i, false)
                    datas.add(item)
                }
                mAdapter.update(quiz_type, datas)
            }
            3 -> {
                initForJudge(quiz_subtype)
            }
            else -> {
            }
        }
    }

    /**
     * Clears the previous judge answer, both selected states and their colours before relabelling,
     * so a reused panel starts with nothing chosen.
     */
    private fun initForJudge(quiz_subtype: Int) {
        mLlJudgeLayout.visibility = View.VISIBLE
        mRvChoices.visibility = View.GONE
        mCurrentJudge = JUDGE_DEFAULT
        mPositiveJudge.setSelected(false)
        mNegativeJudge.setSelected(false)
        updateTextColor(mPositiveJudge)
        updateTextColor(mNegativeJudge)
        // Each subtype picks a label pair for the positive and negative buttons. An unknown
        // subtype only logs, so both buttons keep whatever text they had before.
        when (quiz_subtype) {
            4 -> {
                // 普通判断
                mPositiveJudge.setText(getResources().getString(R.string.live_tool_answer_right))
                mNegativeJudge.setText(getResources().getString(R.string.live_tool_answer_wrong))
            }
            3 -> {
                // 能力分级
                mPositiveJudge.setText(getResources().getString(R.string.live_tool_answer_ability))
                mNegativeJudge.setText(getResources().getString(R.string.live_tool_answer_not_ability))
            }
            2 -> {
                // 理解度
                mPositiveJudge.setText(getResources().getString(R.string.live_tool_answer_understand))
                mNegativeJudge.setText(getResources().getString(R.string.live_tool_answer_not_understand))
            }
            1 -> {
                // 可否判断
                mPositiveJudge.setText(getResources().getString(R.string.live_tool_answer_can))
                mNegativeJudge.setText(getResources().getString(R.string.live_tool_answer_cannot))
            }
            else -> {
                LogUtils.d("other quiz_subtype")
            }
        }
        // The listeners are set again on every call, replacing the earlier ones. The positive
        // button records JUDGE_LEFT (1), and tapping it again while it is already chosen does
        // nothing.
        mPositiveJudge.setOnClickListener {
            if (mCurrentJudge == JUDGE_LEFT) {
                return@setOnClickListener
            }
            mCurrentJudge = JUDGE_LEFT
            mPositiveJudge.setSelected(true)
            mNegativeJudge.setSelected(false)
            updateTextColor(mPositiveJudge)
            updateTextColor(mNegativeJudge)
            updateSubmitBtn(true)
        }
        // The negative button records JUDGE_RIGHT (2) and clears the positive selection, so only
        // one of the two can be selected at a time.
        mNegativeJudge.setOnClickListener {
            if (mCurrentJudge == JUDGE_RIGHT) {
                return@setOnClickListener
            }
            mCurrentJudge = JUDGE_RIGHT
            mPositiveJudge.setSelected(false)
            mNegativeJudge.setSelected(true)
            updateTextColor(mPositiveJudge)
            updateTextColor(mNegativeJudge)
            updateSubmitBtn(true)
        }
    }

    /**
     * The colour is read from isSelected, so callers set the selected state first and then call
     * this.
     */
    private fun updateTextColor(tv: TextView) {
        val color: Int = if (tv.isSelected) {
            R.color.live_tool_text_color_answer_item_selected
        } else {
            R.color.live_tool_text_color_answer_item_normal
        }
        tv.setTextColor(ContextCompat.getColor(tv.context, color))
    }

    /**
     * Public, so a rotation can restyle the panel without calling show() again.
     */
    fun changeLayoutInLandOrPortrait(inLand: Boolean) {
        if (inLand) {
            changeLayoutInLand()
        } else {
            changeLayoutInPortrait()
        }
    }

    /**
     * In portrait the panel fills the width, sits at the bottom of its parent, and uses the
     * drawable background.
     */
    private fun changeLayoutInPortrait() {
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        (getLayoutParams() as RelativeLayout.LayoutParams).removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        (getLayoutParams() as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // 横屏的占位view 需要隐藏竖屏显示
        mSpace.visibility = View.GONE
        setBackgroundResource(R.drawable.live_tool_bg_answer)
        mItemSpaceH = calculateItemSpaceH(DisplayUtils.getScreenSize().x)
        // Removing the old decoration first stops the spacing offsets from stacking on each
        // orientation change.
        if (mRvChoices.itemDecorationCount == 1) {
            mRvChoices.removeItemDecorationAt(0)
        }
        mRvChoices.addItemDecoration(GridSpacingItemDecoration(spanCount, mItemSpaceH, mItemSpaceV))
    }

    /**
     * In landscape the panel has a fixed width from a dimension resource, fills the height, is
     * pinned right and has a white background.
     */
    private fun changeLayoutInLand() {
        layoutParams.width = context.resources.getDimensionPixelSize(R.dimen.live_tool_answer_land_width)
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        (getLayoutParams() as RelativeLayout.LayoutParams).removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        (getLayoutParams() as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        // 横屏显示需要显示占位view 模拟分屏效果
        mSpace.visibility = View.VISIBLE
        setBackgroundColor(Color.WHITE)
        // Spacing is computed from the pixel width just assigned, not the screen width, because
        // the panel no longer spans the screen.
        mItemSpaceH = calculateItemSpaceH(layoutParams.width)
        if (mRvChoices.itemDecorationCount == 1) {
            mRvChoices.removeItemDecorationAt(0)
        }
        mRvChoices.addItemDecoration(GridSpacingItemDecoration(spanCount, mItemSpaceH, mItemSpaceV))
    }

    /**
     * Passing null removes the listener, and submit taps are then ignored.
     */
    fun setOnSubmitListener(listener: ((Int, Int) -> Unit)?) {
        mSubmitListener = listener
    }

    /**
     * The JUDGE values are the numbers that submit reports for judge questions.
     */
    companion object {
        // 判断题默认
        private const val JUDGE_DEFAULT = 0

        // 判断题 正确、有能力
        private const val JUDGE_LEFT = 1

        // 判断题 错误、没有能力
        private const val JUDGE_RIGHT = 2

        // 每列显示4个选项
        private const val SPAN_COUNT = 4

        private const val TAG = "LiveToolAnswerSheetView"
    }
}
