/*
 * Declares Retrofit endpoints for the discover recommendation feed, post detail and the community
 * red dot. Most return RxJava Observables, and one detail call is a suspend function instead. The
 * recommend URL and the detail URL each appear twice. The two versions differ only in parameter
 * shape or calling style, so callers pick the one that fits their threading and response model.
 */
package com.quavivik.ralnotor.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.module.main.vo.DynamicRedPoint
import com.quavivik.ralnotor.module.vo.DiscoverRecommendVideoList
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.PageData

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface DynamicApi {


    @GET("/sns/v1.1/dynamic/discover/recommend")
    fun getDiscoverRecommend(@Query("deviceId") deviceId: String?,
                             @Query("pageNum") pageNum: Long?,
                             @Query("pageSize") pageSize: Long?,
                             @Query("refresh") refresh: Boolean?
    ): Observable<BaseResponseSingleData<DiscoverRecommendVideoList>>


    /**
     * Same URL as getDiscoverRecommend, but the response is parsed into a paged DynamicCommonItem
     * list. By default refresh is false, deviceId is omitted and videoType is sent as 2.
     */
    @GET("/sns/v1.1/dynamic/discover/recommend")
    fun getDiscoverRecommendObservable(@Query("pageNum") pageNum: Int,
                                       @Query("pageSize") pageSize: Int,
                                       @Query("refresh") refresh: Boolean = false,
                                       @Query("deviceId") deviceId: String? = null,
                                       @Query("videoType") videoType: Int? = 2
    ): Observable<BaseResponseSingleData<PageData<DynamicCommonItem>>>


    /**
     *
     * 获取帖子详情
     * @param dynamicId: String
     */
    @GET("/sns/v1.1/dynamic/{dynamicId}/detail")
    suspend fun dynamicDetailRequest(
            @Path("dynamicId") dynamicId: String,
            @Query("dynamicId") dynamicIdCopy: String
    ): BaseResponseSingleData<DynamicCommonItem>


    /**
     *
     * 获取帖子详情
     * @param dynamicId: String
     */
    @GET("/sns/v1.1/dynamic/{dynamicId}/detail")
    fun getDynamicDetailObservable(
            @Path("dynamicId") dynamicId: String,
            @Query("dynamicId") dynamicIdCopy: String
    ): Observable<BaseResponseSingleData<DynamicCommonItem>>


    /**
     * 社区红点
     */
    @GET("/sns/v1.1/dynamic/user/red_dot")
    fun getRedPoint(): Observable<BaseResponseSingleData<DynamicRedPoint>>

}
