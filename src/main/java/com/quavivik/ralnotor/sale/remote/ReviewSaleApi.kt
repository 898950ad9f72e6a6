/*
 * Declares a Retrofit GET endpoint that fetches review sale details for one group id, returned as
 * an RxJava Observable of a single-data response.
 */
package com.quavivik.ralnotor.sale.remote

import com.quavivik.ralnotor.business.logic.`object`.ReviewSalesInfo
import com.quavivik.ralnotor.http.model.BaseResponseSingleData

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface ReviewSaleApi {

    companion object{
        /**
         * Used as the query parameter name.
         */
        const val KEY_GROUP_ID = "groupId"
    }
    /**
     * 询问审核的课程信息
     */
    @GET("/trade/v1.1/live_sale/review_sale_detail")
    fun queryReviewSaleDetail(@Query(KEY_GROUP_ID)
                              groupId: Int): Observable<BaseResponseSingleData<ReviewSalesInfo>>
}
