/*
 * Builds discover endpoint URLs by appending path templates to a configured host and passes them
 * to the INetworkService obtained from ServiceManagerImpl. Each fetch returns nothing and delivers
 * its parsed result only through the given callback. Templates with placeholders are filled by
 * String.format using positional arguments, so argument order in each call must match the %1, %2
 * and %3 slots. Some calls pass a CachePolicy and some use excConnect overloads without one.
 */
package com.quavivik.ralnotor.discover.core.trend.data

import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.CategoryRequestData
import com.quavivik.ralnotor.discover.core.common.service.CachePolicy
import com.quavivik.ralnotor.discover.core.common.service.INetworkService
import com.quavivik.ralnotor.discover.core.common.service.NetworkResponseCallback
import com.quavivik.ralnotor.discover.core.trend.data.apimodel.TopNavListResult
import com.quavivik.ralnotor.discover.core.trend.data.apimodel.model.RankListResult
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.ralnotor.environment.AppConfigContext
import org.json.JSONObject

class ServerApi {
    companion object {
        private const val API_TOP_NAV = "content/v1.1/discover/channel_topnav"

        private const val API_BANNER_LIST = "find/v1.1/banner_list?newVersion=1"

        /**
         * Placeholders are page number, tag id string and noCategoryStart, and the page size is
         * fixed at 20.
         */
        private const val API_GUESS_CONTENT_LIST = "find/v1.1/guess_content_list?pageNo=%1\$s&pageSize=20&tagIdStr=%2\$s&noCategoryStart=%3\$s"

        private const val API_RANK_LIST = "find/v1.1/rank_list?rankType=%1\$s&limit=10&pageNo=%2\$s"

        private const val API_CATEGORY = "find/v1.1/category_list"

        /**
         * Pages floors two at a time, and getFloorList fills the floor and rule type slots with
         * fixed lists.
         */
        private const val API_FLOOR_LIST = "find/v1.1/floor_list_new?limit=2&start=%1\$s&floorTypeStr=%2\$s&ruleTypeStr=%3\$s"

        private const val API_FLOOR_CONTENT_LIST = "find/v1.1/floor_content_list"

        private const val API_MORE_CONTENT_LIST = "find/v1.1/floor_content_list_page?floorId=%1\$s&limit=20&start=%2\$s&rankType=%3\$s"

        /**
         * Read from AppConfigContext on every access rather than cached, so a config change
         * affects the next request.
         */
        val host: String
            get() = AppConfigContext.getInstance().getConfigValue("ct_web_url_v6")

        fun getNavList(cachePolicy: CachePolicy, callback: NetworkResponseCallback<TopNavListResult>) {
            val service = ServiceManagerImpl.getService(INetworkService::class.java)
            // When no network service is registered, no request is made and the callback is never
            // invoked.
            service?.run {
                excConnect(host + API_TOP_NAV, true, cachePolicy, TopNavListResult::class.java, callback)
            }
        }

        fun getBannerList(cachePolicy: CachePolicy, callback: NetworkResponseCallback<JSONObject>) {
            val service = ServiceManagerImpl.getService(INetworkService::class.java)
            service?.run {
                excConnect(host + API_BANNER_LIST, true, cachePolicy, JSONObject::class.java, callback)
            }
        }

        fun getGuessContentList(cachePolicy: CachePolicy, tagIds: String, pageNumber: Int, noCategoryStart: Int, callback: NetworkResponseCallback<JSONObject>) {
            val service = ServiceManagerImpl.getService(INetworkService::class.java)
            service?.run {
                // For example, pageNumber 2, tagIds "5,7" and noCategoryStart 0 produce
                // "...guess_content_list?pageNo=2&pageSize=20&tagIdStr=5,7&noCategoryStart=0",
                // with tagIds inserted as given.
                excConnect(host + String.format(API_GUESS_CONTENT_LIST, pageNumber, tagIds, noCategoryStart), true, cachePolicy, JSONObject::class.java, callback)
            }
        }

        fun getRankList(rankType: String, pageNumber: Int, callback: NetworkResponseCallback<RankListResult>) {
            val service = ServiceManagerImpl.getService(INetworkService::class.java)
            service?.run {
                // Uses the excConnect overload that takes no cache policy, so the caller cannot
                // choose one for rank lists.
                excConnect(host + String.format(API_RANK_LIST, rankType, pageNumber), true, RankListResult::class.java, callback)
            }
        }

        fun getCategories(callback: NetworkResponseCallback<CategoryRequestData>) {
            val service = ServiceManagerImpl.getService(INetworkService::class.java)
            service?.run {
                excConnect(host + API_CATEGORY, true, CategoryRequestData::class.java, callback)
            }
        }

        fun getFloorList(cachePolicy: CachePolicy, start: Int, callback: NetworkResponseCallback<JSONObject>) {
            val service = ServiceManagerImpl.getService(INetworkService::class.java)
            service?.run {
                // Only start varies, so start 4 yields
                // "...limit=2&start=4&floorTypeStr=1,3&ruleTypeStr=1,3,4,5".
                excConnect(host + String.format(API_FLOOR_LIST, start, "1,3", "1,3,4,5"), true, cachePolicy, JSONObject::class.java, callback)
            }
        }

        fun getFloorContentList(cachePolicy: CachePolicy, params: Map<String, Any>, callback: NetworkResponseCallback<JSONObject>) {
            val service = ServiceManagerImpl.getService(INetworkService::class.java)
            service?.run {
                // Parameters travel as a separate map through a longer excConnect overload instead
                // of being formatted into the URL.
                excConnect(host + API_FLOOR_CONTENT_LIST, true, false, cachePolicy, JSONObject::class.java, callback, params)
            }
        }

        /**
         * rankType defaults to "1", so callers that leave it out name the callback argument.
         */
        fun getMoreContentList(floorId: String, start: Int, rankType: String = "1", callback: NetworkResponseCallback<JSONObject>) {
            val service = ServiceManagerImpl.getService(INetworkService::class.java)
            service?.run {
                excConnect(host + String.format(API_MORE_CONTENT_LIST, floorId, start, rankType), true, JSONObject::class.java, callback)
            }
        }
    }
}
