package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.model.BooleanResult
import com.quavivik.ralnotor.square.remote.model.CollectRequest

internal suspend fun DynamicDetailReponsitory.collectCancel(dynamicId: String): BaseResponseSingleData<BooleanResult> {
    return try {
        val request = CollectRequest(dynamicId, 0)

        dynamicApi.cancelCollect(request).also {
            it.filter(ResponseFilter())
        }
    } catch (e: Exception) {
        // Failures from the request or the filter are returned as code -1 with null data, never
        // rethrown.
        return BaseResponseSingleData<BooleanResult>().apply {
            code = -1
            data = null
        }
    }
}
