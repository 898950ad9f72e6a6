/*
 * Declares the Retrofit endpoints the square feature uses to reach the backend. They cover follow,
 * collection, praise, comment, delete and report actions on dynamic items, feed and recommendation
 * pages, comment and reply lists, publishing and video upload authorization, and small-group
 * creation, membership and feeds. Retrofit builds the implementation from the annotations, so the
 * interface holds no state and each call stands alone. Suspend functions run inside coroutines.
 * The Observable variants need an RxJava 2 call adapter registered on the Retrofit instance. Most
 * payloads come wrapped in BaseResponseSingleData, but two response types are returned directly.
 */
package com.quavivik.ralnotor.square.remote.api

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.model.BehaviorResult
import com.quavivik.ralnotor.square.remote.model.BooleanResult
import com.quavivik.ralnotor.square.remote.model.CategoryList
import com.quavivik.ralnotor.square.remote.model.CategoryListItemData
import com.quavivik.ralnotor.square.remote.model.CollectRequest
import com.quavivik.ralnotor.square.remote.model.CommentBean
import com.quavivik.ralnotor.square.remote.model.CommentListBean
import com.quavivik.ralnotor.square.remote.model.CommentRequest
import com.quavivik.ralnotor.square.remote.model.DistributionList
import com.quavivik.ralnotor.square.remote.model.DynamicBehavior
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.FollowOpResponse
import com.quavivik.ralnotor.square.remote.model.FollowRequest
import com.quavivik.ralnotor.square.remote.model.FollowStatus
import com.quavivik.ralnotor.square.remote.model.GroupCategoryData
import com.quavivik.ralnotor.square.remote.model.GroupCategoryListData
import com.quavivik.ralnotor.square.remote.model.GroupDynamicResponse
import com.quavivik.ralnotor.square.remote.model.IdResult
import com.quavivik.ralnotor.square.remote.model.JoinedSmallGroupResponse
import com.quavivik.ralnotor.square.remote.model.NewRecommendBannerList
import com.quavivik.ralnotor.square.remote.model.PageData
import com.quavivik.ralnotor.square.remote.model.PageItemsData
import com.quavivik.ralnotor.square.remote.model.PermissionRequest
import com.quavivik.ralnotor.square.remote.model.PraiseRequest
import com.quavivik.ralnotor.square.remote.model.PublishRequestBean
import com.quavivik.ralnotor.square.remote.model.RecommandFollowerWrapper
import com.quavivik.ralnotor.square.remote.model.RecommendAssemble
import com.quavivik.ralnotor.square.remote.model.RecommendSmallGroupResponse
import com.quavivik.ralnotor.square.remote.model.RoleData
import com.quavivik.ralnotor.square.remote.model.SearchGroupItem
import com.quavivik.ralnotor.square.remote.model.SpuBuyOrSells
import com.quavivik.ralnotor.square.remote.model.SpuCollects
import com.quavivik.ralnotor.square.remote.model.TagResultData
import com.quavivik.ralnotor.square.remote.model.VideoResponse
import com.quavivik.ralnotor.square.remote.model.VideoSign
import com.quavivik.ralnotor.square.remote.model.VideoUploadAuthRequest
import com.quavivik.ralnotor.square.remote.model.VolcVideoSign
import com.quavivik.ralnotor.square.remote.model.VolcengineConfig

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths without a leading slash are appended to the base URL's path, while those starting with a
 * slash resolve from the host root, so moving the base URL to a sub-path affects the two groups
 * differently.
 */
interface DynamicApi {

    /**
     * Follow and cancel send the same FollowRequest shape and return FollowOpResponse, so a caller
     * can toggle by picking the endpoint while reusing one request object.
     */
    @POST("sns/v1/follow/set")
    suspend fun submitFollow(@Body followRequest: FollowRequest): BaseResponseSingleData<FollowOpResponse>

    @POST("sns/v1/follow/cancel")
    suspend fun cancelFollow(@Body followRequest: FollowRequest): BaseResponseSingleData<FollowOpResponse>

    /**
     * Collection, praise and their cancels each exist twice on one URL: a suspend form for
     * coroutine callers and an Observable form for RxJava chains, so a change to the path or body
     * type has to be made in both copies.
     */
    @POST("sns/v1.1/dynamic/collection/submit")
    suspend fun submitCollect(@Body collect: CollectRequest): BaseResponseSingleData<BooleanResult>

    /**
     * Nothing is sent until subscription, and each new subscription sends the request again.
     */
    @POST("sns/v1.1/dynamic/collection/submit")
    fun submitCollectObservable(@Body collect: CollectRequest): Observable<BaseResponseSingleData<BooleanResult>>

