/*
 * Builds request URLs for the discover feature's interest endpoints and passes them to the network
 * service. Each public method puts the configured host in front of one of the path templates below
 * and fills its slots with String.format or getParams. It then calls excConnect on the
 * INetworkService that ServiceManagerImpl returns. The tag list is parsed into
 * InterestTagsInfoResult, and every other endpoint returns a raw JSONObject. Results arrive only
 * through the callback, so if the service lookup gives null, the request is never sent and the
 * callback never runs.
 */
package com.quavivik.ralnotor.discover.core.findclass.data

import android.text.TextUtils
import com.quavivik.ralnotor.common.tablet.TabletDeviceManager
import com.quavivik.ralnotor.discover.core.common.service.CachePolicy
import com.quavivik.ralnotor.discover.core.common.service.INetworkService
import com.quavivik.ralnotor.discover.core.common.service.NetworkResponseCallback
import com.quavivik.ralnotor.discover.core.findclass.data.apimodel.InterestTagsInfoResult
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.ralnotor.environment.AppConfigContext
import java.net.URLEncoder
import org.json.JSONObject

class ServerApi {
    companion object {
        private const val API_INTEREST_TAGS_INFO = "find/v1.1/interest/tags_info" //导航分类
        /**
         * The page size is fixed at 6, and getFloorList fills the four positional slots. For
         * example, start=12 and interestTagId=5 give
         * ...start=12&floorTypeStr=1,3&ruleTypeStr=1,3,4,5&interestTagId=5.
         */
        private const val API_FLOOR_LIST = "find/v1.1/floor_list_new?limit=6&start=%1\$s&floorTypeStr=%2\$s&ruleTypeStr=%3\$s&interestTagId=%4\$s" // 获取楼层（兴趣选择楼层+内容）
        /**
         * Slot 1 is joined directly onto type=7, so it must be empty or begin with &.
         * getBannerList passes either &platformType=1 or nothing.
         */
        private const val API_INTEREST_BANNER_LIST = "find/v1.1/common/banner_list?sourceType=8&type=7%1\$s&floorId=%2\$s" // 获取兴趣发现页楼层Banner列表
        private const val API_FLOOR_CONTENT_LIST = "find/v1.1/floor_content_list" // 获取兴趣发现页楼层更多推荐列表
        private const val API_CHANNEL_BANNER = "find/v1.1/m/channel_banner?channelId=%1\$s&tagId=%2\$s"  //频道标签的banner
        /**
         * This path has no query of its own; getParams appends one in loadHotContentList.
         */
        private const val API_CHANNEL_CONTENT_LIST = "/find/v1.1/m/channel/content_list"  //请求发现频道的内容列表


        /**
         * 获取Host
         */
        private fun getHost(): String {
            // The host is looked up again on every request rather than cached in this class.
            return AppConfigContext.getInstance().getConfigValue("ct_web_url_v6")
        }

        /**
         * 获取TAB 数据
         */
        fun getNavList(cachePolicy: CachePolicy,
                       callback: NetworkResponseCallback<InterestTagsInfoResult>) {
            ServiceManagerImpl.getService(INetworkService::class.java)?.excConnect(
                    getHost() + API_INTEREST_TAGS_INFO,
                    true,
                    true,
                    cachePolicy,
                    InterestTagsInfoResult::class.java,
                    callback)
        }

        /**
         * 获取楼层Banner
         * 非平板时附加 platformType=1（手机）
         */
        fun getBannerList(cachePolicy: CachePolicy,
                          floorId: Int,
                          callback: NetworkResponseCallback<JSONObject>) {
            // For floorId 7, a phone gives ...type=7&platformType=1&floorId=7 and a tablet gives
            // ...type=7&floorId=7.
            val param = if (TabletDeviceManager.getInstance().isTablet) "" else "&platformType=1"
            ServiceManagerImpl.getService(INetworkService::class.java)?.excConnect(
                    getHost() + String.format(API_INTEREST_BANNER_LIST, param, floorId),
                    true,
                    true,
                    cachePolicy,
                    JSONObject::class.java,
                    callback)
        }

        /**
         * 获取楼层（兴趣选择楼层+内容）
         * floorTypeStr 固定为 1,3，ruleTypeStr 固定为 1,3,4,5
         */
        fun getFloorList(cachePolicy: CachePolicy,
                         start: Int,
                         interestTagId: Int,
                         callback: NetworkResponseCallback<JSONObject>) {
            // This overload takes a single flag before the cache policy, while every other call
            // here passes two.
            ServiceManagerImpl.getService(INetworkService::class.java)?.excConnect(
                    getHost() + String.format(API_FLOOR_LIST, start, "1,3", "1,3,4,5", interestTagId),
                    true,
                    cachePolicy,
                    JSONObject::class.java,
                    callback)
        }

        /**
         * 获取楼层更多推荐列表
         */
        fun getFloorContentList(cachePolicy: CachePolicy,
                                params: Map<String, Any>,
                                callback: NetworkResponseCallback<JSONObject>) {
            // The parameters go to excConnect as a map instead of into the URL, and the second
            // flag is false here, unlike the sibling calls.
            ServiceManagerImpl.getService(INetworkService::class.java)?.excConnect(
                    getHost() + API_FLOOR_CONTENT_LIST,
                    true,
                    false,
                    cachePolicy,
                    JSONObject::class.java,
                    callback,
                    params)

        }

        /**
         * 获取对应热门标签下面的banner
         */
        fun getHotTagList(cachePolicy: CachePolicy,
                          channelId: Int,
                          tagId: Int,
                          callback: NetworkResponseCallback<JSONObject>) {
            ServiceManagerImpl.getService(INetworkService::class.java)?.excConnect(
                getHost() + String.format(API_CHANNEL_BANNER, channelId, tagId),
                true,
                true,
                cachePolicy,
                JSONObject::class.java,
                callback)
        }

        /**
         * 加载频道内容列表
         */
        fun loadHotContentList(cachePolicy: CachePolicy,
                               paramsMap: Map<String, Any>,
                               callback: NetworkResponseCallback<JSONObject>) {
            // getParams builds the query string from paramsMap and URL-encodes each value.
            ServiceManagerImpl.getService(INetworkService::class.java)?.excConnect(
                    getHost() + getParams(API_CHANNEL_CONTENT_LIST, paramsMap),
                    true,
                    true,
                    cachePolicy,
                    JSONObject::class.java,
                    callback)
        }

        /**
         * 拼接参数
         */
        private fun getParams(url: String, paramsMap: Map<String, Any>?): String {
            // Each entry adds &key=value with the value's toString encoded, so the query always
            // starts with &. For example, url /x and {page=2, q=a b} give /x?&page=2&q=a+b, and a
            // null value becomes the text null.
            var params = ""
            paramsMap?.let {
                for (i in paramsMap.keys) {
                    params = "$params&$i=${URLEncoder.encode(paramsMap.get(i).toString())}"
                }
                // This check is reached only when the map is non-null, and an empty url then
                // yields an empty string. A null map skips it and returns the url followed by a
                // bare ?.
                if (TextUtils.isEmpty(url)) return ""
            }
            return "$url?$params"
        }
    }

}
