package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.model.business.StudyRecordSimpleVo;
import com.quavivik.ralnotor.model.content.ContentUnitListVo;
import com.quavivik.ralnotor.model.content.GroupDefaultProgramListVo;
import com.quavivik.ralnotor.model.content.ProgramInfoVo;

import java.util.List;

/**
 * @description 内容服务接口定义（多个模块的接口暂时定义为content模块）
 */
public interface ContentService {

    // region Program programme 获取课程，节目等 接口协议

    /**
     * @param liveCode
     * @param callback
     */
    public void getProgramInfoByVideoId(final String token, final String liveCode, final ServiceCallBack<String> callback);

	/**
	 * @param groupId
	 * @param type     0 预告 1录播
	 * @param callback
	 */
	public void getLatestProgram(final String token , final int type, final long groupId, final ServiceCallBack<String> callback);

	/**
	 * @param groupId
	 * @param pageIndex
	 * @param callback
	 */
	public void getGroupProgram(final String token, final int groupId, final int pageIndex, final int pageSize, final ServiceCallBack<String> callback);

	/**
	 * get 接口
	 * @param token
	 * @param groupId
	 * @param pageIndex
	 * @param pageSize
	 * @param sort 1、升序 2 降序 没有默认是降序，按照创建时间
	 * @param callback
	 */
	public void getGroupProgramList(final String token, final int groupId, final int pageIndex, final int pageSize, final int sort, final ServiceCallBack<String> callback);

	/**
	 * 添加预约
	 * @param token
	 * @param programmeId 直播间id
	 * @param callback
	 */
	public void doReserve(final String token, final String programmeId, final ServiceCallBack<String> callback);

	/**
	 * 取消预约
	 * @param token
	 * @param programmeId 直播间id
	 * @param callback
	 */
	public void cancelReserve(final String token, final String programmeId, final ServiceCallBack<String> callback);

	/**
	 * 获取当前正在直播的节目 用于 首页直播间
	 * @param token
	 * @param groupId 对应Room
	 * @param callback
	 */
	public void getCurrentLiveContent(final String token, final int groupId, final long userId, final ServiceCallBack<String> callback);

	/**
	 * 删除节目
	 * @param token
	 * @param programmeId
	 * @param callback
	 */
	public void deleteProgram(final String token, final String programmeId, final ServiceCallBack<String> callback);

	/**
	 * 获取所属的节目列表（分页）
	 * @param token
	 * @param contentId
	 * @param pageIndex
	 * @param pageSize
	 * @param callback
	 */
	public void getBelongProgrammeList(final String token, final String contentId, final int pageIndex, final int pageSize, final ServiceCallBack<String> callback);

	/**
	 * 订阅节目
	 * @param token
	 * @param programmeId
	 * @param callback
	 */
	public void subscribeProgramme(final String token, final long programmeId, final ServiceCallBack<String> callback);

	/**
	 * 取消订阅节目
	 * @param token
	 * @param programmeId
	 * @param callback
	 */
	public void unsubscribeProgramme(final String token, final long programmeId, final ServiceCallBack<String> callback);

	// endregion

	// region Playback and favorite 回看 收藏相关

    /**
     *description：#############################回看和收藏##################################
     */

	/**
	 * 创建播放记录
	 * @param token
	 * @param simpleVos
	 * @param callback
	 */
	public void addStudyRecordList(final String token, final List<StudyRecordSimpleVo> simpleVos, final ServiceCallBack<String> callback);

	/**
	 * @param token
	 * @param pageIndex
	 * @param pageSize
	 * @param type       0 回看记录 1收藏
	 * @param callback
	 */
	public void getStudyRecord(final String token, final int pageIndex, final int pageSize, final int type, final ServiceCallBack<String> callback);

	/**
	 * 回看 0  收藏 1
	 *
	 * @param token
	 * @param type
	 * @param callback
	 */
	public void clearStudyRecord(final String token, final int type, ServiceCallBack<String> callback);

	// endregion


	// region Program and series 节目和系列相关

    /**
     * description：#########################节目和系列##############################
     */

