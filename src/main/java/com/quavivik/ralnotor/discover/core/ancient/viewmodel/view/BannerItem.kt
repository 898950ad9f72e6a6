/*
 * Banner cell view for a Tangram layout: it inflates a one-image layout and sizes that image to
 * the full screen width at an 8:3 ratio. On bind it reads "picUrl" from the cell's "data" JSON,
 * loads the picture and registers itself as the cell's click target. Unbinding undoes this: it
 * drops the listener, clears the image and detaches the view from its parent.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.extension.displayBanner
import com.quavivik.imagerequest.utils.ScreenUtils
import com.quavivik.ralnotor.imageloader.clearDisplay
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

import org.json.JSONException

class BannerItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr),
    ITangramViewLifeCycle {

    private var mImageView: ImageView? = null

    init {
        inflate(context, R.layout.discover_item_ancient_banner, this)
        mImageView = findViewById<View>(R.id.image) as ImageView
        // Banner keeps an 8:3 aspect ratio across the full screen width
        val imageWidth = ScreenUtils.getScreenSize(context).x
        // For a 1080-pixel-wide screen this gives 405f, which toInt below turns into a height of
        // 405.
        val imageHeight = imageWidth / (8f / 3)
        mImageView?.layoutParams = LayoutParams(imageWidth, imageHeight.toInt())
        Log.d("BannerItem", "imageWidth: $imageWidth, imageHeight: $imageHeight")
    }

    override fun cellInited(cell: BaseCell<*>) {
    }

    override fun postBindView(cell: BaseCell<*>) {
        try {
            val dataJo = cell.optJsonObjectParam("data")
            // getString throws JSONException when "picUrl" is absent; the catch then skips both
            // the image load and the click listener.
            val url = dataJo.getString("picUrl")
            mImageView?.displayBanner(url)
            cell.setOnClickListener(this@BannerItem, cell.type)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun postUnBindView(cell: BaseCell<*>) {
        cell.clearClickListener(this@BannerItem, cell.type)
        mImageView?.clearDisplay()
        (parent as? ViewGroup)?.removeView(this)
    }

}
