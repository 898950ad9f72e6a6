/*
 * Declares Retrofit GET endpoints for program detail, chat message info, base info,
 * recommendations and a group banner. Each returns its payload inside BaseResponseSingleData as an
 * RxJava Observable, with query names taken from the companion constants.
 */
package com.quavivik.ralnotor.content.ui.content.remote.api

import com.quavivik.ralnotor.content.`object`.BannerInfoVO
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramChatMsgInfoVo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramRecommendListVo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramSimpleInfoVo
import com.quavivik.ralnotor.http.model.BaseResponseSingleData

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ContentApi {

    @GET("/content/v1.1/video/detail")
    fun getContentBasicInfo(
        @Query(VIDEO_ID) videoId: Long,
        @Query(SERIES_ID) seriesId: Long): Observable<BaseResponseSingleData<ProgramDetailVo>>

    @GET("/content/v1.1/video/chat_msg_info")
    fun getChatMsgInfo(@Query(VIDEO_ID) videoId: Long): Observable<BaseResponseSingleData<ProgramChatMsgInfoVo>>

    @GET("/content/v1.1/video/baseinfo")
    fun getProgramSimpleInfo(@Query(VIDEO_ID) videoId: Long): Observable<BaseResponseSingleData<ProgramSimpleInfoVo>>

    @GET("/find/v1.1/recommend_list")
    fun getRecommendList(@Query(CONTENT_ID) contentId: Long,@Query(CONTENT_TYPE) contentType: Int):Observable<BaseResponseSingleData<ProgramRecommendListVo>>

    /**
     * The groupId argument is substituted into the {groupId} path segment rather than sent as a
     * query.
     */
    @GET("/im/v1.1/group/{groupId}/bannerInfo")
    fun getBannerInfo(@Path("groupId") groupId: Long):Observable<BaseResponseSingleData<BannerInfoVO>>

    /**
     * CONTENT_TYPE_GROUP and CONTENT_TYPE_PROGRAM are values for getRecommendList's contentType
     * query.
     */
    companion object {
        const val VIDEO_ID = "videoId"
        const val SERIES_ID = "seriesId"
        const val CONTENT_ID = "contentId"
        const val CONTENT_TYPE = "contentType"
        const val CONTENT_TYPE_GROUP = 1
        const val CONTENT_TYPE_PROGRAM = 2
    }
}
