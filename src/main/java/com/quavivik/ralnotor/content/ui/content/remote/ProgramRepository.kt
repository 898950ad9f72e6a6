/*
 * Exposes the data for a program (video) screen as RxJava Observables from one singleton that
 * wraps several Retrofit services. The services are created once, when the object is first
 * accessed. Each request is composed with RxJavaHelper.HJ_MAIN(), then mapped through a filter
 * that turns the response wrapper into the payload type. getGroupInfo adapts a callback-based
 * proxy into an Observable. collectProgram chains two requests: it reads the collection list, then
 * posts the program into one collection.
 */
package com.quavivik.ralnotor.content.ui.content.remote

import com.quavivik.ralnotor.api.feedback.FeedbackApi
import com.quavivik.ralnotor.api.feedback.vo.FeedbackLikeVo
import com.quavivik.ralnotor.api.promote.PromoteApi
import com.quavivik.ralnotor.api.promote.model.PromoteContentType
import com.quavivik.ralnotor.api.promote.model.PromoteInfoVo
import com.quavivik.ralnotor.api.promote.model.PromoteShareInfoVo
import com.quavivik.ralnotor.api.series.SeriesApi
import com.quavivik.ralnotor.api.series.model.SeriesAllVideoVo
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.group.`object`.GroupStatBaseInfo
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.content.`object`.BannerInfoVO
import com.quavivik.ralnotor.content.ui.collect.remote.api.ContentCollectApi
import com.quavivik.ralnotor.content.ui.collect.remote.vo.ProgramCollectInfoVo
import com.quavivik.ralnotor.content.ui.content.remote.api.ContentApi
import com.quavivik.ralnotor.content.ui.content.remote.filter.ContentMsgInfoFilter
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramChatMsgInfoVo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramRecommendListVo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramSimpleInfoVo
import com.quavivik.ralnotor.core.http.filter.ContentErrorSingleDataFilter
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.model.BooleanResponseData
import com.quavivik.ralnotor.http.rxjava.functions.RemoteItemListResultFilter
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultFilter

import io.reactivex.Observable

object ProgramRepository {

    /**
     * The !! makes a null service throw during object initialization, so the first access to
     * ProgramRepository fails instead of a later request.
     */
    private val contentApi = CCRetrofit.createServiceWithTokenInterceptor(ContentApi::class.java)!!
    private val seriesApi = CCRetrofit.createServiceWithTokenInterceptor(SeriesApi::class.java)!!
    private val promoteApi = CCRetrofit.createServiceWithTokenInterceptor(PromoteApi::class.java)!!
    /**
     * Unlike the other services, this one gets a base URL read from the app config once at
     * initialization, so a later config change does not reach it.
     */
    private val feedbackApi = CCRetrofit.createService(
        FeedbackApi::class.java,
        AppConfigContext.getInstance().getConfigValue("rating_base_url"),
        RetrofitConfig.getRetrofitConfig().tokenInterceptor
    )!!
    private val collectApi =  CCRetrofit.createServiceWithTokenInterceptor(ContentCollectApi::class.java)!!

    /**
     * Both ids go out as query parameters, and the response is unwrapped by
     * ContentErrorSingleDataFilter rather than RemoteResultFilter.
     */
    fun getDetail(videoId: Long, seriesId: Long): Observable<ProgramDetailVo> = contentApi
        .getContentBasicInfo(videoId, seriesId)
        .compose(RxJavaHelper.HJ_MAIN())
        .map(ContentErrorSingleDataFilter())

    fun getChatMsgInfo(videoId: Long): Observable<ProgramChatMsgInfoVo> = contentApi
        .getChatMsgInfo(videoId)
        .compose(RxJavaHelper.HJ_MAIN())
        .map(ContentMsgInfoFilter())

    fun getDetailSimpleInfo(videoId: Long): Observable<ProgramSimpleInfoVo> = contentApi
        .getProgramSimpleInfo(videoId)
        .compose(RxJavaHelper.HJ_MAIN())
        .map(RemoteResultFilter())

    fun getSeriesInfo(seriesId: Long): Observable<SeriesAllVideoVo> = seriesApi
        .getAllVideoList(seriesId,true)
        .compose(RxJavaHelper.HJ_MAIN())
        .map(RemoteResultFilter())

