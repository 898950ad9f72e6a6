/*
 * Declares the Retrofit endpoints for activity group posters (add, share data, detail, edit,
 * delete, paged list) and for product distribution promotion posters (detail and saving a custom
 * poster). Each call returns an RxJava Observable that wraps a BaseResponseSingleData of its
 * result type, and no request is made until it is subscribed. Write calls take a flat string map
 * as the JSON body, and read calls bind their arguments as query parameters named by the companion
 * constants.
 */
package com.quavivik.ralnotor.module.poster.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.http.model.BooleanResponseData
import com.quavivik.ralnotor.module.poster.vo.PosterDetailInfo
import com.quavivik.ralnotor.module.poster.vo.PosterResultInfo
import com.quavivik.ralnotor.module.poster.vo.PosterVO
import com.quavivik.ralnotor.module.poster.vo.PromotionPosterDetailInfo
import com.quavivik.ralnotor.module.poster.vo.PromotionPosterResultInfo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Poster remote api
 *
 */
interface PosterRemoteApi {

    /**
     * These values are the wire names: the query annotations below use them directly, and callers
     * use them as keys in the body maps, so renaming one changes what the server receives.
     */
    companion object {
        const val KEY_GROUP_ID = "groupId"
        /**
         * KEY_LIMIT and KEY_START name the two paging query parameters of getPosterList.
         */
        const val KEY_LIMIT = "limit"
        const val KEY_START = "start"
        /**
         * KEY_TEMPLATE_ID, KEY_CUSTOM_TITLE and KEY_STRUCT_VALUE are not used by any annotation
         * here, so they serve only as keys in the POST body maps.
         */
        const val KEY_TEMPLATE_ID = "templateId"
        const val KEY_CUSTOM_TITLE = "customTitle"
        const val KEY_STRUCT_VALUE = "structValue"
        /**
         * KEY_PRODUCT_ID and KEY_DISTRIBUTION_TYPE are the query parameters of
         * getPromotionPosterDetail.
         */
        const val KEY_PRODUCT_ID = "productId"
        const val KEY_DISTRIBUTION_TYPE = "distributionType"
    }

    /**
     * 添加海报
     */
    @POST("/operate/v1.1/activity/group/add_poster")
    fun addPoster(@Body params: Map<String, String>): Observable<BaseResponseSingleData<PosterResultInfo>>

    /**
     * 获取分享海报
     */
    @GET("/operate/v1.1/activity/group/get_poster_share")
    fun getPosterShare(@Query(KEY_GROUP_ID) groupId: Long): Observable<BaseResponseSingleData<PosterDetailInfo>>

    /**
     * 获取海报详情
     */
    @GET("/operate/v1.1/activity/group/poster_detail")
    fun getPosterDetail(@Query(KEY_GROUP_ID) groupId: Long): Observable<BaseResponseSingleData<PosterDetailInfo>>

    /**
     * 编辑海报
     */
    @POST("/operate/v1.1/activity/group/edit_poster")
    fun editPoster(@Body params: Map<String, String>): Observable<BaseResponseSingleData<PosterResultInfo>>

    /**
     * 删除海报
     */
    @POST("/operate/v1.1/activity/group/delete_poster")
    fun deletePoster(@Body params: Map<String, String>): Observable<BaseResponseSingleData<BooleanResponseData>>

    /**
     * 获取海报列表
     */
    @GET("/operate/v1.1/activity/group/poster_list")
    fun getPosterList(
        @Query(KEY_LIMIT) limit: Int,
        @Query(KEY_START) start: Int
    ): Observable<BaseResponseSingleData<PosterVO>>

    /**
     * 获取推广分享海报详情
     */
    @GET("/seller_manage/v1.1/distribution/poster_detail")
    fun getPromotionPosterDetail(
        @Query(KEY_PRODUCT_ID) productId: Long,
        @Query(KEY_DISTRIBUTION_TYPE) distributionType: Int
    ): Observable<BaseResponseSingleData<PromotionPosterDetailInfo>>

    /**
     * 编辑推广海报详情
     */
    @POST("/seller_manage/v1.1/distribution/save_custom_poster")
    fun savePromotionPosterDetail(@Body params: Map<String, String>): Observable<BaseResponseSingleData<PromotionPosterResultInfo>>

}
