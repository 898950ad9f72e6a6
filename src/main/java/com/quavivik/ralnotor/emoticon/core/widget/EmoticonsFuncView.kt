package com.quavivik.ralnotor.emoticon.core.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import com.quavivik.ralnotor.emoticon.core.adapter.PageSetAdapter
import com.quavivik.ralnotor.emoticon.core.data.page.PageEntity
import com.quavivik.ralnotor.emoticon.core.data.page.PageSetEntity
import com.quavivik.ralnotor.emoticon.core.utils.SelectHistoryHelper

/**
 * The emoticon panel's pager over a [PageSetAdapter]: it tells its listener which page set (group)
 * and which page of it shows, as the user scrolls or a tab or dot jumps there.
 */
class EmoticonsFuncView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NoPreloadViewPager(context, attrs) {

    interface OnEmoticonsPageViewListener {
        /** Another page set shows now. */
        fun emoticonSetChanged(pageSetEntity: PageSetEntity<out PageEntity<*>>?)

        /** The set's page [position] shows, reached from another set (or first shown). */
        fun playTo(position: Int, pageSetEntity: PageSetEntity<out PageEntity<*>>?)

        /** The set's page moved from [oldPosition] to [newPosition]. */
        fun playBy(oldPosition: Int, newPosition: Int, pageSetEntity: PageSetEntity<out PageEntity<*>>?)
    }

    private var mListener: OnEmoticonsPageViewListener? = null
    private var mSelectHistoryHelper: SelectHistoryHelper? = null
    private var mCurrentPagePosition = -1
    private var mCurrentPageSet: PageSetEntity<*>? = null

    init {
        addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                checkPageChange(position)
            }
        })
    }

    fun setOnIndicatorListener(listener: OnEmoticonsPageViewListener) {
        mListener = listener
    }

    internal fun setSelectHistoryHelper(selectHistoryHelper: SelectHistoryHelper) {
        mSelectHistoryHelper = selectHistoryHelper
    }

    /** Shows page [index] of [pageSetEntity] (without scrolling through the pages between). */
    fun setPageIndex(pageSetEntity: PageSetEntity<*>?, index: Int) {
        val adapter = adapter as? PageSetAdapter ?: return
        if (pageSetEntity == null) return
        val position = adapter.getPageSetStartPosition(pageSetEntity) + index.coerceIn(0, pageSetEntity.pageCount - 1)
        if (position == currentItem) {
            checkPageChange(position)
        } else {
            setCurrentItem(position, false)
        }
    }

    private fun checkPageChange(position: Int) {
        val adapter = adapter as? PageSetAdapter ?: return
        val pageSet = adapter.getPageSet(position) ?: return
        adapter.pagerWillLayoutNewItem(position, "select")
        val pagePosition = position - adapter.getPageSetStartPosition(pageSet)
        if (mCurrentPageSet?.uuid != pageSet.uuid) {
            mSelectHistoryHelper?.saveCurrentSelect(pageSet.uuid)
            mListener?.emoticonSetChanged(pageSet)
            mListener?.playTo(pagePosition, pageSet)
        } else {
            mListener?.playBy(mCurrentPagePosition, pagePosition, pageSet)
        }
        mCurrentPageSet = pageSet
        mCurrentPagePosition = pagePosition
    }

    fun setLightDarkMode(darkMode: Boolean) {
        (adapter as? PageSetAdapter)?.setLightDarkModel(darkMode)
    }
}
