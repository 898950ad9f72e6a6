/*
 * Declares the Retrofit endpoints of the rating flow, each returning an RxJava Observable of a
 * wrapped response. Read endpoints take the business type as a header parameter. The write
 * endpoints (create, stick, unstick, complain, reply) fix the businessType header at 3 through
 * @Headers and send a request body. The constants below supply the parameter names used in the
 * @Path, @Query and @Header annotations.
 */
package com.quavivik.ralnotor.evaluate.api;

import com.quavivik.ralnotor.evaluate.model.CCRatingCreateVo;
import com.quavivik.ralnotor.evaluate.model.CCRatingInfoVo;
import com.quavivik.ralnotor.evaluate.model.CCRatingItemInfoVo;
import com.quavivik.ralnotor.evaluate.model.CCRatingItemListVo;
import com.quavivik.ralnotor.evaluate.model.CCRatingReplyVo;
import com.quavivik.ralnotor.evaluate.model.CCRatingResultVo;
import com.quavivik.ralnotor.evaluate.model.CCRatingTagVo;
import com.quavivik.ralnotor.evaluate.model.CCUserRatingInfoVo;
import com.quavivik.ralnotor.evaluate.model.body.CCRatingComplainBodyVo;
import com.quavivik.ralnotor.evaluate.model.body.CCRatingCreateBodyVo;
import com.quavivik.ralnotor.evaluate.model.body.CCRatingReplyBodyVo;
import com.quavivik.ralnotor.evaluate.model.body.CCRatingStickBodyVo;
import com.quavivik.ralnotor.http.model.BaseResponseItemListData;
import com.quavivik.ralnotor.http.model.BaseResponseListData;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 评价流程的接口类
 */
public interface CCRatingAPI {

    /**
     * These strings are the literal header, query or path names sent to the server; changing one
     * changes every request that uses it.
     */
    String PARAM_BUSINESS_TYPE = "businessType";
    /**
     * Serves both as the {objectId} path placeholder name, which must match the paths, and as a
     * query name in getRatingInfo and getRatingListV2.
     */
    String PARAM_OBJECT_ID = "objectId";
    String PARAM_GROUP_ID = "groupId";
    /**
     * The name sent on the wire is createdUserId; getRatingInfo passes it as a query parameter.
     */
    String PARAM_CREATE_USER_ID = "createdUserId";
    String PARAM_VIDEOID = "videoId";
    String PARAM_SORT = "sort";
    /**
     * limit and start are the paging parameters of getRatingListV2, unlike getRatingList, which
     * pages with pageNo and pageSize.
     */
    String PARAM_LIMIT = "limit";
    String PARAM_START = "start";
    /**
     * getRatingListV2 sends hasContent and stick as ints, whereas getRatingList sends
     * includeContent and stick as booleans.
     */
    String PARAM_HAS_CONTENT = "hasContent";
    String PARAM_STICK = "stick";

    /**
     * 获取ratingInfo
     * @param objectId
     * @param groupId
     * @param title
     * @return
     */
    @GET("rating/v1.1/object/load")
    Observable<BaseResponseSingleData<CCRatingInfoVo>> getRatingInfo(@Header(PARAM_BUSINESS_TYPE) int businessType, @Query(PARAM_CREATE_USER_ID) int createUserId,
                                                                     @Query(PARAM_OBJECT_ID) long objectId, @Query(PARAM_GROUP_ID) Long groupId,
                                                                     @Query("sourceUrl") String sourceUrl, @Query("title") String title);

    /**
     * 获取我的评价信息
     * @param businessType
     * @param objectId
     * @return
     */
    @GET("rating/v1.1/me/rating-info/{objectId}")
    Observable<BaseResponseSingleData<CCUserRatingInfoVo>> getMyRatingInfo(@Path(PARAM_OBJECT_ID) long objectId ,
                                                                         @Header(PARAM_BUSINESS_TYPE) int businessType);
    /**
     * 获取他人的评价信息
     *
     * @param businessType
     * @param objectId
     * @return
     */
    @GET("rating/v1.1/user/{userId}/rating-info/{objectId}")
    Observable<BaseResponseSingleData<CCUserRatingInfoVo>> getUserRatingInfo(@Path("userId") String userId ,@Path(PARAM_OBJECT_ID) long objectId ,
                                                                            @Header(PARAM_BUSINESS_TYPE) int businessType);

