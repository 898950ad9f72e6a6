package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.model.FollowOpResponse
import com.quavivik.ralnotor.square.remote.model.FollowRequest

/**
 * Any exception, including one thrown by the filter, becomes code -1 with null data instead of
 * propagating.
 */
internal suspend fun DynamicDetailReponsitory.cancelFollow(userId: String): BaseResponseSingleData<FollowOpResponse> {
    return try {
        val request = FollowRequest(userId, 0)

        dynamicApi.cancelFollow(request).also {
            it.filter(ResponseFilter())
        }
    } catch (e: Exception) {
        return BaseResponseSingleData<FollowOpResponse>().apply {
            code =  -1
            data = null
        }
    }
}
