/*
 * Declares the Retrofit endpoints for the server-side browse history: a paged listing per user,
 * batch upload, deletion, and a batch lookup of group info. Each call returns an RxJava Observable
 * of the shared response wrappers. The POST endpoints take untyped maps as JSON bodies, so the
 * caller chooses their field names.
 */
package com.quavivik.ralnotor.content.ui.record.remote

import com.quavivik.ralnotor.content.ui.record.remote.vo.BatchGroupInfoVo
import com.quavivik.ralnotor.content.ui.record.remote.vo.CourseBrowseRecordVo
import com.quavivik.ralnotor.http.model.BaseResponseItemListData
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.http.model.BooleanResponseData
import com.quavivik.ralnotor.model.record.CourseBrowseVo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Record Api 接口
 */
interface RecordApi {

    /**
     * 获取浏览记录列表
     * @param userId
     */
    @GET("/im/v1.1/study/{userId}/browse_record_list")
    fun browseRecordList(@Path("userId") userId: Int,
                         @Query("start") start: Int,
                         @Query("limit") limit: Int): Observable<BaseResponseItemListData<CourseBrowseRecordVo>>

    /**
     * 批量添加浏览记录
     */
    @POST("/im/v1.1/study/browse/batch_add")
    fun batchAdd(@Body data: Map<String, List<CourseBrowseVo>>):
            Observable<BaseResponseSingleData<BooleanResponseData>>

    /**
     * 删除浏览记录
     */
    @POST("/im/v1.1/study/delete_browse_record")
    fun deleteBrowseRecord(@Body data: Map<String, Any>):
            Observable<BaseResponseSingleData<BooleanResponseData>>

    /**
     * 批量获取群组的信息
     * groupIds
     */
    @POST("/im/v1.1/study/browse/batch_group_list")
    fun batchGroupList(@Body data: Map<String, Any>):
            Observable<BaseResponseItemListData<BatchGroupInfoVo>>

    companion object {

        /**
         * 用户Id
         */
        const val KEY_USER_ID = "userId"

        /**
         * 起始位置
         */
        const val KEY_START = "start"

        /**
         * 数量
         */
        const val KEY_LIMIT = "limit"

        /**
         * 浏览记录列表 请求Key
         */
        const val KEY_RECORD_LIST = "recordList"

        /**
         * 群组id列表
         */
        const val KEY_GROUP_IDS = "groupIds"
    }

}
