/*
 * Declares the Retrofit service for group, seller-category, score, red-dot and sale-tag requests.
 * Retrofit builds the implementation from the annotations. Each call returns an RxJava Observable
 * whose single item is the server envelope: BaseResponseSingleData for one object, or
 * BaseResponseListData for a list. The KEY_ constants supply the names for both URL placeholders
 * and query parameters, so one constant keeps a @Path name in step with its {placeholder}.
 */
package com.quavivik.ralnotor.group.remote;

import com.quavivik.ralnotor.business.group.object.GroupContentBoardVo;
import com.quavivik.ralnotor.business.group.object.GroupUserDotRepostResult;
import com.quavivik.ralnotor.business.group.object.GroupUserDotStatus;
import com.quavivik.ralnotor.group.remote.vo.AddScoreVo;
import com.quavivik.ralnotor.group.remote.vo.BaseGroupInfoVo;
import com.quavivik.ralnotor.group.remote.vo.CategoryPermissionVO;
import com.quavivik.ralnotor.group.remote.vo.CategoryQualInfo;
import com.quavivik.ralnotor.group.remote.vo.CategorySubmitVO;
import com.quavivik.ralnotor.group.remote.vo.GroupInfoVo;
import com.quavivik.ralnotor.group.remote.vo.SellPointVo;
import com.quavivik.ralnotor.http.model.BaseResponseListData;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.model.business.group.GroupSaleTagVo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GroupApi {

    String KEY_USER_ID = "userId";
    String KEY_GROUP_ID = "groupId";
    String KEY_CATEGORYID = "categoryId";
    String KEY_REMARK_TYPE = "remarkType";
    String KEY_REMARK_SUB_TYPE = "remarkSubType";
    String KEY_ADD_BALANCE = "addBalance";
    String KEY_TAGTYPE = "tagType";

    @GET("im/v1.3/group/{groupId}/edit_info")
    Observable<BaseResponseSingleData<GroupInfoVo>> getGroupInfo(@Path(KEY_GROUP_ID) long groupId);

    @GET("im/v1.2/group/sellPoint/list")
    Observable<BaseResponseSingleData<SellPointVo>> getSellPointList(@Query(KEY_USER_ID) int userId);

    /**
     * Retrofit resolves a path with a leading slash against the host root of the base URL,
     * dropping any path the base URL has. Paths without one, such as the edit_info route, are
     * appended to the base URL path.
     */
    @POST("/im/v1.1/group/{groupId}/set")
    Observable<BaseResponseSingleData<HashMap>> postGroupSet(@Path(KEY_GROUP_ID) long groupId, @Body Map<String,Object> map);

    @GET("/trade/v1.1/seller/query_category_qual_Info")
    Observable<BaseResponseSingleData<CategoryQualInfo>> getCategoryQualInfo(@Query(KEY_CATEGORYID) int categoryId);

    @GET("/trade/v1.1/seller/query_audit_fail_reason")
    Observable<BaseResponseSingleData<CategoryPermissionVO>> getCategoryPermission(@Query(KEY_REMARK_SUB_TYPE) int remarkSubType, @Query(KEY_REMARK_TYPE) int remarkType);

    @POST("/trade/v1.1/seller/submit_category_qual")
    Observable<BaseResponseSingleData<CategorySubmitVO>> submitCategoryQualInfo(@Body Map<String,Object> map);

    @GET("/im/v1/group/{groupId}/bannerInfo")
    Observable<BaseResponseSingleData<BaseGroupInfoVo>> getBaseGroupInfo(@Path(KEY_GROUP_ID) long groupId);

    /**
     * The boolean is written as text, so groupId 5 with addBalance true requests
     * share_add?groupId=5&addBalance=true.
     */
    @GET("/im/v1.1/score/share_add")
    Observable<BaseResponseSingleData<AddScoreVo>> addScore(@Query(KEY_GROUP_ID) long groupId, @Query(KEY_ADD_BALANCE) boolean addBalance);

    @GET("im/v1.1/red_dot/user_dot_status")
    Observable<BaseResponseSingleData<GroupUserDotStatus>> getUserDotStatus(@Query(KEY_GROUP_ID) long groupId);
    @POST("im/v1.1/red_dot/read")
    Observable<BaseResponseSingleData<GroupUserDotRepostResult>> postRedDotRead(@Body Map<String, Object> map);

    @GET("im/v1.1/group/{groupId}/content_list")
    Observable<BaseResponseSingleData<GroupContentBoardVo>> getGroupContentList(@Path(KEY_GROUP_ID) long groupId,
                                                                                @Query(KEY_USER_ID) long userId);

    /**
     * 获取群售卖标签列表
     * @param categoryId  行业id
     * @param tagType  标签类型
     */

    @GET("/find/v1.1/bi_tag_list")
    Observable<BaseResponseListData<GroupSaleTagVo>> getSaleTagList(@Query(KEY_CATEGORYID) int categoryId,
                                                                    @Query(KEY_TAGTYPE) int tagType);

}
