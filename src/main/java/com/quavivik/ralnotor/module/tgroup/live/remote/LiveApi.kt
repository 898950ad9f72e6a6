/*
 * Retrofit interface whose three GET calls each return an RxJava Observable wrapping a
 * BaseResponseSingleData, with query names taken from the companion constants.
 */
package com.quavivik.ralnotor.module.tgroup.live.remote

import com.quavivik.ralnotor.business.tgroup.live.model.UserScoreVo
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.model.MedalTypeList
import com.quavivik.ralnotor.module.tgroup.live.model.DakaInfoVO

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 *  课程直播相关api
 */
interface LiveApi {

    /**
     * Sends both values as query parameters, e.g. /zone/v1.1/data/info?dataType=1&groupId=42.
     */
    @GET("/zone/v1.1/data/info")
    fun getDakaInfo(@Query(KEY_DATATYPE) dataType: Int, @Query(KEY_GROUP_ID) groupId: Long)
            : Observable<BaseResponseSingleData<DakaInfoVO>>

    /**
     * Without a leading slash, Retrofit resolves this path relative to the base URL's path rather
     * than its root.
     */
    @GET("sns/v1.1/medal/all/config_list")
    fun getMedalConfig(@Query(KEY_MEDAL_TYPES) medalTypes: String) : Observable<BaseResponseSingleData<MedalTypeList>>

    @GET("/im/v1.1/rank/get_user_score")
    fun getUserScore(@Query(KEY_GROUP_ID) groupId: Long): Observable<BaseResponseSingleData<UserScoreVo>>

    /**
     * Renaming a value here changes the parameter name the server receives.
     */
    companion object {
        const val KEY_MEDAL_TYPES = "medalTypes"
        const val KEY_DATATYPE = "dataType"
        const val KEY_GROUP_ID = "groupId"
    }

}
