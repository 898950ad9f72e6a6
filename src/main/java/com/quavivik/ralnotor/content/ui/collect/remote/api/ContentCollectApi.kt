/*
 * Declares three Retrofit endpoints for collection folders, each returning an RxJava Observable
 * that wraps the server response. The first sends a JSON body, the second a form body and the
 * third query parameters. Callers build the maps passed to the first two using the companion's key
 * constants.
 */
package com.quavivik.ralnotor.content.ui.collect.remote.api

import com.quavivik.ralnotor.content.ui.collect.remote.vo.ProgramCollectInfoVo
import com.quavivik.ralnotor.http.model.BaseResponseItemListData
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.http.model.BooleanResponseData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import java.util.HashMap

interface ContentCollectApi {

    /**
     * Each map entry becomes a JSON property of the request body, so keys must match the server's
     * field names.
     */
    @Headers("Content-Type: application/json")
    @POST("content/v1.1/collection/collect")
    fun collectProgram(@Body params: HashMap<String, Any>): Observable<BaseResponseSingleData<BooleanResponseData>>

    /**
     * Each map entry is sent as a separate form field rather than as JSON.
     */
    @FormUrlEncoded
    @POST("content/v1.1/collection/save")
    fun createCollectFolder(@FieldMap paramsMap: HashMap<String, Any>): Observable<BaseResponseSingleData<ProgramCollectInfoVo>>

    /**
     * The query parameter names come from the companion constants, so changing a constant's value
     * changes the name sent to the server.
     */
    @GET("content/v1.1/collection/page_list")
    fun collectList(
        @Query(REMOTE_COLLECT_CONTENT_ID) contentId: Long, @Query(REMOTE_COLLECT_CONTENT_TYPE) contentType: Int
    ): Observable<BaseResponseItemListData<ProgramCollectInfoVo>>

    /**
     * These strings are the exact wire names. They are shared by the Query annotations above and
     * by any map that callers pass in.
     */
    companion object {
        const val REMOTE_COLLECTION_NAME = "collectionName"
        const val REMOTE_COVER_URL = "coverUrl"
        const val REMOTE_COLLECT_CONTENT_ID = "contentId"
        const val REMOTE_COLLECT_CONTENT_ID_LIST = "collectionIdList"
        const val REMOTE_COLLECT_CONTENT_TYPE = "contentType"
        const val REMOTE_PUBLIC_STATUS = "publicStatus"
        const val REMOTE_COLLECT_INTRO = "collectionIntro"
    }
}
