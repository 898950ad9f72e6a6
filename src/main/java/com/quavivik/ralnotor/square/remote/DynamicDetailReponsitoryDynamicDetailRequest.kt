package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 拉取动态详情数据 .
 */
suspend fun DynamicDetailReponsitory.dynamicDetailRequest(id: String): BaseResponseSingleData<DynamicCommonItem> {
    return withContext(Dispatchers.IO) {
        return@withContext try {
            // The same id fills both request arguments.
            val response = dynamicApi.dynamicDetailRequest(id, id)
            response.filter(ResponseFilter())
            return@withContext response
        } catch (e: Exception) {
            // Any exception, including one from filter, returns code -1 with null data.
            BaseResponseSingleData<DynamicCommonItem>().apply {
                this.code = -1
                this.data = null
            }
        }
    }
}
