/*
 * Declares the Retrofit endpoints for the rating service: submitting or editing a rating, reading
 * the tag catalogue, toggling a like, and reading the current user's rating and like state for one
 * object. Every call sends the business type in the businessType header. All calls except the tag
 * call also put the object ID into the {objectId} path segment. Each method returns an RxJava
 * Observable, so the request goes out only when it is subscribed.
 */
package com.quavivik.ralnotor.api.feedback

import com.quavivik.ralnotor.api.feedback.vo.FeedbackAddOrModifyParamsVo
import com.quavivik.ralnotor.api.feedback.vo.FeedbackAddOrModifyResultVo
import com.quavivik.ralnotor.api.feedback.vo.FeedbackInfoVo
import com.quavivik.ralnotor.api.feedback.vo.FeedbackLikeVo
import com.quavivik.ralnotor.api.feedback.vo.FeedbackTagVo
import com.quavivik.ralnotor.http.model.BaseResponseListData
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.http.model.BooleanResponseData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Each path starts with "/", so Retrofit resolves it against the host of the base URL and drops
 * any path the base URL carries.
 */
interface FeedbackApi {

    /**
     * TYPE_VIDEO, TYPE_PIC_AUDIO and TYPE_BUSINESS_FEEDBACK match the type codes 1, 2 and 105
     * listed for the request body's type field. The two private names are the header and path keys
     * that the annotations below share. OBJECT_ID must equal the {objectId} placeholder in every
     * path, or Retrofit rejects the method when it builds it.
     */
    companion object {

        /**
         * 业务类型-直播公开课
         */
        const val TYPE_VIDEO = 1

        /**
         * 业务类型-录播公开课
         */
        const val TYPE_PIC_AUDIO = 2

        /**
         * 业务类型
         * 105-RalnoTor App 团队号反馈
         */
        const val TYPE_BUSINESS_FEEDBACK = 105

        /**
         * HTTP请求头-业务类型
         */
        private const val BUSINESS_TYPE = "businessType"

        /**
         * HTTP请求路径-被反馈的业务ID
         */
        private const val OBJECT_ID = "objectId"

    }

    /**
     * 添加或修改反馈
     */
    @POST("/rating/v1.1/object/{objectId}")
    fun addOrModifyFeedback(@Header(BUSINESS_TYPE) businessType: Int,
                            @Path(OBJECT_ID) objectId: String,
                            @Body addOrModifyParamsVo: FeedbackAddOrModifyParamsVo)
            : Observable<BaseResponseSingleData<FeedbackAddOrModifyResultVo>>

    /**
     * 获取反馈标签
     */
    @GET("/rating/v1.1/tags")
    fun getFeedbackTags(@Header(BUSINESS_TYPE) businessType: Int)
            : Observable<BaseResponseListData<FeedbackTagVo>>

    /**
     * 添加或修改点赞
     */
    @POST("/rating/v1.1/object/{objectId}/like")
    fun postLikeInfo(@Header(BUSINESS_TYPE) businessType: Int,
                     @Path(OBJECT_ID) objectId: String,
                     @Body likeVo: FeedbackLikeVo)
            : Observable<BaseResponseSingleData<BooleanResponseData>>

    /**
     * 获取反馈及点赞信息
     */
    @GET("/rating/v1.1/me/base_rating_info/{objectId}")
    fun getFeedbackInfo(@Header(BUSINESS_TYPE) businessType: Int,
                        @Path(OBJECT_ID) objectId: String)
            : Observable<BaseResponseSingleData<FeedbackInfoVo>>

}
