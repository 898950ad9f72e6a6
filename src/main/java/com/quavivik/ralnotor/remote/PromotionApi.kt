/*
 * Declares a Retrofit endpoint for the home activity banner list, filtered by a platform type
 * query parameter.
 */
package com.quavivik.ralnotor.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.module.main.vo.PromotionListVo

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface PromotionApi {

    companion object {

        private const val KEY_PLATFORM_TYPE = "platformType"

        /**
         * Default platformType for getPromotionBanner when the caller passes none;
         * PLATFORM_TYPE_DESKTOP is the other value offered.
         */
        const val PLATFORM_TYPE_APP = 1

        const val PLATFORM_TYPE_DESKTOP = 2
    }


    /**
     * 获取首页活动banner
     */
    @GET("/find/v1.1/activity_banner_list")
    fun getPromotionBanner(@Query(KEY_PLATFORM_TYPE) platformType: Int =
    PLATFORM_TYPE_APP) : Observable<BaseResponseSingleData<PromotionListVo>>
}
