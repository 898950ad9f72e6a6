/*
 * Exposes the square and promotion endpoints as RxJava Observables. Each method sends its request
 * through a service built with the token interceptor and applies RxJavaHelper.HJ_MAIN() as a
 * transformer. It then maps the response through RemoteResultFilter, so each emitted value is
 * whatever that filter yields from the raw response. Calls that need several fields assemble them
 * into a key/value map right before the request.
 */
package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.api.promote.PromoteApi
import com.quavivik.ralnotor.api.promote.model.PromoteContentType
import com.quavivik.ralnotor.api.promote.model.PromoteShareInfoVo
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.model.BooleanResponseData
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultFilter
import com.quavivik.ralnotor.square.remote.api.SquareApi
import com.quavivik.ralnotor.square.remote.model.SquareAddCancelFollowVo
import com.quavivik.ralnotor.square.remote.model.SquareContentListDataVo
import com.quavivik.ralnotor.square.remote.model.SquareSubmitDetailVo
import com.quavivik.ralnotor.square.remote.model.SquareTagDataVo
import io.reactivex.Observable

class SquareRepository {

    /**
     * Created once per repository instance. Both services get the token-interceptor setup from
     * CCRetrofit.createServiceWithTokenInterceptor.
     */
    private val squareApi =
        CCRetrofit.createServiceWithTokenInterceptor(
            SquareApi::class.java
        )

    private val promoteApi =
        CCRetrofit.createServiceWithTokenInterceptor(
            PromoteApi::class.java
        )

    /**
     * 标签列表
     */
    fun tagList(): Observable<SquareTagDataVo?> =
        squareApi.tagList()
            .compose(RxJavaHelper.HJ_MAIN())
            .map(RemoteResultFilter())

    /**
     * 内容列表
     */
    fun contentList(interestTagId: Int, limit: Int): Observable<SquareContentListDataVo?> =
        squareApi.contentList(interestTagId, limit)
            .compose(RxJavaHelper.HJ_MAIN())
            .map(RemoteResultFilter())

    /**
     * 内容点赞
     */
    fun contentLike(
        contentId: Long,
        contentType: Int,
        isLike: Int
    ): Observable<BooleanResponseData?> {
        // The keys are handed by name to squareApi.contentLike, so renaming one changes what is
        // sent. isLike is passed as the given Int with no range check.
        val map = HashMap<String, Any>()
        map["contentId"] = contentId
        map["contentType"] = contentType
        map["isLike"] = isLike
        return squareApi.contentLike(map)
            .compose(RxJavaHelper.HJ_MAIN())
            .map(RemoteResultFilter())
    }

    /**
     * 关注
     */
    fun addFollow(toUserId: Long): Observable<SquareAddCancelFollowVo?> {
        // addFollow and cancelFollow build the same single-entry map keyed toUserId and differ
        // only in the endpoint they call.
        val map: MutableMap<String, Long> = HashMap()
        map["toUserId"] = toUserId
        return squareApi.addFollow(map)
            .compose(RxJavaHelper.HJ_MAIN())
            .map(RemoteResultFilter())
    }

    /**
     * 取消关注
     */
    fun cancelFollow(toUserId: Long): Observable<SquareAddCancelFollowVo?> {
        val map: MutableMap<String, Long> = HashMap()
        map["toUserId"] = toUserId
        return squareApi.cancelFollow(map)
            .compose(RxJavaHelper.HJ_MAIN())
            .map(RemoteResultFilter())
    }


    /**
     * 获取好课详情
     */
    fun submitInfo(submitId: Long): Observable<SquareSubmitDetailVo?> =
        squareApi.submitInfo(submitId)
            .compose(RxJavaHelper.HJ_MAIN())
            .map(RemoteResultFilter())


    /**
     * Asks for share info by tagging the request with the SQUARE_SUBMIT content type and using
     * submitId as the contentId.
     */
    fun getPromoteShareInfo(submitId: Long): Observable<PromoteShareInfoVo?> {
        val map = HashMap<String, Any>()
        map["contentType"] = PromoteContentType.SQUARE_SUBMIT.value
        map["contentId"] = submitId
        return promoteApi.getPromoteShareInfo(map)
            .compose(RxJavaHelper.HJ_MAIN())
            .map(RemoteResultFilter())
    }
}
