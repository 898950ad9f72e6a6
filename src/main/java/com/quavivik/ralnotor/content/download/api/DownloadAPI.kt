/*
 * Declares Retrofit endpoints for the download content screens, each returning an RxJava
 * Observable of a shared response wrapper. getContentList is a paged GET that sends the series id
 * twice: as the path segment and again as the seriesId query parameter, together with limit, start
 * and order. The two POST calls take a free-form map that is serialized as the request body. The
 * companion object holds the key names used for query parameters and for building those maps.
 */
package com.quavivik.ralnotor.content.download.api

import com.quavivik.ralnotor.content.download.`object`.course.ContentCourseVo
import com.quavivik.ralnotor.content.download.`object`.course.CourseExpiredTimeVo
import com.quavivik.ralnotor.content.download.`object`.course.SeriesListDataVo
import com.quavivik.ralnotor.http.model.BaseResponseItemListData
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DownloadAPI {

    /**
     * 查询专辑视频列表
     */
    @GET("content/v1.1/series/{seriesId}/get_content_list")
    fun getContentList(@Path("seriesId") seriesId: Long, @Query(KEY_SERIES_ID) id: Long, @Query(KEY_LIMIT) limit: Int, @Query(KEY_START) start: Int, @Query(KEY_ORDER) order: Int): Observable<BaseResponseSingleData<SeriesListDataVo>>

    /**
     * 查询课程过期时间
     */
    @POST("content/v1.1/course/query_user_expired_time")
    fun queryUserExpiredTime(@Body params: Map<String, Any>): Observable<BaseResponseItemListData<CourseExpiredTimeVo>>

    /**
     * 查询视频专辑列表
     */
    @POST("content/v1.1/series/query_video_series")
    fun queryVideoSeriesList(@Body params: Map<String, Any>): Observable<BaseResponseItemListData<ContentCourseVo>>

    /**
     * 常量
     */
    companion object {
        // Query name used by getContentList; the caller passes the same id here and in the path.
        const val KEY_SERIES_ID = "seriesId"
        const val KEY_LIMIT = "limit"
        const val KEY_START = "start"
        const val KEY_ORDER = "order"
        // Not referenced by any annotation here, so it can only serve as a key in a POST body map.
        const val KEY_VIDEO_ID_LIST = "videoIdList"
        const val KEY_COURSE_ID_LIST = "courseIdList"
    }
}
