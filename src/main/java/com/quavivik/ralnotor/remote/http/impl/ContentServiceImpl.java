/*
 * Builds and sends the content-service HTTP requests declared by ContentService. Each method
 * formats a relative path template, appends it to the base URL from RemoteContext, puts the
 * caller's token in an access_token header and hands the request to RemoteUtils. Reads go out as
 * GET with a parameter map. Writes go out as POST with a map serialized by JSONUtils into a UTF-8
 * StringEntity. Most responses arrive as a raw String through the caller's ServiceCallBack; two
 * methods instead return the string from RemoteUtils.httpSyncRequest, and one overload asks for a
 * GroupDefaultProgramListVo. The only shared state is the lazily built singleton, and nothing here
 * requires calls in any particular order.
 */
package com.quavivik.ralnotor.remote.http.impl;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.model.business.StudyRecordSimpleVo;
import com.quavivik.ralnotor.model.content.ContentUnitListVo;
import com.quavivik.ralnotor.model.content.GroupDefaultProgramListVo;
import com.quavivik.ralnotor.model.content.ProgramInfoVo;
import com.quavivik.ralnotor.remote.RemoteContext;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.http.ContentService;
import com.quavivik.ralnotor.remote.http.HttpRequestType;

import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 内容服务相关请求接口实现类
 */
public class ContentServiceImpl  implements ContentService{
	/**
	 * Lazily created shared instance, assigned once inside getInstance and returned on every later
	 * call.
	 */
	private static ContentServiceImpl instance;
	/**
	 * Zero-length array used only as the monitor object for the synchronized block in getInstance.
	 */
	private static byte[] lock = new byte[0];
	/**
	 * Key for the group id: written into the modifyForecastProgram and getGroupProgram bodies and
	 * into the getLatestProgram parameters.
	 */
	private final String PARAM_TO_GROPU_ID = "groupId";// 远程参数
	/**
	 * Sent with the value PARAM_SOURCE_VALUE by exactly seven methods: the basic-info GET and the
	 * play-count, video-edit, forecast-edit, delete, reserve and cancel-reserve POSTs.
	 */
	private final String PARAM_SOURCE = "source";// 新课程-来源
	private final String PARAM_SOURCE_VALUE = "appand";// 新课程-来源:appand
	/**
	 * Paging cursor key used by getRecommendContentList, getProgramListByProgrammeId,
	 * getMySubscribeList and getProgramListByGroupId2.
	 */
	private final String PARAM_LAST_TIME_LINE = "lastTimeline";// 新课程-上次时间线
	/**
	 * Distinct from lastTimeline; only getMyCourseSubscribeList sends this key.
	 */
	private final String PARAM_TIME_LINE = "timeline";// 新课程-时间线
	private final String PARAM_PAGE_SIZE = "pageSize";// 新课程-分页大小
	
	/**
	 * Sent as a body field by requestIncreasePlayCount and clearStudyRecord and as a parameter
	 * elsewhere; getTeacherRecentContentList puts its typeUserId argument under this key, not the
	 * teacher id.
	 */
	private final String PARAM_USER_ID = "userId";
	private final String PARAM_VIDEO_ID = "videoId";
	private final String PARAM_VIDEO_NAME = "videoName";
	private final String PARAM_COVER_URL = "coverUrl";
	private final String PARAM_VIDEO_DESCRIPTION = "videoDesc";
	/**
	 * The forecast start and end keys are sent only by modifyForecastProgram, with whatever values
	 * infoVo's forecast getters return.
	 */
	private final String PARAM_FORECAST_START_TIME = "forecastStartDate";
	private final String PARAM_FORECAST_END_TIME = "forecastEndDate";
	
	
	
	
	// 新课程
	// 获取视频信息
	private final String PATH_PROGRAM_BASEINFO = "content/v1.1/video/%1$s/basicinfo";
	// 请求视频播放数更新
	private final String PATH_PROGRAM_INCREASE_PLAY = "content/v1.1/video/play";
	// 修改视频信息
	private final String PATH_PROGRAM_EDIT_VIDEO = "content/v1.1/video/basicinfo";
	// 修改预告视频
	private final String PATH_PROGRAM_EDIT_FORECAST = "content/v1.1/video/video_forecast";
	// 删除
	private final String PATH_PROGRAM_DELETE = "content/v1.1/video/delete";
	// 预约
	private final String PATH_PROGRAM_DO_RESERVE = "content/v1.1/video/do_reserve";
	// 取消预约
	private final String PATH_PROGRAM_CANCEL_RESERVE = "content/v1.1/video/cancel_reserve";
	/**
	 * contentId key: a body field for doReserve and cancelReserve, and a parameter for
	 * getBelongProgrammeList, both OCS V2 requests and getContentProtectionConfig.
	 */
	private final String PARAM_CONTENT_ID = "contentId";
	// 新课程 - 章节列表
	private final String PATH_CONTENT_SUBJECT_LIST = "content/v1.1/video/%1$s/subject";
	// 发现 - 推荐的内容列表
	private final String PATH_CONTENT_RECOMMEND_LIST = "content/v1.1/discover/%1$s/reclist";
	private final String PARAM_LIMIT = "limit";// 分页:limit
	private final String PARAM_CATEGORY_ID = "categoryId";// 分类:categoryId
	/**
	 * Offset key paired with limit in most paged requests; getMyCourseSubscribeList pages by
	 * timeline and limit without it.
	 */
	private final String PARAM_START = "start";
	private final String PARAM_INTRO = "intro";// 简介
	private final String PARAM_PERMISSIONSETTING = "permissionSetting";// 权限设置
	/**
	 * Together with PARAM_UNBLOCKDATE, added to the edit body only when the block status is 1; see
	 * modifyProgramVideoInfo.
	 */
	private final String PARAM_UNBLOCKTYPE = "unBlockType";// 解锁类型
	private final String PARAM_UNBLOCKDATE = "unBlockDate";// 解锁日期

