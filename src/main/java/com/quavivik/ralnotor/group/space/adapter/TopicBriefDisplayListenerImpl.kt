/*
 * Fills grid cells of a brief image-and-text display. When an item is present, onLoad loads its
 * image and a formatted total-count label; without an item it shows a placeholder image. onColor
 * paints the image background from two integer factors.
 */
package com.quavivik.ralnotor.group.space.adapter

import android.graphics.Color
import android.view.View
import com.quavivik.ralnotor.comment.ui.widget.BriefImageDisplayLayout
import com.quavivik.ralnotor.comment.ui.widget.GridDisplayLayout
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.imageloader.displayImage
import com.quavivik.ralnotor.richtext.business.base.vo.BriefImageItemVO
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO

class TopicBriefDisplayListenerImpl : BriefImageDisplayLayout.OnLoadImageTextListener {

    private
    val PLACEHOLDER_IMAGE_RESOURCE = R.drawable.cc_core_default_holder_square

    override fun onLoad(
        gridImageItemView: GridDisplayLayout.GridImageItemView?,
        data: BriefImageItemVO?,
        briefVO: BriefVO?
    ) {
        if (data != null) {
            gridImageItemView?.let {
                it.imageView?.also {
                    it.displayImage(data.src)
                }
            }
            // The label is formatted from briefVO.imageTotalCount and hidden when the count is
            // below 1, with a null count treated as 0.
            gridImageItemView?.textView?.text = gridImageItemView?.rootView?.run {
                context.getString(R.string.cc_comment_format_image_total, briefVO?.imageTotalCount)
            }

            gridImageItemView?.textView?.also {
                it.visibility = if ((briefVO?.imageTotalCount ?: 0) < 1) View.GONE else View.VISIBLE
            }
        } else {
            // Without data only the image is reset, so the label keeps whatever text and
            // visibility it had before.
            gridImageItemView?.let {
                it.imageView?.also {
                    it.setImageResource(PLACEHOLDER_IMAGE_RESOURCE)
                }
            }
        }
    }

    /**
     * 填充背景颜色
     */
    override fun onColor(gridImageItemView: GridDisplayLayout.GridImageItemView?, red: Int, green: Int) {
        gridImageItemView?.let {
            it.imageView?.also {
                // Each channel scales linearly: red=1 and green=2 give rgb(60, 160, 150).
                it.setBackgroundColor(Color.rgb(60 * red, 80 * green, 50 * (green + red)))
            }
        }

    }

}