    @POST("sns/v1.1/dynamic/collection/cancel")
    suspend fun cancelCollect(@Body collect: CollectRequest): BaseResponseSingleData<BooleanResult>

    @POST("sns/v1.1/dynamic/collection/cancel")
    fun cancelCollectObservable(@Body collect: CollectRequest): Observable<BaseResponseSingleData<BooleanResult>>

    @POST("sns/v1.1/dynamic/praise/submit")
    suspend fun submitPraise(@Body praise: PraiseRequest): BaseResponseSingleData<BooleanResult>

    @POST("sns/v1.1/dynamic/praise/submit")
    fun submitPraiseObservable(@Body praise: PraiseRequest): Observable<BaseResponseSingleData<BooleanResult>>

    @POST("sns/v1.1/dynamic/praise/cancel")
    suspend fun cancelPraise(@Body praise: PraiseRequest): BaseResponseSingleData<BooleanResult>

    @POST("sns/v1.1/dynamic/praise/cancel")
    fun cancelPraiseObservable(@Body praise: PraiseRequest): Observable<BaseResponseSingleData<BooleanResult>>

    /**
     * The response payload is an IdResult, the same type deleteComment posts as its body.
     */
    @POST("sns/v1.1/dynamic/comment/submit")
    suspend fun submitComment(@Body commentRequest: CommentRequest): BaseResponseSingleData<IdResult>

    @POST("sns/v1.1/dynamic/comment/delete")
    suspend fun deleteComment(@Body request: IdResult): BaseResponseSingleData<BooleanResult>

    /**
     * The body is a bare string map serialized as a JSON object; the interface fixes no keys, so
     * callers must supply the field names the server expects.
     */
    @POST("sns/v1.1/dynamic/delete")
    suspend fun deleteDynamic(@Body request: Map<String, String>): BaseResponseSingleData<BooleanResult>

    /**
     * Lives under the basic prefix rather than sns, yet resolves against the same base URL as
     * every other call here.
     */
    @POST("basic/v1.1/report/content-report")
    suspend fun complainDynamic(@Body map: Map<String, String>): BaseResponseSingleData<BooleanResult>

    /**
     * Despite the get prefix this is a POST that uploads a DynamicBehavior record and returns a
     * BehaviorResult; being an Observable, it sends nothing until subscribed.
     */
    @POST("sns/v1.1/trace/behavior_save")
    fun getDynamicBehavior(@Body request: DynamicBehavior): Observable<BaseResponseSingleData<BehaviorResult>>

    /**
     * The id goes into the URL twice, as a path segment and as a query value; with "42" for both,
     * the request is sns/v1.1/dynamic/42/detail?dynamicId=42. Path values are URL-encoded by
     * default.
     */
    @GET("sns/v1.1/dynamic/{dynamicId}/detail")
    suspend fun dynamicDetailRequest(@Path("dynamicId") dynamicId: String, @Query("dynamicId") dynamicIdCopy: String): BaseResponseSingleData<DynamicCommonItem>

    @GET("sns/v1.1/dynamic/{dynamicId}/detail")
    fun getDynamicDetailObservable(@Path("dynamicId") dynamicId: String, @Query("dynamicId") dynamicIdCopy: String): Observable<BaseResponseSingleData<DynamicCommonItem>>

    @GET("sns/v1.1/dynamic/tag_list")
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    suspend fun getCatalogList(): BaseResponseSingleData<CategoryList>

    /**
     * A null tagId is left out of the query string rather than sent empty, and the payload itself
     * is declared nullable.
     */
    @GET("sns/v1.1/follow/recommend_assemble")
    @Headers("Content-Type: application/json")
    suspend fun getRecommend(@Query("tagId") tagId: String?): BaseResponseSingleData<RecommendAssemble?>

    /**
     * Offset paging via start and limit; userId defaults to null, in which case the parameter is
     * omitted.
     */
    @GET("im/v1.1/group/me/group-list")
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    suspend fun getSellLesson(@Query("start") start: Int,
                              @Query("limit") pageSize: Int,
                              @Query("userId") userId: String? = null,
    ): BaseResponseSingleData<SpuBuyOrSells>

    /**
     * Unlike getSellLesson, userId here is non-null and so always sent.
     */
    @GET("im/v1.1/me/join-group-list")
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    suspend fun getBuyLesson(@Query("start") start: Int,
                             @Query("limit") pageSize: Int,
                             @Query("userId") userId: String): BaseResponseSingleData<SpuBuyOrSells>