    /**
     * 获取评论列表
     *
     * @param businessType
     * @param objectId
     * @param desc
     * @param includeContent
     * @param orderBy
     * @param pageNo
     * @param pageSize
     * @param stick
     * @return
     */
    @GET("rating/v1.1/object/{objectId}/rating-list")
    Observable<BaseResponseItemListData<CCRatingItemInfoVo>> getRatingList(@Path(PARAM_OBJECT_ID) long objectId , @Header(PARAM_BUSINESS_TYPE) int businessType ,
                                                               @Query("desc") boolean desc , @Query("includeContent") boolean includeContent ,
                                                               @Query("orderBy") int orderBy , @Query("pageNo") int pageNo ,
                                                               @Query("pageSize") int pageSize , @Query("stick") boolean stick);

    /**
     * 发表评价
     * @param objectId
     */
    @Headers("businessType: 3")
    @POST("rating/v1.1/object/{objectId}")
    Observable<BaseResponseSingleData<CCRatingCreateVo>> addRating(@Path(PARAM_OBJECT_ID) long objectId , @Body CCRatingCreateBodyVo body);
    /**
     * 点赞或取消点赞
     * @param objectId
     * @param body
     * @return
     */
    @Headers("businessType: 3")
    @POST("rating/v1.1/object/{objectId}/rating-stick")
    Observable<BaseResponseSingleData<CCRatingResultVo>> ratingStick(@Path(PARAM_OBJECT_ID) long objectId , @Body CCRatingStickBodyVo body);
    /**
     * 取消点赞
     * @param objectId
     * @param body
     * @return
     */
    @Headers("businessType: 3")
    @POST("rating/v1.1/object/{objectId}/rating-unstick")
    Observable<BaseResponseSingleData<CCRatingResultVo>> ratingUnStick(@Path(PARAM_OBJECT_ID) long objectId , @Body CCRatingStickBodyVo body);

    /**
     * 举报评论
     * @param objectId
     * @param body
     * @return
     */
    @Headers("businessType: 3")
    @POST("rating/v1.1/object/{objectId}/rating-complain")
    Observable<BaseResponseSingleData<CCRatingResultVo>> ratingComplain(@Path(PARAM_OBJECT_ID) long objectId , @Body CCRatingComplainBodyVo body);


    /**
     * Returns the full tag list for a business type; the module bridge calls this once at init
     * with type 3 and caches the data.
     */
    @GET("rating/v1.1/tags")
    Observable<BaseResponseListData<CCRatingTagVo>> getRatingTags(@Header(PARAM_BUSINESS_TYPE) int businessType);


    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL, unlike the relative rating paths.
     */
    @GET("/content/v1.1/video/rate_ability/user")
    Observable<BaseResponseSingleData<CCRatingResultVo>> getRateAbility(@Query(PARAM_VIDEOID) String videoId);


    /**
     * 回复评论
     * @param objectId
     * @return
     */
    @Headers("businessType: 3")
    @POST("rating/v1.1/object/{objectId}/rating-reply")
    Observable<BaseResponseSingleData<CCRatingReplyVo>> replyRating(@Path(PARAM_OBJECT_ID) long objectId, @Body CCRatingReplyBodyVo body);


    /**
     * A list query where objectId travels as a query parameter instead of a path segment, and the
     * result is a single item-list object rather than BaseResponseItemListData.
     */
    @GET("rating/v1.1/list")
    Observable<BaseResponseSingleData<CCRatingItemListVo>> getRatingListV2(@Header(PARAM_BUSINESS_TYPE) int businessType , @Query(PARAM_START) int start,
                                                                           @Query(PARAM_LIMIT) int limit , @Query(PARAM_HAS_CONTENT) int hasContent ,
                                                                           @Query(PARAM_STICK) int stick ,@Query(PARAM_OBJECT_ID) long objectId);
}
