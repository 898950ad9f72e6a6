/*
 * Builds request paths for the course list and the category list and hands them to the
 * INetworkService obtained from ServiceManagerImpl. The host comes from the trend package's
 * ServerApi. Responses go straight to the caller's callback. If getService returns null, no
 * request is made and the callback is never invoked.
 */
package com.quavivik.ralnotor.discover.core.weike.data

import com.quavivik.ralnotor.discover.core.common.service.INetworkService
import com.quavivik.ralnotor.discover.core.common.service.NetworkResponseCallback
import com.quavivik.ralnotor.discover.core.weike.data.model.CategoryResult
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import org.json.JSONObject

class ServerApi {

    companion object {
        /**
         * The placeholders are filled in order with categoryId, orderType, limit and start.
         */
        private const val PATH_DISCOVERY_COURSE_LIST = "content/v1.1/weike/discovery_course_list?categoryId=%1\$s&orderType=%2\$s&limit=%3\$s&start=%4\$s"

        private const val PATH_CATEGROY_LIST = "content/v1.1/course/operate_category_list"

        /**
         * Page size for every course list request, while start is the offset the caller passes in.
         */
        val LIMIT = 20

        fun getWeikeList(categoryId: Long, orderType: String, start: Int, callback: NetworkResponseCallback<JSONObject>) {
            val service = ServiceManagerImpl.getService(INetworkService::class.java)
            // Example: categoryId 3 and start 40 produce
            // "...categoryId=3&orderType=<orderType>&limit=20&start=40".
            service?.excConnect(com.quavivik.ralnotor.discover.core.trend.data.ServerApi.host + java.lang.String.format(PATH_DISCOVERY_COURSE_LIST, categoryId, orderType, LIMIT, start), true, JSONObject::class.java, callback)
        }

        fun getCategroyList( callback: NetworkResponseCallback<CategoryResult>) {
            val service = ServiceManagerImpl.getService(INetworkService::class.java)
            service?.excConnect(com.quavivik.ralnotor.discover.core.trend.data.ServerApi.host + PATH_CATEGROY_LIST, true, CategoryResult::class.java, callback)
        }
    }
}
