package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.model.BooleanResult
import com.quavivik.ralnotor.square.remote.model.CollectRequest

internal suspend fun DynamicDetailReponsitory.collectSubmit(dynamicId: String): BaseResponseSingleData<BooleanResult> {
    return try {
        val request = CollectRequest(dynamicId, 0)

        dynamicApi.submitCollect(request).also {
            it.filter(ResponseFilter())
        }
    } catch (e: Exception) {
        // Any exception from the call or the filter yields code -1 with null data, so callers
        // check code.
        return BaseResponseSingleData<BooleanResult>().apply {
            code = -1
            data = null
        }
    }
}
