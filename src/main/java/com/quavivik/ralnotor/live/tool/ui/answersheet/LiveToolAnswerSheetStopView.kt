/*
 * Shows the panel displayed when answering has closed, with a close button whose taps go to the
 * listener from setOnCloseListener. Its text comes from the inflated layout, and showStopSheet
 * only applies the orientation layout. As in the result view, landscape docks a full-height panel
 * on the right and portrait docks a wrap-height sheet at the bottom by editing this view's
 * RelativeLayout.LayoutParams, so the view must already be in a RelativeLayout parent.
 */
package com.quavivik.ralnotor.live.tool.ui.answersheet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavivik.ralnotor.sale.R
import com.quavivik.ralnotor.uikit.utils.DensityUtil

class LiveToolAnswerSheetStopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mTvContent: TextView
    private val mCloseBtn: TextView
    /**
     * While it is null, close taps are ignored.
     */
    private var mCloseListener: (() -> Unit)? = null


    init {
        inflate(context, R.layout.live_tool_answer_sheet_stop, this)
        mTvContent = findViewById(R.id.live_tool_tv_answer_stop_content)
        mCloseBtn = findViewById(R.id.live_tool_tv_answer_close)
        mCloseBtn.setOnClickListener {
            mCloseListener?.invoke()
        }
    }

    fun setOnCloseListener(listener: (() -> Unit)?) {
        mCloseListener = listener
    }

    /**
     * 显示截至页
     * @param isLand 是否横屏
     */
    fun showStopSheet(isLand: Boolean = false) {
        changeLayoutInLandOrPortrait(isLand)
    }

    fun changeLayoutInLandOrPortrait(isLand: Boolean) {
        if (isLand) {
            // The white full-height panel has a fixed width from the shared landscape dimension.
            setBackgroundColor(Color.WHITE)
            val rootLp = layoutParams
            rootLp.height = ViewGroup.LayoutParams.MATCH_PARENT
            rootLp.width = context.resources.getDimensionPixelSize(R.dimen.live_tool_answer_land_width)
            val rootRl = rootLp as RelativeLayout.LayoutParams
            rootRl.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            rootRl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            layoutParams = rootLp

            // Centred on both axes with margins cleared, since the panel's height comes from the
            // parent rather than from the text.
            val contentLp = mTvContent.layoutParams as LayoutParams
            contentLp.gravity = Gravity.CENTER
            contentLp.topMargin = 0
            contentLp.bottomMargin = 0
            mTvContent.layoutParams = contentLp
        } else {
            // Because the root wraps its content in portrait, the 84dp top and 118dp bottom
            // margins around the horizontally centred text set the sheet's height.
            setBackgroundResource(R.drawable.live_tool_bg_answer)
            val contentLp = mTvContent.layoutParams as LayoutParams
            contentLp.gravity = Gravity.CENTER_HORIZONTAL
            contentLp.topMargin = DensityUtil.dip2px(context, 84f)
            contentLp.bottomMargin = DensityUtil.dip2px(context, 118f)
            mTvContent.layoutParams = contentLp

            val rootLp = layoutParams
            rootLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            rootLp.width = ViewGroup.LayoutParams.MATCH_PARENT
            val rootRl = rootLp as RelativeLayout.LayoutParams
            rootRl.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            rootRl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams = rootLp
        }
    }


}
