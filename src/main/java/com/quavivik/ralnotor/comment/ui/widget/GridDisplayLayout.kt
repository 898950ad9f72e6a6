/*
 * Lays out image cells supplied by a GridDisplayLayoutAdapter, either all in this layout's own
 * orientation (setAdapter) or in rows of columnCount cells (setGridAdapter). Both methods clear
 * every child first, add the adapter's optional header text, then for each position ask the
 * adapter for a cell view with its layout params, add it, and have the adapter bind it. Height is
 * capped in onMeasure by the styled maxHeight, as in BriefDisplayLayout.
 */
package com.quavivik.ralnotor.comment.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quavivik.ralnotor.comment.R

/**
 * 图片网格样式显示View
 */
open class GridDisplayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    companion object {
        protected val TAG = "ImageGridDisplayLayout"
    }

    /**
     * A cell: rootView is what gets added to the layout, imageView and the optional textView are
     * what the binder fills.
     */
    data class GridImageItemView(
        val rootView: View,
        val imageView: ImageView,
        val textView: TextView? = null
    )

    /**
     * Supplies the header, the cell count and the cells; getGridImageItemView creates a cell and
     * displayGridImageItemView binds data into it, always in that order for a given cell.
     */
    interface GridDisplayLayoutAdapter {

        fun getCount() : Int

        fun getGridImageItemView(
            position: Int,
            context: Context
        ): Pair<GridImageItemView, LayoutParams>

        /**
         * Returning null means no header is added.
         */
        fun getTextView(context: Context): Pair<TextView, LayoutParams>?

        fun displayGridImageItemView(
            position: Int,
            itemView: GridImageItemView
        )
    }

    /**
     * Height cap in pixels from cc_comment_maxHeight; 0 turns the cap off.
     */
    private var maxHeight = 0f

    init {
        context.obtainStyledAttributes(attrs, R.styleable.cc_comment_BriefImageDisplayLayout).apply {
            maxHeight =
                getDimension(R.styleable.cc_comment_BriefImageDisplayLayout_cc_comment_maxHeight, 0f)
        }.recycle()
    }

    /**
     * UNSPECIFIED, whatever its size, becomes AT_MOST maxHeight; any larger size is cut to maxHeight,
     * keeping the mode.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var onHeightMeasureSpec = heightMeasureSpec
        if (maxHeight > 0f) {
            var mode = MeasureSpec.getMode(heightMeasureSpec)
            var size = MeasureSpec.getSize(heightMeasureSpec)

            if (mode == MeasureSpec.UNSPECIFIED) {
                mode = MeasureSpec.AT_MOST
                size = maxHeight.toInt()
            } else if (size.toFloat() > maxHeight) {
                size = maxHeight.toInt()
            }

            onHeightMeasureSpec = MeasureSpec.makeMeasureSpec(size, mode)
        }

        super.onMeasure(widthMeasureSpec, onHeightMeasureSpec)
    }

    /**
     * 显示对应的布局
     */
    fun setAdapter(
        adapter: GridDisplayLayoutAdapter?
    ) {
        // Clearing first keeps repeated calls from stacking cells; a null adapter therefore leaves
        // the layout empty.
        removeAllViews()

        adapter ?: return

        // 总数量提示文本
        adapter.getTextView(context)?.let {
            addView(it.first, it.second)
        }

        // 显示图片
        for (i in 0 until adapter.getCount()) {
            // Cells are added straight into this layout, one after another, with no row wrapping.
            with(adapter.getGridImageItemView(i, context)) {
                addView(first.rootView, second)
                adapter.displayGridImageItemView(i, first)
            }
        }
    }

    /**
     * 网格显示布局
     * @param columnCount 列数
     */
    fun setGridAdapter(adapter: GridDisplayLayoutAdapter?, columnCount: Int, itemClickListener: (View, Int) -> Unit) {
        removeAllViews()

        adapter ?: return

        // Vertical, so the header sits above the rows.
        orientation = LinearLayout.VERTICAL

        // 总数量提示文本
        adapter.getTextView(context)?.let {
            addView(it.first, it.second)
        }

        // 根据大小添加LinearLayout
        var linear = LinearLayout(context)
        linear.orientation = LinearLayout.HORIZONTAL
        addView(linear, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val size = adapter.getCount()
        when {
            size<= columnCount -> {
                // Switching to horizontal after the header and row were added places the header
                // beside the single row rather than above it.
                orientation = LinearLayout.HORIZONTAL
                for (i in 0 until adapter.getCount()) {
                    // A failing cell is printed and skipped; the remaining cells are still added.
                    try {
                        with(adapter.getGridImageItemView(i, context)) {
                            linear.addView(first.rootView, second)
                            adapter.displayGridImageItemView(i, first)
                            first.rootView.setOnClickListener { itemView ->
                                itemClickListener.invoke(itemView, i)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                // Pads the count up to a whole number of rows. Size 5, columns 3: 5 % 3 = 2, |2 -
                // 3| = 1, so total 6. Size 6: |0 - 3| = 3 equals columnCount, so padding is 0 and
                // total stays 6.
                var total = if (Math.abs(size % columnCount - columnCount)==columnCount) 0 else Math.abs(size % columnCount - columnCount)
                total= total+size
                for (i  in 0 until total) {
                    try {
                        // The cell is created with its column index, while binding below uses the
                        // absolute index i; a new horizontal row starts at every multiple of
                        // columnCount after the first.
                        with(adapter.getGridImageItemView(i % columnCount, context)) {
                            if (i % columnCount == 0 && i != 0) {
                                linear = LinearLayout(context)
                                linear.orientation = LinearLayout.HORIZONTAL
                                addView(linear, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                            }
                            linear.addView(first.rootView, second)
                            // Padding cells past the last image are added unbound and without a
                            // click listener, keeping the last row as wide as the others; only
                            // they are logged.
                            if (i <= size-1) {
                                adapter.displayGridImageItemView(i, first)
                                first.rootView.setOnClickListener { itemView ->
                                    itemClickListener.invoke(itemView, i)
                                }
                            } else {
                                Log.d(TAG, "size: $size, total: $total holder: $i")
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
