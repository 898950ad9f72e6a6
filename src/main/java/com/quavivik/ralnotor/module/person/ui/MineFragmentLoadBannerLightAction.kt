/*
 * Applies loaded banner and light data to the mine fragment. A phone banner whose two fields are
 * both non-empty becomes a grid banner. If a data list was supplied, it is added to that list.
 * Otherwise it goes straight into the fragment's grid layout. The light image is shown and made
 * clickable only when both of its fields are non-empty, and is hidden otherwise.
 */
package com.quavivik.ralnotor.module.person.ui

import android.view.View
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.imageloader.displayImage
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.widget.bean.BaseMineGridBean
import com.quavivik.common.util.LogUtils

internal class MineFragmentLoadBannerLightAction(
    private val dataList: MutableList<BaseMineGridBean>?,
    private val fragment: MineFragment
) : (Pair<String, String>, Pair<String, String>, Pair<String, String>) -> Unit {

    override fun invoke(
        bannerPhone: Pair<String, String>,
        bannerPad: Pair<String, String>,
        light: Pair<String, String>
    ) {
        if (bannerPhone.first.isNotEmpty() && bannerPhone.second.isNotEmpty()) {
            // The elvis branch runs only when dataList is null, because add returns a non-null
            // Boolean. With a list present, the banner is only added to that list and not to the
            // layout.
            dataList?.add(fragment.createGridBanner(bannerPhone.first, bannerPhone.second))
                ?: fragment.mGridLayout.addBanner(
                    fragment.createGridBanner(
                        bannerPhone.first, bannerPhone.second,
                    ), R.string.mine_grid_discuss
                )
        }

        // light.first is the image URL that gets loaded, and light.second is the link opened on
        // click.
        if (light.first.isNotEmpty() && light.second.isNotEmpty()) {
            fragment.mIvAd.visibility = View.VISIBLE
            LogUtils.d("load light ${light.first}")
            fragment.mIvAd.displayImage(light.first)
            fragment.mIvAd.setOnClickListener { view ->
                onLightClick(fragment, light, view)
            }
        } else {
            fragment.mIvAd.visibility = View.GONE
        }
    }

    private fun onLightClick(fragment: MineFragment, light: Pair<String, String>, it: View?) {
        // Reports the click with its link before passing that link to the scheme handler.
        fragment.biReportExtDatNoSourceUser("Me_Light", "url" to light.second)
        CCSchemeSDK.getInstance().processLink(fragment.activity, light.second)
    }
}
