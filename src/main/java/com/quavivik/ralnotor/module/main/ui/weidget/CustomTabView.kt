package com.quavivik.ralnotor.module.main.ui.weidget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quavivik.ralnotor.R

/**
 * One bottom tab of CustomTabHost: the tab's name, centred, with the red dot or the unread count
 * of its CustomTabVo at its top right. The name is bold and coloured while the tab is selected.
 */
class CustomTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    var customTabVo: CustomTabVo? = null
        private set

    val mTabPosition: Int
        get() = customTabVo?.mTabPosition ?: -1

    val mTabTag: String?
        get() = customTabVo?.mTabTag

    val isTabSelected: Boolean
        get() = customTabVo?.mSelected == true

    /**
     * The width of the tab's name in pixels: the host sizes and places its indicator under it.
     */
    var mMeasureTextWidth: Int = 0
        private set

    private val mTvName: TextView = TextView(context)
    private val mRedDot: View = View(context)
    private val mTvUnread: TextView = TextView(context)

    init {
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        mTvName.gravity = Gravity.CENTER
        addView(mTvName, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        val dotSize = dp(8f)
        mRedDot.setBackgroundResource(R.drawable.cc_tab_red_dot)
        mRedDot.visibility = View.GONE
        addView(mRedDot, LayoutParams(dotSize, dotSize, Gravity.CENTER_HORIZONTAL or Gravity.TOP).apply {
            topMargin = dp(8f)
            leftMargin = dp(28f)
        })

        mTvUnread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        mTvUnread.setTextColor(ContextCompat.getColor(context, R.color.cc_tab_unread_text))
        mTvUnread.gravity = Gravity.CENTER
        mTvUnread.setBackgroundResource(R.drawable.cc_tab_red_dot)
        mTvUnread.visibility = View.GONE
        addView(mTvUnread, LayoutParams(LayoutParams.WRAP_CONTENT, dp(16f), Gravity.CENTER_HORIZONTAL or Gravity.TOP).apply {
            topMargin = dp(4f)
            leftMargin = dp(32f)
        })
    }

    fun setupView(vo: CustomTabVo) {
        updateView(vo)
    }

    /**
     * Shows vo: its name, its unread count (above 99 shown as 99+) or else its red dot, and its
     * selected style. A null vo keeps the tab as it is.
     */
    fun updateView(vo: CustomTabVo?) {
        if (vo == null) {
            return
        }
        customTabVo = vo
        mTvName.text = vo.mTabName ?: ""
        mMeasureTextWidth = mTvName.paint.measureText(mTvName.text.toString()).toInt()
        when {
            vo.mUnreadMsgCount > 0 -> {
                mTvUnread.text = if (vo.mUnreadMsgCount > 99) "99+" else vo.mUnreadMsgCount.toString()
                mTvUnread.visibility = View.VISIBLE
                mRedDot.visibility = View.GONE
            }
            vo.mUnreadMsgReddot -> {
                mTvUnread.visibility = View.GONE
                mRedDot.visibility = View.VISIBLE
            }
            else -> {
                mTvUnread.visibility = View.GONE
                mRedDot.visibility = View.GONE
            }
        }
        updateTabStyle(vo)
    }

    fun updateTabStyle(vo: CustomTabVo?) {
        val selected = vo?.mSelected == true
        mTvName.setTextColor(ContextCompat.getColor(context, if (selected) R.color.cc_tab_text_selected else R.color.cc_tab_text_normal))
        mTvName.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // Bold text is wider: the indicator follows the width shown.
        mMeasureTextWidth = mTvName.paint.measureText(mTvName.text.toString()).toInt()
        isSelected = selected
    }

    fun updateBackgroundColor(color: Int) {
        setBackgroundColor(color)
    }

    private fun dp(value: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
    }
}