    /**
     * The literal 2 equals ContentApi.CONTENT_TYPE_PROGRAM and is sent as the contentType query.
     */
    fun getRecommend(videoId:Long): Observable<ProgramRecommendListVo> = contentApi
        .getRecommendList(videoId,2)
        .compose(RxJavaHelper.HJ_MAIN())
        .map(RemoteResultFilter())

    /**
     * The proxy request starts on each subscription, and no HJ_MAIN compose is applied here.
     * groupId is narrowed with toInt(), so ids above Int.MAX_VALUE wrap, e.g. 2147483648 becomes
     * -2147483648.
     */
    fun getGroupInfo(groupId: Long): Observable<GroupStatBaseInfo> = Observable.create {
        ProxyFactory.getInstance().tGroupProxy.getGroupStatBaseInfo(groupId.toInt(),3,object : ProxyCallBack<GroupStatBaseInfo> {
            override fun onSuccess(result: GroupStatBaseInfo?) {
                // Results that arrive after the subscriber disposed are dropped.
                if (it.isDisposed) {
                    return
                }
                // A null result completes without emitting, so subscribers see an empty stream
                // rather than an error.
                result?.let { data ->
                    it.onNext(data)
                    it.onComplete()
                }?: it.onComplete()
            }

            // The disposed check matters because an onError after disposal is routed to the
            // RxJavaPlugins error handler. A null code becomes -1.
            override fun onFailure(result: Int?, resultMsg: String?) {
                if (!it.isDisposed) {
                    it.onError(RemoteResultException(result?: -1, resultMsg))
                }
            }
        })
    }

    fun getBannerInfo(groupId: Long): Observable<BannerInfoVO> = contentApi
        .getBannerInfo(groupId)
        .compose(RxJavaHelper.HJ_MAIN())
        .map(RemoteResultFilter())

    fun getUserPromotePower(videoId:Long): Observable<PromoteInfoVo> = promoteApi
        .getUserPromotePower(PromoteContentType.PROGRAM.value, videoId)
        .compose(RxJavaHelper.HJ_MAIN())
        .map(RemoteResultFilter())

    /**
     * The request body is a map sent to getPromoteShareInfo. Its keys and values are passed
     * exactly as written.
     */
    fun getPromoteShareInfo(videoId: Long,groupId: Long): Observable<PromoteShareInfoVo> = HashMap<String, Any>().apply {
        put("contentType", PromoteContentType.PROGRAM.value)
        put("contentId", videoId)
        put("groupId", groupId)
        put("appType", "appand")
        put("isAllinPay", true)
    }.let {
        promoteApi.getPromoteShareInfo(it).compose(RxJavaHelper.HJ_MAIN()).map(RemoteResultFilter())
    }

    /**
     * The operate argument is copied into the FeedbackLikeVo body, and the video id is sent as a
     * String.
     */
    fun postLikeProgram(videoId: Long, operate: Int): Observable<BooleanResponseData> = FeedbackLikeVo().apply {
        this.operate = operate
        type = 1
    }.let {
        feedbackApi.postLikeInfo(105, videoId.toString(), it).compose(RxJavaHelper.HJ_MAIN()).map(RemoteResultFilter())
    }

    /**
     * HJ_MAIN is composed only after flatMap, so it applies to the whole two-request chain. The
     * list result is unwrapped by RemoteItemListResultFilter before the search.
     */
    fun collectProgram(videoId: Long): Observable<BooleanResponseData> = collectApi
        .collectList(videoId, 1)
        .map(RemoteItemListResultFilter<ProgramCollectInfoVo>())
        .flatMap {
            // the last default-type collection wins; 0 when there is none
            val collectionItemId = it.findLast { item ->
                item.collectionType == 0
            }?.collectionId ?: 0
            // Example: for items (type 0, id 5), (type 1, id 7), (type 0, id 9) the list sent is
            // [9]; for an empty list it is [0].
            val collectionIdList = ArrayList<Int>().apply {
                add(collectionItemId)
            }
            val params = HashMap<String, Any>().apply {
                put("contentId", videoId)
                put("contentType", 1)
                put("collectionIdList", collectionIdList)
            }
            // The post's response replaces the list downstream and is then unwrapped by
            // RemoteResultFilter.
            collectApi.collectProgram(params)
        }.compose(RxJavaHelper.HJ_MAIN())
        .map(RemoteResultFilter<BooleanResponseData>())
}