	// 节目 -------------------------------
	// 查询节目包信息 get
	@Deprecated
	private final String PATH_PROGRAMME_BY_ID = "content/v1.1/program/%1$s/programme_subscribe";
	// 根据班级查询节目包信息 get
	private final String PATH_PROGRAMME_BY_GROUP_ID = "content/v1.1/group/%1$s/programme_subscribe";
	// 查询节目包信息下的节目 get
	private final String PATH_PROGRAM_LIST_BY_PROGRAMME_ID = "content/v1.1/program/%1$s/video_list";
	// 订阅节目包 post
	private final String PATH_PROGRAMME_SUBSCRIBE = "content/v1.1/program/%1$s/subscribe";
	/**
	 * [POST] Unsubscribe path. Like the subscribe path it takes the programme id as %1$s, and it
	 * is posted with no body.
	 */
	private final String PATH_PROGRAMME_UNSUBSCRIBE = "content/v1.1/program/%1$s/unsubscribe";
	// 获取订阅节目包列表 get
	private final String PATH_PROGRAMME_SUBSCRIBE_LIST = "content/v1.1/user/%1$s/series_subscribe_list";
	// 删除订阅节目包读取标识 post
	private final String PATH_PROGRAMME_READ = "content/v1.1/user/%1$s/programme_read";
	// 根据groupId查询新课程list get
	@Deprecated
	private final String PATH_PROGRAMME_LIST_BY_GROUP_ID = "content/v1.1/group/%1$s/video_list";
	/**
	 * Only key in the postProgramRead body.
	 */
	private final String PARAM_PROGRAMME_ID = "programmeId";
	/**
	 * On the wire the key is isVideolive with a lowercase l, while the Java parameters are named
	 * isVideoLive.
	 */
	private final String PARAM_IS_VIDEO_LIVE = "isVideolive";
	/**
	 * getContinuousPlayReview writes the same string "order" as a literal instead of using this
	 * constant.
	 */
	private final String PARAM_ORDER = "order";
	// [GET] 【OCS -回放课程】 根据视频id获取ocs用户签名URL
	private final String PATH_CONTENT_OCS_USERSIGN = "content/v1.1/video/%1$s/ocs_user_sign";
	// [GET] 【OCS -回放课程】根据内容id获取ocs用户签名URL
	private final String PATH_CONTENT_OCS_USERSIGN_V2 = "content/v1.1/ocs/get_user_sign";
	/**
	 * Courseware key sent by all four OCS sign requests, both the callback and the synchronous
	 * forms.
	 */
	private final String PARAM_COURSEWARE_ID = "coursewareId";
	/**
	 * Sent only by the two V2 OCS sign requests, carrying their parentId argument.
	 */
	private final String PARAM_CONTENT_PARENT_ID = "parentId";
	/** [GET] 【新课程】根据内容id获取内容所属节目列表*/
	private final String PATH_BELONG_PROGRAMME_LIST = "content/v1.1/video/%1$s/belong_series";
	/** [POST] 【新课程】获取单元结构*/
	private final String PATH_CONTENT_UNIT_STRUTS = "content/v1.1/series/%1$s/get_content_unit_struts";
	/** [POST] 【新课程】查询单元列表	*/
	private final String PATH_QUERY_CONTENT_UNIT_LIST = "content/v1.1/video/query_content_unit_list";
	/** [GET] 【新课程】获取当前直播信息	*/
	private final String PATH_VIDEO_LIVE ="content/v1.1/group/%1$s/video_live";
	/**
	 * Holds the same string as PARAM_SERIESID, so the two constants produce an identical key; this
	 * one is used by the unit-structure, unit-list and live-content requests.
	 */
	private final String PARAM_SERIES_ID = "seriesId";
	/**
	 * Sent by the V2 OCS requests as a parameter and by getContentUnitList in its body.
	 */
	private final String PARAM_CONTENT_TYPE = "contentType";
	private final String PARAM_CONTENT_ID_LIST = "contentIdList";
	/**
	 * getContentUnitList puts its whole ContentUnitListVo list under this key.
	 */
	private final String PARAM_UNIT_LIST = "unitList";
	
	
	
	// [POST] 【新课程】查询用户当前班级订阅的节目
	private final String PATH_PROGRAM_SERIES_SUBSCRIBE = "content/v1.1/series/group/%1$s/series_subscribe";
	/**
	 * Only getTeacherRecentContentList sends a page number; the other paged calls use start or a
	 * timeline.
	 */
	private final String PARAM_PAGE_NO = "pageNo";
	
	// [GET] 【新课程】查询节目最新视频
	private final String PATH_LATEST_PROGRAM = "content/v1.1/video/near_video";
	/**
	 * Same text as PARAM_SERIES_ID; getLatestProgram and updateSeriesInfoByField use this
	 * constant.
	 */
	private final String PARAM_SERIESID = "seriesId";
	 
	// [GET] 【新课程】查询机构首页最新视频列表
	private final String PATH_PROGRAM_LIST = "content/v1.1/group/%1$s/new_video_list";

	// get 【新课程】查询班级存在的节目
	private final String PATH_SERIES_EXIST = "content/v1.1/series/group/%1$s/exist_series";
	
	// get 【新课程】查询节目信息
	private final String PATH_SERIES_INFO = "content/v1.1/series/%1$s/get_series_info";

	// post 【新课程】更新节目信息
	private final String PATH_UPDATE_SERIES = "content/v1.1/series/%1$s/update_series";
	
	// [GET] 【新课程】获取学习记录
	private final String PATH_GET_STUDY_RECORD = "content/v1.1/study/%1$s/get_study_record";

