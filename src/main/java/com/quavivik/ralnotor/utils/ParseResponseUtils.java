/*
 * Converts JSON response strings from the server into the app's value objects and primitives.
 * There are two kinds of error handling. The methods declared to throw Exception return null for
 * empty input and pass missing keys or bad JSON to the caller. The others catch parse failures,
 * print the stack trace and return a default such as 0, 1, an empty string, an empty list or a
 * partly filled object. Most fields read by the catching methods are optional and are guarded by
 * has checks.
 */
package com.quavivik.ralnotor.utils;

import android.text.TextUtils;
import android.util.Log;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.model.BaseResponseVo;
import com.quavivik.ralnotor.model.OpenClassVO;
import com.quavivik.ralnotor.model.RoomEventVo;
import com.quavivik.ralnotor.model.ShareUrlVo;
import com.quavivik.ralnotor.model.UrlModel;
import com.quavivik.ralnotor.vo.UserVo;
import com.quavivik.ocs.download.OCSDownloadInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @comment 解析应答消息
 *
 */
public class ParseResponseUtils {
	
	/**
	 * Set on each record built by json2OCSDownloadInfo; the batch parser does not set a lesson
	 * version.
	 */
	private static int LESSONVERSION = 4;
	/**
	 * json字符串转RoomEventVo
	 */
	public static RoomEventVo jsonString2EventVo(String jsonString) throws Exception {
		RoomEventVo vo = null;
		// Empty or null input returns null; after that, any missing key makes getInt or getString
		// throw JSONException to the caller.
		if(!TextUtils.isEmpty(jsonString)) {
			vo = new RoomEventVo();
			JSONObject json = new JSONObject(jsonString);
			vo.setEventId(json.getInt("EventID"));
			vo.setEventName(json.getString("EventName"));
			vo.setStartTime(json.getString("StartTime"));
			vo.setEndTime(json.getString("EndTime"));
			vo.setUserCount(json.getInt("UserCount"));
		}
		return vo;
	}
	
	/**
	 * json字符串转ShareUrlVo
	 */
	public static BaseResponseVo<ShareUrlVo> jsonString2ShareUrlVo(String jsonString) throws Exception {
		BaseResponseVo<ShareUrlVo> vo = null;
		if(!TextUtils.isEmpty(jsonString)) {
			vo = new BaseResponseVo<ShareUrlVo>();
			JSONObject json = new JSONObject(jsonString);
			vo.setCode(json.getInt("code"));
			vo.setMessage(json.getString("message"));
			vo.setTime(json.getString("time"));
			// A missing or non-object "data" makes getJSONObject throw JSONException to the
			// caller.
			JSONObject data = json.getJSONObject("data");
			if (data != null) {
				ShareUrlVo urlVo = new ShareUrlVo();
				int eventID = data.getInt("EventID");
				String link = data.getString("Link");
				String mobileLink = data.getString("MobileLink");
				
				urlVo.setEventId(eventID);
				urlVo.setLink(link);
				urlVo.setMobileLink(mobileLink);
				vo.setData(urlVo);
			}
		}
		return vo;
	}
	
	/**
	 * json字符串转Tag_List
	 */
	public static List<String> jsonString2Tags(String jsonString) throws Exception {
		List<String> tags = null;
		if(!TextUtils.isEmpty(jsonString)) {
			JSONArray array = new JSONArray(jsonString);
			tags = new ArrayList<String>();
			String temp;
			for(int i = 0; i < array.length(); i++) {
				temp = array.getString(i);
				tags.add(temp);
			}	
		}
		return tags;
	}
	
	
	/**
	 * 原生登陆 请求返回解析
	 * @return UserVo
	 */
	public static UserVo jsonStringUserVo(String jsonString) throws Exception {
		UserVo vo = null;
		if(!TextUtils.isEmpty(jsonString)){
			vo =new UserVo();
			JSONObject json = new JSONObject(jsonString);
			// All four keys are required, and user_id must be an integer.
			vo.setUserId(json.getInt("user_id"));
			vo.setNickName(json.getString("nickname"));
			vo.setAvatar(json.getString("avatar"));
			vo.setUserName(json.getString("account"));
			Log.i("@@@@@@@@", "login success,login id=" + json.getInt("user_id"));
		}
		return vo;
	}

