/*
 * Shows one DSP template slot in a Tangram banner cell, for the cells at positions 1 and 2 next to
 * the left-hand item. cellInited stores the cell so that the click handler, set in the
 * constructor, can report the cell's position along with the opened URL. postBindView loads the
 * template for the cell's bannerId and then sets the root's margins by position.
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

class BannerDspProjectItemRight : RelativeLayout, ITangramViewLifeCycle {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        RelativeLayout.inflate(context, R.layout.discover_item_banner_dsp_project_right, this)
        mRightRoot = findViewById<View>(R.id.root) as RelativeLayout
        mTemplateView = findViewById<View>(R.id.templateView) as TemplateView
        mTemplateView?.setOnDSPClickListener { position, clickUrl ->
            DSPLog.i("position:" + position + ",clickUrl:" + clickUrl)
            ServiceManagerImpl.getService(IDiscoverOpenService::class.java)
                ?.gotoWebLinkOrScheme(context, clickUrl)

            // Reports the position counted from 1, so a cell at pos 2 sends "3". If cellInited has
            // not run yet, mCell is null and the string "null" is sent.
            BICenter.findHotSpotClick(context, (mCell?.pos?.plus(1)).toString(), clickUrl)
        }
    }

    /**
     * Set in cellInited and read only by the click handler.
     */
    private var mCell: BaseCell<*>? = null
    private var mTemplateView: TemplateView? = null
    private var mRightRoot: RelativeLayout? = null

    override fun cellInited(cell: BaseCell<*>) {
        mCell = cell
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
        // Position 1 gets 4dp on the left and bottom, and position 2 gets 4dp on the left and top.
        // The explicit zeros overwrite whatever top or bottom margin the params held before, and
        // any other position keeps its params unchanged.
        if (cell.pos == 1) {
            val layoutParams : RelativeLayout.LayoutParams? = mRightRoot?.layoutParams as? RelativeLayout.LayoutParams
            layoutParams?.leftMargin = ScreenUtils.dp2px(context, 4f)
            layoutParams?.topMargin = 0
            layoutParams?.bottomMargin = ScreenUtils.dp2px(context, 4f)
            mRightRoot?.layoutParams  = layoutParams
        } else if (cell.pos == 2) {
            val layoutParams : RelativeLayout.LayoutParams? = mRightRoot?.layoutParams as? RelativeLayout.LayoutParams
            layoutParams?.leftMargin = ScreenUtils.dp2px(context, 4f)
            layoutParams?.topMargin = ScreenUtils.dp2px(context, 4f)
            layoutParams?.bottomMargin = 0
            mRightRoot?.layoutParams  = layoutParams
        }
    }

    override fun postUnBindView(cell: BaseCell<*>) {

    }
}
