/*
 * Declares Retrofit POST endpoints for the course timetable. One fetches course content from a
 * CourseVO body, one fetches red-dot marks, and one marks red dots read. The last two take string
 * maps as bodies.
 */
package com.quavivik.ralnotor.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.module.timetable.vo.ContentMarkVo
import com.quavivik.ralnotor.module.timetable.vo.CourseInfoVO
import com.quavivik.ralnotor.module.timetable.vo.CourseVO

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.POST

interface TimetableApi {

    companion object{

        /**
         * Wire key names for the time bounds: the constant names say DATE, but the keys sent are
         * startTime and endTime.
         */
        const val KEY_START_DATE = "startTime"

        const val KEY_END_DATE = "endTime"
    }



    /**
     * 查看课程表数据
     */
    @POST("/find/v1.1/schedule/content_list")
    fun getCourseList(@Body mCourseVO: CourseVO): Observable<BaseResponseSingleData<CourseInfoVO>>

    /**
     * 获取课程表红点列表
     */
    @POST("/find/v1.1/schedule/content_mark")
    fun getContentMark(
        @Body body: Map<String, String>
    ): Observable<BaseResponseSingleData<ContentMarkVo>>

    /**
     * 我的课程表，课程红点消失逻辑
     */
    @POST("/find/v1.1/schedule/red_dot_read")
    fun setRedDotRead(
            @Body body: Map<String, String>
    ): Observable<BaseResponseSingleData<HashMap<String, Boolean>>>

}
