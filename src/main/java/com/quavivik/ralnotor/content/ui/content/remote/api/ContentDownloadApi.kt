/*
 * Streams a file from a full URL as a raw ResponseBody; @Streaming keeps Retrofit from buffering
 * the whole body in memory.
 */
package com.quavivik.ralnotor.content.ui.content.remote.api

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ContentDownloadApi {

    @GET
    @Streaming
    fun downloadSrt(@Url url: String): Observable<ResponseBody>

    companion object {
        const val CONTENT_SRT_BASE_URL = "https://cdn.example/cc/subtitle/"
    }
}