    @GET("content/v1.1/favorite/list_book_mark")
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    suspend fun getCollectLesson(@Query("start") start: Int,
                                 @Query("limit") pageSize: Int,
                                 @Query("businessType") businessType: Int): BaseResponseSingleData<SpuCollects>

    /**
     * Every parameter defaults to null, so a call with no arguments sends no query string at all;
     * start and limit are strings here, unlike the Int paging of the lesson lists.
     */
    @GET("trade/v1.1/distribution/promote_active")
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    suspend fun getDistributionList(@Query("start") start: String? = null,
                                    @Query("limit") limit: String? = null,
                                    @Query("distributionType") distributionType: Int? = null,
                                    @Query("groupId") groupId: String? = null
    )
            : BaseResponseSingleData<DistributionList>

    /**
     * Cursor paging by lastDynamicId; passing null drops the parameter from the request.
     */
    @GET("sns/v1.1/dynamic/page_list")
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    suspend fun getTagDynamicList(
        @Query("pageSize") pageSize: Int,
        @Query("lastDynamicId") lastId: String?,
        @Query("tagId") tagId: String?,
    ):
            BaseResponseSingleData<PageData<DynamicCommonItem>>

    @GET("sns/v1.1/dynamic/follow/dynamic_list")
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    suspend fun getFollowDynanmicData(
        @Query("pageSize") pageSize: Int,
        @Query("lastDynamicId") lastId: String?,
        @Query("includeSmallGroupDynamic") includeSmallGroupDynamic: Boolean = false // 是否包含小组内容 默认不包含
    ):
            BaseResponseSingleData<PageData<DynamicCommonItem>>

    /**
     * Page-number paging; refresh defaults to false and videoType to 2, while passing null for
     * videoType or deviceId removes that parameter from the request.
     */
    @GET("sns/v1.1/dynamic/discover/recommend")
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    suspend fun getDiscoverRecommend(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("refresh") refresh: Boolean = false,
        @Query("deviceId") deviceId: String? = null,
        @Query("videoType") videoType: Int? = 2,
    ): BaseResponseSingleData<PageData<DynamicCommonItem>>

    /**
     * Observable copy of getDiscoverRecommend with identical defaults; a change to one needs
     * mirroring in the other.
     */
    @GET("sns/v1.1/dynamic/discover/recommend")
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    fun getDiscoverRecommendObservable(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("refresh") refresh: Boolean = false,
        @Query("deviceId") deviceId: String? = null,
        @Query("videoType") videoType: Int? = 2,
    ): Observable<BaseResponseSingleData<PageData<DynamicCommonItem>>>

    /**
     * The leading slash makes this path resolve from the host root, ignoring any path in the base
     * URL. All four parameters are nullable and each null one is left out.
     */
    @GET("/sns/v1.1/dynamic/imageText/recommend")
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    suspend fun getImageTextRecommend(
        @Query("pageNum") pageNum: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("refresh") refresh: Boolean?,
        @Query("deviceId") deviceId: String?
    ):
            BaseResponseSingleData<PageData<DynamicCommonItem>>

    /**
     * The positional order is pageSize before pageNum, the reverse of getDiscoverRecommend, so
     * positional callers must not swap them. clientFlag is always sent, as "android" unless
     * overridden.
     */
    @GET("sns/v1.1/dynamic/home/recommend")
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    suspend fun getRecommendDynamicList(
        @Query("pageSize") pageSize: Int,
        @Query("pageNum") pageNum: Int,
        @Query("refresh") refresh: Boolean = false,
        @Query("deviceId") deviceId: String? = "",
        @Query("clientFlag") clientFlag: String = "android"
    ):
            BaseResponseSingleData<PageData<DynamicCommonItem>>

    /**
     * searchTag and addTopic both post a string map as a JSON object; how null values are written
     * depends on the configured converter.
     */
    @POST("sns/v1.1/dynamic/topic/query")
    suspend fun searchTag(@Body body: Map<String, String?>): BaseResponseSingleData<TagResultData>

    @POST("sns/v1.1/dynamic/topic/submit")
    suspend fun addTopic(@Body body: Map<String, String?>): BaseResponseSingleData<BooleanResult>

    /**
     * The token goes out as an access_token header on this call only, so every caller must supply
     * it; PublishRequestBean is the JSON body.
     */
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    @POST("sns/v1.1/dynamic/publish")
    suspend fun publishDynmic(@Header("access_token") accessToken: String, @Body publishRequestBean: PublishRequestBean): BaseResponseSingleData<IdResult>


