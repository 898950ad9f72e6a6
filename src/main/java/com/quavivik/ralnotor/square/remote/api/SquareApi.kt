/*
 * Declares the Retrofit endpoints for the square feature: the tag list, the feed, submission
 * details, likes and following. Each call returns an RxJava Observable of BaseResponseSingleData
 * whose payload type is nullable, so callers must handle a missing payload. The constants in the
 * companion supply the query keys and flag values that callers and these annotations share.
 */
package com.quavivik.ralnotor.square.remote.api

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.http.model.BooleanResponseData
import com.quavivik.ralnotor.square.remote.model.SquareAddCancelFollowVo
import com.quavivik.ralnotor.square.remote.model.SquareContentListDataVo
import com.quavivik.ralnotor.square.remote.model.SquareSubmitDetailVo
import com.quavivik.ralnotor.square.remote.model.SquareTagDataVo

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/****************************************
 * 类型：网络请求层
 * 名称：SquareApi
 ****************************************/
interface SquareApi {
	companion object {

		const val KEY_SUBMIT_ID = "submitId"
		const val CONTENT_SUBMIT_TYPE = 1
		/**
		 * CANCEL_LIKE and ADD_LIKE are the two flag values, 0 and 1.
		 */
		const val CANCEL_LIKE = 0
		const val ADD_LIKE = 1
		const val KEY_TO_USER_ID = "toUserId"
		/**
		 * Used by contentList, where an omitted limit falls back to the Kotlin default, so the
		 * request carries limit=20.
		 */
		const val KEY_INTEREST_TAG_ID = "interestTagId"
		const val KEY_LIMIT = "limit"
		const val KEY_CONTENT_TYPE = "contentType";
		const val KEY_CONTENT_ID = "contentId"
		const val KEY_IS_LIKE = "isLike";
	}

	/**
	 * 广场 标签列表
	 */
	@GET("webapi/content/v1.1/square/tag_list")
	@Headers("Content-Type: application/json")
	fun tagList(): Observable<BaseResponseSingleData<SquareTagDataVo?>>

	/**
	 * 广场内容
	 * @param interestTagId 标签id
	 */
	@GET("webapi/content/v1.1/square/feed")
	fun contentList(@Query(KEY_INTEREST_TAG_ID) interestTagId: Int,
	                @Query(KEY_LIMIT) limit: Int = 20): Observable<BaseResponseSingleData<SquareContentListDataVo?>>

	/**
	 * 广场
	 * 内容提报详情
	 * @param submitId 内容提报id
	 */
	@GET("webapi/content/v1.1/submit_info")
	@Headers("Content-Type: application/json")
	fun submitInfo(@Query(KEY_SUBMIT_ID) submitId: Long): Observable<BaseResponseSingleData<SquareSubmitDetailVo?>>


	/**
	 * 点赞
	 */
	@POST("webapi/content/v1.1/like")
	@Headers("Content-Type: application/json")
	fun contentLike(@Body params: HashMap<String, Any>): Observable<BaseResponseSingleData<BooleanResponseData?>>

	/**
	 * 关注一人
	 */
	@POST("sns/v1.1/follow/set")
	fun addFollow(@Body body: Map<String, Long?>): Observable<BaseResponseSingleData<SquareAddCancelFollowVo?>>


	/**
	 * 取消关注一人
	 */
	@POST("sns/v1.1/follow/cancel")
	fun cancelFollow(@Body body: Map<String, Long?>): Observable<BaseResponseSingleData<SquareAddCancelFollowVo?>>
}
