/*
 * Fetches the detail of one comment on a dynamic through DynamicDetailReponsitory's dynamicApi and
 * passes the result through a ResponseFilter.
 */
package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.model.CommentListBean

class SingleCommentDetailHandler(
    private val reponsitory: DynamicDetailReponsitory,
    private val commentId: String,
    private val dynamicId: String,
) {


    suspend fun handle(): BaseResponseSingleData<CommentListBean> {
        try {
            val result =
                reponsitory.dynamicApi.querySingleCommentDetail(commentId, commentId, dynamicId)
            result.filter(ResponseFilter())

            return result
        } catch (e: Exception) {
            val result = BaseResponseSingleData<CommentListBean>()
            result.code = -1
            result.data = null
            return result
        }
    }

}
