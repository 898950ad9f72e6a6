/*
 * Handles a tap on a Tangram cell in three steps: the base click handling runs, then SchemeHelper
 * opens the target found in the cell's "data" object, and then a BI event is reported according to
 * the cell type. Any exception from these steps is caught and printed, so one bad cell does not
 * break click handling.
 */
package com.quavivik.ralnotor.discover.core.ancient.service

import android.content.Context
import android.view.View

import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.ancient.data.convert.TemplateConstants
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.cell.BannerCell
import com.tmall.wireless.tangram.support.SimpleClickSupport

import org.json.JSONException
import org.json.JSONObject

open class ContainerClickSupport : SimpleClickSupport() {
    init {
        setOptimizedMode(true)
    }

    override fun onClick(targetView: View?, cell: BaseCell<*>?, type: Int) {
        super.onClick(targetView, cell, type)
        try {
            // If there is no view, there is no context to start anything from, so the click stops
            // here after the base handling. A null cell still goes on, with null data.
            val context = targetView?.context ?: return
            // 获取Data数据，处理控件点击跳转
            val data: JSONObject? = if (cell == null) null else cell.optJsonObjectParam("data")
            SchemeHelper.firCellItemClick(type, data, context)
            // Navigation runs before reporting. firCellItemClick catches its own errors, so the BI
            // event is still sent when opening the target fails.
            onBIEvent(context, cell, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Open so that a subclass can change the reporting. Grid, head/footer and banner types each
     * get their own BI call, and every other type falls through to the channel-content click
     * event. A cell that is not a BannerCell reaches onBannerEvent as null.
     */
    @Throws(JSONException::class)
    open fun onBIEvent(context: Context, cell: BaseCell<*>?, type: Int) {
        // 处理Cell
        when (type) {
            TemplateConstants.TYPE_ITEM_GRID_TOP_IMAGE_BOTTOM_TEXT_ITEM, TemplateConstants.TYPE_ITEM_GRID_LEFT_IMAGE_RIGHT_TEXT_ITEM -> {
                // 抽取Grid点击BI
                BICenter.onGridItemEvent(context, cell)
            }
            TemplateConstants.TYPE_ITEM_CONTENT_HEAD, TemplateConstants.TYPE_ITEM_CONTENT_FOOTER -> {
                // 发现页点击查看更多样式的BI
                BICenter.onFloorMoreViewEvent(context, cell, type == 1062)
            }
            TemplateConstants.TYPE_ITEM_BANNER_ITEM -> {
                // 发现页Banner BI
                BICenter.onBannerEvent(context, cell as? BannerCell)
            }
            else -> {
                BICenter.onChannelContentItemClick(context, type, cell)
            }
        }
    }
}