	/**
	 * 作业点评回复数
	 * @return 回复数，解析失败时为0
	 */
	public static int jsonString2CourseReviewCount(String jsonString){

		int returnCount = 0;
		try {
			// Malformed JSON or a non-integer "data" ends in the catch and leaves the count at 0,
			// as does a response without "data".
			JSONObject jsonObject = new JSONObject(jsonString);

            if(jsonObject.has("data")){
                returnCount = jsonObject.getInt("data");
            }

		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return returnCount;
	}
	
	
	
	/**
	 * 解析课程信息
	 */
	public static List<OCSDownloadInfo> json2OCSDownloadInfo(String jsonString) {
		List<OCSDownloadInfo> downloadInfos = new ArrayList<OCSDownloadInfo>();
		
		try {

			// One record at most: the add comes after all setters, so a failure on any field
			// returns an empty list.
			OCSDownloadInfo info = new OCSDownloadInfo();
			JSONObject lesson = new JSONObject(jsonString);
			
			if (lesson.has("courseCode"))
				info.setClassId(Long.valueOf(lesson.getString("courseCode")));
			if (lesson.has("ocsLessonID"))
				info.setLessonId(Long.valueOf(lesson.getString("ocsLessonID")));
			if (lesson.has("courseName"))
				info.setClassName(lesson.getString("courseName"));
			if (lesson.has("eventName"))
				info.setLessonName(lesson.getString("eventName"));

			if (lesson.has("eventIndex"))
				info.setLessonIndex(Integer.parseInt(lesson.getString("eventIndex")));

			if (lesson.has("downLoadUrl"))
				info.setDownloadUrl(lesson.getString("downLoadUrl"));

			info.setLessonVersion(LESSONVERSION);
			
			downloadInfos.add(info);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return downloadInfos;
	}
	
	
	
	/**
	 * 解析课程信息 批量
	 */
	public static List<OCSDownloadInfo> json2BatchOCSDownloadInfo(String jsonString) {
		List<OCSDownloadInfo> downloadInfos = new ArrayList<OCSDownloadInfo>();
		
		try {

			JSONArray jArray = new JSONArray(jsonString);
			int count = jArray.length();
			
			// A failure on any element ends the loop, and the list keeps the records already
			// parsed: a bad third element yields two records.
			for(int i = 0 ; i < count; i++){
				OCSDownloadInfo info = new OCSDownloadInfo();
				JSONObject lesson = jArray.getJSONObject(i);
				
				if (lesson.has("courseCode"))
					info.setClassId(Long.valueOf(lesson.getString("courseCode")));
				if (lesson.has("ocsLessonID"))
					info.setLessonId(Long.valueOf(lesson.getString("ocsLessonID")));
				if (lesson.has("courseName"))
					info.setClassName(lesson.getString("courseName"));
				if (lesson.has("eventName"))
					info.setLessonName(lesson.getString("eventName"));

				if (lesson.has("eventIndex"))
					info.setLessonIndex(Integer.parseInt(lesson.getString("eventIndex")));

				if (lesson.has("downLoadUrl"))
					info.setDownloadUrl(lesson.getString("downLoadUrl"));
				
				downloadInfos.add(info);
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return downloadInfos;
	}
	
	
	/**
	 * 解析课程播放类型
	 */
	public static int getOcsLessonPlayType(String jsonString){
		// Stays 1 when playStatus is absent or parsing fails.
		int lessonPlayType = 1;
		
		try {

			JSONObject lesson = new JSONObject(jsonString);
			
			if (lesson.has("playStatus"))
				lessonPlayType = lesson.getInt("playStatus");

		} 
		catch (Exception e) {
			e.printStackTrace();
		}

		return lessonPlayType;
	}
	
	
	
	/**
	 * 解析播放课程的课程代码
	 */
	public static String getOcsPlayLessonCourseCode(String jsonString){
		String lessonCourseCode ="";
		
		try {

			JSONObject lesson = new JSONObject(jsonString);
			
			if (lesson.has("courseCode"))
				lessonCourseCode = lesson.getString("courseCode");

		} 
		catch (Exception e) {
			e.printStackTrace();
		}

		return lessonCourseCode;
	}
	
	
	
	/**
	 * 解析下载课程信息
	 */
	public static OCSDownloadInfo getOcsdownloadLesson(String jsonString){
		OCSDownloadInfo info = new OCSDownloadInfo();
		
		try {

			JSONObject playLesson = new JSONObject(jsonString);
			// Unlike the list parsers, ids are read with getLong here, and absent keys fall back
			// to 0 or an empty string.
			long courseCode = 0;
			long ocsLessonID = 0;
			String courseName = "";
			String eventName = "";
			
			if (playLesson.has("courseCode"))
				courseCode = playLesson.getLong("courseCode");
			if (playLesson.has("ocsLessonID"))
				ocsLessonID = playLesson.getLong("ocsLessonID");
			if (playLesson.has("courseName"))
				courseName = playLesson.getString("courseName");
			if (playLesson.has("eventName"))
				eventName = playLesson.getString("eventName");
			
			info.setClassId(courseCode);
			info.setLessonId(ocsLessonID);
			info.setLessonName(eventName);
			info.setClassName(courseName);
			// The user id comes from the UserVo held by SystemContext rather than from the JSON;
			// only JSONException is caught, so any other exception thrown here reaches the caller.
			info.setUserId(String.valueOf(SystemContext.getInstance().getUserVo().getUserId()));

		} 
		catch (JSONException e) {
			e.printStackTrace();
		}

		return info;
	}
	
	/**
	 * 解析公开课信息
	 * 
	 * @param jsonString String
	 * @return OpenClassVO
	 * */
	public static OpenClassVO parseClassInfo(String jsonString) {
		OpenClassVO vo = new OpenClassVO();
		try {
			JSONObject obj = new JSONObject(jsonString);
			// The class fields sit in a nested "courseCode" object; if it is missing, the
			// JSONException is caught and an empty OpenClassVO is returned.
			JSONObject courseCode = obj.getJSONObject("courseCode");
			if (courseCode.has("roomID"))
				vo.setRoomID(Integer.valueOf(courseCode.getString("roomID")));
			if (courseCode.has("roomName"))
				vo.setRoomName(courseCode.getString("roomName"));
			if (courseCode.has("title"))
				vo.setTitle(courseCode.getString("title"));
			if (courseCode.has("startTime"))
				vo.setStartTime(courseCode.getString("startTime"));
			if (courseCode.has("courseID"))
				vo.setClassID(Integer.parseInt(courseCode
						.getString("courseID")));
			if (courseCode.has("lang"))
				vo.setLang(courseCode.getString("lang"));
			if (courseCode.has("linkUrl"))
				vo.setLinkUrl(courseCode.getString("linkUrl"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return vo;
	}
	
	/**
	 * 解析课程代码
	 */
	public static String parseCourseCodeInfo(String jsonString) {

		String courseCode = "";

		try {
			JSONObject obj = new JSONObject(jsonString);

			if (obj.has("courseCode"))
				courseCode = obj.getString("courseCode");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return courseCode;
	}
	
	
	/**
	 * 解析课程反转地址
	 */
	public static String parseCheckCourseReversed(String jsonString) {

		String courseCode = "";

		try {
			JSONObject obj = new JSONObject(jsonString);

			// Returns the "linkUrl" value, or "" when the key is absent or the text is not valid
			// JSON.
			if (obj.has("linkUrl"))
				courseCode = obj.getString("linkUrl");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return courseCode;
	}
	
	/**
	 * 解析url配置
	 * @param jsonString
	 * @return List<url>
	 */
	public static List<UrlModel> parseWebConfigUrl(String jsonString) {

		List<UrlModel> urls = new ArrayList<UrlModel>();
		
		try {
			JSONObject obj = new JSONObject(jsonString);

			// A missing "data" array gives an empty list; entries without Type or Url are still
			// added with those fields unset.
			if (obj.has("data")){
				JSONArray jArray = obj.getJSONArray("data");
				int count = jArray.length();

				for(int i = 0 ; i < count; i++){
					UrlModel model = new UrlModel();
					JSONObject jobj = jArray.getJSONObject(i);

					if(jobj.has("Type")){
						model.setType(jobj.getInt("Type"));
					}

					if(jobj.has("Url")){
						model.setUrl(jobj.getString("Url"));
					}

					urls.add(model);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return urls;
	}
	
}