    @GET("sns/v1.1/dynamic/video/{path}/dynamic_list")
    @JvmSuppressWildcards
    suspend fun queryVideo(
        @Path("path") path: String?,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("entranceType") entranceType: Int,
        @Query("containCursor") containCursor: Boolean?,
        @Query("cursor") lastId: String?,
        @Query("lastId") lastId2: String?,
        @Query("toUserId") userId: String?,
        @Query("orderType") orderType: String?,
        @Query("keywords") keywords: String?,
        @Query("topic") topic: String?,
        @Query("tagId") tagId: String?,
        @Query("containLastId") containLastId: Boolean?
    ): BaseResponseSingleData<VideoResponse>


    /**
     * queryHotComment and queryComment share this URL, and only the hot variant adds sortFlag. The
     * dynamic id is sent both in the path and as a query value, and lastId is non-null, so it is
     * always present.
     */
    @GET("sns/v1.1/dynamic/{dynamicId}/comment_list")
    @JvmSuppressWildcards
    suspend fun queryHotComment(
        @Path("dynamicId") dynamicId: String,
        @Query("dynamicId") dynamicIdQuery: String,
        @Query("lastId") lastId: String,
        @Query("pageSize") pageSize: Int,
        @Query("sortFlag") sortFlag: Int
    ): BaseResponseSingleData<CommentBean>

    @GET("sns/v1.1/dynamic/{dynamicId}/comment_list")
    @JvmSuppressWildcards
    suspend fun queryComment(
        @Path("dynamicId") dynamicId: String,
        @Query("dynamicId") dynamicIdQuery: String,
        @Query("lastId") lastId: String,
        @Query("pageSize") pageSize: Int,
    ): BaseResponseSingleData<CommentBean>

    @GET("sns/v1.1/user/seller_identity")
    @Headers("Content-Type: application/json")
    suspend fun getRole(): BaseResponseSingleData<RoleData>

    /**
     * The comment id appears in both path and query, alongside a dynamicId query value.
     */
    @GET("sns/v1.1/dynamic/comment/{commentId}/detail")
    @JvmSuppressWildcards
    suspend fun querySingleCommentDetail(
        @Path("commentId") commentId: String,
        @Query("commentId") commentId2: String,
        @Query("dynamicId") dynamicId: String
    ): BaseResponseSingleData<CommentListBean>

    /**
     * Same id duplication as querySingleCommentDetail, with lastId and pageSize for paging through
     * replies.
     */
    @GET("sns/v1.1/dynamic/comment/{commentId}/reply_list")
    @JvmSuppressWildcards
    suspend fun queryReply(
        @Path("commentId") commentId: String,
        @Query("commentId") commentId2: String,
        @Query("dynamicId") dynamicId: String,
        @Query("lastId") lastId: String,
        @Query("pageSize") pageSize: Int
    ): BaseResponseSingleData<CommentBean>

    /**
     * The fixed source query is written into the relative URL itself, so every request carries it
     * alongside the substituted toUserId segment.
     */
    @GET("sns/v1.1/card/{toUserId}/status?source=appand")
    @JvmSuppressWildcards
    suspend fun getFollowStatus(@Path("toUserId") toUserId: String): BaseResponseSingleData<FollowStatus>


    @GET("sns/v1.1/dynamic/volcengine/config")
    @Headers("Content-Type: application/json")
    suspend fun getVolcengineConfig(): BaseResponseSingleData<VolcengineConfig>

    /**
     * Every value is a query parameter on a GET; fileSize is sent as a string while width and
     * height are integers, and none may be null.
     */
    @GET("sns/v1.1/dynamic/video_upload_auth")
    suspend fun videoUploadAuth(
        @Query("title") title: String,
        @Query("fileName") fileName: String,
        @Query("fileSize") size: String,
        @Query("description") description: String,
        @Query("width") width: Int,
        @Query("height") height: Int,
        @Query("appId") appId: String
    ): BaseResponseSingleData<VideoSign>

    /**
     * Unlike videoUploadAuth, this sends its fields as a JSON body with the access token header
     * and returns VolcVideoSign instead of VideoSign.
     */
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    @POST("sns/v1.1/dynamic/volcenging_video_upload_auth")
    suspend fun volcengingVideoUploadAuth(@Header("access_token") accessToken: String, @Body request: VideoUploadAuthRequest): BaseResponseSingleData<VolcVideoSign>


    // 我的小组列表接口
    @Headers("Content-Type: application/json")
    @POST("sns/v1.1/smallGroup/joinList/my")
    suspend fun getMyJoinedSmallGroupList(@Body body: Map<String, @JvmSuppressWildcards Any>): JoinedSmallGroupResponse


