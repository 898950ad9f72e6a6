/*
 * Uploads one local file as a multipart form part to the request's server URL, blocking the thread
 * that calls run. It then parses the JSON reply for a remote url and passes either that url to
 * successCallback or a message to failCallback. Both callbacks must be set before run starts.
 */
package com.quavivik.ralnotor.content.util.uploader

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.http.okhttp.ProgressRequestBody
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * 上传任务
 */
class UploadTask(val request: UploadRequest): Runnable {

    /**
     * Checked only at the start of run, so cancelling while an upload is in flight does not stop
     * it.
     */
    private var isCancel = false

    override fun run() {
        if (isCancel) return
        uploadFile(request.serverUrl, request.filePath, {
            successCallback?.let { invoke ->
                invoke(request, it)
            }
        }, {

        }, {
            failCallback?.let { invoke ->
                invoke(request, it)
            }
        })
    }

    /**
     * 上传文件
     */
    private fun uploadFile(remoteUrl : String, srcFilePath : String, onSusses : (String) -> Unit, onProgress : (Long) -> Unit, onFail : (String) -> Unit) {
        val errMsg = "";
        var progressListener = ProgressRequestBody.ProgressListener { progress ->
            onProgress(progress.times(100).toLong())
        }
        val okHttpClient: OkHttpClient = CCRetrofit.createOkHttpClient();
        var request: Request?;
        var responseBody: String = ""
        val file = File(srcFilePath);
        // The file is sent as raw bytes and read only when execute writes the body, so a missing
        // file fails inside the try below.
        val fileBody: RequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("image", file.name, fileBody);
        val formDataBody = builder.build();
        val requestBody = ProgressRequestBody(formDataBody, progressListener);
        try {
            // requestBody is never null here, so let always builds; OkHttp's url throws on a
            // malformed URL, which becomes a failure.
            request = requestBody?.let { body ->
                Request.Builder()
                    .url(remoteUrl)
                    .post(body)
                    .build()
            }
        } catch (e: Exception) {
            onFail(e.localizedMessage ?: errMsg);
            return;
        }
        if (request == null) {
            onFail("request null");
            return;
        }
        try {
            // execute blocks until the reply arrives; for a non-2xx reply, the return inside this
            // inline let exits uploadFile after closing the response and reporting failure.
            responseBody = okHttpClient.newCall(request).execute().let {
                if (it != null && it.isSuccessful) {
                    it.body()?.string() ?: ""
                } else {
                    it?.close()
                    onFail("http data error")
                    return
                }
            }

            // An empty body gives a null result, which falls through to the generic failure;
            // malformed JSON throws into the catch below.
            val httpResp: BaseResponseSingleData<ImageUploadResponse>? = Gson().fromJson(responseBody, object: TypeToken<BaseResponseSingleData<ImageUploadResponse>?>(){}.type);

            // With non-null data, exactly one callback fires, chosen by whether url is empty, and
            // the method returns.
            httpResp?.data?.run {
                val imageRemoteUrl = url
                if (TextUtils.isEmpty(imageRemoteUrl)) {
                    onFail("imageRemoteUrl empty");
                } else {
                    Log.d("UploadTask", "uploadAudioFile localFilePath: $srcFilePath, url: $imageRemoteUrl");
                    onSusses(imageRemoteUrl);
                }
                return;
            }

            onFail("http data error")
        }catch (e:Exception){
            e.printStackTrace()
            onFail(e.localizedMessage ?: errMsg);
        }
    }

    var retry = false

    //成功回调
    var successCallback: ((uploadRequest:UploadRequest,remoteUrl:String) -> Unit)? = null

    //失败回调
    var failCallback:((uploadRequest:UploadRequest,errMsg:String) -> Unit)? = null

    fun cancel(){
        isCancel = true
    }

}
