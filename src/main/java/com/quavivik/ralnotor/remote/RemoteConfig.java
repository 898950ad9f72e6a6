/*
 * String constants for the remote layer: relative API and endpoint paths (most under the v5
 * prefix), an application key pair and a client identifier value. Every field is public static
 * final, so callers read them without creating an instance.
 */
package com.quavivik.ralnotor.remote;

/**
 * Remote接口的一些常规配置
 *
 */
public class RemoteConfig
{
	public static final String ALLOW_ACCCESS_INTRO = "allow_access_intro";

	/**
	 * 接口路径
	 */
	public static final String API_URL = "ctmobile/api";
    /**
     * API_URL_DEBUG holds the same path as API_URL, so switching between the two has no effect
     * until one string is edited.
     */
    public static final String API_URL_DEBUG = "ctmobile/api";
    public static final String API_URL_SEARCH_ROOM = "v5";
	public static final String API_WEB_ROOM_LIST_EVENT_URL = "v5/RoomListEvent";
	/**
	 * 自习室微服务地址
	 */
	public static final String API_URL_STUDY_HALL = "roomhall";

	public static final String VALUE_HJ_APP_ANDROID = "appand";
	/**
	 * 应用的APPKEY
	 */
	public static final String APP_KEY = "YOUR_APP_KEY";
	/**
	 * 应用的SECRETKEY
	 */
	public static final String SECRET_KEY = "YOUR_SECRET_KEY";
	/**
	 * 报菜名URL
	 */
	public static final String GET_GROUP_PROGRAM_URL = "v5/appgroupprogram/list";

	/**
	 * 班级修改名称URL
	 */
	public static final String MODIFY_GROUP_NAME_URL = "v5/Group/Name";

	/**
	 * 班级绑定头像URL
	 */
	public static final String BIND_GROUP_AVATAR_URL = "v5/Group/Avatar";

}