    // 推荐关注列表接口
    @GET("sns/v1.1/follow/recommend_list")
    @Headers("Content-Type: application/json")
    suspend fun getRecommandFollowers(): BaseResponseSingleData<RecommandFollowerWrapper>

    // 新版发现推荐接口接口
    @GET("/find/v1.1/common/banner_list")
    @Headers("Content-Type: application/json")
    suspend fun getNewRecommendBannerList(
        @Query("sourceType") pageNum: Int = 10,
        @Query("type") pageSize: Int = 1
    ): BaseResponseSingleData<NewRecommendBannerList>

    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    @POST("/sns/v1.1/smallGroup/create")
    fun createGroup(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponseSingleData<IdResult>>

    /**
     * Same map body shape as createGroup, but the payload is a BooleanResult.
     */
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    @POST("/sns/v1.1/smallGroup/edit")
    fun editGroup(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponseSingleData<BooleanResult>>


    /**
     * Distinct from getGroupCategoryList: a different path, with a leading slash, and a
     * PageItemsData payload.
     */
    @GET("/sns/v1.1/smallGroup/find/category_list")
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    fun getCategoryList(): Observable<BaseResponseSingleData<PageItemsData<CategoryListItemData>>>

    /**
     * The body map allows only Int values.
     */
    @POST("/sns/v1.1/smallGroup/find")
    @JvmSuppressWildcards
    fun getCategoryGroupList(@Body params: Map<String, Int>): Observable<BaseResponseSingleData<GroupCategoryData>>

    @GET("sns/v1.1/smallGroup/category_list")
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    fun getGroupCategoryList(): Observable<BaseResponseSingleData<GroupCategoryListData>>


    /**
     * Returns RecommendSmallGroupResponse directly rather than inside BaseResponseSingleData, so
     * the usual wrapper handling does not apply.
     */
    @GET("sns/v1.1/smallGroup/recommend_list")
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    suspend fun getRecommendSmallGroupList(): RecommendSmallGroupResponse


    @GET("/sns/v1.1/dynamic/square/small_group/dynamic_list")
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    suspend fun getGroupDynamicData(
        @Query("pageSize") pageSize: Int,
        @Query("lastDynamicId") lastId: String?
    ): BaseResponseSingleData<PageData<DynamicCommonItem>>

    /**
     * Same cursor paging as getGroupDynamicData, on a different feed path.
     */
    @GET("/sns/v1.1/dynamic/small_group/follow/dynamic_list")
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    suspend fun getMyGroupDynamicData(
        @Query("pageSize") pageSize: Int,
        @Query("lastDynamicId") lastId: String?
    ):
            BaseResponseSingleData<PageData<DynamicCommonItem>>

    /**
     * The group id is sent as the smallGroupId query value.
     */
    @GET("/sns/v1.1/smallGroup/detail")
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    fun getGroupDetail(@Query("smallGroupId") params: String): Observable<BaseResponseSingleData<SearchGroupItem>>

    /**
     * joinGroup and quitGroup both post a string map whose keys are up to the caller.
     */
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    @POST("/sns/v1.1/smallGroup/join")
    fun joinGroup(@Body params: Map<String, String>): Observable<BaseResponseSingleData<BooleanResult>>


    /**
     * keywords defaults to an empty string, which, unlike null, is still sent; orderType and
     * smallGroupId are required.
     */
    @GET("/sns/v1.1/dynamic/smallGroup/dynamic/page_list")
    @Headers("Content-Type: application/json")
    fun getGroupDynamicList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("orderType") orderType: String,
        @Query("smallGroupId") groupId: String,
        @Query("keywords") keywords: String = ""
    ): Observable<BaseResponseSingleData<GroupDynamicResponse<DynamicCommonItem>>>

    /**
     * Calls the same URL as getGroupDynamicList but without smallGroupId or orderType. It binds
     * its groupId parameter to the keywords query and parses the response as PageItemsData of
     * SearchGroupItem.
     */
    @GET("/sns/v1.1/dynamic/smallGroup/dynamic/page_list")
    @Headers("Content-Type: application/json")
    fun searchGroup(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("keywords") groupId: String
    ): Observable<BaseResponseSingleData<PageItemsData<SearchGroupItem>>>


    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    @POST("/sns/v1.1/smallGroup/quit")
    fun quitGroup(@Body params: Map<String, String>): Observable<BaseResponseSingleData<BooleanResult>>


    /**
     * Posts a PermissionRequest as JSON and returns a BooleanResult.
     */
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json")
    @POST("sns/v1.1/dynamic/permission")
    suspend fun setDynamicPermission(@Body params: PermissionRequest): BaseResponseSingleData<BooleanResult>
}
