package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.model.BooleanResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 删除某一个指定的动态
 */
suspend fun DynamicDetailReponsitory.dynamicDelete(dynamicId: String): BaseResponseSingleData<BooleanResult> {
    // The request and filter run on the IO dispatcher, so callers may invoke this from the main
    // thread.
    return withContext(Dispatchers.IO) {
        return@withContext try {
            val par = mapOf("dynamicId" to dynamicId)
            val response = dynamicApi.deleteDynamic(par)
            response.filter(ResponseFilter())
            return@withContext response
        } catch (e: Exception) {
            // Failure result: code -1, null data.
            BaseResponseSingleData<BooleanResult>().apply {
                this.code = -1
                this.data = null
            }
        }
    }
}
