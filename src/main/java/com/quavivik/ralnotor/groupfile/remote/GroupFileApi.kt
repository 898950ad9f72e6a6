/*
 * Declares the Retrofit endpoints for group files: a paged, searchable file list, a single file's
 * info, and its preview path. Each one returns an RxJava Observable. The companion constants name
 * the query and path parameters so that the annotations share one spelling.
 */
package com.quavivik.ralnotor.groupfile.remote

import com.quavivik.ralnotor.groupfile.remote.model.GroupFileResult
import com.quavivik.ralnotor.groupfile.remote.model.vo.GroupFileInfoVo
import com.quavivik.ralnotor.groupfile.remote.model.vo.GroupFilePathVo
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface GroupFileApi {

    companion object {
        /**
         * This constant is also the {groupId} path placeholder, so it must match that template
         * text exactly.
         */
        const val KEY_GROUP_ID = "groupId"

        const val KEY_PARENT_ID = "parentId"

        const val KEY_KEYWORD = "keyword"

        /**
         * getGroupFileList sends its pageNo argument under this name.
         */
        const val KEY_SELECTID = "selectId"

        const val KEY_LIMIT = "limit"

        const val KEY_START = "start"

        /**
         * getGroupFileList sends its timestamp argument under this name.
         */
        const val KEY_TIMELINE = "timeline"

    }

    /**
     * 获取社群文件列表
     *
     * @param groupId   社群ID
     * @param parentId  当前文件夹父ID
     * @param keyword   搜索关键字
     * @param pageNo    页号
     * @param pageSize  每页长度
     * @param timestamp 时间线
     */
    @GET("im/v1.1/group/file_share/list")
    fun getGroupFileList(
        @Query(KEY_GROUP_ID) groupId: Long,
        @Query(KEY_PARENT_ID) parentId: Int?,
        @Query(KEY_KEYWORD) keyword: String?,
        @Query(KEY_SELECTID) pageNo: Int,
        @Query(KEY_LIMIT) pageSize: Int,
        @Query(KEY_START) start: Int,
        @Query(KEY_TIMELINE) timestamp: Long
    ): Observable<GroupFileResult>

    /**
     * 获取社群文件信息
     * /im/v1.1/group/{groupid}/file_info? id={fileid}
     * @param fileid   文件ID
     *
     */
    @GET("im/v1.1/group/{groupId}/file_info")
    fun getFileInfo(
        @Path(value = KEY_GROUP_ID) groupid: Long,
        @Query("id") fileid: Int
    ): Observable<BaseResponseSingleData<GroupFileInfoVo>>


    /**
     * 获取预览地址
     * /im/v1.1/group/{groupid}/down_file_share? id={fileid}
     * @param fileid   文件ID
     *
     */
    @GET("im/v1.1/group/{groupId}/down_file_share")
    fun getGroupFilePath(@Path(value = KEY_GROUP_ID) groupid : Long, @Query("id") fileid: Int): Observable<BaseResponseSingleData<GroupFilePathVo>>
}
