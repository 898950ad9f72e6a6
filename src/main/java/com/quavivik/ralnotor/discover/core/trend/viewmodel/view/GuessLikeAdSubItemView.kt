/*
 * Inflates an ad layout, clips its root container to a 6dp rounded rectangle, and fills the inner
 * container with an ad. On each bind, it asks the RalnoTorRouter bridge service to load the ad,
 * passing this class name, and on unbind it asks the service to unload it. After layout, the ad
 * container's height is set to the background container's height.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

/**
 * 猜你喜欢列表中的广告项
 */
class GuessLikeAdSubItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),ITangramViewLifeCycle {



    var rootContainer: FrameLayout? = null

    var adContainer: FrameLayout? = null

    var adBgContainer: ConstraintLayout? = null

    init {
        View.inflate(getContext(), R.layout.discover_filtrate_subitem_ad,this)
        rootContainer = findViewById<FrameLayout>(R.id.guess_you_like_ad_root)
        adContainer =  findViewById<FrameLayout>(R.id.guess_you_like_ad)
        adBgContainer = findViewById<ConstraintLayout>(R.id.guess_you_like_ad_bg)
        // The outline is computed from the view's current width and height, so the rounding
        // follows any resize. The clipToOutline line below is what makes it apply to drawing.
        rootContainer?.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                if (view != null) {
                    outline?.setRoundRect(
                            0,
                            0,
                            view.width,
                            view.height,
                            DensityUtil.dip2px(context, 6F).toFloat()
                    )
                }
            }
        }
        rootContainer?.clipToOutline = true
    }

    override fun postBindView(cell: BaseCell<*>) {
        // 广告容器高度与背景高度保持一致
        adBgContainer?.post {
            val params = adContainer?.layoutParams as FrameLayout.LayoutParams
            params.height = adBgContainer!!.height
            adContainer?.layoutParams = params
        }

        if (adContainer != null) {
            // If the service is not registered, the ?. call skips loading and the container stays
            // empty.
            BridgeServiceManager.getInstance()
                    .getService(RalnoTorRouter::class.java)
                    ?.loadDalriLorAd(adContainer!!, GuessLikeAdSubItemView::class.java.name)
        }
    }

    override fun postUnBindView(cell: BaseCell<*>) {
        if (adContainer != null) {
            // Unloads from the same container that postBindView loaded into.
            BridgeServiceManager.getInstance()
                    .getService(RalnoTorRouter::class.java)
                    ?.unloadDalriLorAd(adContainer!!)
        }
    }
    override fun cellInited(cell: BaseCell<*>?) {
        //no-op
    }
}
