/*
 * Declares Retrofit endpoints for assignments in group zones. They list teacher and student
 * assignments, search and publish drafts, fetch counts and leader boards, and run the call, undo,
 * ignore and delete actions, plus a mini-program lookup and getRealUrl. Each method returns an
 * RxJava Observable of a wrapped response, most send the business type as a header, and each POST
 * sends a HashMap body that the caller fills. The two getAssignmentList methods are overloads told
 * apart by their parameter lists.
 */
package com.quavivik.ralnotor.group.space.remote;

import com.quavivik.ralnotor.comment.remote.model.vo.ArticleShareVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.AssignmentActionResultVo;
import com.quavivik.ralnotor.group.space.remote.model.vo.AssignmentCallInfoVo;
import com.quavivik.ralnotor.group.space.remote.model.vo.AssignmentCountVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.AssignmentDraftSearchV0;
import com.quavivik.ralnotor.group.space.remote.model.vo.AssignmentHotSpotVo;
import com.quavivik.ralnotor.group.space.remote.model.vo.AssignmentItemVo;
import com.quavivik.ralnotor.group.space.remote.model.vo.AssignmentWithGroupItemVo;
import com.quavivik.ralnotor.group.space.remote.model.vo.MiniProgramVo;
import com.quavivik.ralnotor.group.space.remote.model.vo.StuAssignmentItemVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.StuGroupAssignmentItemVO;
import com.quavivik.ralnotor.http.model.BaseItems;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.http.model.BooleanResponseData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AssignmentApi {

    String KEY_BUSINESS_TYPE = "businessType";

    /**
     * Sent as a header by publishAssignmentDraft but as a query parameter by the count and list
     * methods, so one name travels in different parts of the request.
     */
    String KEY_BUSINESS_ID = "businessId";

    /**
     * Only getStuAssignmentList sends it, as an int.
     */
    String KEY_STATUS = "status";

    /**
     * Bound to a long in every list method that takes it; the parameter is primitive, so it is
     * always sent, 0 included.
     */
    String KEY_TIMELINE = "timeline";

    String KEY_SOURCE = "source";

    /**
     * Built into the hot-spot URL as a fixed query string, so that call cannot send any other
     * source. getAssignmentBusinessList and the five-argument getAssignmentList take the source as
     * an argument instead.
     */
    String VALUE_SOURCE_ANDROID = "appand";

    /**
     * Shared by the list, search and leader-board methods; because these parameters are primitive
     * ints, limit=0 is still sent.
     */
    String KEY_LIMIT = "limit";

    /**
     * Only getAssignmentBusinessList sends it, next to limit.
     */
    String KEY_LIMITTASKCOUNT = "limitTaskCount";

    /**
     * 获取小组作业列表
     *
     * @param businessType
     * @param limit
     * @param limitTaskCount
     * @param source
     * @param timeline
     * @return
     */
    @GET("zone/v1/me/task/post/business/list")
    Observable<BaseResponseSingleData<BaseItems<AssignmentWithGroupItemVo>>> getAssignmentBusinessList(
            @Header(KEY_BUSINESS_TYPE) int businessType,
            @Query(KEY_LIMIT) int limit,
            @Query(KEY_LIMITTASKCOUNT) int limitTaskCount,
            @Query(KEY_SOURCE) String source,
            @Query(KEY_TIMELINE) long timeline);


    /**
     * Fills the {threadId} placeholder in publishAssignmentDraft. It has the same value as
     * ArticleRxApi.KEY_THREAD_ID but is a separate constant.
     */
    String KEY_THREADID = "threadId";

    String KEY_KEYWORD = "keyword";

    /**
     * 根据关键字搜索作业草稿
     *
     * @param keyword
     * @param limit
     * @param start
     * @return
     */
    @GET("zone/v1/business/thread/search-draft")
    Observable<BaseResponseSingleData<BaseItems<AssignmentDraftSearchV0>>> searchAssignmentDraft(
            @Query(KEY_KEYWORD) String keyword,
            @Query(KEY_LIMIT) int limit,
            @Query(KEY_START) int start);

    /**
     * publishAssignmentDraft sends this and KEY_SOURCE_TYPE as headers, not query parameters,
     * along with businessType and businessId.
     */
    String KEY_SOURCE_ID = "sourceId";

    String KEY_SOURCE_TYPE = "sourceType";

    /**
     * 从草稿新建作业
     *
     * @param threadId
     * @param body
     * @return
     */
    @POST("zone/v1/business/thread/task/draft/{threadId}/publish")
    Observable<BaseResponseSingleData<BooleanResponseData>> publishAssignmentDraft(
            @Header(KEY_BUSINESS_TYPE) int businessType,
            @Header(KEY_BUSINESS_ID) long businessId,
            @Header(KEY_SOURCE_ID) long sourceId,
            @Header(KEY_SOURCE_TYPE) int sourceType,
            @Path(KEY_THREADID) long threadId,
            @Body HashMap<String, Object> body);

    /**
     * 获取热点作业业务列表
     *
     * @param businessType
     */
    @GET("zone/v1/me/task/hot-spot?source=" + VALUE_SOURCE_ANDROID)
    Observable<BaseResponseSingleData<AssignmentHotSpotVo>> getAssignmentList(
            @Header(KEY_BUSINESS_TYPE) int businessType);

    /**
     * Query name for getAssignmentCallInfo, whose user id is an int while task ids are long.
     */
    String KEY_USER_ID = "userId";

    /**
     * 获取作业的计数
     *
     * @param businessId
     * @return
     */
    @GET(" /zone/v1/thread/task/count")
    Observable<BaseResponseSingleData<AssignmentCountVO>> getAssignmentTotalCount(
            @Header(KEY_BUSINESS_TYPE) int businessType,
            @Query(KEY_BUSINESS_ID) long businessId);


    /**
     * Placeholder name for {taskId}; the delete and ignore methods refer to it as
     * AssignmentApi.KEY_TASK_ID, which is the same constant.
     */
    String KEY_TASK_ID = "taskId";

    /**
     * Takes a boolean, which Retrofit writes as desc=true or desc=false.
     */
    String KEY_DESC = "desc";

    /**
     * Paired with the leader board's int count parameter, so the flag is sent as a number rather
     * than as true or false.
     */
    String KEY_NEEDTOTALCOUNT = "needTotalCount";

    String KEY_EVALUATEFILTER = "evaluateFilter";

    String KEY_OBJECTID = "objectId";

    String KEY_ORDERBY = "orderBy";

    /**
     * searchAssignmentDraft uses this before it is declared. That compiles because the value is a
     * compile-time constant that the annotation reads.
     */
    String KEY_START = "start";

    /**
     * 获取作业排行榜
     *
     * @param taskId
     * @return
     */
    @GET("zone/v1/thread/task/{taskId}/leader-board")
    Observable<BaseResponseSingleData<ArticleShareVO.AssignmentListVO>> getAssignmentLeaderBoard(
            @Header(KEY_BUSINESS_TYPE) int businessType,
            @Path(KEY_TASK_ID) long taskId,
            @Query(KEY_NEEDTOTALCOUNT) int count,
            @Query(KEY_DESC) boolean desc,
            @Query(KEY_EVALUATEFILTER) int evaluateFilter,
            @Query(KEY_LIMIT) int limit,
            @Query(KEY_ORDERBY) int orderBy,
            @Query(KEY_START) int start
    );

    /**
     * 获取指定用户的 post-call 信息
     *
     * @param taskId
     * @return
     */
    @GET("zone/v1/thread/task/{taskId}/post-call-info")
    Observable<BaseResponseSingleData<AssignmentCallInfoVo>> getAssignmentCallInfo(
            @Header(KEY_BUSINESS_TYPE) int businessType,
            @Path(KEY_TASK_ID) long taskId,
            @Query(KEY_USER_ID) int userId);

    /**
     * 回收作业
     *
     * @param businessType
     * @param taskId
     * @param body
     * @return
     */
    @POST("zone/v1/thread/task/{taskId}/post-undo")
    Observable<BaseResponseSingleData<BooleanResponseData>> postUndoAssignment(
            @Header(KEY_BUSINESS_TYPE) int businessType,
            @Path(KEY_TASK_ID) long taskId,
            @Body HashMap<String, Object> body);


    /**
     * 作业取消recall,decall
     *
     * @param businessType
     * @param taskId
     * @param body
     * @return
     */
    @POST("zone/v1/thread/task/{taskId}/post-call")
    Observable<BaseResponseSingleData<AssignmentActionResultVo>> postAssignmentCall(
            @Header(KEY_BUSINESS_TYPE) int businessType,
            @Path(KEY_TASK_ID) long taskId,
            @Body HashMap<String, Object> body
    );

    /**
     * 根据group id 调用业务获取小程序信息
     *
     * @param groupId
     * @return
     */

    @GET("book/v1.1/book/{groupId}/get_book_info")
    Observable<BaseResponseSingleData<MiniProgramVo>> getMiniProgramInfo(
            @Path("groupId") int groupId
    );

    /**
     * Posts the caller's map with the business-type header. The returned data is a raw HashMap, so
     * callers read its keys by name with no compile-time type check.
     */
    @POST("zone/v1/by/auth/feauth")
    Observable<BaseResponseSingleData<HashMap>> getRealUrl(
            @Header(KEY_BUSINESS_TYPE) int businessType,
            @Body HashMap<String, Object> body
    );

    /**
     * 删除作业
     *
     * @param businessType
     * @param taskId
     * @param body
     * @return
     */
    @POST("zone/v1/me/post/{taskId}/delete")
    Observable<BaseResponseSingleData<AssignmentActionResultVo>> deleteAssignment(
            @Header(KEY_BUSINESS_TYPE) int businessType,
            @Path(AssignmentApi.KEY_TASK_ID) long taskId,
            @Body HashMap<String, Object> body);

    /**
     * 获取作业列表
     *
     * @param businessId
     * @param businessType
     * @param limit
     * @param source
     * @param timeline
     * @return
     */
    @GET("zone/v1/me/task/post/list")
    Observable<BaseResponseSingleData<BaseItems<AssignmentItemVo>>> getAssignmentList(
            @Query(KEY_BUSINESS_ID) int businessId,
            @Header(KEY_BUSINESS_TYPE) int businessType,
            @Query(KEY_LIMIT) int limit,
            @Query(KEY_SOURCE) String source,
            @Query(KEY_TIMELINE) long timeline);

    /**
     * 获取学生作业
     *
     * @param businessType
     * @param businessId
     * @param limit
     * @param status
     * @param timeline
     * @return
     */
    @GET("zone/v1.1/me/task/list")
    Observable<BaseResponseSingleData<BaseItems<StuAssignmentItemVO>>> getStuAssignmentList(
            @Header(KEY_BUSINESS_TYPE) int businessType,
            @Query(KEY_BUSINESS_ID) long businessId,
            @Query(KEY_LIMIT) int limit,
            @Query(KEY_STATUS) int status,
            @Query(KEY_TIMELINE) long timeline
    );

    /**
     * 获取学生端作业业务列表
     *
     * @param businessType
     * @param limit
     * @param timeline
     * @return
     */
    @GET("zone/v1/me/task/business/list")
    Observable<BaseResponseSingleData<BaseItems<StuGroupAssignmentItemVO>>> getStuGroupAssignmentList(
            @Header(KEY_BUSINESS_TYPE) int businessType,
            @Query(KEY_LIMIT) int limit,
            @Query(KEY_TIMELINE) long timeline
    );

    /**
     * 忽略学生端作业
     *
     * @param businessType
     * @param taskId
     * @param body
     * @return
     */
    @POST("zone/v1/me/task/{taskId}/ignore")
    Observable<BaseResponseSingleData<AssignmentActionResultVo>> ignoreStuAssignment(
            @Header(KEY_BUSINESS_TYPE) int businessType,
            @Path(AssignmentApi.KEY_TASK_ID) long taskId,
            @Body HashMap<String, Object> body);

    /**
     * 删除学生端作业
     *
     * @param businessType
     * @param taskId
     * @param body
     * @return
     */
    @POST("zone/v1/me/task/{taskId}/delete")
    Observable<BaseResponseSingleData<AssignmentActionResultVo>> deleteStuAssignment(
            @Header(KEY_BUSINESS_TYPE) int businessType,
            @Path(AssignmentApi.KEY_TASK_ID) long taskId,
            @Body HashMap<String, Object> body);

}
