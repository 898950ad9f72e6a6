/*
 * Scrolls one horizontal LinearLayout row filled from an adapter. setAdapter empties the row and
 * adds one view per position, each wrap-content wide and row-high, so a row wider than the view
 * scrolls.
 */
package com.quavivik.ralnotor.discover.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

class HorizontalContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * container
     */
    private val itemContainer: LinearLayout

    /**
     * 每个tab的layoutParams
     */
    private val defaultTabLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.MATCH_PARENT
    )


    init {
        // Stretches the row to at least the view's width when the items are narrower.
        isFillViewport = true
        setWillNotDraw(false)

        itemContainer = LinearLayout(context)
        itemContainer.orientation = LinearLayout.HORIZONTAL
        itemContainer.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // HorizontalScrollView accepts a single direct child, so all items go into itemContainer.
        addView(itemContainer)
    }


    fun setAdapter(adapter: HorizontalContainerAdapter) {
        // Clearing first makes a repeated call replace the items instead of appending to them.
        itemContainer.removeAllViews()

        for (position in 0 until adapter.getCount() ) {
            itemContainer.addView(
                adapter.onItemViewCreate(position,itemContainer),
                defaultTabLayoutParams
            )
        }
    }


    interface HorizontalContainerAdapter {

        fun getCount(): Int

        fun onItemViewCreate(position: Int, parentView: ViewGroup): View
    }

}
