package com.quavivik.ralnotor.discover.indicator

import android.content.Context
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * The discover pages' tab row: a CommonNavigator that tells its listener whether the titles are
 * scrolled to their end (true) or more titles lie to the right (false), each time that changes.
 */
class CustomIndicatorNavigator(context: Context?) : CommonNavigator(context) {

    private var onScrollToEnd: ((Boolean) -> Unit)? = null
    private var lastAtEnd: Boolean? = null
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { checkEnd() }
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { checkEnd() }

    fun setOnScrollToEndListener(listener: (Boolean) -> Unit) {
        onScrollToEnd = listener
        lastAtEnd = null
        checkEnd()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnScrollChangedListener(scrollListener)
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        super.onDetachedFromWindow()
    }

    private fun checkEnd() {
        val scrollView = getChildAt(0) as? HorizontalScrollView ?: return
        val atEnd = !scrollView.canScrollHorizontally(1)
        if (atEnd != lastAtEnd) {
            lastAtEnd = atEnd
            onScrollToEnd?.invoke(atEnd)
        }
    }
}
