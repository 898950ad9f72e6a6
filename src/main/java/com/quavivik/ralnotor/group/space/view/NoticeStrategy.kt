/*
 * Sizes a row of up to three grid images. One image spans the full width at a fixed height, while
 * two or three share the row by equal weight, with heights taken from the container width. The
 * grid asks getLayoutParams for each index and createGridImageItemView for each cell, and only the
 * last cell gets a layout with a count text.
 */
package com.quavivik.ralnotor.group.space.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quavivik.ralnotor.comment.ui.widget.BaseStrategy
import com.quavivik.ralnotor.comment.ui.widget.GridDisplayLayout
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.uikit.utils.DensityUtil

class NoticeStrategy(private val context: Context, width: Int) : BaseStrategy() {
    companion object {
        private const val WIDTH = 0
        private const val HEIGHT_SINGLE = 193
        private const val LEFT_MARGIN = 10
        private const val MAX_DISPLAY_COUNT = 3

        //根据图片数量动态调整图片布局Params
        private const val WEIGHT = 1
    }

    /**
     * Pixel heights for two- and three-image rows, set once in init; the literals are dp values
     * used only when no width is passed.
     */
    private var HEIGHT_DOUBLE = 166
    private var HEIGHT_TRIPLE = 108

    init {
        if (width > 0) {
            // 动态传入图片容器的布局宽度
            HEIGHT_DOUBLE = (width - DensityUtil.dip2px(context, LEFT_MARGIN.toFloat())) / 2
            HEIGHT_TRIPLE = (width - DensityUtil.dip2px(context, LEFT_MARGIN.toFloat()) * 2) / 3
        } else { // 动态未传入时使用设计图中的值
            HEIGHT_DOUBLE = DensityUtil.dip2px(context, HEIGHT_DOUBLE.toFloat())
            HEIGHT_TRIPLE = DensityUtil.dip2px(context, HEIGHT_TRIPLE.toFloat())
        }
    }

    override fun getMaxDisplayCount(): Int {
        return MAX_DISPLAY_COUNT
    }

    override fun getLayoutParams(sourceSize: Int, index: Int): LinearLayout.LayoutParams {
        // A single image ignores its index and fills the width at 193dp.
        if (sourceSize == 1) {
            return createLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, HEIGHT_SINGLE.toFloat())
            )
        }
        return if (index == 0) {
            // Width 0 with weight 1 lets the LinearLayout split the width equally.
            createLayoutParams(WIDTH, if (sourceSize == 2) HEIGHT_DOUBLE else HEIGHT_TRIPLE, WEIGHT)
        } else {
            // Only items after the first get a left margin, so the gaps fall between images.
            val layoutParams =
                createLayoutParams(WIDTH, if (sourceSize == 2) HEIGHT_DOUBLE else HEIGHT_TRIPLE, WEIGHT)
            layoutParams.leftMargin = DensityUtil.dip2px(context, LEFT_MARGIN.toFloat())
            layoutParams
        }
    }

    override fun createGridImageItemView(context: Context, index: Int): GridDisplayLayout.GridImageItemView {
        // Only index 2, the last visible slot, inflates the layout with a count text view; every
        // other index uses the base item view.
        if (index == MAX_DISPLAY_COUNT - 1) {
            val itemView: View =
                LayoutInflater.from(context).inflate(R.layout.cc_group_space_zone_brief_image_text, null)
            val imageView = itemView.findViewById<ImageView>(R.id.brief_image)
            val textView = itemView.findViewById<TextView>(R.id.brief_image_count)
            return GridDisplayLayout.GridImageItemView(itemView, imageView, textView)
        }
        return super.createGridImageItemView(context, index)
    }
}
