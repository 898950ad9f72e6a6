package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.model.FollowOpResponse
import com.quavivik.ralnotor.square.remote.model.FollowRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Follows userId; request failures return code -1 with null data instead of throwing.
 */
suspend fun DynamicDetailReponsitory.follow(userId: String): BaseResponseSingleData<FollowOpResponse> {
    return withContext(Dispatchers.IO) {
        return@withContext try {
            val re = dynamicApi.submitFollow(FollowRequest(userId, 0))
            // Runs inside try, so a throw here also yields the -1 result.
            re.filter(ResponseFilter())
            return@withContext re
        } catch (e: Exception) {
            BaseResponseSingleData<FollowOpResponse>().apply {
                code = -1
                data = null
            }
        }
    }
}
