/*
 * Declares two Retrofit GET endpoints for a series course's lesson catalogue, one grouped by unit
 * and one as a flat video list. Both send the same seriesId and showStudyTime query pair and
 * differ only in path and response model.
 */
package com.quavivik.ralnotor.api.series

import com.quavivik.ralnotor.api.series.model.SeriesAllVideoVo
import com.quavivik.ralnotor.api.series.model.SeriesUnitLessonVo
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Paths start with a slash, so Retrofit resolves them from the host root and drops any path
 * segment in the base URL.
 */
interface SeriesApi {

    /**
     * 获取系列课全部录播章节
     * @param seriesId       系列课ID
     * @param showStudyTime  是否需要获取单品学习时长
     */
    @GET("/content/v1.2/series/unit_lesson_list")
    fun getUnitLessonList(@Query(SERIES_ID) seriesId: Long,
                          @Query(SHOW_STUDY_TIME) showStudyTime: Boolean): Observable<BaseResponseSingleData<SeriesUnitLessonVo>>

    /**
     * 获取系列课全部录播章节
     * @param seriesId       系列课ID
     * @param showStudyTime  是否需要获取单品学习时长
     */
    @GET("/content/v1.2/series/all_lesson_list")
    fun getAllVideoList(@Query(SERIES_ID) seriesId: Long,
                          @Query(SHOW_STUDY_TIME) showStudyTime: Boolean): Observable<BaseResponseSingleData<SeriesAllVideoVo>>


    companion object {
        const val SERIES_ID = "seriesId"
        const val SHOW_STUDY_TIME = "showStudyTime"

    }
}