	// [GET] 【新课程】获取最近一条学习记录
	private final String PATH_GET_LAST_STUDY_RECORD = "content/v1.1/study/%1$s/get_near_record";
	
	// [POST] 【新课程】清空学习记录
	private final String PATH_DELETE_STUDY_RECORD = "content/v1.1/study/%1$s/delete_study_record";
	
	// [POST] 【新课程】新增一条或多条记录
	private final String PATH_ADD_STUDY_RECORD = "content/v1.1/study/add_study_record";
	/**
	 * addStudyRecordList sends its entire record list under this single key.
	 */
	private final String PARAM_RECORD_LIST = "recordList";
	
	
	//新听课订阅列表 get
	private final String PATH_COURSE_SUBSCRIBE_LIST="content/v1.1/user/%1$s/course_subscribe_list";
	/**
	 * Filter key sent only by getMyCourseSubscribeList.
	 */
	private final String PARAM_COURSE_TYPE="courseType";
	
	// 获取 我订阅 tab 页 Icon 状态
	private final String PATH_COURSE_GET_RED_DOT="content/v1.1/user/%1$s/get_red_dot";
	/**
	 * businessType key shared by getCourseRedDot (parameter), reportReadTime (body) and
	 * getContentProtectionConfig (parameter).
	 */
	private final String PARAM_BUSINESS_TYPE="businessType";
	
	// 上报页面已读时间 
	private final String PATH_REPORT_READ_TIME = "content/v1.1/user/%1$s/report_read_time";
	
	// 上报单节课 已读 
	private final String PATH_REPORT_COURSE_READ = "content/v1.1/user/%1$s/course_read";
	
	/**
	 * Only body key of reportCourseRead.
	 */
	private final String PARAM_COURSE_ID="courseId";
	
	// 根据内容id获取当前内容防录屏配置 #GET
	private final String PATH_CONTENT_PROTECTION_CONFIG = "content/v1.1/protection/get_cfg";
	
	// 根据教师id获取教师的最新内容列表 #GET
	private final String PATH_GET_TEACHER_RECENT_CONTENT = "content/v1.1/%1$s/homepage";
	/**
	 * getTeacherRecentContentList passes its List<String> as this parameter's value; how a list is
	 * rendered is left to RemoteUtils.
	 */
	private final String PARAM_TYPE_NAMES = "typeNames";
	

	// 根据内容videoId获去推荐课程列表 
	private final String PATH_GET_RECOMMEND_ITEM_LIST="find/v1.1/video/%1$s/recommend-itemlist";
	
	// 根据视频id获取连播课程列表 #GET
	private final String PATH_NEXT_REVIEW="content/v1.1/series/%1$s/next-review";

	// 根据 班级 + 用户id 获取默认节目
	private final String PATH_DEFAULT_PROGRAM_LIST="content/v1.1/me/groups/%1$s/series";

	
	
	/**
	 * Returns the single shared instance, creating it on the first call. The outer null check
	 * skips locking once the instance exists.
	 */
	public static ContentServiceImpl getInstance() {
		if (instance == null) {
			synchronized (lock) {
				// Checked again inside the lock because another thread may have created the
				// instance between the first check and entering the monitor; without this check
				// two threads could each build an instance.
				if (instance == null) {
					instance = new ContentServiceImpl();
				}
			}
		}
		return instance;
	}

	/**
	 * Private so instances can only come from getInstance.
	 */
	private ContentServiceImpl() {

	}

