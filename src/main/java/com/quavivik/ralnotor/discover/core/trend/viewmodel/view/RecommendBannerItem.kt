/*
 * A banner cell whose image is sized to the screen width minus 16dp on each side, at a 2.6666667:1
 * ratio. On bind it loads picUrl and, once a palette is ready, reports the dominant colour to
 * TopViewDataSupport keyed by the cell's index and URL. On unbind the view removes itself from its
 * parent.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.extension.displayBannerWithPalette
import com.quavivik.ralnotor.discover.core.trend.observe.TopViewDataSupport
import com.quavivik.imagerequest.utils.ScreenUtils
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class RecommendBannerItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    private lateinit var mImageView: ImageView

    init {
        inflate(context, R.layout.discover_item_recommend_banner_item, this)
        mImageView = findViewById(R.id.image)
        val screenSize = ScreenUtils.getScreenSize(context)
        // For example, a 720px screen at density 2 gives 720 − 32 × 2 = 656px wide and a height of
        // about 246px; toInt then truncates the height.
        val imageWidth = screenSize.x - ScreenUtils.dp2px(context, 16f) * 2
        val imageHeight = imageWidth / 2.6666667f
        // Inside a FrameLayout subclass, LayoutParams resolves to FrameLayout.LayoutParams.
        mImageView.layoutParams = LayoutParams(imageWidth, imageHeight.toInt())
        Log.d("RecommendBannerItem", "imageWidth: $imageWidth, imageHeight: $imageHeight")
    }

    override fun cellInited(cell: BaseCell<*>) {

    }

    override fun postBindView(cell: BaseCell<*>) {
        // Any exception during bind is caught and printed, so one malformed cell does not break
        // binding.
        try {
            val url = cell.optStringParam("picUrl")
            mImageView.displayBannerWithPalette(url) { palette ->
                val topId = cell.optStringParam("index")
                // White is used both as the palette's fallback and when no palette is delivered.
                val color = palette?.getDominantColor(Color.WHITE) ?: Color.WHITE
                TopViewDataSupport.updateColor(topId, url, color)
            }
            cell.setOnClickListener(this, cell.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unbinding detaches this view from whatever ViewGroup holds it.
     */
    override fun postUnBindView(cell: BaseCell<*>) {
        (parent as? ViewGroup)?.removeView(this)
    }

}
