/*
 * Declares the remote endpoints for courses, lessons, cards, groups, tags, payments and user cards
 * as a Retrofit service interface. Retrofit builds the implementation from the annotations and
 * turns each method call into an HTTP request. The relative path is resolved against the base URL
 * configured on the Retrofit instance, braces in the path are filled from @Path arguments, and
 * @Query arguments are appended to the URL. @Body objects or maps are serialized by the converter
 * registered on that instance. Every method returns an RxJava Observable wrapping one of the
 * response envelope types, and the shared KEY_ constants keep the wire names of parameters
 * consistent across methods.
 */
package com.quavivik.ralnotor.course.common.remote.api;

import com.quavivik.ralnotor.course.common.remote.model.ocs.OCSItemListVo;
import com.quavivik.ralnotor.course.common.remote.model.ocs.OCSUserSignVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.BaseCourseVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.BaseLessonVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CardListVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CategoryVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseDetailVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseEntryVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseIncreasePlayCountVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseListVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CoursePaySwitchVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CoursePayVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseShareVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CreateCardRequestVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CreateCardResultVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CreateCourseResultVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CreateLessonResultVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.ExampleListVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.FinishLessonCountVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.GroupBaseInfoVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.GroupListVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonDetailVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonInfoVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonSimpleVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonUnitListVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.ReportCompleteLessonVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.ReportTargetVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.TagVo;
import com.quavivik.ralnotor.business.person.object.UserCardInfoVo;
import com.quavivik.ralnotor.http.model.BaseResponseItemListData;
import com.quavivik.ralnotor.http.model.BaseResponseListData;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.http.model.CommonResultVo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CourseApi {

    public static final String KEY_USER_ID = "userId";
    /**
     * Page-number paging, used only by getMyGroupList here; the other paged calls use start and
     * limit instead.
     */
    public static final String KEY_PAGE_NO = "pageNo";
    /**
     * Page size shared by both paging styles: getMyGroupList pairs it with pageNo, while
     * getMyCourseList, getStudyCardList and getExampleList pair it with start.
     */
    public static final String KEY_LIMIT = "limit";
    /**
     * getStudyCardList declares limit before start while getMyCourseList and getExampleList
     * declare start first, so callers must follow each method's own argument order even though the
     * query names are the same.
     */
    public static final String KEY_START = "start";

    public static final String KEY_COURSE_ID = "courseId";
    /**
     * getLessonsDetail sends this as an int, not a boolean, so the server receives the number's
     * decimal text, for example withCourse=1.
     */
    public static final String KEY_WITHCOURSE = "withCourse";
    /**
     * getStudyCardList spells the same name as the literal "lessonId" instead of using this
     * constant, so both must change together.
     */
    public static final String KEY_LESSON_ID = "lessonId";
    /**
     * Matches the {groupId} placeholder in getGroupBaseInfo's path.
     */
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_BUSINESS_TYPE = "businessType";
    public static final String KEY_BUSINESS_ID = "businessId";
    /**
     * Query name for the category filter in getTagList, sent from a long.
     */
    public static final String KEY_CATEGORY_ID = "categoryId";
    public static final String KEY_RECOMMEND_REASON = "recommendReason";
    public static final String KEY_TRACK_INFO = "trackInfo";
    public static final String KEY_PAY_CALL_BACK_MODE  = "callBackMode";
    /**
     * The constant's name and its wire value differ: requests using it send the key "mobile".
     */
    public static final String KEY_PHONE_NUMBER = "mobile";
    public static final String KEY_LESSON_IDS = "lessonIds";
    /**
     * Paired with categoryId in getTagList, so both filters go out as query parameters on the same
     * GET.
     */
    public static final String KEY_TAG_TYPE = "tagType";
    public static final String KEY_COURSE_TYPE = "courseType";

    public static final String KEY_KEYS = "keys";

    public static final String KEY_PAY_MODE = "payMode";

    /**
     * 获取学习首页-我学的课程
     */
    @GET("content/v1.1/course/course_list")
    Observable<BaseResponseSingleData<CourseListVo>> getMyCourseList(@Query(KEY_START) int start, @Query(KEY_LIMIT) int limit);

    /**
     * 获取我的微课群组列表
     */
    @GET("im/v1.1/{userId}/groups")
    Observable<BaseResponseSingleData<GroupListVo>> getMyGroupList(@Path(KEY_USER_ID) int userId, @Query(KEY_PAGE_NO) int pageNo,
                                                                   @Query(KEY_LIMIT) int limit);

    /**
     * 获取群组基础信息
     *
     * @param groupId
     * @return
     */
    @GET("im/v1.1/group/{groupId}/info")
    Observable<BaseResponseSingleData<GroupBaseInfoVo>> getGroupBaseInfo(@Path(KEY_GROUP_ID) int groupId);

    /**
     * 获取用户名片信息
     *
     * @param userId
     * @return
     */
    @GET("sns/v1.1/user/{toUserId}/user_card")
    Observable<BaseResponseSingleData<UserCardInfoVo>> getTeacherInfo(@Path("toUserId") int userId);

    /**
     * 获取课程分享信息
     * @param courseId
     * @return
     */
    @GET("content/v1.1/course/share")
    Observable<BaseResponseSingleData<CourseShareVo>> getShareModel(@Query("shareId") long courseId,
                                                                    @Query("shareType") int shareType);

    /**
     * 获取课程详情
     *
     * @param courseId
     * @return
     */
    @GET("content/v1.1/course/{courseId}/course_detail")
    Observable<BaseResponseSingleData<CourseDetailVo>> getCourseDetailForStudent(@Path(KEY_COURSE_ID) long
            courseId);

    /**
     * 提交完课时间和进度
     * @param report
     * @return
     */
    @POST("content/v1.1/course/finish_lesson")
    Observable<BaseResponseSingleData<CommonResultVo<Boolean>>> reportFinishLesson(
            @Body ReportCompleteLessonVo report);

    /**
     * 获取课程结构
     * @param courseId
     * @return
     */
    @GET("content/v1.1/course/{courseId}/course_structs")
    Observable<BaseResponseSingleData<LessonUnitListVo>> getCourseStructs(@Path(KEY_COURSE_ID) long courseId,
            @Query("orderType") int orderType);

    /**
     * 签到
     * @param params
     * @return
     */
    @POST("content/v1.1/course/do_entry")
    Observable<BaseResponseSingleData<CourseEntryVo>> doEntry(@Body Map<String, Object> params);

    /**
     * 获取课节信息
     * @param lessonId
     * @return
     */
    @GET("content/v1.1/course/get_lesson_info")
    Observable<BaseResponseSingleData<LessonDetailVo>> getLessonsDetail(@Query(KEY_LESSON_ID) long lessonId,
                                                                        @Query(KEY_WITHCOURSE) int withCourse);

    /**
     * 上报任务目标
     * @param report
     * @return
     */
    @POST("content/v1.1/course/submit_target")
    Observable<BaseResponseSingleData<CommonResultVo<Boolean>>> reportSubmitTarget(
            @Body ReportTargetVo report);

    /**
     * 获取支付配置开关
     * @param params
     * @return
     */
    @POST("trade/v1.1/config/switch")
    Observable<BaseResponseSingleData<CoursePaySwitchVo>> getPayConfigSwitch(@Body Map<String, Object> params);

    /**
     * 网关支付
     * @param params
     * @return
     */
    @POST("trade/v1.1/pay/gateway_pay")
    Observable<BaseResponseSingleData<CoursePayVo>> gateWayPay(@Body Map<String, Object> params);

    /**
     * 批量获取ocs用户签名
     * @param ocsItemListVo
     * @return
     */
    @POST("content/v1.1/ocs/batch_user_sign")
    Observable<BaseResponseItemListData<OCSUserSignVo>> getBatchOCSUserSign(@Body OCSItemListVo ocsItemListVo);

    /**
     * 获取微课分类列表
     * @return
     */
    @GET("find/v1.1/bi_category_list")
    Observable<BaseResponseListData<CategoryVo>> getCategoryList();


    /**
     * 批量展示微课下的卡片
     * @param lessonId
     * @return
     */
    @GET("content/v1.1/weike/query_card_list")
    Observable<BaseResponseSingleData<CardListVo>> getCardList(@Query(KEY_LESSON_ID) long lessonId);

    /**
     * 批量展示卡片（学生）
     * @param lessonId
     * @param limit
     * @param start
     * @return
     */
    @GET("content/v1.1/weike/batch_query_card")
    Observable<BaseResponseSingleData<CardListVo>> getStudyCardList(@Query("lessonId") long lessonId,
            @Query(KEY_LIMIT) int limit, @Query(KEY_START) int start);

    /**
     * 创建卡片
     * @param createCardRequestVo
     * @return
     */
    @POST("content/v1.1/weike/batch_save_card")
    Observable<BaseResponseSingleData<CreateCardResultVo>> createCard(@Body CreateCardRequestVo createCardRequestVo);

    /**
     * 获取标签列表
     * @return
     */
    @GET("find/v1.1/bi_tag_list")
    Observable<BaseResponseListData<TagVo>> getTagList(@Query(KEY_CATEGORY_ID) long categoryId,
                                                       @Query(KEY_TAG_TYPE) int tagType);

    /**
     * Posts the whole BaseCourseVo as the body and returns a CreateCourseResultVo, unlike the
     * update and delete calls, which only get a CommonResultVo<Boolean>.
     */
    @POST("content/v1.1/course/create_course")
    Observable<BaseResponseSingleData<CreateCourseResultVo>> createCourse(@Body BaseCourseVo baseCourseVo);

    /**
     * Unlike createCourse, the target course is named by the {courseId} path segment, while the
     * body reuses the same BaseCourseVo type.
     */
    @POST("content/v1.1/course/{courseId}/update_course")
    Observable<BaseResponseSingleData<CommonResultVo<Boolean>>> updateCourse(@Path(KEY_COURSE_ID) long courseId,
                                                            @Body BaseCourseVo baseCourseVo);

    /**
     * Attaches a new lesson to the course named in the path. The returned CreateLessonResultVo
     * differs from the plain Boolean result of updateLesson.
     */
    @POST("content/v1.1/course/{courseId}/create_lesson")
    Observable<BaseResponseSingleData<CreateLessonResultVo>> createLesson(@Path(KEY_COURSE_ID) long courseId,
                                                                          @Body BaseLessonVo baseLessonVo);

    /**
     * No path or query parameter is declared, so anything that identifies the lesson to update has
     * to travel inside the BaseLessonVo body.
     */
    @POST("content/v1.1/course/update_lesson")
    Observable<BaseResponseSingleData<CommonResultVo<Boolean>>> updateLesson(@Body BaseLessonVo baseLessonVo);

    /**
     * Takes an untyped map body, so key names and value types are not checked at compile time; the
     * converter serializes whatever entries the caller puts in.
     */
    @POST("content/v1.1/course/delete_lesson")
    Observable<BaseResponseSingleData<CommonResultVo<Boolean>>> deleteLesson(@Body Map<String, Object> params);

    /**
     * Reuses the LessonUnitListVo type that getCourseStructs returns and batchQueryLesson sends,
     * so one shape serves both reading the structure and posting it here.
     */
    @POST("content/v1.1/course/sort_lesson")
    Observable<BaseResponseSingleData<CommonResultVo<Boolean>>> sortLessons(@Body LessonUnitListVo lessons);

    @POST("content/v1.1/course/{courseId}/delete_course")
    Observable<BaseResponseSingleData<CommonResultVo<Boolean>>> deleteCourse(@Path(KEY_COURSE_ID) long courseId);

    /**
     * Combines the course id in the path with a free-form map body; the result is only a Boolean
     * envelope.
     */
    @POST("content/v1.1/course/{courseId}/recommend_group")
    Observable<BaseResponseSingleData<CommonResultVo<Boolean>>> saveGroupRecommend(@Path(KEY_COURSE_ID) long courseId,
                                                                                   @Body Map<String, Object> params);

    /**
     * Removes cards through a map body, unlike createCard, which posts a typed
     * CreateCardRequestVo.
     */
    @POST("content/v1.1/weike/delete_card")
    Observable<BaseResponseSingleData<CommonResultVo<Boolean>>> deleteCrad(@Body Map<String, Object> params);

    /**
     * Sends its statistics as map entries and expects only a Boolean result back, so the caller
     * gets no data from the server beyond success or failure.
     */
    @POST("content/v1.1/course/uv_statistics")
    Observable<BaseResponseSingleData<CommonResultVo<Boolean>>> reportUvStatistics(
            @Body Map<String, Object> params);

    /**
     * A POST rather than a GET because the LessonUnitListVo selection travels in the body. The
     * reply is a BaseResponseItemListData of LessonSimpleVo, the same item type getNextStudyLesson
     * returns singly.
     */
    @POST("content/v1.1/course/{courseId}/batch_query_lesson")
    Observable<BaseResponseItemListData<LessonSimpleVo>> batchQueryLesson(@Path(KEY_COURSE_ID) long courseId,
                                                                          @Body LessonUnitListVo lessonUnitListVo);

    /**
     * 上报学课程浏览量
     * @param params
     * @return
     */
    @POST("content/v1.1/course/play_count")
    Observable<BaseResponseSingleData<CourseIncreasePlayCountVo>> increasePlayCount(@Body Map<String, Object> params);

    /**
     * 根据课程id取当前用户对应的已经学习到第几课
     * @param courseId
     * @return
     */
    @GET("content/v1.1/course/{courseId}/finish_lesson_count")
    Observable<BaseResponseSingleData<FinishLessonCountVo>> getFinshLessonCount(@Path(KEY_COURSE_ID) long courseId);


    /**
     * 取消订阅课程
     * @param courseId
     * @return
     */
    @POST("content/v1.1/course/{courseId}/unsubscribe")
    Observable<BaseResponseSingleData<CommonResultVo<Boolean>>> unSubscribeCourse(@Path(KEY_COURSE_ID) long courseId,
                                                                                  @Body Map<String, Object> params);

    /**
     * 订阅课程
     * @param courseId
     * @return
     */
    @POST("content/v1.1/course/{courseId}/subscribe")
    Observable<BaseResponseSingleData<CommonResultVo<Boolean>>> subscribeCourse(@Path(KEY_COURSE_ID) long courseId,
                                                                                @Body Map<String, Object> params);

    /**
     * 获取课程包含课节
     * @param courseId
     * @return
     */

    @POST("content/v1.1/course/{courseId}/query_lesson_list")
    Observable<BaseResponseItemListData<LessonInfoVo>> queryLessonList(@Path(KEY_COURSE_ID) long courseId,
                                                                       @Body HashMap<String, Object> params);

    /**
     * Both arguments become query parameters in declaration order, so start=20 and limit=10
     * produce a URL ending in query_example?start=20&limit=10.
     */
    @GET("content/v1.1/course/query_example")
    Observable<BaseResponseSingleData<ExampleListVo>> getExampleList(@Query(KEY_START) int start,
                                                                                         @Query(KEY_LIMIT) int limit);

    /**
     * Returns the same CourseDetailVo type as getCourseDetailForStudent, but from a different
     * endpoint: basic_course_info rather than course_detail.
     */
    @GET("content/v1.1/course/{courseId}/basic_course_info")
    Observable<BaseResponseSingleData<CourseDetailVo>> getCourseDetail(@Path(KEY_COURSE_ID) long courseId);

    /**
     * Only the course id is sent; the reply is a single LessonSimpleVo inside the single-data
     * envelope.
     */
    @GET("content/v1.1/course/{courseId}/next_lesson")
    Observable<BaseResponseSingleData<LessonSimpleVo>> getNextStudyLesson(@Path(KEY_COURSE_ID) long courseId);

    /**
     * A plain GET keyed only by course id. queryLessonList reaches a different endpoint by POST
     * with extra map parameters and returns LessonInfoVo items instead of LessonVo.
     */
    @GET("content/v1.1/course/{courseId}/lesson_list")
    Observable<BaseResponseItemListData<LessonVo>> getLessonList(@Path(KEY_COURSE_ID) long courseId);
}
