package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.model.CommentRequest
import com.quavivik.ralnotor.square.remote.model.IdResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// type 1 comments on the dynamic itself; 2 and 3 target the referenced comment or reply
internal suspend fun DynamicDetailReponsitory.commentSubmit(type: Int, dynamicId: String, content: String, referencesId: String) : BaseResponseSingleData<IdResult> {
    // Unknown types fall back to type 1, commenting on dynamicId; types 2 and 3 keep their own
    // type.
    val request = when(type) {
        1 -> CommentRequest(dynamicId, content, 1)
        2 -> CommentRequest(referencesId, content, type)
        3 -> CommentRequest(referencesId, content, type)
        else -> CommentRequest(dynamicId, content, 1)
    }
    // The request runs on the IO dispatcher.
    return withContext(Dispatchers.IO) {
        try {
            dynamicApi.submitComment(request).also {
                it.filter(ResponseFilter())
            }
        } catch (e: Exception) {
            // Errors return code -1 with null data from withContext rather than throwing.
            return@withContext BaseResponseSingleData<IdResult>().apply {
                code = -1
                data = null
            }
        }
    }
}