	/**
	 * Formats videoId into the basicinfo path. For example, "v7" becomes
	 * content/v1.1/video/v7/basicinfo after the base URL. The only parameter sent is
	 * source=appand.
	 */
	@Override
	public void getProgramInfoByVideoId(String access_token, String videoId, ServiceCallBack<String> callback) {
		// The base URL and relative path are concatenated as they are, with no separator inserted
		// between them.
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() + String.format(PATH_PROGRAM_BASEINFO, videoId);

		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("access_token", access_token);

		HashMap<String, Object> parametersMap = new HashMap<String, Object>();
		parametersMap.put(PARAM_SOURCE, PARAM_SOURCE_VALUE);

		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headersMap, parametersMap, String.class, callback);
	}

	/**
	 * Posts {userId, videoId, source} to a fixed path. Here the video is identified only in the
	 * JSON body, not in the URL.
	 */
	@Override
	public void requestIncreasePlayCount(String access_token, int userId, String videoId,
			ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() + PATH_PROGRAM_INCREASE_PLAY;

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(PARAM_USER_ID, userId);
		map.put(PARAM_VIDEO_ID, videoId);
		map.put(PARAM_SOURCE, PARAM_SOURCE_VALUE);
		// The StringEntity(String, "utf-8") constructor encodes the JSON text as UTF-8, so
		// non-ASCII values keep their characters.
		StringEntity entity = new StringEntity(JSONUtils.toJsonString(map), "utf-8");

		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("access_token", access_token);
		// Content-Type is given both as a header here and again as the content-type argument of
		// httpRequest.
		headersMap.put("Content-Type", "application/json");

		// Body-carrying overload. Every POST in this class passes null as the first argument and
		// null in place of a parameter map, putting its data only in the entity.
		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headersMap, null, entity, "application/json",
				String.class, callback);
	}


	/**
	 * Copies the editable fields of infoVo into the JSON body, along with source. The unblock pair
	 * is conditional.
	 */
	@Override
	public void modifyProgramVideoInfo(String access_token, ProgramInfoVo infoVo, ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() + PATH_PROGRAM_EDIT_VIDEO;
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(PARAM_VIDEO_ID, infoVo.getVideoId());
		map.put(PARAM_VIDEO_NAME, infoVo.getVideoName());
		map.put(PARAM_COVER_URL, infoVo.getCoverUrl());
		map.put(PARAM_INTRO, infoVo.getIntroStr());
		map.put(PARAM_PERMISSIONSETTING, infoVo.getPermissionSetting());
		// When getBlockStatus() returns 1, unBlockType is sent with that same value 1 and
		// unBlockDate with getLiveStartDate(). For any other status, such as 0, both keys are left
		// out of the body rather than sent as null.
		if(infoVo.getBlockStatus() == 1){
			map.put(PARAM_UNBLOCKTYPE, infoVo.getBlockStatus());
			map.put(PARAM_UNBLOCKDATE, infoVo.getLiveStartDate() );
		}	
		map.put(PARAM_SOURCE, PARAM_SOURCE_VALUE);
		StringEntity entity = new StringEntity(JSONUtils.toJsonString(map), "utf-8");

		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("access_token", access_token);
		headersMap.put("Content-Type", "application/json");

		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headersMap, null, entity, "application/json", String.class, callback);
		
	}
	/**
	 * Builds a forecast edit. Unlike modifyProgramVideoInfo, the body carries forecastStartDate,
	 * forecastEndDate and groupId, has no unblock fields, and always includes permissionSetting.
	 */
	@Override
	public void modifyForecastProgram(String access_token, ProgramInfoVo infoVo, ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() + PATH_PROGRAM_EDIT_FORECAST;

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(PARAM_VIDEO_ID, infoVo.getVideoId());
		map.put(PARAM_VIDEO_NAME, infoVo.getVideoName());
		map.put(PARAM_COVER_URL, infoVo.getCoverUrl());
		map.put(PARAM_FORECAST_START_TIME, infoVo.getForecastStartDate());
		map.put(PARAM_FORECAST_END_TIME, infoVo.getForecastEndDate());
		map.put(PARAM_TO_GROPU_ID, infoVo.getGroupId());
		map.put(PARAM_INTRO, infoVo.getIntroStr());
		map.put(PARAM_SOURCE, PARAM_SOURCE_VALUE);
		map.put(PARAM_PERMISSIONSETTING, infoVo.getPermissionSetting());
		StringEntity entity = new StringEntity(JSONUtils.toJsonString(map), "utf-8");

		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("access_token", access_token);
		headersMap.put("Content-Type", "application/json");

		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headersMap, null, entity, "application/json", String.class, callback);
		
	}

	/**
	 * Deletion is a POST to a fixed path with {videoId, source} in the body, not an HTTP DELETE.
	 */
	@Override
	public void deleteProgram(String access_token, String videoId, ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() + PATH_PROGRAM_DELETE;

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(PARAM_VIDEO_ID, videoId);
		map.put(PARAM_SOURCE, PARAM_SOURCE_VALUE);
		StringEntity entity = new StringEntity(JSONUtils.toJsonString(map), "utf-8");

		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("access_token", access_token);
		headersMap.put("Content-Type", "application/json");

		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headersMap, null, entity, "application/json",
				String.class, callback);
		
	}

	/**
	 * doReserve and cancelReserve build identical {contentId, source} bodies and differ only in
	 * their endpoint path.
	 */
	@Override
	public void doReserve(String access_token, String contentId, ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() + PATH_PROGRAM_DO_RESERVE;

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(PARAM_CONTENT_ID, contentId);
		map.put(PARAM_SOURCE, PARAM_SOURCE_VALUE);
		StringEntity entity = new StringEntity(JSONUtils.toJsonString(map), "utf-8");

		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("access_token", access_token);
		headersMap.put("Content-Type", "application/json");

		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headersMap, null, entity, "application/json",
				String.class, callback);
		
	}

	@Override
	public void cancelReserve(String access_token, String contentId, ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() + PATH_PROGRAM_CANCEL_RESERVE;

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(PARAM_CONTENT_ID, contentId);
		map.put(PARAM_SOURCE, PARAM_SOURCE_VALUE);
		StringEntity entity = new StringEntity(JSONUtils.toJsonString(map), "utf-8");

		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("access_token", access_token);
		headersMap.put("Content-Type", "application/json");

		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headersMap, null, entity, "application/json",
				String.class, callback);
		
	}

	/**
	 * videoId fills the subject path; userId and limit go in the parameter map.
	 */
	@Override
	public void getSubjectList(String access_token, int userId, String videoId, int limit,
			ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() + String.format(PATH_CONTENT_SUBJECT_LIST, videoId);

		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("access_token", access_token);

		HashMap<String, Object> parametersMap = new HashMap<String, Object>();
		parametersMap.put(PARAM_USER_ID, userId);
		parametersMap.put(PARAM_LIMIT, limit);

		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headersMap, parametersMap, String.class, callback);
	}

	/**
	 * videoId fills the discover path. Paging sends both the lastTimeline cursor and a start/limit
	 * window, with userId and categoryId alongside.
	 */
	@Override
	public void getRecommendContentList(String access_token, int userId, String videoId, int categoryId,
			long lastTimeline, int start, int limit, ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6()
				+ String.format(PATH_CONTENT_RECOMMEND_LIST, videoId);

		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("access_token", access_token);

		HashMap<String, Object> parametersMap = new HashMap<String, Object>();
		parametersMap.put(PARAM_USER_ID, userId);
		parametersMap.put(PARAM_CATEGORY_ID, categoryId);
		parametersMap.put(PARAM_LAST_TIME_LINE, lastTimeline);
		parametersMap.put(PARAM_START, start);
		parametersMap.put(PARAM_LIMIT, limit);

		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headersMap, parametersMap, String.class, callback);

	}

	@Override
	public void getProgrammeInfoById(String access_token, int userId, long programmeId,
			ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() + String.format(PATH_PROGRAMME_BY_ID, programmeId);
		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("access_token", access_token);
		HashMap<String, Object> parametersMap = new HashMap<String, Object>();
		parametersMap.put(PARAM_USER_ID, userId);
		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headersMap, parametersMap, String.class, callback);
		
	}

	/**
	 * Same request shape as getProgrammeInfoById, but the int groupId selects the group-scoped
	 * path.
	 */
	@Override
	public void getProgrammeInfoByGroupId(String access_token, int userId, int groupId,
			ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() + String.format(PATH_PROGRAMME_BY_GROUP_ID, groupId);
		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("access_token", access_token);
		HashMap<String, Object> parametersMap = new HashMap<String, Object>();
		parametersMap.put(PARAM_USER_ID, userId);
		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headersMap, parametersMap, String.class, callback);
	
	}

	/**
	 * The programme id goes in the path. orderNum travels under the key order, and isVideoLive
	 * travels under isVideolive.
	 */
	@Override
	public void getProgramListByProgrammeId(String access_token, long programmeId, int isVideoLive, long lastTimeline, int start,
			int limit, int orderNum, ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6()
				+ String.format(PATH_PROGRAM_LIST_BY_PROGRAMME_ID, programmeId);
		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("access_token", access_token);
		HashMap<String, Object> parametersMap = new HashMap<String, Object>();
		parametersMap.put(PARAM_IS_VIDEO_LIVE, isVideoLive);
		parametersMap.put(PARAM_LAST_TIME_LINE, lastTimeline);
		parametersMap.put(PARAM_START, start);
		parametersMap.put(PARAM_LIMIT, limit);
		parametersMap.put(PARAM_ORDER, orderNum);
		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headersMap, parametersMap, String.class, callback);

	
	}

	/**
	 * Posts a null entity, so the programme is identified only by the id in the path.
	 */
	@Override
	public void subscribeProgramme(String access_token, long programmeId, ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6()
				+ String.format(PATH_PROGRAMME_SUBSCRIBE, programmeId);
		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("access_token", access_token);
		headersMap.put("Content-Type", "application/json");
		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headersMap, null, null,"application/json", String.class, callback);
	
	}

	/**
	 * Mirror of subscribeProgramme against the unsubscribe path, also with no body.
	 */
	@Override
	public void unsubscribeProgramme(String access_token, long programmeId, ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6()
				+ String.format(PATH_PROGRAMME_UNSUBSCRIBE, programmeId);
		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("access_token", access_token);
		headersMap.put("Content-Type", "application/json");
		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "",headersMap, null, null,"application/json", String.class, callback);
	
	}

	/**
	 * userId is placed in the path, not in the parameters. Paging uses lastTimeline together with
	 * start and limit.
	 */
	@Override
	public void getMySubscribeList(String access_token, int userId, long lastTimeLine, int start, int limit, ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6()
				+ String.format(PATH_PROGRAMME_SUBSCRIBE_LIST, userId);
		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("access_token", access_token);
		HashMap<String, Object> parametersMap = new HashMap<String, Object>();
		parametersMap.put(PARAM_LAST_TIME_LINE, lastTimeLine);
		parametersMap.put(PARAM_START, start);
		parametersMap.put(PARAM_LIMIT, limit);
		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headersMap, parametersMap, String.class, callback);
	}

	/**
	 * userId fills the path and programmeId goes in the body. The callback argument is null and
	 * the method returns void, so the caller gets no result from this request.
	 */
	@Override
	public void postProgramRead(String access_token, int userId, long programmeId) {
	    final String url = RemoteContext.getInstance().getCTWebUrl_V6()
				+ String.format(PATH_PROGRAMME_READ, userId);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(PARAM_PROGRAMME_ID, programmeId);
		StringEntity entity = new StringEntity(JSONUtils.toJsonString(map), "utf-8");
		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("access_token", access_token);
		headersMap.put("Content-Type", "application/json");
		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headersMap, null, entity, "application/json", String.class, null);
		
	}

	@Override
	public void getProgramListByGroupId2(String access_token, int groupId, int isVideoLive, long lastTimeline, int start,
			int limit, int orderNum, ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6()
				+ String.format(PATH_PROGRAMME_LIST_BY_GROUP_ID, groupId);
		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("access_token", access_token);
		HashMap<String, Object> parametersMap = new HashMap<String, Object>();
		parametersMap.put(PARAM_IS_VIDEO_LIVE, isVideoLive);
		parametersMap.put(PARAM_LAST_TIME_LINE, lastTimeline);
		parametersMap.put(PARAM_START, start);
		parametersMap.put(PARAM_LIMIT, limit);
		parametersMap.put(PARAM_ORDER, orderNum);
		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headersMap, parametersMap, String.class, callback);
		
	}
	
	/**
	 * Callback form of the OCS sign request: videoId fills the path and the courseware id is the
	 * only parameter.
	 */
	@Override
	public void getOCSUserSign(String access_token,String videoId,String courseWareId, ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6()
				+ String.format(PATH_CONTENT_OCS_USERSIGN, videoId);
		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("access_token", access_token);
		HashMap<String, Object> parametersMap = new HashMap<String, Object>();
		parametersMap.put(PARAM_COURSEWARE_ID, courseWareId);
		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headersMap, parametersMap, String.class, callback);
	}
	
	/**
	 * Sends the same request as getOCSUserSign through httpSyncRequest. The response string comes
	 * back as this method's return value instead of through a callback.
	 */
	@Override
	public String getOCSUserSignBySync(String access_token,String videoId,String courseWareId) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6()
				+ String.format(PATH_CONTENT_OCS_USERSIGN, videoId);
		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("access_token", access_token);
		HashMap<String, Object> parametersMap = new HashMap<String, Object>();
		parametersMap.put(PARAM_COURSEWARE_ID, courseWareId);
		return RemoteUtils.httpSyncRequest(HttpRequestType.Get, url, "", headersMap, parametersMap, null,null, String.class);
	}
	

	/**
	 * V2 uses a fixed path and identifies the content only by four parameters: contentId,
	 * coursewareId, contentType and parentId.
	 */
	@Override
	public void getOCSUserSingV2(String access_token,long contentId,long coursewareId,int contentType, long parentId ,
			ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() + PATH_CONTENT_OCS_USERSIGN_V2;
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("access_token", access_token);
		HashMap<String, Object> parameterMap = new HashMap<String, Object>();
		parameterMap.put(PARAM_CONTENT_ID, contentId);
		parameterMap.put(PARAM_COURSEWARE_ID, coursewareId);
		parameterMap.put(PARAM_CONTENT_TYPE, contentType);
		parameterMap.put(PARAM_CONTENT_PARENT_ID, parentId);
		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headerMap, parameterMap, String.class, callback);
	}
	
	/**
	 * Synchronous twin of getOCSUserSingV2 with the same four parameters; the string from
	 * httpSyncRequest is returned directly.
	 */
	@Override
	public String getOCSUserSingBySyncV2(String access_token,long contentId,long coursewareId,int contentType, long parentId) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() + PATH_CONTENT_OCS_USERSIGN_V2;
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("access_token", access_token);
		HashMap<String, Object> paramterMap = new HashMap<String, Object>();
		paramterMap.put(PARAM_CONTENT_ID, contentId);
		paramterMap.put(PARAM_COURSEWARE_ID, coursewareId);
		paramterMap.put(PARAM_CONTENT_TYPE, contentType);
		paramterMap.put(PARAM_CONTENT_PARENT_ID, parentId);
		return RemoteUtils.httpSyncRequest(HttpRequestType.Get, url, "", headerMap, paramterMap, null, null,String.class);

	}

	/**
	 * contentId appears twice, once formatted into the path and once as a parameter, with start
	 * and limit for paging.
	 */
	@Override
	public void getBelongProgrammeList(String access_token, String contentId, int start, int limit,
			ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6()
				+ String.format(PATH_BELONG_PROGRAMME_LIST, contentId);
		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("access_token", access_token);
		HashMap<String, Object> parametersMap = new HashMap<String, Object>();
		parametersMap.put(PARAM_CONTENT_ID, contentId);
		parametersMap.put(PARAM_START, start);
		parametersMap.put(PARAM_LIMIT, limit);
		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headersMap, parametersMap, String.class, callback);
	}

	/**
	 * seriesId appears both in the path and in the JSON body, together with order. The request is
	 * a POST even though it fetches data.
	 */
	@Override
	public void getContentUnitStruts(String access_token, long seriesId,int order, ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6()
				+ String.format(PATH_CONTENT_UNIT_STRUTS, seriesId);
		HashMap<String, String> headersMap = new HashMap<String,String>();
		headersMap.put("access_token", access_token);
		HashMap<String,Object> bodyMap = new HashMap<String,Object>();
		bodyMap.put(PARAM_SERIES_ID, seriesId);
		bodyMap.put(PARAM_ORDER, order);
		StringEntity entity = new StringEntity(JSONUtils.toJsonString(bodyMap),"utf-8");
		// Unlike most POSTs here, no Content-Type header is added; the type is given only through
		// the content-type argument.
		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headersMap, null, entity, "application/json", String.class, callback);
	}

	/**
	 * Posts to a fixed path. The body holds seriesId, contentType and the caller's
	 * ContentUnitListVo list under unitList, serialized together by JSONUtils.
	 */
	@Override
	public void getContentUnitList(String access_token,
			List<ContentUnitListVo> contentUnitlist,int contentType, long seriesId, ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6()
				+ PATH_QUERY_CONTENT_UNIT_LIST;
		HashMap<String, String> headersMap = new HashMap<String,String>();
		headersMap.put("access_token", access_token);
		HashMap<String,Object> bodyMap = new HashMap<String,Object>();
		bodyMap.put(PARAM_SERIES_ID, seriesId);
		bodyMap.put(PARAM_UNIT_LIST,contentUnitlist);
		bodyMap.put(PARAM_CONTENT_TYPE, contentType);
		StringEntity entity = new StringEntity(JSONUtils.toJsonString(bodyMap),"utf-8");
		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headersMap, null, entity, "application/json", String.class, callback);
	}

	/**
	 * groupId fills the path and is repeated in the JSON body with start and limit. The query is a
	 * POST.
	 */
	@Override
	public void getGroupProgram(String access_token, int groupId, int start,
			int limit, ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6()
				+ String.format(PATH_PROGRAM_SERIES_SUBSCRIBE, groupId);
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("access_token", access_token);
		headerMap.put("Content-Type", "application/json");
		HashMap<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put(PARAM_TO_GROPU_ID, groupId);
		bodyMap.put(PARAM_START, start);
		bodyMap.put(PARAM_LIMIT, limit);
		StringEntity entity = new StringEntity(JSONUtils.toJsonString(bodyMap), "utf-8");
		RemoteUtils.httpRequest(null,HttpRequestType.Post, url,"", headerMap, null,entity, "application/json", String.class, callback);
	
	}

	/**
	 * Fixed path with groupId and seriesId as parameters; seriesId is keyed through
	 * PARAM_SERIESID.
	 */
	@Override
	public void getLatestProgram(String access_token, int groupId,
			long seriesId, ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6()
				+ PATH_LATEST_PROGRAM;
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("access_token", access_token);
		HashMap<String, Object> parameterMap = new HashMap<String, Object>();
		parameterMap.put(PARAM_TO_GROPU_ID, groupId);
		parameterMap.put(PARAM_SERIESID, seriesId);
		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headerMap, parameterMap, String.class, callback);
	}
	
	/**
	 * Takes limit before start, the reverse of getGroupProgram, so positional callers must match
	 * this order. sort is sent under the literal key sort.
	 */
	@Override
	public void getGroupProgramList(String access_token, int groupId,
			int limit, int start, int sort, ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6()
				+ String.format(PATH_PROGRAM_LIST, groupId);
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("access_token", access_token);
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put(PARAM_START, start);
		paramMap.put(PARAM_LIMIT, limit);
		paramMap.put("sort", sort);
		RemoteUtils.httpRequest(HttpRequestType.Get, url,"", headerMap, paramMap,String.class,callback);
		
	}
	
	/**
	 * groupId fills the live path, and series_id is the only parameter, under seriesId.
	 */
	@Override
	public void getCurrentLiveContent(String access_token, int groupId, long series_id, ServiceCallBack<String> callback){
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() + String.format(PATH_VIDEO_LIVE, groupId);
		HashMap<String,String> headerMap = new HashMap<String,String>();
		headerMap.put("access_token", access_token);
		HashMap<String,Object> parameterMap = new HashMap<String,Object>();
		parameterMap.put(PARAM_SERIES_ID, series_id);
		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headerMap, parameterMap, String.class, callback);
	}

	/**
	 * Only the path carries data; a null parameter map is passed.
	 */
	@Override
	public void getSeriesExist(String access_token, int groupId, ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() + String.format(PATH_SERIES_EXIST, groupId);
		HashMap<String,String> headerMap = new HashMap<String, String>();
		headerMap.put("access_token",access_token );
		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headerMap, null, String.class, callback);
		
	}

	/**
	 * series_id fills the path; no parameters are sent.
	 */
	@Override
	public void getSeriesInfo(String access_token, long series_id, ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() +String.format(PATH_SERIES_INFO, series_id);
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("access_token", access_token);
		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headerMap, null, String.class, callback);
		
	}

	/**
	 * Posts a one-field update. The body contains seriesId plus one caller-named key.
	 */
	@Override
	public void updateSeriesInfoByField(String access_token, long series_id, String fieldName, String fieldValue,
			ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() +String.format(PATH_UPDATE_SERIES, series_id);
		HashMap<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put(PARAM_SERIESID, series_id);
		// fieldName becomes a JSON key. If it is seriesId, HashMap keeps one value per key, so
		// fieldValue replaces the id put on the line above.
		bodyMap.put(fieldName, fieldValue);
		StringEntity entity = new StringEntity(JSONUtils.toJsonString(bodyMap), "utf-8");
		HashMap<String,String> headerMap = new HashMap<String, String>();
		headerMap.put("access_token", access_token);
		headerMap.put("Content-Type", "application/json");
		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headerMap, null, entity, "application/json", String.class, callback);
		
	}

	/**
	 * userId fills the path. pageSize is sent under the key limit, not pageSize.
	 */
	@Override
	public void getStudyRecord(String access_token, int userId, int start, int pageSize,
							   ServiceCallBack<String> serviceCallBack) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() +String.format(PATH_GET_STUDY_RECORD, userId);
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("access_token",access_token);
		HashMap<String, Object> paramterMap=new HashMap<>();
		paramterMap.put(PARAM_START,start);
		paramterMap.put(PARAM_LIMIT,pageSize);
		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headerMap, paramterMap, String.class, serviceCallBack);
	}

	/**
	 * userId in the path is the only input; the parameter map is null.
	 */
	@Override
	public void getLastStudyRecord(String access_token, int userId, ServiceCallBack<String> serviceCallBack) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() +String.format(PATH_GET_LAST_STUDY_RECORD, userId);
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("access_token", access_token);
	    RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headerMap, null, String.class, serviceCallBack);
	}

	/**
	 * Clearing is a POST. userId goes into both the path and the JSON body.
	 */
	@Override
	public void clearStudyRecord(String access_token, int userId, ServiceCallBack<String> serviceCallBack) {
		final String url= RemoteContext.getInstance().getCTWebUrl_V6()+String.format(PATH_DELETE_STUDY_RECORD,userId);
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("access_token", access_token);
		headerMap.put("Content-Type", "application/json");
		HashMap<String, Object> parametersMap = new HashMap<>();
		parametersMap.put(PARAM_USER_ID, userId);
		StringEntity entity = new StringEntity(JSONUtils.toJsonString(parametersMap), "utf-8");
		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headerMap, null, entity, "application/json",String.class,serviceCallBack);
	}

	/**
	 * Posts to a fixed path; the whole list goes under recordList in one request, and no user id
	 * is sent apart from the token.
	 */
	@Override
	public void addStudyRecordList(String access_token, List<StudyRecordSimpleVo> recordSimpleVos,
								   ServiceCallBack<String> serviceCallBack) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() + PATH_ADD_STUDY_RECORD;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(PARAM_RECORD_LIST, recordSimpleVos);
		StringEntity entity = new StringEntity(JSONUtils.toJsonString(map), "utf-8");
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("access_token", access_token);
		headerMap.put("Content-Type", "application/json");
		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headerMap, null, entity,"application/json", String.class, serviceCallBack);
	}

	/**
	 * userid fills the path. Paging uses the timeline key, not lastTimeline, with limit and no
	 * start.
	 */
	@Override
	public void getMyCourseSubscribeList(String access_token,int userid, int courseType,long timeLine,
			int limit,ServiceCallBack<String> serviceCallBack) {
		final String url= RemoteContext.getInstance().getCTWebUrl_V6()+String.format(PATH_COURSE_SUBSCRIBE_LIST, userid);
		HashMap<String, String> headerMap = new HashMap<>();
		headerMap.put("access_token", access_token);
		HashMap<String, Object> parameterMap = new HashMap<String, Object>();
		parameterMap.put(PARAM_COURSE_TYPE, courseType);
		parameterMap.put(PARAM_TIME_LINE, timeLine);
		parameterMap.put(PARAM_LIMIT, limit);
		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headerMap,parameterMap,String.class , serviceCallBack);
	}

	/**
	 * userId fills the path; businessType is the only parameter.
	 */
	@Override
	public void getCourseRedDot(String access_token, int userId,int businessType, ServiceCallBack<String> serviceCallBack) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() +String.format(PATH_COURSE_GET_RED_DOT,userId);
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("access_token", access_token);
		HashMap<String, Object> parameterMap=new HashMap<>();
		parameterMap.put(PARAM_BUSINESS_TYPE,businessType);
		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headerMap, parameterMap, String.class, serviceCallBack);
	}

	/**
	 * userId fills the path; the POST body contains only businessType.
	 */
	@Override
	public void reportReadTime(String access_token, int userId, int businessType,
							   ServiceCallBack<String> serviceCallBack)
	{
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() +String.format(PATH_REPORT_READ_TIME,userId);
		HashMap<String, Object> map=new HashMap<>();
		map.put(PARAM_BUSINESS_TYPE,businessType);
		StringEntity entity = new StringEntity(JSONUtils.toJsonString(map), "utf-8");
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("access_token", access_token);
		headerMap.put("Content-Type", "application/json");
		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headerMap,null,entity,"application/json",String.class,serviceCallBack);
	}

	/**
	 * userId fills the path; the POST body contains only courseId.
	 */
	@Override
	public void reportCourseRead(String access_token, int userId, long courseId,
			ServiceCallBack<String> serviceCallBack) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() +String.format(PATH_REPORT_COURSE_READ,userId);
		HashMap<String, Object> map=new HashMap<>();
		map.put(PARAM_COURSE_ID,courseId);
		StringEntity entity = new StringEntity(JSONUtils.toJsonString(map), "utf-8");
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("access_token", access_token);
		headerMap.put("Content-Type", "application/json");
		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headerMap,null,entity,"application/json",String.class,serviceCallBack);		
		
	}

	/**
	 * Fixed path; businessType and contentId are passed as parameters.
	 */
	@Override
	public void getContentProtectionConfig(String access_token, int businessType, long contentId,
			ServiceCallBack<String> serviceCallBack) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6() + PATH_CONTENT_PROTECTION_CONFIG;
		HashMap<String, Object> parameterMap = new HashMap<>();
		parameterMap.put(PARAM_BUSINESS_TYPE, businessType);
		parameterMap.put(PARAM_CONTENT_ID, contentId);
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("access_token", access_token);
		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headerMap, parameterMap, String.class, serviceCallBack);		
	}

	/**
	 * teacherId fills the path. typeUserId goes under userId, pageSize under limit, and pageNo and
	 * the typeNames list follow.
	 */
	@Override
	public void getTeacherRecentContentList(String access_token, int teacherId, int typeUserId, int pageSize, int pageNo,
			List<String> typeNames, ServiceCallBack<String> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6()
				+ String.format(PATH_GET_TEACHER_RECENT_CONTENT, teacherId);
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("access_token", access_token);
		HashMap<String, Object> paramterMap = new HashMap<String, Object>();
		paramterMap.put(PARAM_USER_ID, typeUserId);
		paramterMap.put(PARAM_LIMIT, pageSize);
		paramterMap.put(PARAM_TYPE_NAMES, typeNames);
		paramterMap.put(PARAM_PAGE_NO, pageNo);
		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headerMap, paramterMap, String.class, callback);
	
	}

	/**
	 * The path is built from the find/ prefix rather than content/, with videoId formatted in;
	 * limit is the only parameter and is keyed by a literal.
	 */
	@Override
	public void getContentRecommendItemList(String access_token, long videoId, String recType,
											int limit, ServiceCallBack<String> serviceCallBack) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6()+ String.format(PATH_GET_RECOMMEND_ITEM_LIST,videoId);
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("access_token", access_token);
		HashMap<String, Object> parameterMap=new HashMap<>();
		parameterMap.put("limit",limit);
		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headerMap,parameterMap,String.class,serviceCallBack );
	}

	/**
	 * seriesId, a String here, fills the next-review path; order and videoId are sent under
	 * literal keys matching PARAM_ORDER and PARAM_VIDEO_ID.
	 */
	@Override
	public void getContinuousPlayReview(String access_token, long videoId, String seriesId, int order,
			ServiceCallBack<String> serviceCallBack) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6()+ String.format(PATH_NEXT_REVIEW,seriesId);
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("access_token", access_token);
		HashMap<String, Object> parameterMap=new HashMap<>();
		parameterMap.put("order", order);
		parameterMap.put("videoId", videoId);
		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headerMap,parameterMap,String.class,serviceCallBack );
	
	}

	/**
	 * Overload of getGroupProgramList. It passes GroupDefaultProgramListVo.class instead of
	 * String.class, matching its callback's type parameter, and sends userId as the only
	 * parameter.
	 */
	@Override
	public void getGroupProgramList(String access_token, long groupId, int userId, ServiceCallBack<GroupDefaultProgramListVo> callback) {
		final String url = RemoteContext.getInstance().getCTWebUrl_V6()
				+ String.format(PATH_DEFAULT_PROGRAM_LIST, groupId);
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("access_token", access_token);
		HashMap<String, Object> parametersMap = new HashMap<>();
		parametersMap.put(PARAM_USER_ID, userId);
		RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headerMap, parametersMap, GroupDefaultProgramListVo.class, callback);
	}


}
