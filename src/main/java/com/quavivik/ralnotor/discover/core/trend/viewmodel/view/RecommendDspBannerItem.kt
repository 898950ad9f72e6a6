/*
 * Shows one DSP image banner inside a Tangram cell. Each bind reads bannerId and sets up a
 * placeholder and click handling. If RecommendDspBannerCenter already holds the id, it then fills
 * the view from the local ad cache. Otherwise it starts a load through init, and a successful load
 * inserts the id so later binds of the same id take the cached path.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverOpenService
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.ralnotor.discover.utils.RecommendDspBannerCenter
import com.quavivik.imagerequest.utils.ScreenUtils
import com.quavivik.dsp.DSPLog
import com.quavivik.dsp.utils.DSPUtils
import com.quavivik.dsp.views.image.DSPImageTypeOptions
import com.quavivik.dsp.views.image.DSPImageTypeView
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class RecommendDspBannerItem @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    companion object {
        const val TAG = "RecommendDspBannerItem"
    }

    private var  mAdView: DSPImageTypeView? = null

    init {
        inflate(context, R.layout.discover_item_recommend_dsp_banner_item, this);
        mAdView = findViewById<View>(R.id.imageAdsView) as DSPImageTypeView
        // Width is the screen width minus a 16dp margin on each side. On a 1080px screen at
        // density 3 that is 1080 - 96 = 984px, which gives a height of 369px at the 8:3 ratio.
        val imageWidth = ScreenUtils.getScreenSize(context).x - 2 * ScreenUtils.dp2px(context, 16f)
        // 宽高比 8:3
        val imageHeight = imageWidth / (8f / 3)
        mAdView?.setLayoutParams(FrameLayout.LayoutParams(imageWidth.toInt(), imageHeight.toInt()))
        DSPLog.i(TAG, "imageWidth: $imageWidth, imageHeight: $imageHeight")
    }

    override fun postUnBindView(cell: BaseCell<*>) {

    }

    override fun postBindView(cell: BaseCell<*>) {

        val bannerId = cell.optIntParam("bannerId")

        val options = DSPImageTypeOptions.Builder()
                .setDefaultImage(BitmapFactory.decodeResource(resources, R.drawable.discover_banner_placeholder))
                .setUseNetworkImage(true)
                .setClickListener {
                    // The cache is read again at click time, keyed by bannerId as a string. With
                    // no valid cache entry or no URL, an empty target is passed on and still
                    // reported to BICenter.
                    val adLocalCacheData = DSPUtils.getValidLocalCachedData(this.context, "" + bannerId)
                    val targetUrl = adLocalCacheData?.data?.ad?.targetUrl ?: ""
                    DSPLog.i(TAG, targetUrl)
                    ServiceManagerImpl.getService(IDiscoverOpenService::class.java)?.gotoWebLinkOrScheme(this.context, targetUrl)
                    BICenter.onFindBannerClick(context, cell.optIntParam("position"), targetUrl)
                }.build()
        options.dealWithClickingEvent = true
        mAdView?.setOptions(options)

        if (RecommendDspBannerCenter.contains(bannerId)) {
            val adLocalCacheData = DSPUtils.getValidLocalCachedData(this.context, "" + bannerId)
            // A null anywhere in the cached chain yields 0, which falls through to the log branch
            // instead of loading.
            val size = adLocalCacheData?.data?.ad?.imgList?.size ?: 0
            if (size > 0) {
                // Only the first image in the list is shown.
                val url = adLocalCacheData?.data?.ad?.imgList?.get(0)?.url
                mAdView?.loadUrl(url ?: "")
                mAdView?.addAdView(adLocalCacheData)
                mAdView?.setVisibility(VISIBLE)
                mAdView?.setClickEvent(adLocalCacheData, "", "" + bannerId)
            } else {
                DSPLog.i(TAG, "invalid params")
            }
        } else {
            mAdView?.setCorner(8)
            // The bannerId is used as the slot id. onFail leaves the id out of the center, so the
            // next bind tries a fresh load.
            mAdView?.init("" + bannerId, object : DSPImageTypeView.OnLoadListener {
                override fun onSuccess() {
                    DSPLog.i(TAG, "onSuccess")
                    RecommendDspBannerCenter.insert(bannerId)
                }

                override fun onFail(view: View?, slotId: String?) {
                    DSPLog.i(TAG, "onFail")
                }

            });
        }

    }

    override fun cellInited(cell: BaseCell<*>) {

    }

}
