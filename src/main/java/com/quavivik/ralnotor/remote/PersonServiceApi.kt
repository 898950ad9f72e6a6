/*
 * Declares Retrofit endpoints for the user's combined profile data, the flag for showing a
 * become-teacher icon, and reporting read time. All three identify the user through the same
 * userId key. The GETs send it as a query parameter and the POST sends it as a path segment.
 */
package com.quavivik.ralnotor.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.http.model.CommonResultVo
import com.quavivik.ralnotor.module.main.vo.ActivityIconShownVO
import com.quavivik.ralnotor.module.vo.ComposeUserInfo

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PersonServiceApi {

    companion object {
        /**
         * Serves both as the query name and as the path placeholder, so it has to match the
         * {userId} segment in reportReadTime's URL.
         */
        private const val KEY_USER_ID = "userId"

        const val KEY_BUSINESS_TYPE = "businessType"

        //业务类型：3课程评论
        const val VALUE_BUSINESS_TYPE_COURSE = 3
    }

    // -------------------  我的组合数据  -----------------

    /**
     *获取我的组合数据
     */
    @GET("/content/v1.1/user/user_info_integration")
    fun getMineCompose(
        @Query(KEY_USER_ID) id: Int
    ): Observable<BaseResponseSingleData<ComposeUserInfo>>

    /**
     *获取是否显示成为讲师按钮
     */
    @GET("/content/v1.1/teacher/notify/red_dot_isshow")
    fun getActivityIconShown(
        @Query(KEY_USER_ID) id: Int
    ): Observable<BaseResponseSingleData<ActivityIconShownVO>>

    /**
     * 上报阅读点
     */
    @POST("/content/v1.1/user/{userId}/report_read_time")
    fun reportReadTime(
        @Path(KEY_USER_ID) userId: Long,
        @Body params: Map<String, Int>
    ): Observable<BaseResponseSingleData<CommonResultVo<Boolean>>>
}
