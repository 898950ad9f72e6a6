package com.quavivik.ralnotor.square.ui.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The gaps of the square's two-column grid (SquareUIFragment): [space] between cards, and at the
 * grid's outer edges when [includeEdge]. With a header (the banner and topics row at position 0)
 * the header gets no side gaps and [headTop] above it.
 */
class SquareItemDecoration(private val space: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    private var hasHeader = false
    private var headTop = space

    fun setHasHeader(hasHeader: Boolean) {
        this.hasHeader = hasHeader
    }

    fun setHeadTop(headTop: Int) {
        this.headTop = headTop
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (hasHeader && position == 0) {
            outRect.set(0, headTop, 0, 0)
            return
        }
        val params = view.layoutParams as? GridLayoutManager.LayoutParams
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        if (params == null || params.spanSize >= spanCount) {
            val edge = if (includeEdge) space else 0
            outRect.set(edge, space, edge, 0)
            return
        }
        val column = params.spanIndex
        if (includeEdge) {
            outRect.left = space - column * space / spanCount
            outRect.right = (column + 1) * space / spanCount
        } else {
            outRect.left = column * space / spanCount
            outRect.right = space - (column + 1) * space / spanCount
        }
        outRect.top = space
    }
}
