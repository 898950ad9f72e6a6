package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.model.BooleanResult
import com.quavivik.ralnotor.square.remote.model.PraiseRequest

/**
 * Never throws. If cancelling fails in the request or in filter, the caller gets code -1 and null
 * data, so check code.
 */
internal suspend fun DynamicDetailReponsitory.praiseCancelSingle(
    referencesId: String,
    type: Int,
    dynamicId: String,
): BaseResponseSingleData<BooleanResult> {
    return try {
        val result = dynamicApi.cancelPraise(
            PraiseRequest(
                referencesId,
                type,
                dynamicId,
            )
        )
        result.filter(ResponseFilter())
        result
    } catch (e: Exception) {
        BaseResponseSingleData<BooleanResult>().also {
            it.code = -1
            it.data = null
        }
    }
}
