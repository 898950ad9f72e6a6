package com.quavivik.ralnotor.emoticon.core.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.quavivik.ralnotor.emoticon.core.R
import com.quavivik.ralnotor.emoticon.core.data.page.PageEntity
import com.quavivik.ralnotor.emoticon.core.data.page.PageSetEntity
import com.quavivik.ralnotor.emoticon.core.utils.DisplayUtils

/**
 * The dots under the emoticon pager: one for each page of the shown page set, the shown page's
 * marked. A tap on a dot asks for its page. Hidden for a set of one page or without indicator.
 */
class EmoticonsIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface IndicatorViewClickListener {
        fun onIndicatorViewClick(nextPosition: Int, pageSetEntity: PageSetEntity<out PageEntity<*>>?)
    }

    private var mListener: IndicatorViewClickListener? = null
    private var mPageSetEntity: PageSetEntity<out PageEntity<*>>? = null
    private var mSelected = 0
    private var mDarkMode = false
    private val mDotSize = DisplayUtils.dp2px(context, 6f)
    private val mDotMargin = DisplayUtils.dp2px(context, 4f)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setIndicatorViewClickListener(listener: IndicatorViewClickListener) {
        mListener = listener
    }

    fun playTo(position: Int, pageSetEntity: PageSetEntity<out PageEntity<*>>?) {
        mPageSetEntity = pageSetEntity
        show(position)
    }

    fun playBy(oldPosition: Int, newPosition: Int, pageSetEntity: PageSetEntity<out PageEntity<*>>?) {
        mPageSetEntity = pageSetEntity
        show(newPosition)
    }

    /** The shown set's pages changed: the dots are counted again. */
    fun updatePageSetEntity(position: Int) {
        show(position)
    }

    fun setLightDarkMode(darkMode: Boolean) {
        mDarkMode = darkMode
        show(mSelected)
    }

    private fun show(position: Int) {
        val pageSet = mPageSetEntity
        val count = pageSet?.getPageCount(true) ?: 0
        if (pageSet == null || !pageSet.isShowIndicator || count <= 1) {
            removeAllViews()
            visibility = View.INVISIBLE
            return
        }
        visibility = View.VISIBLE
        mSelected = position.coerceIn(0, count - 1)
        while (childCount > count) removeViewAt(childCount - 1)
        while (childCount < count) {
            val dot = View(context)
            val index = childCount
            dot.setOnClickListener { mListener?.onIndicatorViewClick(index, mPageSetEntity) }
            addView(dot, LayoutParams(mDotSize, mDotSize).apply { setMargins(mDotMargin, 0, mDotMargin, 0) })
        }
        for (i in 0 until childCount) {
            val color = if (i == mSelected) {
                if (mDarkMode) R.color.cc_emoticon_indicator_select_dark else R.color.cc_emoticon_indicator_select
            } else {
                if (mDarkMode) R.color.cc_emoticon_indicator_normal_dark else R.color.cc_emoticon_indicator_normal
            }
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(ContextCompat.getColor(context, color))
            }
        }
    }
}
