/*
 * Retrofit interface whose two calls post study records to the same endpoint. They differ only in
 * the element type of the body list, offline or online records. Each body is a map of lists, and
 * each list may be null.
 */
package com.quavivik.ralnotor.studyrecord.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.http.model.BooleanResponseData
import com.quavivik.ralnotor.studyrecord.vo.UserStudyRecordOfflineVo
import com.quavivik.ralnotor.studyrecord.vo.UserStudyRecordOnlineVo

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface UserStudyRecordApi {

    @POST("content/v1.1/study/report_study_record")
    fun reportOfflineStudyRecord(@Body data: Map<String,List<UserStudyRecordOfflineVo>?>): Observable<BaseResponseSingleData<BooleanResponseData?>>

    @POST("content/v1.1/study/report_study_record")
    fun reportOnlineStudyRecord(@Body data: Map<String, List<UserStudyRecordOnlineVo>?>): Observable<BaseResponseSingleData<BooleanResponseData?>>

    companion object {
        // Map key name for the record list in these request bodies.
        const val KEY_RECORD_LIST = "recordList"
    }
}
