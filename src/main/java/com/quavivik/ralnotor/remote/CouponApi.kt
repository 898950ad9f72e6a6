/*
 * Declares a Retrofit endpoint that fetches the user's coupon reminders as an RxJava Observable of
 * a list-style response of CouponVo.
 */
package com.quavivik.ralnotor.remote

import com.quavivik.ralnotor.http.model.BaseResponseItemListData
import com.quavivik.ralnotor.module.main.vo.CouponVo

import io.reactivex.Observable

import retrofit2.http.GET

interface CouponApi {


    /**
     * 我的优惠券提醒
     */
    @GET("/trade/v1.1/coupon/my_coupon_notify")
    fun getCoupon(): Observable<BaseResponseItemListData<CouponVo>>

}
