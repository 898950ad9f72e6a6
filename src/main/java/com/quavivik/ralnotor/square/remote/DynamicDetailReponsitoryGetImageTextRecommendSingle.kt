package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.PageData

/**
 * Never throws to the caller. Any exception from the request or from filter becomes a response
 * with code -1 and null data.
 */
internal suspend fun DynamicDetailReponsitory.getImageTextRecommendSingle(
    pageNum: Int?,
    pageSize: Int?,
    refresh: Boolean?,
    deviceId: String?,
): BaseResponseSingleData<PageData<DynamicCommonItem>> {
    return try {
        val result = dynamicApi.getImageTextRecommend(
            pageNum,
            pageSize,
            refresh,
            deviceId,
        )
        // The filter's return value is not used, so the original result object is what gets
        // returned.
        result.filter(ResponseFilter())
        result
    } catch (e: Exception) {
        BaseResponseSingleData<PageData<DynamicCommonItem>>().also {
            it.code = -1
            it.data = null
        }
    }
}
