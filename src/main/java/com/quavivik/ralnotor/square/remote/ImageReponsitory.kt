/*
 * Builds a Retrofit image and video API once, when the object is created, and uploads a list of
 * files to it as multipart form data. uploadImgNew switches to the IO dispatcher and passes itself
 * and the files to ImageUploadHandler, which calls back into imageApi and
 * filesToMultipartBodyParts.
 */
package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.api.ImageAndVideoApi
import com.quavivik.ralnotor.square.remote.model.ImageListNewBean

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ImageReponsitory {


    /**
     * Internal so that ImageUploadHandler can make the call through it.
     */
    internal val imageApi: ImageAndVideoApi

    init {
        val path = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6")
        // The base URL is the config value with each "/m/" replaced by "/", so "a/m/b/" becomes
        // "a/b/". Every request passes through the shared token interceptor.
        imageApi = CCRetrofit.createService<ImageAndVideoApi>(
            ImageAndVideoApi::class.java,
            path.replace("/m/", "/"),
            RetrofitConfig.getRetrofitConfig().tokenInterceptor
        )

    }


    /**
     * Each file becomes one part under the same form field "images", named by its file name and
     * typed as generic octet-stream. An empty list gives an empty list.
     */
    fun filesToMultipartBodyParts(files: List<File>): List<MultipartBody.Part> {
        val parts = ArrayList<MultipartBody.Part>(files.size)
        for (file in files) {
            val body = RequestBody.create(MediaType.parse("application/octet-stream"), file)
            val part = MultipartBody.Part.createFormData("images", file.name, body)
            parts.add(part)
        }
        return parts
    }

    suspend fun uploadImgNew(files: List<File>): BaseResponseSingleData<ImageListNewBean> =
        withContext(Dispatchers.IO) {
            withContext(Dispatchers.IO) {
                ImageUploadHandler(this@ImageReponsitory, files).handle()
            }
        }


}
