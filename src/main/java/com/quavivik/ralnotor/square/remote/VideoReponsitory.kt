/*
 * Fetches a page of video results from the dynamic API on the IO dispatcher, passing paging,
 * cursor, user, ordering, keyword, topic and tag values straight through. The response runs
 * through a ResponseFilter, and any exception becomes a fallback response. Because of that
 * fallback, the caller gets a BaseResponseSingleData rather than an exception. A single DynamicApi
 * obtained at construction serves every request.
 */
package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.api.DynamicApi
import com.quavivik.ralnotor.square.remote.model.VideoResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoReponsitory {

    /**
     * Created once per repository instance and shared by all requests it makes.
     */
    private val dynamicApi: DynamicApi = getDynamicApi()

    /**
     * Nullable string arguments are forwarded unchanged, and pageNum and pageSize are not checked
     * here.
     */
    suspend fun videoRequest(
        path: String?,
        pageNum: Int,
        pageSize: Int,
        entranceType: Int,
        containLastId: Boolean,
        lastId: String?,
        userId: String?,
        orderType: String?,
        keywords: String?,
        topic: String?,
        tagId: String?,
    ): BaseResponseSingleData<VideoResponse> {
        return withContext(Dispatchers.IO) {
            withContext(Dispatchers.IO) {
                try {
                    // Arguments are positional, so their order must line up with queryVideo's
                    // parameter list; lastId and containLastId each fill two positions.
                    val result = dynamicApi.queryVideo(
                        path,
                        pageNum,
                        pageSize,
                        entranceType,
                        containLastId,
                        lastId,
                        lastId,
                        userId,
                        orderType,
                        keywords,
                        topic,
                        tagId,
                        containLastId,
                    )
                    // The filter's return value is discarded, and result itself is returned.
                    result.filter(ResponseFilter())
                    result
                } catch (e: Exception) {
                    // Any failure yields a response with code -1 and no data
                    BaseResponseSingleData<VideoResponse>().apply {
                        code = -1
                        data = null
                    }
                }
            }
        }
    }

}
