/*
 * Declares the content operations the app calls: program and subject listings, study records,
 * subscriptions, playback and reading reports, OCS signatures, program and series editing,
 * reservations and replay lists. Most methods take a user token first and return nothing
 * themselves; their result arrives later through a ProxyCallBack typed to the value object. A
 * smaller set returns directly instead: the study-record database methods, parseBusinessData and
 * the two BySync signature methods. Identifiers are not uniform: groupId, userId, videoId and
 * seriesId appear as int, long or String depending on the method, so callers must match each
 * signature exactly.
 */
package com.quavivik.ralnotor.business.logic;

import android.util.Pair;

import com.quavivik.ralnotor.business.content.vo.BelongProgrammeListDataVo;
import com.quavivik.ralnotor.business.content.vo.ContentBaseListVo;
import com.quavivik.ralnotor.business.content.vo.ContentListStrutsVo;
import com.quavivik.ralnotor.business.content.vo.ContentRecommendItemListVo;
import com.quavivik.ralnotor.business.content.vo.CourseListVo;
import com.quavivik.ralnotor.business.content.vo.GroupProgramListVo;
import com.quavivik.ralnotor.business.content.vo.GroupProgramVo;
import com.quavivik.ralnotor.business.content.vo.LatestProgramVo;
import com.quavivik.ralnotor.business.content.vo.OCSUserSignResVo;
import com.quavivik.ralnotor.business.content.vo.OCSUserSignVo;
import com.quavivik.ralnotor.business.content.vo.ProgramListVo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeItem2Vo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeListVo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeLiveContentVo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeVo;
import com.quavivik.ralnotor.business.content.vo.QueryContentUnitListDataVo;
import com.quavivik.ralnotor.business.content.vo.SubjectVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.StudyRecordSimpleVo;
import com.quavivik.ralnotor.model.business.StudyRecordVo;
import com.quavivik.ralnotor.model.business.TeacherHomepageVo;
import com.quavivik.ralnotor.model.business.UserStudyRecordListVo;
import com.quavivik.ralnotor.model.content.ContentUnitListVo;
import com.quavivik.ralnotor.model.content.CopyrightProtectionVo;
import com.quavivik.ralnotor.model.content.GroupDefaultProgramListVo;
import com.quavivik.ralnotor.model.content.ProgramInfoVo;

import java.util.List;

// 内容
public interface ContentProxy {

    CopyrightProtectionVo parseBusinessData(String businessData);
    
    // 获取推荐节目列表
    void getProgramListByGroupId2(String userToken, int groupId, int pageIndex, long userId, int channelId, int pageSize, int type, ProxyCallBack<ProgramListVo> callback);
    
    /**
     * Delivers a plain List of SubjectVo rather than a wrapper object; requestCheckCode is passed
     * as a String alongside the numeric type and state filters.
     */
    void getSubjectList(String userToken, int type, String requestCheckCode, int state, ProxyCallBack<List<SubjectVo>> callback);
    
    // 取得分组下的内容列表
    @Deprecated
    void getProgramListByProgrammeId(String userToken, long groupId, int type, long contentId, int count, int state, int order, ProxyCallBack<ProgramListVo> callback);

    /**
     * Writes one record to the local database and reports success as a boolean, with no user token
     * involved.
     */
    boolean addStudyRecordToDB(StudyRecordVo studyRecordVo);
    
    /**
     * Reads every locally stored study record back synchronously, in contrast to
     * getStudyRecordFromWeb, which pages through remote records via a callback.
     */
    List<StudyRecordVo> getStudyRecordListFromDB();
    
    /**
     * Local counterpart of getLastStudyRecord below: same StudyRecordVo result, but returned
     * directly from the database instead of through a callback.
     */
    StudyRecordVo getLastStudyRecordFromDB();

    /**
     * Remote lookup of the latest record, filtered by type and delivered through the callback.
     */
    void getLastStudyRecord(String userToken, int type, ProxyCallBack<StudyRecordVo> callback);
    
    /**
     * Remote records arrive one page at a time, selected by the page argument, wrapped in a
     * UserStudyRecordListVo.
     */
    void getStudyRecordFromWeb(String userToken, int time, int type, int page, ProxyCallBack<UserStudyRecordListVo> callback);
    
