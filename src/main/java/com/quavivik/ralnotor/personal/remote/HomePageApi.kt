/*
 * Declares the Retrofit endpoints for a user's home page: a profile card, a paged message list,
 * deleting a message, and setting or cancelling a follow. Each call returns an RxJava Observable
 * of a BaseResponseSingleData wrapper, so no request starts until someone subscribes.
 */
package com.quavivik.ralnotor.personal.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.personal.vo.AddCancelFollowVO
import com.quavivik.ralnotor.personal.vo.HomePageItemVO
import com.quavivik.ralnotor.personal.vo.UserInfoVO
import com.quavivik.ralnotor.personal.vo.VideoDeletedVO

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface HomePageApi {

    @GET("sns/v1.1/card/{uid}")
    fun getPersonCardInfo(@Path("uid") uid: Long): Observable<BaseResponseSingleData<UserInfoVO>>

    /**
     * The uid fills the {uid} path segment, and each params entry is sent as a query parameter.
     */
    @GET("sns/v1.1/msg/{uid}/list")
    fun getMessageList(@Path("uid") uid: Long, @QueryMap params: Map<String, Any>): Observable<BaseResponseSingleData<HomePageItemVO>>

    @POST("sns/v1.1/msg/delete")
    fun deleteVideo(@Body params: Map<String, String>): Observable<BaseResponseSingleData<VideoDeletedVO>>

    @POST("sns/v1.1/follow/set")
    fun addFollow(@Body params: Map<String, Long>): Observable<BaseResponseSingleData<AddCancelFollowVO>>

    @POST("sns/v1.1/follow/cancel")
    fun cancelFollow(@Body params: Map<String, Long>): Observable<BaseResponseSingleData<AddCancelFollowVO>>

}
