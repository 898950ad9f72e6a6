/*
 * Runs one image upload for ImageReponsitory and returns a response object in every case instead
 * of throwing.
 */
package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.model.ImageListNewBean

import java.io.File

internal class ImageUploadHandler(
    private val reponsitory: ImageReponsitory,
    private val files: List<File>,
) {

    suspend fun handle(): BaseResponseSingleData<ImageListNewBean> {
        try {
            val body = reponsitory.imageApi
                .uploadImgNew(reponsitory.filesToMultipartBodyParts(files).toMutableList())
            // The body goes through a ResponseFilter, and that same object is returned.
            body.filter(ResponseFilter())
            return body
        } catch (e: Exception) {
            val body = BaseResponseSingleData<ImageListNewBean>()
            body.code = -1
            body.data = null
            return body
        }
    }
}