    /**
     * Unlike its neighbours, this takes an aesKey in place of a user token and uploads
     * StudyRecordSimpleVo items; success comes back as a Boolean.
     */
    void postStudyRecordList(String aesKey, List<StudyRecordSimpleVo> list, ProxyCallBack<Boolean> callback);
    
    /**
     * Synchronous local clear that takes no token; the asynchronous clearUserStudyRecord at the
     * end of this interface takes a token and a limitCount instead.
     */
    boolean clearLocalStudyRecord();
    
    /**
     * The callback yields an Integer, so the caller receives a number rather than a success flag.
     */
    void requestIncreasePlayCount(String userToken, int client, String sceneId, ProxyCallBack<Integer> callback);
    
    // 取得节目列表
    void getMyCourseSubscribeList(String userToken, int type, int state, long pageIndex, int pageCount, ProxyCallBack<CourseListVo> callback);
    
    // 取得订阅节目列表
    void getMySubscribeList(String userToken, int baseId, long type, int limitCount, int state, ProxyCallBack<ProgrammeListVo> callback);
    
    // 订阅节目
    void subscribeProgramme(String userToken, long type, ProxyCallBack<Boolean> callback);
    
    // 取消订阅节目
    void unsubscribeProgramme(String userToken, long type, ProxyCallBack<Boolean> callback);
    
    /**
     * groupId is a long while videoId is a String here; the result is a single ProgramInfoVo.
     */
    void getContinuousPlayReview(String userToken, long groupId, String videoId, int limitCount, ProxyCallBack<ProgramInfoVo> callback);
    
    
    // 获取相关推荐的列表
    void getRecommendContentList(String userToken, int forWhichApp, String fromVideoId, int pageIndex, long loginUserId, int channelId, int pageSize, ProxyCallBack<ContentBaseListVo> callback);
    
    // 获取内容中相关视频推荐列表V2
    void getContentRecommendItemList(String userToken, long videoId, String type, int pageSize, ProxyCallBack<ContentRecommendItemListVo> callback);
    
    // 上报阅读时长(是；否)
    void reportReadTime(String userToken, int time, int type, ProxyCallBack<Boolean> callback);
    
    // 上报课程视频已观看
    void reportCourseRead(String userToken, int time, long userId, ProxyCallBack<Boolean> callback);
    
    /**
     * userId is an int in this method, while most methods here take a long userId.
     */
    void getCourseRedDot(String userToken, int id, int userId, ProxyCallBack<Boolean> callback);
    
    // 取得分组内容结构
    void getContentUnitStruts(String userToken, long groupId, int type, ProxyCallBack<ContentListStrutsVo> callback);
    
    
    // 创建OCS签名(type:appType  channel:appKey)
    void getOCSUserSign(String userToken, String type, String channel, ProxyCallBack<OCSUserSignResVo> callback);

    /**
     * Synchronous twin of getOCSUserSign: same three inputs, but the OCSUserSignResVo is returned
     * directly.
     */
    OCSUserSignResVo getOCSUserSignBySync(String userToken, String type, String channel);

    /**
     * Version-two signature request keyed by numeric video, leader and user ids plus platType; it
     * yields OCSUserSignVo, not OCSUserSignResVo.
     */
    void getOCSUserSignV2(String userToken, long videoId, long leaderId, int platType, long userId,
                          ProxyCallBack<OCSUserSignVo> callback);
    /**
     * Synchronous twin of getOCSUserSignV2 with identical parameters, returning the OCSUserSignVo
     * directly.
     */
    OCSUserSignVo getOCSUserSignV2BySync(String userToken, long videoId, long leaderId, int platType, long userId);
    
    /**
     * 获取最新的一期内容
     * @param userToken
     * @param groupId
     * @param userId
     * @param callback
     */
    void getLatestProgram(String userToken, int groupId, long userId,
            ProxyCallBack<LatestProgramVo> callback);
    
    /**
     * 获取当前正在直播的内容
     */
    void getCurrentLiveContent(String userToken, int groupId, long userId, ProxyCallBack<ProgrammeLiveContentVo> callback);
    
    /**
     * 通过小组的id获取相应信息
     * @param userToken
     * @param groupId
     * @param userId
     * @param callback
     */
    void getProgrammeInfoByGroupId(String userToken, int groupId, int userId,
            ProxyCallBack<ProgrammeVo> callback);
    
