/*
 * Declares Retrofit endpoints for reading a user's promotion permission on a content item and for
 * fetching promotion share information. Each endpoint has two overloads that hit the same path:
 * one adds a businessType header and one sends none. Both return an RxJava Observable wrapping the
 * decoded body in BaseResponseSingleData, so the Retrofit instance needs an RxJava call adapter
 * registered.
 */
package com.quavivik.ralnotor.api.promote

import com.quavivik.ralnotor.api.promote.model.PromoteInfoVo
import com.quavivik.ralnotor.api.promote.model.PromoteShareInfoVo
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths here have no leading slash, so Retrofit appends them to the base URL's path; a base ending
 * in api/ yields api/content/v1.1/share_info.
 */
interface PromoteApi {

    /**
     * 获取分销权限
     *
     * @param businessType      业务编号header
     * @param contentType       内容类型
     * @param contentId         对应的id
     */
    @GET("content/v1.1/user_promote_power")
    fun getUserPromotePower(@Header(HEADER_BUSINESS_TYPE) businessType: String,
                                 @Query(KEY_CONTENT_TYPE) contentType: Int,
                                 @Query(KEY_CONTENT_ID) contentId: Long): Observable<BaseResponseSingleData<PromoteInfoVo>>

    /**
     * 获取分销权限
     *
     * @param contentType       内容类型
     * @param contentId         对应的id
     */
    @GET("content/v1.1/user_promote_power")
    fun getUserPromotePower(@Query(KEY_CONTENT_TYPE) contentType: Int,
                                 @Query(KEY_CONTENT_ID) contentId: Long): Observable<BaseResponseSingleData<PromoteInfoVo>>


    /**
     * 获取分销分享信息
     *
     * @param businessType      业务编号header
     * @param params            参数集合
     */
    @POST("content/v1.1/share_info")
    fun getPromoteShareInfo(@Header(HEADER_BUSINESS_TYPE) businessType: String,
                            @Body params: HashMap<String, Any>): Observable<BaseResponseSingleData<PromoteShareInfoVo>>

    /**
     * 获取分销分享信息
     *
     * @param params            参数集合
     */
    @POST("content/v1.1/share_info")
    fun getPromoteShareInfo(@Body params: HashMap<String, Any>): Observable<BaseResponseSingleData<PromoteShareInfoVo>>

    companion object {
        // Header name sent by the overloads that take businessType; the other overloads send no
        // such header.
        const val HEADER_BUSINESS_TYPE = "businessType"
        // 内容ID
        const val KEY_CONTENT_ID = "contentId"
        // 内容类型
        const val KEY_CONTENT_TYPE = "contentType"
        // 小组ID
        const val KEY_GROUP_ID = "groupId"
        const val KEY_APP_TYPE = "appType"
        const val KEY_URL_PARAM = "urlParam"
        // 是否为通联分销
        const val KEY_IS_ALLIN_PAY = "isAllinPay"
    }
}
