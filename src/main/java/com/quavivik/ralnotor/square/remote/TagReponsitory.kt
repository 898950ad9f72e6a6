/*
 * Sends topic-related calls to the dynamic API on the IO dispatcher, passing the topic as a
 * one-entry map under the key "topic". Each call runs the response through a ResponseFilter and
 * returns it, and any exception becomes a fallback response instead of reaching the caller. addTag
 * reduces its response to a Boolean, while searchTag returns the whole response. One DynamicApi
 * instance, obtained at construction, serves both methods.
 */
package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.api.DynamicApi
import com.quavivik.ralnotor.square.remote.model.BooleanResult
import com.quavivik.ralnotor.square.remote.model.TagResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TagReponsitory {

    /**
     * Obtained once when the repository is built and reused by every call.
     */
    private val dynamicApi: DynamicApi = getDynamicApi()

    suspend fun addTag(topic: String?): Boolean {
        // Gives true only when the response's isSuccess and its data's isSuccess both hold; every
        // other response, including the -1 fallback path, gives false.
        return withContext(Dispatchers.IO) {
            withContext(Dispatchers.IO) {
                try {
                    // A null topic is still put into the map as the value.
                    val result = dynamicApi.addTopic(mapOf("topic" to topic))
                    // The filter's return value is not used; the same response object is returned
                    // next.
                    result.filter(ResponseFilter())
                    result
                } catch (e: Exception) {
                    // Any failure yields a response with code -1 and no data
                    BaseResponseSingleData<BooleanResult>().apply {
                        code = -1
                        data = null
                    }
                }
            }.let { if (it.isSuccess) it.data.isSuccess else false }
        }
    }

    /**
     * Returns the response itself, so on failure callers receive the fallback object with null
     * data.
     */
    suspend fun searchTag(topic: String?): BaseResponseSingleData<TagResultData> {
        return withContext(Dispatchers.IO) {
            withContext(Dispatchers.IO) {
                try {
                    val result = dynamicApi.searchTag(mapOf("topic" to topic))
                    result.filter(ResponseFilter())
                    result
                } catch (e: Exception) {
                    // Any failure yields a response with code -1 and no data
                    BaseResponseSingleData<TagResultData>().apply {
                        code = -1
                        data = null
                    }
                }
            }
        }
    }
}
