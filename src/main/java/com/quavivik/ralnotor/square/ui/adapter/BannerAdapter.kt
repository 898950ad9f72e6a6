/*
 * Binds each BannerInfo page of a banner carousel by loading its picUrl into the iv_bg image
 * through displayRoundImage and, on a tap of that image, passing its linkUrl to CCSchemeSDK's
 * processLink with the image's context.
 */
package com.quavivik.ralnotor.square.ui.adapter

import android.widget.ImageView
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.BannerInfo
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class BannerAdapter() : BaseBannerAdapter<BannerInfo>() {
    override fun bindData(holder: BaseViewHolder<BannerInfo>, data: BannerInfo, position: Int, pageSize: Int) {
        holder.apply {
            // Setting any listener makes the whole item view clickable, so taps outside the image
            // are consumed without doing anything.
            itemView.setOnClickListener {  }  // intentionally empty
            data.apply {
                // The image is looked up in the page inflated from getLayoutId, so that layout
                // must contain iv_bg.
                findViewById<ImageView>(R.id.iv_bg).let { iv ->
                    iv.displayRoundImage(picUrl)
                    iv.setOnClickListener {
                        CCSchemeSDK.getInstance().processLink(iv.context,linkUrl)
                    }
                }
            }
        }
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.ralnotor_item_banner
}
