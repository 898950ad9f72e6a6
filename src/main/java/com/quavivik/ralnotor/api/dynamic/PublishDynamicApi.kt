/*
 * Retrofit interface for publishing a feed item and for checking whether the user may publish it;
 * both calls return a PublishDynamicVo wrapped in BaseResponseSingleData as an RxJava Observable.
 * The companion holds the parameter keys and the numeric content types that callers pass.
 */
package com.quavivik.ralnotor.api.dynamic

import com.quavivik.ralnotor.api.dynamic.vo.PublishDynamicVo
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PublishDynamicApi  {

    /**
     * 发布动态
     * @param params {@link #KEY_CONTENT_TYPE, #KEY_CONTENT_ID}
     *CONTENT_TYPE_PROGRAM = 7
     * CONTENT_TYPE_ASSIGNMENT = 9
     *
     */
    @POST("/sns/v1.1/user/feed/publish")
    fun publishDynamic(@Body params: Map<String, Any>):
        Observable<BaseResponseSingleData<PublishDynamicVo>>

    /**
     * 检查发布点秀权限
     * @param contentType {@link #CONTENT_TYPE_PROGRAM or ..}
     * @param contentId {@link #KEY_CONTENT_ID}
     * CONTENT_TYPE_PROGRAM = 7
     * CONTENT_TYPE_ASSIGNMENT = 9
     */
    @GET("/sns/v1.1/user/feed/publish/check")
    fun checkPublishDynamicPermission(
        @Query(KEY_CONTENT_TYPE) contentType: Int,
        @Query(KEY_CONTENT_ID) contentId: Long,
        @Query(KEY_OBJECT_ID) objectId: Long?
    ): Observable<BaseResponseSingleData<PublishDynamicVo>>


    companion object {
        const val KEY_CONTENT_TYPE = "contentType"
        const val KEY_CONTENT_ID = "contentId"
        const val KEY_OBJECT_ID = "objectId"
        const val KEY_SUMMARY = "summary"

        // Content types are sent as plain ints; for example, a program is 7 and an assignment is
        // 9, matching the doc comments above.
        const val CONTENT_TYPE_COURSE = 6;
        const val CONTENT_TYPE_PROGRAM = 7;
        const val CONTENT_TYPE_SHORTT_VIDEO = 8
        const val CONTENT_TYPE_ASSIGNMENT = 9
    }
}
