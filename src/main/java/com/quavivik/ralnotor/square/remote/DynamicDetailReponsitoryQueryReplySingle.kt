package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.model.CommentBean

internal suspend fun DynamicDetailReponsitory.queryReplySingle(
    commentId: String,
    dynamicId: String,
    lastId: String?,
    pageSize: Int,
): BaseResponseSingleData<CommentBean> {
    return try {
        // A null lastId is sent as an empty string. Any exception from the call or filter yields
        // code -1 and null data.
        dynamicApi.queryReply(
            commentId,
            commentId,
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
