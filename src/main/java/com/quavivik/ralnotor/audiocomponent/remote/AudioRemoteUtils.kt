/*
 * Uploads and downloads audio files over HTTP with OkHttp, reporting results only through the
 * caller's success, progress and failure lambdas. Upload wraps a multipart form in a
 * ProgressRequestBody and parses the JSON reply with Gson to find the stored file's URL. Download
 * puts a ProgressInterceptor on the client and streams the body to a local path with
 * copyInputStreamToFile. Each call builds its own client and listener, so calls share no state.
 * Both requests are enqueued, so the lambdas fire later on OkHttp's callback thread, not the
 * caller's.
 */
package com.quavivik.ralnotor.audiocomponent.remote

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavivik.ralnotor.audiocomponent.remote.model.UploadFileResVo
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.http.okhttp.ProgressInterceptor
import com.quavivik.ralnotor.http.okhttp.ProgressRequestBody
import com.quavivik.ralnotor.http.okhttp.ProgressResponseBody
import java.io.File
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class AudioRemoteUtils {

    companion object {

        /**
         * 以 multipart 表单上传录制的音频文件到 remoteUrl，成功时回调返回的文件 url
         */
        fun uploadAudioFile(remoteUrl: String,
                            srcFilePath: String,
                            onSuccess: (resUrl: String) -> Unit,
                            onProgress: (progress: Long) -> Unit,
                            onFail: (message: String) -> Unit) {

            // Turns the request body's progress value into a whole number by scaling by 100 and
            // truncating, so 0.456 is reported as 45.
            val progressListener = object : ProgressRequestBody.ProgressListener {
                override fun transferred(num: Float) {
                    onProgress((num * 100).toLong())
                }
            }
            /**获取okhttp实例 */
            val okHttpClient = CCRetrofit.createOkHttpClient()
            val mediaType = MediaType.parse("application/octet-stream")
            val file = File(srcFilePath)
            var fileBody = RequestBody.create(mediaType, file)
            // The whole file is sent as raw bytes; its form part name adds ".mp3" to the file
            // name, so rec.aac is sent as rec.aac.mp3.
            val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.name + ".mp3", fileBody)
                    .build()

            val progressRequestBody = ProgressRequestBody(requestBody, progressListener)

            // Request.Builder.url throws IllegalArgumentException on a malformed URL; that failure
            // goes to onFail and no call is made.
            val request = try {
                Request.Builder()
                        .url(remoteUrl)
                        .post(progressRequestBody).build()
            }catch (e : Exception){
                onFail(e.localizedMessage?:"")
                return
            }
            if (request == null) {
                onFail("request null")
                return
            }
            okHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call?, e: IOException?) {
                    onFail(e?.localizedMessage?:"")
                }

                override fun onResponse(call: Call?, response: Response?) {
                    try {
                        // A missing or non-2xx response has its body closed to release the
                        // connection before failure is reported.
                        if ((response == null) || !response.isSuccessful) {
                            response?.body()?.close()
                            onFail("http data error")
                        } else {
                            // An anonymous TypeToken keeps the generic type, so Gson can build
                            // BaseResponseSingleData wrapping UploadFileResVo.
                            val urlRespBean = Gson().fromJson<BaseResponseSingleData<UploadFileResVo>>(response.body()?.string() ?: "",
                                    object : TypeToken<BaseResponseSingleData<UploadFileResVo>>() {

                                    }.type)
                            // An empty info list fails here; a missing info list passes this
                            // check, gives a null first item below and so ends in the empty-URL
                            // failure.
                            if(urlRespBean == null || urlRespBean.data?.info?.size == 0)
                                onFail("http data error")
                            else {
                                // Only the first info entry is used; a null url becomes an empty
                                // string, so one emptiness check covers both cases.
                                val urlInfo = urlRespBean.data?.info?.get(0)
                                val audioRemoteUrl = urlInfo?.url?:""
                                if(TextUtils.isEmpty(audioRemoteUrl)){
                                    onFail("audioRemoteUrl empty")
                                }else{
                                    Log.d("AudioRemoteUtils", "uploadAudioFile localFilePath: $srcFilePath" +
                                            ", url: $audioRemoteUrl")
                                    onSuccess(audioRemoteUrl)
                                }
                            }
                        }
                    }catch (e : Exception){
                        e.printStackTrace()
                        onFail(e.localizedMessage)
                    }
                }
            })
        }

        /**
         * 下载 audioUrl 指向的音频文件并保存到 saveFilePath
         */
        fun downloadAudioFile(url: String,
                              cacheKey: String,
                              onSuccess: () -> Unit,
                              onProgress: (progress: Long) -> Unit,
                              onFail: (message: String) -> Unit) {

            val progressListener = object : ProgressResponseBody.ProgressListener {
                // Marks the first update so the content-length message, and the 0% report for an
                // unknown length, happen only once per download.
                internal var firstUpdate = true
                override fun update(bytesRead: Long, contentLength: Long, done: Boolean) {
                    if (done) {
                        println("completed")
                        onProgress(100)
                    } else {
                        if (firstUpdate) {
                            firstUpdate = false
                            if (contentLength == -1L) {
                                println("content-length: unknown")
                                onProgress(0)
                            } else {
                                System.out.format("content-length: %d\n", contentLength)
                            }
                        }

                        println(bytesRead)

                        // Progress is emitted only for a known length; multiplying before dividing
                        // keeps integer precision, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
                        if (contentLength != -1L) {
                            val percent = 100 * bytesRead / contentLength
                            System.out.format("%d%% done\n", percent)
                            onProgress(percent)
                        }
                    }
                }
            }
            /**获取okhttp实例 */
            val okHttpClient = CCRetrofit.createOkHttpClient(ProgressInterceptor(progressListener))

            val request = try {
                Request.Builder()
                        .url(url)
                        .get().build()
            }catch (e : Exception){
                onFail(e.localizedMessage?:"")
                return
            }
            if (request == null) {
                onFail("request null")
                return
            }
            okHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call?, e: IOException?) {
                    onFail(e?.localizedMessage ?: "")
                }

                override fun onResponse(call: Call?, response: Response?) {
                    var inputStream: InputStream? = null
                    try {
                        if (response != null && !response.isSuccessful) {
                            response.body()?.close()
                            onFail("download error")
                        } else {
                            // cacheKey is used directly as the destination file path; the body is
                            // copied fully before onSuccess is reported.
                            inputStream = response?.body()?.byteStream()
                            File(cacheKey).copyInputStreamToFile(inputStream)
                            onSuccess()
                        }
                    } catch (e: Exception) {
                        onFail(e.localizedMessage)
                    } finally {
                        try {
                            inputStream?.close()
                        } catch (e: IOException) {
                        }
                    }
                }
            })
        }

    }

}
