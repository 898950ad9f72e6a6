/*
 * Routes a "more" click on a discover floor to a destination chosen from the floor's JSON fields.
 * A non-empty link URL wins; otherwise floorType and ruleType pick a list screen. Several routes
 * also report the click to BICenter with a category label of ranking, activity or comment.
 */
package com.quavivik.ralnotor.discover.core.trend.card.listener

import android.content.Context
import android.text.TextUtils

import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverOpenService
import com.quavivik.ralnotor.discover.core.trend.CommentListActivity
import com.quavivik.ralnotor.discover.core.trend.FissionListActivity
import com.quavivik.ralnotor.discover.core.trend.LastedLiveListActivity
import com.quavivik.ralnotor.discover.core.trend.LastedReserveListActivity
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl

import org.json.JSONObject

/**
 * Description: 处理点击更多逻辑
 */
class HandleMoreClickUtils(var context: Context, var data: JSONObject) {

    fun handleClick(){
        val floorId = data.optString("floorId")
        val floorType = data.optString("floorType")
        val pageType = data.optString("pageType")
        val interestId = data.optString("interestId")
        // Nothing happens unless both the floorId and floorType keys are present. The values read
        // above come back as empty strings for absent keys.
        if (!data.has("floorId") || !data.has("floorType")) return
        val ruleType = data.optString("ruleType")?:"1"
        val openService = ServiceManagerImpl.getService(
            IDiscoverOpenService::class.java
        )
        // Checked before floorType, so a link URL overrides any floor type. If no open service is
        // registered, the navigation is skipped but the ranking click is still reported.
        if (data.has("linkUrl") && !TextUtils.isEmpty(data.optString("linkUrl"))) {
            openService?.gotoWebLinkOrScheme(context, data.optString("linkUrl"))
            BICenter.findFloorMoreClick(
                context, floorId, "ranking",
                pageType, data.optString("interestPageId")
            )
        } else if (floorType == "1") {
            // Rule 1 returns at once and an unlisted rule matches no branch, so neither does
            // anything. Only rule 4 also reports the click.
            when(ruleType) {
                "1" -> return
                "2" -> LastedLiveListActivity.startActivity(context,
                    floorId, pageType, data.optString("interestPageId"))
                "3" -> LastedReserveListActivity.startActivity(context,
                    floorId)
                "4" -> {FissionListActivity.startActivity(context, floorId, pageType, interestId)
                    BICenter.findFloorMoreClick(
                        context, floorId, "activity",
                        pageType, data.optString("interestPageId")
                    )}
            }

        } else if (floorType == "3") {
            val floorName = data.optString("floorName") ?: return
            // Comment floors pass interestId to the BI report, where the other branches pass
            // interestPageId.
            CommentListActivity.startActivity(context, floorId,
                floorName, pageType, interestId)
            BICenter.findFloorMoreClick(
                context, floorId, "comment",
                pageType, interestId
            )
        }
    }
}
