package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.model.CommentBean

internal suspend fun DynamicDetailReponsitory.queryCommentSingle(
    dynamicId: String,
    lastId: String?,
    pageSize: Int,
): BaseResponseSingleData<CommentBean> {
    return try {
        // A null lastId is sent as an empty string. Exceptions here or in filter yield code -1
        // with null data.
        dynamicApi.queryComment(
            dynamicId,
            dynamicId,
            lastId ?: "",
            pageSize
        ).also { it.filter(ResponseFilter()) }
    } catch (e: Exception) {
        BaseResponseSingleData<CommentBean>().also {
            it.code = -1
            it.data = null
        }
    }
}
