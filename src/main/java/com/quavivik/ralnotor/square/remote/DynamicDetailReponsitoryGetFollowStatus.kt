package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.model.FollowStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取关注信息  .
 */
suspend fun DynamicDetailReponsitory.getFollowStatus(toUserId: String): BaseResponseSingleData<FollowStatus> {
    return withContext(Dispatchers.IO) {
        // Work runs on Dispatchers.IO; any exception from the call or filter returns code -1 and
        // null data.
        return@withContext try {
            val response = dynamicApi.getFollowStatus(toUserId)
            response.filter(ResponseFilter())
            return@withContext response
        } catch (e: Exception) {
            BaseResponseSingleData<FollowStatus>().apply {
                this.code = -1
                this.data = null
            }
        }
    }
}
