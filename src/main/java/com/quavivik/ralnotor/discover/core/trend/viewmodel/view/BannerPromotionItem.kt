/*
 * Shows one image, read from the bound cell's bannerImg parameter, inside an inflated layout on
 * the discover background colour. Tangram calls postBindView to load the image and register the
 * cell's click handling for this view. It calls postUnBindView to clear that registration, so a
 * recycled view does not keep the previous cell's listener.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.imageloader.displayImage
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

/**
 * @description 顶部图片
 */
class BannerPromotionItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    private var mImageView: ImageView? = null

    init {
        RelativeLayout.inflate(context, R.layout.discover_item_banner_promotion_icon, this)
        mImageView = findViewById<View>(R.id.promotion_image) as ImageView
    }

    override fun postBindView(cell: BaseCell<*>) {
        setBackgroundColor(resources.getColor(R.color.discover_home_fragment_bg))
        // Any exception while reading the URL, loading the image or registering the click is
        // printed and swallowed, so one bad cell does not crash the list.
        try {
            val url = cell.optStringParam("bannerImg")
            mImageView?.displayImage(url)
            cell.setOnClickListener(this, cell.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun postUnBindView(cell: BaseCell<*>) {
        cell.clearClickListener(this, cell.type)
    }

    override fun cellInited(cell: BaseCell<*>) {
    }
}
