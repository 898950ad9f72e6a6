/*
 * A LinearLayoutManager whose vertical scrolling can be switched off and on at runtime, while it
 * keeps every other behaviour of its parent.
 */
package com.quavivik.ralnotor.module.timetable.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 可控制是否纵向滑动的LinearLayoutManager
 */
class  TimeTableLinearLayoutManager : LinearLayoutManager {

    private var isScrollEnabled = true

    constructor(context: Context) : super(context)

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    fun setScrollEnable(flag: Boolean) {
        isScrollEnabled = flag
    }

    /**
     * Scrolls vertically only when the orientation allows it and the flag is set. On a horizontal
     * manager super already returns false, so the flag changes nothing there, and horizontal
     * scrolling is never affected.
     */
    override fun canScrollVertically(): Boolean {
        return super.canScrollVertically() && isScrollEnabled
    }

}
