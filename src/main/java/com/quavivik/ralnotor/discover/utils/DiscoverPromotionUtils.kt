/*
 * Supplies promotion-floor data and remembers which floor ids were loaded. getPromotionFloorInfo
 * parses the string saved under KEY_DISCOVER_FLOOR into a FloorPromotionList.
 * buildPromotionFloorData wraps one entry as a one-column floor JSONObject. hasLoadedFloor and
 * addLoadedFloor share one companion-level set, which keeps its ids process-wide until clearCache
 * empties it.
 */
package com.quavivik.ralnotor.discover.utils

import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.discover.core.common.model.FloorPromotionList
import com.quavivik.ralnotor.discover.core.trend.viewmodel.ContentTypeConstants
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import java.util.Collections
import java.util.HashSet
import org.json.JSONArray
import org.json.JSONObject

class DiscoverPromotionUtils {

    companion object {
        const val KEY_DISCOVER_BULB = "discover_bulb"
        const val KEY_DISCOVER_FLOOR = "discover_floor"
        const val KEY_DISCOVER_HEADER = "discover_header"

        const val PARAM_BANNER_IMG = "bannerImg"
        const val PARAM_LINK_URL = "linkUrl"
        const val PARAM_PROMOTION_LIST = "floorPromotionList"
        const val PARAM_FLOOR_ID = "floorId"

        /**
         * Wrapped by synchronizedSet so each add, contains or clear call holds the set's lock;
         * adding an id already present changes nothing.
         */
        var mLoadedFloorIdList: MutableSet<Int> = Collections.synchronizedSet(HashSet<Int>())

        /**
         * 根据key获取推广内容
         */
        fun getPromotionFloorInfo(): FloorPromotionList? {
            val promotionContentStr = SPDefaultContext.getInstance().getPromotionContent(KEY_DISCOVER_FLOOR)
            // A missing or empty saved string yields null without any parsing.
            return if (promotionContentStr.isNullOrEmpty()) {
                null
            } else {
                val promotionList: FloorPromotionList? = JSONUtils.fromJsonString(promotionContentStr, FloorPromotionList::class.java)
                promotionList
            }
        }

        /**
         * 组装楼层数据
         */
        fun buildPromotionFloorData(promotionVo: FloorPromotionList.FloorPromotionVo): JSONObject {
            // Builds, e.g.,
            // {"floorId":5,"items":[{"bannerImg":...,"linkUrl":...,"type":TYPE_CELL_PROMOTION}],"type":"container-oneColumn"}:
            // one floor holding a single promotion cell.
            val imageInfo = JSONObject()
            imageInfo.put(PARAM_BANNER_IMG, promotionVo.bannerImg)
            imageInfo.put(PARAM_LINK_URL, promotionVo.linkUrl)
            imageInfo.put("type", ContentTypeConstants.TYPE_CELL_PROMOTION)

            val items = JSONArray()
            items.put( imageInfo)

            val floor = JSONObject()
            floor.put(PARAM_FLOOR_ID, promotionVo.floorId)
            floor.put("items", items)
            floor.put("type","container-oneColumn")

            return floor
        }

        /**
         * 是否加载过此楼层
         */
        fun hasLoadedFloor(floorId: Int) : Boolean{
            return mLoadedFloorIdList.contains(floorId)
        }

        fun addLoadedFloor(floorId: Int){
            mLoadedFloorIdList.add(floorId)
        }

        fun clearCache(){
            mLoadedFloorIdList.clear()
        }

    }
}
