/*
 * Builds a menu cell entirely in code: a 40dp icon, a one-line name under it, an optional
 * description under the name and a small dot at the icon's corner. Each child is created and added
 * in a property initializer, and these run in declaration order. The name is anchored to the icon,
 * the description to the name and the dot to the icon, so each view must exist before the ones
 * that reference its id. Public properties push their values into the children and skip writes
 * that do not change the value. For a view tagged "feedback", a size change triggers a posted
 * relayout when the name text is wider than the view.
 */
package com.quavivik.ralnotor.widget

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.quavivik.ralnotor.R
import com.quavivik.common.util.DisplayUtils
import com.quavivik.common.util.LogUtils
import com.quavivik.common.util.StringUtils

/**
 * 我的页面菜单Item
 **/
class MineGridItemView : ConstraintLayout {

    companion object {
        const val TAG = "MineGridItemView"

        const val TAG_FEED_BACK = "feedback"
    }


    /**
     * Start and end are both tied to the parent, which centres the icon horizontally. No vertical
     * constraint is set.
     */
    private val mIvIcon = ImageView(context).apply {
        val mParams = LayoutParams(DisplayUtils.dp2px(40f), DisplayUtils.dp2px(40f))

        id = R.id.iv_action_icon

        mParams.apply {
            endToEnd = LayoutParams.PARENT_ID
            startToStart = LayoutParams.PARENT_ID
        }

        addView(this, mParams)
    }

    private val mTvName = TextView(context).apply {
        val mParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        id = R.id.tv_action_name
        textAlignment = View.TEXT_ALIGNMENT_CENTER

        mParams.apply {
            endToEnd = R.id.iv_action_icon
            startToStart = R.id.iv_action_icon
            topToBottom = R.id.iv_action_icon
        }

        gravity = Gravity.CENTER_HORIZONTAL

        // TextView applies its filters in setText, so names longer than 5 characters are cut to
        // their first 5.
        filters = arrayOf(InputFilter.LengthFilter(5))
        maxLines = 1

        setTextColor(Color.parseColor("#687583"))
        textSize = 13F

        addView(this, mParams)
    }

    private val mTvDesc = TextView(context).apply {
        val mParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        id = R.id.tv_action_desc
        textAlignment = View.TEXT_ALIGNMENT_CENTER

        mParams.apply {
            endToEnd = R.id.tv_action_name
            startToStart = R.id.tv_action_name
            topToBottom = R.id.tv_action_name
        }

        gravity = Gravity.CENTER_HORIZONTAL

        // Descriptions are cut to 3 characters. The view starts INVISIBLE, so its space is
        // reserved even when it is empty.
        filters = arrayOf(InputFilter.LengthFilter(3))
        maxLines = 1
        setTextColor(Color.parseColor("#95A1AF"))
        textSize = 13F
        visibility = View.INVISIBLE

        addView(this, mParams)
    }

    private val mVRedDot = View(context).apply {
        val mParams = LayoutParams(DisplayUtils.dp2px(5f), DisplayUtils.dp2px(5f))
        id = R.id.v_action_red_dot

        mParams.apply {
            // Pins the 5dp dot just past the icon's end edge, level with its top.
            startToEnd = R.id.iv_action_icon
            topToTop = R.id.iv_action_icon
        }
        background = context.getDrawable(R.drawable.cc_pubres_main_tips)
        visibility = View.INVISIBLE

        addView(this, mParams)
    }

    /**
     * Runs after the child initializers above and gives the cell a default 15dp top margin.
     */
    init {
        val params = ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = DisplayUtils.dp2px(15F)
        }
        layoutParams = params
    }

    var nameText: String = ""
        set(value) {
            if (value == field) return
            field = value
            mTvName.text = value
        }

    var descText: String = ""
        set(value) {
            if (value == field) return
            field = value
            // An empty value only hides the view, so the previous text stays in mTvDesc.
            if (value.isEmpty()) {
                mTvDesc.visibility = View.INVISIBLE
            } else {
                mTvDesc.visibility = View.VISIBLE
                mTvDesc.text = value
            }
        }

    /**
     * The default is 0, so assigning 0 does nothing and no image is set.
     */
    var iconId = 0
        set(value) {
            if (value == field) return
            field = value
            mIvIcon.setImageResource(value)
        }

    var showRed = false
        set(value) {
            if (value == field) return
            field = value
            mVRedDot.visibility = if (value) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (isFeedback()) {
            // 特殊处理：文字宽度超出控件宽度时重新布局
            LogUtils.d(TAG, "old Size $oldw $oldh new Size $w $h")
            // Compares the new width with the paint width of nameText. For example, w = 100 and
            // text width 120 posts requestLayout, so it runs after the current layout pass.
            if (w < getMeasureTextWidth()) {
                LogUtils.d(TAG, "prepare to requestLayout")
                post {
                    requestLayout()
                }
            }
        }
    }

    /**
     * A null tag becomes an empty string, so only a tag equal to "feedback" matches.
     */
    private fun isFeedback() = TAG_FEED_BACK == (tag ?: "")

    private fun getMeasureTextWidth(): Float {
        if (StringUtils.isBlank(nameText)) {
            return 0F
        }
        // measuredWidth is only logged. The returned value is the paint width of nameText.
        val measuredWidth = mTvName.measuredWidth
        val textNeedWidth = mTvName.paint.measureText(nameText)
        LogUtils.d(TAG, "measureWidth $measuredWidth textNeedWidth $textNeedWidth")
        return textNeedWidth
    }

    fun setNameResId(@StringRes nameResId: Int) {
        mTvName.setText(nameResId)
        // Reads the text back from the TextView, so nameText holds the filtered text of at most 5
        // characters.
        nameText = mTvName.text.toString()
    }
}