    /**
     * 通过小组id, delFlag=0过滤已删除的内容
     * @param userToken
     * @param groupId
     * @param userId
     * @param callback
     */
    void getProgrammeInfoById(String userToken, int groupId, long userId,
                                       ProxyCallBack<ProgrammeVo> callback);
    
    /**
     * Takes a ProgramInfoVo and delivers a ProgramInfoVo back through the callback.
     */
    void modifyForecastProgram(String userToken, ProgramInfoVo params,
            ProxyCallBack<ProgramInfoVo> callback);

    /**
     * Same input and result shape as modifyForecastProgram, with the value object named param.
     */
    void modifyProgramVideoInfo(String userToken, ProgramInfoVo param, ProxyCallBack<ProgramInfoVo> callback);

    /**
     * Identifies the program by a String videoId; the outcome is only a Boolean.
     */
    void deleteProgram(String userToken, String videoId, ProxyCallBack<Boolean> callBack);
    
    /**
     * Besides the numeric filters, takes a list of String video ids and yields a
     * TeacherHomepageVo.
     */
    void getTeacherRecentContentList(String userToken, int teacherId, int getType, int forWhichApp, int type, List<String> videoIds, ProxyCallBack<TeacherHomepageVo> callback);
    
    /**
     * 通过视频id获取该视频的内容信息
     * @param videoId
     * @param callback
     */
    void getProgramInfoByVideoId(String userToken, String videoId, ProxyCallBack<ProgramInfoVo> callback);
    
    /**
     * 取得分组下的分组预告
     * @param userToken
     * @param isForecast
     * @param callback
     */
    void getGroupProgramList(String userToken, int groupId, int isForecast, int count, int status, ProxyCallBack<GroupProgramListVo> callback);

    /**
     * Overload of getGroupProgramList with a long groupId and a type; it yields a raw list of
     * DataBean items rather than a GroupProgramListVo.
     */
    void getGroupProgramList(String userToken, long groupId, int type, ProxyCallBack<List<GroupDefaultProgramListVo.DataBean>> callback);

    /**
     * Adds a groupType filter to the int groupId and type, and yields a single GroupProgramVo.
     */
    void getGroupProgram(String userToken, int groupId, int type, int groupType,ProxyCallBack<GroupProgramVo> callback);
    
    /****************************************************************************************************
     * 预约相关
     ****************************************************************************************************/
    /**
     * 设置节目状态(听众点击预约按钮调用)
     * @param userToken
     * @param programId
     * @param callback Pair<Boolean, Boolean>
     */
    void doReserve(String userToken, String programId, ProxyCallBack<Pair<Boolean, Boolean>> callback);
    
    /**
     * 取消预约 
     * @param userToken
     * @param programId
     * @param callback
     */
    void cancelReserve(String userToken, String programId, ProxyCallBack<Boolean> callback);

    /**
     * Returns void and has no callback, so the caller gets no result or error from this call.
     */
    void postProgramRead(String userToken, int contentRead, long contentId);

    /**
     * Updates one field per call, naming it by the name string and giving its new value as a
     * string; the result is a Boolean.
     */
    void updateSeriesInfoByField(String userToken, long seriesId, String name, String value, final ProxyCallBack<Boolean> callback);

    /**
     * seriesId is a long here, while getSeriesExist takes it as an int.
     */
    void getSeriesInfo(String userToken, long seriesId, final ProxyCallBack<ProgrammeItem2Vo> callback);

    /**
     * Takes seriesId as an int and answers only a Boolean.
     */
    void getSeriesExist(String userToken, int seriesId, final ProxyCallBack<Boolean> callback);

    /**
     * Paged by pageIndex and pageSize for one String videoId.
     */
    void getBelongProgrammeList(String userToken, String videoId, int pageIndex, int pageSize, ProxyCallBack<BelongProgrammeListDataVo> callback);

    /**
     * 查询回看列表
     * @param userToken
     * @param programmeId
     * @param type
     * @param callBack
     */
    void getContentUnitList(String userToken, List<ContentUnitListVo> contentUnits, int type, long programmeId, ProxyCallBack<QueryContentUnitListDataVo> callBack);

    /**
     * 清除本地所有记录
     */
    void clearUserStudyRecord(String userToken, int limitCount, ProxyCallBack<Boolean> callBack);

}
