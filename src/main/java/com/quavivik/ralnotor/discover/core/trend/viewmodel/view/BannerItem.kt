/*
 * Draws one banner image as a Tangram cell view. init inflates the layout and keeps its ImageView.
 * postBindView loads the cell's "picUrl" into that view, and postUnBindView passes it to
 * ImageViewRecycler when the cell is unbound. Both methods catch exceptions inside, so a failing
 * cell does not pass the error to Tangram.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.quavivik.ralnotor.discover.R
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import shared.ImageLoadHelper
import shared.ImageViewRecycler

class BannerItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    private var mImageView: ImageView? = null

    init {
        inflate(context, R.layout.discover_item_ancient_banner, this)
        mImageView = findViewById(R.id.image) as ImageView
    }

    /**
     * Left empty, since all work happens at bind time.
     */
    override fun cellInited(cell: BaseCell<*>) {
    }

    override fun postBindView(cell: BaseCell<*>) {
        try {
            // The value is passed to ImageLoadHelper as it is, with no check for a missing URL.
            val url = cell.optStringParam("picUrl")
            mImageView?.let {
                ImageLoadHelper.load(it, url)
            }

            cell.ˎ(this, cell.ʼॱ)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun postUnBindView(cell: BaseCell<*>) {
        // 最小化ui，自动回收imageview
        try {
            mImageView?.let {
                ImageViewRecycler.recycle(it)
            }
        } catch (e: Exception) {
        }
    }

    // Let the height grow to the full content size
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST))

}
