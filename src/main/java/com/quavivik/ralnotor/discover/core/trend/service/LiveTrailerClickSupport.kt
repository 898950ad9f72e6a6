/*
 * Sends click analytics for live and trailer items with the title and group ID from the first
 * subContentList entry, the contentId, a one-based position and a type label. Every other event
 * type falls through to ContainerClickSupport's own handling.
 */
package com.quavivik.ralnotor.discover.core.trend.service

import android.content.Context
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.ancient.data.convert.TemplateConstants
import com.quavivik.ralnotor.discover.core.ancient.service.ContainerClickSupport
import com.tmall.wireless.tangram.structure.BaseCell
import org.json.JSONObject

/**
 * 发现页 直播/预告 点击支持
 */
class LiveTrailerClickSupport : ContainerClickSupport() {
    override fun onBIEvent(context: Context, cell: BaseCell<*>?, eventType: Int) {
        // 1011: live item click, 1012: prevue item click
        if (eventType == TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROGRAM_LIVE || eventType == TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROGRAM_TRAILER) {
            val cellData = cell?.optJsonObjectParam("data")
            // A missing or empty subContentList leaves the title and group ID null.
            val subContentObject: JSONObject? = cellData?.optJSONArray("subContentList")?.optJSONObject(0)
            // Only the two checked types reach this line, so anything that is not a trailer is
            // labeled live.
            val type = if (eventType == TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROGRAM_TRAILER) "prevue" else "live"
            // The reported position is cell.pos plus one, so pos 0 reports 1, and a null cell also
            // reports 1.
            BICenter.onClickLiveMoreItem(
                context,
                subContentObject?.optString("title"),
                cellData?.optString("contentId"),
                (cell?.pos ?: 0) + 1,
                subContentObject?.optString("groupId"),
                type
            )
            // Returning here keeps the parent's BI handling from also running for these two types.
            return
        }
        super.onBIEvent(context, cell, eventType)
    }
}
