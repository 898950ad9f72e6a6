/*
 * Retrofit interface for config endpoints; its one call fetches the user's watermark info for a
 * given watermarkType query value as an RxJava Observable.
 */
package com.quavivik.ralnotor.api.config

import com.quavivik.ralnotor.api.config.vo.WaterMarkInfoVo
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface ConfigApi {

    /**
     * 获取用户水印
     */
    @GET("/trade/v1.1/config/user/watermark_info")
    fun getWaterMarkInfo(@Query(WATERMARK_TYPE) watermarkType: Int):
            Observable<BaseResponseSingleData<WaterMarkInfoVo>>

    companion object {
        const val WATERMARK_TYPE = "watermarkType"
    }

}
