/*
 * Builds JSON strings with org.json for user settings and group profile updates. Both user-config
 * builders produce one shape: LoginUserID plus a UserConfigList array holding a single
 * ConfigKey/ConfigValue entry, with the value written as a string. A JSONException is printed and
 * swallowed, so each builder still returns whatever object was built so far.
 */
package com.quavivik.ralnotor.remote;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于flag参数的生成.
 * 
 * 
 */
public class JSONUtils {
	
	public static final String KEY_MAX_DOWNLOAD_NUM = "DownloadMaximum";
	
	public static final String KEY_NOTICE_FLAG = "ReviewNoticeFlag";
	public static final String VALUE_NOTICE_FLAG_TRUE="true";
	public static final String VALUE_NOTICE_FLAG_FALSE="false";
	
	
	/**
	*服务端用户的信息的参数，主要是UserId和UserConfigList
	*/
	private static final String PARAM_USERID = "LoginUserID";
	private static final String PARAM_SETTING_INFO = "UserConfigList";
	private static final String PARAM_CONFIGKEY = "ConfigKey";
	private static final String PARAM_CONFIGVALUE = "ConfigValue";
	
	public static final String KEY_RED_POINT = "RedPoint";
	/**
	 * 生成当前用户的下载数的索引.
	 * @param userId 用户Id
	 * @param maxNum 最大下载数
	 * @return 最大下载数json
	 */
	public static String buildUserConfigForDownloadNum(int userId, int maxNum){
		JSONObject mainObj = new JSONObject();
		try{
			JSONObject infoObj = new JSONObject();
			infoObj.put(PARAM_CONFIGKEY, KEY_MAX_DOWNLOAD_NUM);
			// maxNum is stored as text, so 5 becomes "5" and not the number 5.
			infoObj.put(PARAM_CONFIGVALUE, String.valueOf(maxNum));
			JSONArray listObj = new JSONArray();
			listObj.put(infoObj);
			mainObj.put(PARAM_SETTING_INFO, listObj);
			// For userId 7 and maxNum 5 this yields
			// {"UserConfigList":[{"ConfigKey":"DownloadMaximum","ConfigValue":"5"}],"LoginUserID":7},
			// though key order may differ.
			mainObj.put(PARAM_USERID, userId);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return mainObj.toString();
	}
	
	/**
	 * 生成当前用户的评论通知的索引.
	 * @param userId 用户Id
	 * @param flag 评论通知flag
	 * @return 评论通知json
	 */
	public static String buildUserConfigForNotice(int userId,boolean flag){
		JSONObject mainObj = new JSONObject();
		try{
			JSONObject infoObj = new JSONObject();
			infoObj.put(PARAM_CONFIGKEY, KEY_NOTICE_FLAG);
			// The flag becomes the string "true" or "false", not a JSON boolean.
			if(flag){
				infoObj.put(PARAM_CONFIGVALUE, VALUE_NOTICE_FLAG_TRUE);
			}else{
				infoObj.put(PARAM_CONFIGVALUE, VALUE_NOTICE_FLAG_FALSE);
			}
			JSONArray listObj = new JSONArray();
			listObj.put(infoObj);
			mainObj.put(PARAM_SETTING_INFO, listObj);
			mainObj.put(PARAM_USERID, userId);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return mainObj.toString();
	}
	/**
	 * 生成群组头像Json.
	 */
	public static String buildGroupAvatarUpdate(int userId,int groupCloudId,String avatar){
		JSONObject jobj = new JSONObject();
		try {
			// These keys are literals; "LoginUserID" matches the value of PARAM_USERID.
			jobj.put("LoginUserID", userId);
			jobj.put("GroupID", groupCloudId);
			// A null avatar leaves the Avatar key out, since JSONObject.put with a null value
			// removes the key; a null name below behaves the same.
			jobj.put("Avatar", avatar);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobj.toString();
	}
	/**
	 * 生成群组名字Json.
	 */
	public static String buildGroupNameUpdate(int userId,int groupCloudId,String name){
		JSONObject jobj = new JSONObject();
		try{
			jobj.put("LoginUserID", userId);
			jobj.put("GroupID", groupCloudId);
			jobj.put("Name", name);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return jobj.toString();
	}
	/**
	 * 将map的键值对生成json。
	 * @param map 要生成的map集合
	 * @return 返回生成好的json数据，map为空时返回null
	 */
	public static String buildJsonString(HashMap<String,Object> map){
		String result = null;
		// A null or empty map yields null, not "{}".
		if(map!=null&&map.size()!=0){
			JSONObject jObj = new JSONObject();
			try{
				for(String key:map.keySet()){
					// Null map values are dropped by put, so {a=null, b=1} gives {"b":1}.
					jObj.put(key, map.get(key));
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
			result = jObj.toString();
		}
		return result;
	}
}
