package com.quavivik.ralnotor.square.ui.view.widget.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.ui.view.widget.tablayout.listener.OnTabSelectListener
import com.quavivik.ralnotor.square.utils.DisplayUtil

/**
 * The square's tab row over a ViewPager: one tab a page (its title in a TextView with id
 * tv_tab_title, and a red message dot), an indicator line under the current tab, taps that
 * switch pages. Its first child holds the tabs in page order.
 */
class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        HorizontalScrollView(context, attrs) {

    private val tabsContainer = LinearLayout(context)
    private var viewPager: ViewPager? = null
    private var listener: OnTabSelectListener? = null
    private var currentTab = 0
    private var scrollOffset = 0f
    private var indicatorColors = intArrayOf(0xFF2F5AFF.toInt())
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val indicatorHeight = DisplayUtil.dp2px(3f)
    private val indicatorWidth = DisplayUtil.dp2px(16f)

    init {
        isFillViewport = true
        setWillNotDraw(false)
        isHorizontalScrollBarEnabled = false
        addView(tabsContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setViewPager(pager: ViewPager) {
        viewPager = pager
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                currentTab = position
                scrollOffset = positionOffset
                invalidate()
            }

            override fun onPageSelected(position: Int) {
                updateTitles(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        notifyDataSetChanged()
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.listener = listener
    }

    /** Rebuilds the tabs from the pager's page titles. */
    fun notifyDataSetChanged() {
        tabsContainer.removeAllViews()
        val adapter = viewPager?.adapter ?: return
        for (i in 0 until adapter.count) {
            val tab = FrameLayout(context)
            val title = TextView(context).apply {
                id = R.id.tv_tab_title
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                val padding = DisplayUtil.dp2px(12f)
                setPadding(padding, 0, padding, 0)
            }
            tab.addView(title, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER))
            val dot = TextView(context).apply {
                visibility = View.GONE
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(0xFFF5433D.toInt())
                }
            }
            val dotSize = DisplayUtil.dp2px(6f)
            tab.addView(dot, FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP or Gravity.END))
            tab.setOnClickListener {
                val position = tabsContainer.indexOfChild(it)
                if (viewPager?.currentItem == position) {
                    listener?.onTabReselect(position)
                } else {
                    viewPager?.currentItem = position
                    listener?.onTabSelect(position)
                }
            }
            tabsContainer.addView(tab, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT))
        }
        currentTab = viewPager?.currentItem ?: 0
        updateTitles(currentTab)
    }

    fun getTabCount(): Int = tabsContainer.childCount

    fun setCurrentTab(position: Int) {
        viewPager?.currentItem = position
        currentTab = position
        updateTitles(position)
        invalidate()
    }

    fun setIndicatorColors(colors: IntArray) {
        if (colors.isNotEmpty()) {
            indicatorColors = colors
            invalidate()
        }
    }

    /** The message dot of a tab. */
    fun getMsgView(position: Int): TextView = (tabsContainer.getChildAt(position) as FrameLayout).getChildAt(1) as TextView

    fun showDot(position: Int) {
        getMsgView(position).visibility = View.VISIBLE
    }

    fun hideMsg(position: Int) {
        getMsgView(position).visibility = View.GONE
    }

    /** Moves a tab's dot: left from the title's end and up from its top corner, in pixels. */
    fun setMsgMargin(position: Int, leftPadding: Int, bottomPadding: Float) {
        val dot = getMsgView(position)
        val params = dot.layoutParams as FrameLayout.LayoutParams
        params.rightMargin = leftPadding
        // The dot stays pinned at the top end, so a positive value lifts it and 0 leaves it there.
        params.topMargin = -bottomPadding.toInt()
        dot.layoutParams = params
    }

    private fun updateTitles(position: Int) {
        for (i in 0 until tabsContainer.childCount) {
            tabsContainer.getChildAt(i).isSelected = i == position
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val current = tabsContainer.getChildAt(currentTab) ?: return
        var center = (current.left + current.right) / 2f
        val next = tabsContainer.getChildAt(currentTab + 1)
        if (next != null && scrollOffset > 0f) {
            center += ((next.left + next.right) / 2f - center) * scrollOffset
        }
        val left = center - indicatorWidth / 2f
        val right = center + indicatorWidth / 2f
        indicatorPaint.shader = if (indicatorColors.size > 1) {
            LinearGradient(left, 0f, right, 0f, indicatorColors, null, Shader.TileMode.CLAMP)
        } else {
            indicatorPaint.color = indicatorColors[0]
            null
        }
        canvas.drawRect(left, (height - indicatorHeight).toFloat(), right, height.toFloat(), indicatorPaint)
    }
}
