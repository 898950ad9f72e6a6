/*
 * Defines the contract for the flow and grid hot-word containers. updateViews rebuilds from a list
 * capped at MAX_SHOW_HOT_WORD, isShowLayout reports whether anything is shown, and destroy clears
 * the children.
 */
package com.quavivik.ralnotor.search.ui.hotview

import android.view.ViewGroup
import com.quavivik.ralnotor.model.search.HotWordInfo

interface HotWordContainerView {
    fun destroy()
    fun updateViews(list: MutableList<out HotWordInfo>?)

    val realContainer: ViewGroup
    val isShowLayout: Boolean

    companion object {
        /**
         * 最多展示的热词个数
         */
        const val MAX_SHOW_HOT_WORD = 10

        /**
         * 热词在TextView中最多展示的字符个数
         */
        const val TEXT_VIEW_MAX_LENGTH = 9
    }
}