	/**
	 * @param token
	 * @param callback
	 */
	public void getSeriesExist(final String token, final int pageIndex, final ServiceCallBack<String> callback);

	/**
	 * @param token
	 * @param seriesId
	 * @param callback
	 */
	public void getSeriesInfo(final String token, final long seriesId, final ServiceCallBack<String> callback);

	/**
	 * @param token
	 * @param seriesId
	 * @param fieldType
	 * @param fieldValue
	 * @param callback
	 */
	public void updateSeriesInfoByField(final String token, final long seriesId, final String fieldType, final String fieldValue, final ServiceCallBack<String> callback);

    /**
     *notes : 寻老师 订阅
     */
	public void getTeacherRecentContentList(final String token, final int pageIndex, final int pageSize, final int latelyCount, final int type, final List<String> idList, final ServiceCallBack<String> callback);

    /**
     * notes : 获取已订阅列表
     * @param token
     * @param page
     * @param size
     * @param userId
     * @param type
     * @param callback
     */
	public void getMySubscribeList(final String token, final int page, final long userId, final int size, final int type, final ServiceCallBack<String> callback);

	/**
	 * 获取已预约的直播课和录播课
	 * @param token
	 * @param page
	 * @param size
	 * @param userId
	 * @param type 0 全部 1直播课 2录播课
	 * @param callback
	 */
	public void getMyCourseSubscribeList(final String token, final int page, final int size, final long userId, final int type, final ServiceCallBack<String> callback);

	// endregion

	// region Rights 内容权限相关

    /**
     * description：############################内容鉴权###################################
     */

	/**
	 * 获取OCS sign
	 * @param token
	 * @param account
	 * @param code
	 * @param callback
	 */
	public void getOCSUserSign(final String token, final String account, final String code, final ServiceCallBack<String> callback);

    /**
     * description:获取OCS sign
     * @param token
     * @param account
     * @param code
     * @return
     */
    public String getOCSUserSignBySync(final String token, final String account, final String code);

	/**
	 * 请求获取课程状态接口
	 * courseId 直播间id或者节目id或者合辑id
	 * courseId_type        1直播间 2节目 3合辑
	 * @param token
	 * @param callback
	 */
	public void getContentProtectionConfig(final String token, final int type, final long courseId, final ServiceCallBack<String> callback);

	/**
	 * 获取单元内容
	 * @param token
	 * @param contentInfoList 直播间或者合辑下所有的课信息 包含节目id 合辑id （用于排重）
	 * @param type 1.合辑 2 直播间
	 * @param contentId  合辑id 直播间id
	 * @param callback
	 */
	public void getContentUnitList(final String token, final List<ContentUnitListVo> contentInfoList, final int type, final long contentId, final ServiceCallBack<String> callback);


	/**
	 *
	 * @param token
	 * @param contentId
	 * @param type
	 * 1 直播间 programmeid
	 * 2.合辑seriesId
	 * @param callback
	 */
	public void getContentUnitStruts(final String token, final long contentId, final int type, final ServiceCallBack<String> callback);

	// endregion

    //region 文件上传及更新

    public void modifyForecastProgram(final String token, final ProgramInfoVo itemVo, final ServiceCallBack<String> callback);

    /**
     * Takes the same arguments as modifyForecastProgram and also reports the outcome as a raw
     * String. Keep the two in step when the fields of ProgramInfoVo that they send change.
     */
    public void modifyProgramVideoInfo(final String token, final ProgramInfoVo itemVo, final ServiceCallBack<String> callback);

    //endregion

    /**
     * description：################  上报当前观看进度 ################
     * @param seriesOrProgrammeId
     * @param readType 1 节目 2合辑
     */
    public void postProgramRead(final String token, final int readType, final long seriesOrProgrammeId);

	/**
	 * description：上报课程观看数量
	 * @param seriesOrProgrammeId
	 * @param readType 1 节目 2合辑
	 * @param callback
	 */
	public void reportCourseRead(final String token, final int readType, final long seriesOrProgrammeId, final ServiceCallBack<String> callback);

