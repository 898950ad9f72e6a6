/*
 * Fetches feed data for the square screens: promotion share info, the recommendation assembly,
 * paged dynamic lists (recommended, by tag, group, my groups, followed, discover), recommended
 * followers, banners and small group lists. Most suspend methods switch to Dispatchers.IO, call
 * dynamicApi, run the response through ResponseFilter, and turn any Exception into an empty
 * response with code -1. Callers of those methods check code instead of catching. The two small
 * group methods skip that wrapper and let exceptions reach the caller. Share info is the one Rx
 * path, using promoteApi.
 */
package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.api.promote.PromoteApi
import com.quavivik.ralnotor.api.promote.model.PromoteContentType
import com.quavivik.ralnotor.api.promote.model.PromoteShareInfoVo
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultFilter
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.JoinedSmallGroupResponse
import com.quavivik.ralnotor.square.remote.model.NewRecommendBannerList
import com.quavivik.ralnotor.square.remote.model.PageData
import com.quavivik.ralnotor.square.remote.model.RecommandFollowerWrapper
import com.quavivik.ralnotor.square.remote.model.RecommendAssemble
import com.quavivik.ralnotor.square.remote.model.RecommendSmallGroupResponse

import io.reactivex.Observable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DynamicReponsitory {
    /**
     * Created once per repository instance and shared by every suspend method; it is public, so
     * callers can also reach the API directly.
     */
    val dynamicApi = getDynamicApi()
    /**
     * Built by CCRetrofit.createServiceWithTokenInterceptor and used only by getPromoteShareInfo.
     */
    private val promoteApi: PromoteApi = CCRetrofit.createServiceWithTokenInterceptor(PromoteApi::class.java)
    fun getPromoteShareInfo(videoId: String, groupId: String): Observable<PromoteShareInfoVo> {
        // A fresh map per call holds the request fields; contentType, appType and isAllinPay are
        // constants, so only the video and group ids vary between calls.
        val map = HashMap<String, Any>()
        map["contentType"] = PromoteContentType.PROGRAM.value // 默认视频
        map["contentId"] = videoId
        map["groupId"] = groupId
        map["appType"] = "appand" // 默认安卓
        map["isAllinPay"] = true
        // The response goes through RxJavaHelper.HJ_MAIN() and then RemoteResultFilter to reach
        // PromoteShareInfoVo; unlike the suspend methods, nothing here catches exceptions.
        return promoteApi.getPromoteShareInfo(map)
                .compose(RxJavaHelper.HJ_MAIN())
                .map(RemoteResultFilter())
    }

    /**
     * 获取推荐页
     */
    suspend fun getRecommendAssemble(tagId: String?): BaseResponseSingleData<RecommendAssemble?> {
        // The network call runs on Dispatchers.IO, so callers may invoke this from the main
        // dispatcher; the block's last expression, result, is what withContext returns.
        return withContext(Dispatchers.IO) {
            var result: BaseResponseSingleData<RecommendAssemble?>
            try {
                result = dynamicApi.getRecommend(tagId)
                // The filter's return value is dropped, so it can only affect the outcome by
                // changing result or by throwing, and a throw lands in the catch below.
                result.filter(ResponseFilter())
            } catch (e: Exception) {
                // Any Exception from the call or the filter becomes a fresh response with code -1
                // and null data; for example, a network failure yields code -1 instead of
                // propagating.
                result = BaseResponseSingleData()
                result.code = -1
                result.data = null
            }
            result
        }
    }

    /**
     * 获取推荐动态列表
     */
    suspend fun getDynamicList(pageSize: Int, pageIndex: Int = 0, refresh: Boolean = false, deviceId: String? = ""): BaseResponseSingleData<PageData<DynamicCommonItem>> {
        // Same IO, filter and code -1 pattern as getRecommendAssemble; pageIndex defaults to 0 and
        // deviceId to an empty string, both passed through unchanged.
        return withContext(Dispatchers.IO) {
            var result: BaseResponseSingleData<PageData<DynamicCommonItem>>
            try {
                result = dynamicApi.getRecommendDynamicList(pageSize, pageIndex, refresh, deviceId)
                result.filter(ResponseFilter())
            } catch (e: Exception) {
                result = BaseResponseSingleData()
                result.code = -1
                result.data = null
            }
            result
        }
    }

    /**
     * 获取发现页动态列表
     * @param pageSize 动态页面大小
     * @param lastDynamicId 上一页的id
     * @param tagId 标签的ID
     */
    suspend fun getDynamicListByTag(pageSize: Int, lastDynamicId: String? = "", tagId: String?): BaseResponseSingleData<PageData<DynamicCommonItem>> {
        return withContext(Dispatchers.IO) {
            var result: BaseResponseSingleData<PageData<DynamicCommonItem>>
            try {
                // tagId may be null and is passed as is; when no earlier page is given, the empty
                // default for lastDynamicId is what gets sent.
                result = dynamicApi.getTagDynamicList(pageSize, lastDynamicId, tagId)
                result.filter(ResponseFilter())
            } catch (e: Exception) {
                result = BaseResponseSingleData()
                result.code = -1
                result.data = null
            }
            result
        }
    }

    /**
     * 获取所有讨论小组动态
     */
    suspend fun getGroupDynanmicData(pageSize: Int, lastDynamicId: String? = ""): BaseResponseSingleData<PageData<DynamicCommonItem>> {
        return withContext(Dispatchers.IO) {
            var result: BaseResponseSingleData<PageData<DynamicCommonItem>>
            try {
                // Differs from getMyGroupDynanmicData only in the endpoint called; both page by
                // lastDynamicId.
                result = dynamicApi.getGroupDynamicData(pageSize, lastDynamicId)
                result.filter(ResponseFilter())
            } catch (e: Exception) {
                result = BaseResponseSingleData()
                result.code = -1
                result.data = null
            }
            result
        }
    }

    /**
     * 获取我的讨论小组动态
     */
    suspend fun getMyGroupDynanmicData(pageSize: Int, lastDynamicId: String? = ""): BaseResponseSingleData<PageData<DynamicCommonItem>> {
        return withContext(Dispatchers.IO) {
            var result: BaseResponseSingleData<PageData<DynamicCommonItem>>
            try {
                result = dynamicApi.getMyGroupDynamicData(pageSize, lastDynamicId)
                result.filter(ResponseFilter())
            } catch (e: Exception) {
                result = BaseResponseSingleData()
                result.code = -1
                result.data = null
            }
            result
        }
    }

    /**
     * The followed feed is paged the same way by lastDynamicId, and failures come back as code -1
     * with null data.
     */
    suspend fun getFollowDynanmicData(pageSize: Int, lastDynamicId: String? = ""): BaseResponseSingleData<PageData<DynamicCommonItem>> {
        return withContext(Dispatchers.IO) {
            var result: BaseResponseSingleData<PageData<DynamicCommonItem>>
            try {
                result = dynamicApi.getFollowDynanmicData(pageSize, lastDynamicId)
                result.filter(ResponseFilter())
            } catch (e: Exception) {
                result = BaseResponseSingleData()
                result.code = -1
                result.data = null
            }
            result
        }
    }

    /**
     * On failure the response object is still non-null but its data is null, so callers must check
     * code or data before use.
     */
    suspend fun getRecommandFollowerData(): BaseResponseSingleData<RecommandFollowerWrapper> {
        return withContext(Dispatchers.IO) {
            var result: BaseResponseSingleData<RecommandFollowerWrapper>
            try {
                result = dynamicApi.getRecommandFollowers()
                result.filter(ResponseFilter())
            } catch (e: Exception) {
                result = BaseResponseSingleData()
                result.code = -1
                result.data = null
            }
            result
        }
    }

    /**
     * 获取推荐小组列表
     */
    suspend fun getRecommendSmallGroupList(): RecommendSmallGroupResponse {
        // This neither switches dispatcher nor catches, so it runs in the caller's context and any
        // exception from the call reaches the caller.
        return dynamicApi.getRecommendSmallGroupList()
    }

    /**
     * 获取我加入/管理的小组
     * @param pageNum 页码
     * @param pageSize 每页数量
     * @param title 小组名称筛选（可选）
     */
    suspend fun getMyJoinedSmallGroupList(pageNum: Int, pageSize: Int, title: String?): JoinedSmallGroupResponse {
        // Only a non-blank title is sent: for a title that is null, empty or "  ", the map holds
        // just pageNum and pageSize, so the request is unfiltered.
        val params = HashMap<String, Any>()
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize
        if (!title.isNullOrBlank()) {
            params["title"] = title
        }
        return dynamicApi.getMyJoinedSmallGroupList(params)
    }

    /**
     * 获取发现页推荐动态
     * @param pageNum 页码
     * @param pageSize 每页数量
     * @param refresh 刷新标识，默认false
     * @param deviceId 设备id，可选
     * @param videoType 推荐类型，默认2
     */
    suspend fun getDiscoverRecommend(
        pageNum: Int,
        pageSize: Int,
        refresh: Boolean = false,
        deviceId: String? = null,
        videoType: Int? = 2
    ): BaseResponseSingleData<PageData<DynamicCommonItem>> {
        return withContext(Dispatchers.IO) {
            var result: BaseResponseSingleData<PageData<DynamicCommonItem>>
            try {
                // Unlike getDynamicList, deviceId defaults to null here rather than an empty
                // string; all five values go to the API unchanged.
                result = dynamicApi.getDiscoverRecommend(pageNum, pageSize, refresh, deviceId, videoType)
                result.filter(ResponseFilter())
            } catch (e: Exception) {
                result = BaseResponseSingleData()
                result.code = -1
                result.data = null
            }
            result
        }
    }

    /**
     * 获取新推荐页banner列表
     */
    suspend fun getNewRecommendBannerList(): BaseResponseSingleData<NewRecommendBannerList> {
        return withContext(Dispatchers.IO) {
            var result: BaseResponseSingleData<NewRecommendBannerList>
            try {
                // The banner list follows the same wrapper, so any exception yields code -1 and
                // null data rather than an empty list.
                result = dynamicApi.getNewRecommendBannerList()
                result.filter(ResponseFilter())
            } catch (e: Exception) {
                result = BaseResponseSingleData()
                result.code = -1
                result.data = null
            }
            result
        }
    }
}
