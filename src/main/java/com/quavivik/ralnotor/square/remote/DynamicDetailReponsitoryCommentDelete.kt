package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.model.BooleanResult
import com.quavivik.ralnotor.square.remote.model.IdResult

internal suspend fun DynamicDetailReponsitory.commentDelete(commentId: String): BaseResponseSingleData<BooleanResult> {
    return try {
        // The comment id goes in the request body as an IdResult.
        val result = IdResult(commentId)

        dynamicApi.deleteComment(result).also {
            it.filter(ResponseFilter())
        }
    } catch (e: Exception) {
        // Failures from the call or the filter come back as code -1 with null data.
        return BaseResponseSingleData<BooleanResult>().apply {
            code = -1
            data = null
        }
    }
}
