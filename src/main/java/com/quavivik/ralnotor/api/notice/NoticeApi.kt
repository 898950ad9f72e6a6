/*
 * Declares the Retrofit endpoints for group notices: create, edit, delete, report a read, fetch
 * one by ID, fetch the notice to show a user, and page through a group's list. The write calls and
 * the display lookup take a free-form HashMap as the JSON body, so field names and value types are
 * not checked at compile time. The detail call fills the noticeId path segment, and the list call
 * sends groupId, limit and start as query parameters. The paths have no leading slash, so Retrofit
 * appends them to the base URL's path, and each Observable sends its request only when subscribed.
 */
package com.quavivik.ralnotor.api.notice

import com.quavivik.ralnotor.api.im.notice.model.BooleanVO
import com.quavivik.ralnotor.api.im.notice.model.NoticeIdVo
import com.quavivik.ralnotor.api.im.notice.model.NoticeVO
import com.quavivik.ralnotor.http.model.BaseItems
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import io.reactivex.Observable
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 通知相关Api
 */
interface NoticeApi {
    /**
     * PATH_NOTICE_ID must equal the {noticeId} placeholder, or Retrofit rejects getNoticeDetail.
     * The three negative SERVER_STATUS values name the offline, bad-parameter and unknown-error
     * outcomes. No method here returns them directly; they are codes for callers to compare
     * against.
     */
    companion object {
        //路径参数：noticeId
        const val PATH_NOTICE_ID = "noticeId"

        //每次请求的最大条数
        const val KEY_LIMIT = "limit"

        //第几页
        const val KEY_START = "start"

        //获取通知用到的群号
        const val KEY_GROUP_ID = "groupId"

        //是否算做今日新增通知数量
        const val KEY_IS_NEW = "isNew"

        //未登录
        const val SERVER_STATUS_OFFLINE = -1

        //参数错误
        const val SERVER_STATUS_PARSER_ERROR = -2

        //未知错误
        const val SERVER_STATUS_UNKNOWN = -3
    }

    /**
     * 创建通知
     */
    @POST("im/v1.1/notice/create")
    fun createNotice(@Body params: HashMap<String, Any>): Observable<BaseResponseSingleData<NoticeIdVo>>

    /**
     *  修改通知
     */
    @POST("im/v1.1/notice/update")
    fun editNotice(@Body params: HashMap<String, Any>): Observable<BaseResponseSingleData<BooleanVO>>

    /**
     * 删除通知
     */
    @POST("im/v1.1/notice/delete")
    fun deleteNotice(@Body params: HashMap<String, Any>): Observable<BaseResponseSingleData<BooleanVO>>

    /**
     * 上报页面点击状态/阅读数
     */
    @POST("im/v1.1/notice/read")
    fun reportNotice(@Body params: HashMap<String, Any>): Observable<BaseResponseSingleData<BooleanVO>>

    /**
     * 根据通知ID获取通知详情
     */
    @GET("im/v1.1/notice/{noticeId}/info")
    fun getNoticeDetail(@Path(PATH_NOTICE_ID) noticeId: Long): Observable<BaseResponseSingleData<NoticeVO>>

    /**
     * 获取用户要展示的通知
     */
    @POST("im/v1.1/notice/get_user_notice")
    fun getDisplayNotice(@Body params: HashMap<String, Any>): Observable<BaseResponseSingleData<NoticeVO>>

    /**
     * 获取通知列表
     */
    @GET("im/v1.1/notice/notice_list")
    fun getNoticeList(
        @Query(KEY_GROUP_ID) groupId: Long,
        @Query(KEY_LIMIT) limit: Int,
        @Query(KEY_START) start: Int
    ): Observable<BaseResponseSingleData<BaseItems<NoticeVO>>>
}
