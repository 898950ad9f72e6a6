/*
 * Retrofit interface for reading and editing an activity popup card by activity id, where each
 * call returns an RxJava Observable wrapping a single-data response. The edit call sends a
 * free-form map as its body, and the companion constants name the keys that map can carry.
 * create() builds the service through CCRetrofit.
 */
package com.quavivik.ralnotor.module.tgroup.fission.api

import com.quavivik.ralnotor.comment.remote.model.BooleanResult
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.model.business.group.FissionTeacherCardVo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 裂变API
 */
interface FissionApi {
    /**
     * 编辑裂变卡片资料
     */
    @POST("/operate/v1.1/activity/activity_popup/edit")
    fun editActivityPopupInfo(@Body params: MutableMap<String, Any>): Observable<BaseResponseSingleData<BooleanResult>>

    /**
     * 查询裂变卡片资料
     */
    @GET("/operate/v1.1/activity/activity_popup/info")
    fun getActivityPopupInfo(@Query(KEY_ACTIVITY_ID) activityId: Long): Observable<BaseResponseSingleData<FissionTeacherCardVo>>

    /**
     * KEY_ACTIVITY_ID is the query name of the GET call. The other keys are strings a caller can
     * put in the edit map, and nothing here checks that the map uses them or holds matching value
     * types.
     */
    companion object {

        /**
         * Key:activityId;long;活动ID
         */
        const val KEY_ACTIVITY_ID = "activityId"

        /**
         * Key:popupImage;卡片图片
         */
        const val KEY_POPUP_IMAGE = "popupImage"

        /**
         * Key:popupSuccessContent;宣传语
         */
        const val KEY_POPUP_SUCCESS_CONTENT = "popupSuccessContent"

        /**
         * Key:teacherAvatar;老师头像
         */
        const val KEY_TEACHER_AVATAR = "teacherAvatar"

        /**
         * The API on the app's base url, with the account token on each request.
         */
        fun create(): FissionApi = CCRetrofit.createServiceWithTokenInterceptor(FissionApi::class.java)
    }

}
