package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.model.CommentBean

internal suspend fun DynamicDetailReponsitory.queryHotCommentSingle(
    dynamicId: String,
    lastId: String?,
    pageSize: Int,
    sortFlag: Int,
): BaseResponseSingleData<CommentBean> {
    return try {
        // A null lastId is sent as an empty string, and sortFlag is passed through unchanged.
        // Failures yield code -1 with null data.
        dynamicApi.queryHotComment(
            dynamicId,
            dynamicId,
            lastId ?: "",
            pageSize,
            sortFlag,
        ).also { it.filter(ResponseFilter()) }
    } catch (e: Exception) {
        BaseResponseSingleData<CommentBean>().also {
            it.code = -1
            it.data = null
        }
    }
}
