/*
 * Declares the Retrofit endpoints for danmu: a GET that returns the wrapped chat message info for
 * a video id, and a streamed download of any absolute URL.
 */
package com.quavivik.ralnotor.danmu.remote.api

import com.quavivik.ralnotor.bridge.service.danmu.model.DanmuChatMsgInfoModel
import com.quavivik.ralnotor.http.model.BaseResponseSingleData

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DanmuApi {
    @GET("/content/v1.1/video/chat_msg_info")
    fun getChatMsgInfo(@Query(VIDEO_ID) videoId: Long): Observable<BaseResponseSingleData<DanmuChatMsgInfoModel>>

    @GET @Streaming
    fun download(@Url url: String): Observable<ResponseBody>

    companion object {
        const val VIDEO_ID = "videoId"
        const val CONTENT_CHAT_MSG_DOWNLOAD_BASE_URL = "https://chat-archive.example/records/"
    }
}
