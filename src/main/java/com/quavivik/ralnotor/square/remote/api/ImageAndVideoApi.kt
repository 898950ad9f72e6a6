/*
 * Declares one Retrofit multipart upload that posts a list of MultipartBody parts and returns an
 * ImageListNewBean wrapped in BaseResponseSingleData.
 */
package com.quavivik.ralnotor.square.remote.api

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.model.ImageListNewBean

import okhttp3.MultipartBody

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ImageAndVideoApi {

    @Multipart
    @POST("postsApi/communityVod/inner/image/upload")
    suspend fun uploadImgNew(@Part file: MutableList<MultipartBody.Part>): BaseResponseSingleData<ImageListNewBean>

}
