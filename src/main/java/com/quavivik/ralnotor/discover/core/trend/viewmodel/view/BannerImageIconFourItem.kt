/*
 * A Tangram cell view that shows one image, loaded from the cell's "picUrl" string param through
 * displayGridRoundIcon. Binding makes the whole view the cell's click target, and unbinding clears
 * that listener.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.extension.displayGridRoundIcon
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class BannerImageIconFourItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    private var mImageView: ImageView? = null

    init {
        inflate(context, R.layout.discover_item_banner_image_icon_four, this)
        // This non-null cast throws during construction if the layout lacks grid_item_image.
        mImageView = findViewById<View>(R.id.grid_item_image) as ImageView
    }

    override fun postBindView(cell: BaseCell<*>) {
        try {
            val picUrl = cell.optStringParam("picUrl")
            mImageView?.displayGridRoundIcon(picUrl)
            // The listener is set on this view itself, so the whole item is clickable.
            cell.setOnClickListener(this, cell.type);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun postUnBindView(cell: BaseCell<*>) {
        // This call is not wrapped in try, so an exception here reaches the caller.
        cell.clearClickListener(this, cell.type);
    }

    override fun cellInited(cell: BaseCell<*>) {

    }
}
