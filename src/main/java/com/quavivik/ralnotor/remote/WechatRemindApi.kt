/*
 * Declares Retrofit endpoints to read and to set the reminder for following the official account,
 * both answering with WechatRemindInfoVO.
 */
package com.quavivik.ralnotor.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.module.vo.WechatRemindInfoVO

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface WechatRemindApi {

    companion object {

        /**
         * Must equal the {userId} placeholder in setRemind's path, since Retrofit fills that
         * segment by this name.
         */
        const val KEY_USER_ID = "userId"

    }

    /**
     *  获取 关注公众号提醒信息
     */
    @GET("/sns/v1.1/user/me/remind_info")
    fun getRemindInfo(): Observable<BaseResponseSingleData<WechatRemindInfoVO>>

    /**
     *  设置 关注公众号提醒
     *  @param userId 用户ID
     */
    @POST("/sns/v1.1/user/{userId}/remind")
    fun setRemind(
        @Path(KEY_USER_ID) userId: Long,
        @Body body: Map<String, String>
    ): Observable<BaseResponseSingleData<WechatRemindInfoVO>>

}