    /**
     * description:获取ocs新签名V2
     * @param token
     * @param chatRoomId 群或直播间Id
     * @param programmeId 节目Id(非必须)
     * @param seriesId 合辑id(非必须)
     * @param userId
     * @param callback
     */
    public void getOCSUserSingV2(final String token, final long userId, final long chatRoomId, final int programmeId, final long seriesId, final ServiceCallBack<String> callback);

    /**
     * description:获取ocs新签名V2 同步调用
     * @param token
     * @param chatRoomId
     * @param programmeId
     * @param seriesId
     * @param userId
     * @return
     */
    public String getOCSUserSingBySyncV2(final String token, final long chatRoomId, final long programmeId, final int seriesId, final long userId);

    /**
     * description:更新学习时长
     * @param token
     * @param studyTime
     * @param callBack
     */
    void reportReadTime(final String token, final int source, final int studyTime , final ServiceCallBack<String> callBack);

	/**
	 * 获取课程付费合辑的红点
	 * @param token
	 * @param seriesId
	 * @param userId
	 * @param callback
	 */
	public void getCourseRedDot(final String token, final int seriesId, final int userId, final ServiceCallBack<String> callback);

	/**
	 * description: 获取指定群的节目列表
	 * @param token
	 * @param groupId
	 * @param pageIndex
	 * @param pageSize
	 * @param sort  1 升序 2 降序
	 * @param callBack
	 */
	public void getProgramListByGroupId2(final String token, final int groupId, final int pageIndex, final long liveId, final int pageSize, final int sort, final int sortType, final ServiceCallBack<String> callBack);

	/**
	 * notes : 获取指定节目列表
	 * @param token
	 * @param programmeId
	 * @param page
	 * @param size
	 * @param callBack
	 */
	@Deprecated
	public void getProgramListByProgrammeId(final String token, final long programmeId, final int page, final long liveId, final int size, final int sort, final int isEnd, final ServiceCallBack<String> callBack);

	/**
	 * notes : 获取指定推荐列表
	 * @param token
	 * @param moduleId
	 * @param groupId
	 * @param groupIds
	 * @param type
	 */
	public void getRecommendContentList(final String token, final int type, final String groupIds, final int groupId, final long moduleId, final int pageIndex, final int pageSize, final ServiceCallBack<String> callBack);

    /**
     *
     * @param token
     * @param type
     * @param groupIds
     * @param groupId
     * @param callBack
     */
    public void getSubjectList(final String token, final int type, final String groupIds, final int groupId, final ServiceCallBack<String> callBack);

    /**
     * notes : 获取内容推荐项列表
     * @param token
     * @param contentId
     * @param contentIds
     * @param type
     * @param callBack
     */
    public void getContentRecommendItemList(final String token, final long contentId, final String contentIds, final int type, final ServiceCallBack<String> callBack);


	/**
	 * notes :  增加浏览次数
	 * @param type
	 * @param one
	 */
	public void requestIncreasePlayCount(final String token, final int type, final String one, final ServiceCallBack<String> callBack);

	/**
	 * notes : 续播推荐
	 * @param token
	 * @param groupId
	 * @param programmeId
	 * @param saleId
	 * @param callBack
	 */
	public void getContinuousPlayReview(final String token, final long groupId, final String programmeId, final int saleId, final ServiceCallBack<String> callBack);


    /**
     * notes : 获取直播间或群组下的所有节目
     * @param programmeId
     * @param type
     * @param callBack
     */
    public void getProgrammeInfoByGroupId(final String token, final int programmeId, final int type, final ServiceCallBack<String> callBack);

    /**
     * notes : 获取节目类型下所有列表
     * @param programmeId
     * @param type
     * @param callBack
     */
    public void getGroupProgramList(final String token, final long programmeId, final int type, final ServiceCallBack<GroupDefaultProgramListVo> callBack);

    /**
     * notes : 获取节目详情信息
     * @param referType
     * @param intlReferId
     * @param callBack
     */
    public void getProgrammeInfoById(final String token, final int referType, final long intlReferId, final ServiceCallBack<String> callBack);

    /**
     * description 获取最新一条播放记录
     * @param token
     * @param type
     * @param callback
     */
    void getLastStudyRecord(final String token, final int type, ServiceCallBack<String> callback);
}
