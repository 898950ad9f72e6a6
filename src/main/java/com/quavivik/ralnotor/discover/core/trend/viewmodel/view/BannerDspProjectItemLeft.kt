/*
 * Shows one DSP template slot inside a Tangram banner cell, with the framework driving it through
 * the view life cycle. The constructor inflates the layout and keeps the template view and the
 * root container. It also sets a click handler that opens the clicked URL through the discover
 * open service and records a hot-spot event. On each bind, postBindView points the template at the
 * cell's bannerId, reloads it, and adds a right margin when the cell is at position 0.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverOpenService
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.imagerequest.utils.ScreenUtils
import com.quavivik.dsp.DSPLog
import com.quavivik.dsp.templates.TemplateView
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class BannerDspProjectItemLeft : RelativeLayout, ITangramViewLifeCycle{
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):super(context, attrs, defStyleAttr){
        RelativeLayout.inflate(context, R.layout.discover_item_banner_dsp_project_left, this@BannerDspProjectItemLeft)
        // The class has no primary constructor, so the null initializers of the fields below run
        // before this body, and these assignments are kept.
        mTemplateView = findViewById<View>(R.id.templateView) as TemplateView
        mRightRoot = findViewById<View>(R.id.root) as RelativeLayout

        mTemplateView?.setOnDSPClickListener { position, clickUrl ->
            DSPLog.i("position:" + position + ",clickUrl:" + clickUrl)
            ServiceManagerImpl.getService(IDiscoverOpenService::class.java)
                ?.gotoWebLinkOrScheme(context, clickUrl)

            // The position sent is always "1", unlike the right-hand item, which derives it from
            // its cell.
            BICenter.findHotSpotClick(context, "1", clickUrl)
        }
    }
    private var mTemplateView: TemplateView? = null
    private var mRightRoot: RelativeLayout? = null

    override fun cellInited(cell: BaseCell<*>) {

    }

    override fun postBindView(cell: BaseCell<*>) {
        val bannerId = cell.optIntParam("bannerId")
        mTemplateView?.setDspId(bannerId.toString(), object : TemplateView.OnLoadListener {
            override fun onSuccess() {
                DSPLog.i("DSPView", "mTemplateView load onSuccess")
            }

            override fun onFail() {
                DSPLog.i("DSPView", "mTemplateView load onFail")
            }
        })
        // Called after setDspId, so the reload comes after the id for this cell has been set.
        mTemplateView?.reloadData()

        // Only position 0 changes the margin; any other position leaves the root's layout params
        // as they are.
        if (cell.pos == 0) {
            val layoutParams : RelativeLayout.LayoutParams? = mRightRoot?.layoutParams as? RelativeLayout.LayoutParams
            layoutParams?.rightMargin = ScreenUtils.dp2px(context, 4f)
            mRightRoot?.layoutParams  = layoutParams
        }
    }

    override fun postUnBindView(cell: BaseCell<*>) {

    }
}
