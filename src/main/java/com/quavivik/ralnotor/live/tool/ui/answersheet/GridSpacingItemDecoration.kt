package com.quavivik.ralnotor.live.tool.ui.answersheet

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps between the cells of the answer sheet's grid: horizontalSpacing between the columns,
 * verticalSpacing between the rows (none above the first row or at the outer edges).
 */
class GridSpacingItemDecoration(private val spanCount: Int, private val horizontalSpacing: Int,
                                private val verticalSpacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) {
            return
        }
        val column = position % spanCount
        outRect.left = column * horizontalSpacing / spanCount
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
        outRect.top = if (position >= spanCount) verticalSpacing else 0
    }
}
