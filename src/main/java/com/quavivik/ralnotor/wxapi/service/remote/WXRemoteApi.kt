package com.quavivik.ralnotor.wxapi.service.remote

import com.quavivik.ralnotor.bridge.service.wx.model.WXBindConfigModel
import com.quavivik.ralnotor.bridge.service.wx.model.WXCustomStatusModel
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.http.model.BooleanResponseData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The server's WeChat binding API: whether the user has bound WeChat and follows the public
 * account, the bind pop-up's config and a page's WeChat entrance for a scene, and the report of a
 * one-time subscribe message that WeChat granted (WXEntryActivity).
 */
interface WXRemoteApi {

    @GET("operate/v1.1/wechat/bind_status")
    fun checkBindWechat(@Query("userId") userId: Int): Observable<BaseResponseSingleData<WXBindModel>>

    @GET("operate/v1.1/wechat/bind_config")
    fun getBindWechatConfig(@Query("sceneId") sceneId: Int): Observable<BaseResponseSingleData<WXBindConfigModel>>

    @GET("operate/v1.1/wechat/custom_status")
    fun getCustomStatus(@Query("businessId") businessId: Long,
                        @Query("isGetScore") isGetScore: Boolean,
                        @Query("sceneId") sceneId: Int): Observable<BaseResponseSingleData<WXCustomStatusModel>>

    @POST("operate/v1.1/wechat/subscribe_message")
    fun subscribeMessage(@Body params: HashMap<String, Any>): Observable<BaseResponseSingleData<BooleanResponseData>>
}
