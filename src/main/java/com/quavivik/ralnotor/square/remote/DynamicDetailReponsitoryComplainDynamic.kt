package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.model.BooleanResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 对某一个动态或者评论进行投诉 .
 */
suspend fun DynamicDetailReponsitory.complainDynamic(type: String, targetId: String): BaseResponseSingleData<BooleanResult> {
    // Type "5" selects the dynamic wording; every other type gets the reply wording.
    val par = mapOf(
        "contentType" to type,
        "title" to if (type == "5") "举报动态" else "举报动态回复",
        "content" to if (type == "5") "动态ID：" + targetId + " 内容有问题" else "动态评论ID：" + targetId + " 内容有问题",
        "reportType" to "4",
        "objectId" to targetId,
    )
    return withContext(Dispatchers.IO) {
        // Exceptions from the request or filter become code -1 with null data, never a throw.
        return@withContext try {
            val response = dynamicApi.complainDynamic(par)
            response.filter(ResponseFilter())
            return@withContext response
        } catch (e: Exception) {
            BaseResponseSingleData<BooleanResult>().apply {
                this.code = -1
                this.data = null
            }
        }
    }
}
