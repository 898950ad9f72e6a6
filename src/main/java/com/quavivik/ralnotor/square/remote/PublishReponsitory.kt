/*
 * Wraps the DynamicApi calls used when publishing a post: fetching a Volcengine configuration,
 * requesting video upload signatures and submitting the post itself. Each suspend method switches
 * to Dispatchers.IO and calls the API. It then runs filter(ResponseFilter()) on the response
 * inside apply, so the same response object is returned after filtering. Any exception becomes an
 * empty BaseResponseSingleData with code -1 and null data, so callers branch on code rather than
 * catching. The only shared state is the dynamicApi field, and no call order is required between
 * methods.
 */
package com.quavivik.ralnotor.square.remote

import android.util.Log
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.api.DynamicApi
import com.quavivik.ralnotor.square.remote.model.IdResult
import com.quavivik.ralnotor.square.remote.model.PublishRequestBean
import com.quavivik.ralnotor.square.remote.model.VideoSign
import com.quavivik.ralnotor.square.remote.model.VideoUploadAuthRequest
import com.quavivik.ralnotor.square.remote.model.VolcVideoSign
import com.quavivik.ralnotor.square.remote.model.VolcengineConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PublishReponsitory {
    /**
     * Obtained once per repository instance from getDynamicApi() and reused by every request
     * method.
     */
    private val dynamicApi: DynamicApi = getDynamicApi()

    suspend fun requestVolcengineConfig(): BaseResponseSingleData<VolcengineConfig> {
        return withContext(Dispatchers.IO) {
            return@withContext withContext(Dispatchers.IO) {
                try {
                    dynamicApi.getVolcengineConfig().apply {
                        filter(ResponseFilter())
                    }
                } catch (ex: Exception) {
                    // Fallback for any thrown exception, such as a network or parsing failure:
                    // code -1 marks the failure and data stays null.
                    BaseResponseSingleData<VolcengineConfig>().apply {
                        code = -1
                        data = null
                    }
                }
            }
        }
    }

    /**
     * fileSize is a String here, while requestVolcengingVideoUploadAuth takes it as a Long.
     */
    suspend fun requestVideoSign(
        title: String,
        fileName: String,
        fileSize: String,
        description: String,
        width: Int,
        height: Int,
        appId: String
    ): BaseResponseSingleData<VideoSign> {
        return withContext(Dispatchers.IO) {
            return@withContext withContext(Dispatchers.IO) {
                try {
                    dynamicApi.videoUploadAuth(title, fileName, fileSize, description, width, height, appId)
                        .apply {
                            filter(ResponseFilter())
                        }
                } catch (ex: Exception) {
                    BaseResponseSingleData<VideoSign>().apply {
                        code = -1
                        data = null
                    }
                }
            }
        }
    }

    /**
     * 请求发布动态接口
     */
    suspend fun requestPublishV2(bean: PublishRequestBean): BaseResponseSingleData<IdResult> {
        return withContext(Dispatchers.IO) {
            return@withContext withContext(Dispatchers.IO) {
                try {
                    // A non-registered user sends an empty token, so the publish request still
                    // goes out instead of failing locally.
                    val accessToken = if (CCAccountSDK.getInstance().isRegisterUser) {
                        CCAccountDataManager.getInstance().accessToken
                    } else {
                        ""
                    }
                    // Only whether a token exists is logged, not the token itself.
                    Log.d("PublishReponsitory", "发布动态请求 - access_token present: ${!accessToken.isNullOrEmpty()}")
                    dynamicApi.publishDynmic(accessToken, bean).apply {
                        filter(ResponseFilter())
                    }
                } catch (ex: Exception) {
                    BaseResponseSingleData<IdResult>().apply {
                        code = -1
                        data = null
                    }
                }
            }
        }
    }

    fun requestEditInfo(dynamicId: Long) {
    }

    fun requestTopicRecommend(limit: Int) {
    }

    /**
     * 获取视频上传token的方法
     */
    suspend fun requestVolcengingVideoUploadAuth(
        title: String,
        fileName: String,
        fileSize: Long,
        description: String,
        width: Int,
        height: Int,
        appId: String,
        accessToken: String
    ): BaseResponseSingleData<VolcVideoSign> {
        return withContext(Dispatchers.IO) {
            return@withContext withContext(Dispatchers.IO) {
                try {
                    val request = VideoUploadAuthRequest(
                        title,
                        fileName,
                        fileSize,
                        description,
                        height,
                        width,
                        appId
                    )
                    // Relies on the request's toString(), so the whole request body appears in the
                    // debug log.
                    Log.d("PublishReponsitory", "请求火山引擎视频上传TOKEN - 请求体: $request")
                    dynamicApi.volcengingVideoUploadAuth(accessToken, request).apply {
                        // Logs the raw response code before filter runs, so a later failure can be
                        // matched to what the server returned.
                        Log.d("PublishReponsitory", "请求火山引擎视频上传TOKEN - 响应: code=$code")
                        filter(ResponseFilter())
                    }
                } catch (ex: Exception) {
                    BaseResponseSingleData<VolcVideoSign>().apply {
                        code = -1
                        data = null
                    }
                }
            }
        }
    }
}
