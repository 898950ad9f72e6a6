/*
 * Query parameter names and path names for the live scheme links; LiveSchemeDelegate matches each
 * PATH_ value to a handler and reads the QUERY_ values from the link.
 */
package com.quavivik.ralnotor.live.scheme;

import com.quavivik.ralnotor.scheme.SchemeConfig;

public class LiveSchemeConfig extends SchemeConfig {

    /**
     * QUERY
     * 用户id user_id
     */
    public static final String QUERY_USER_ID = "userid";

    /**
     * QUERY
     * 群id
     */
    public static final String QUERY_GROUP_ID = "groupid";

    /**
     * QUERY
     * 节目id
     */
    public static final String QUERY_COURSE_ID = "courseid";

    /**
     * QUERY
     * 微头条id
     */
    public static final String QUERY_PLIST_ID = "plistid";


    /**
     * Handled by requiring both userid and groupid; only the group id is used for navigation.
     */
    public static final String PATH_CALL_FOLLOWER = "call_follower";

    /**
     * 直播群主页
     */
    public static final String PATH_GROUPCHAT = "groupchat";

    /**
     * 直播推送（开始）
     */
    public static final String PATH_PROGRAM_START = "subscribe_start";

    /**
     * 微头条推送（开始）
     */
    public static final String PATH_PLIST_START = "plist_start";

}
