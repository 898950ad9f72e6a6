/*
 * Collects the deep-link scheme, host, path segments, query keys and chat domain codes used to
 * build and read app links. getScheme is the only logic: it joins SCHEME, "://", HOST and "/" and
 * then appends a path for the tags it knows. Everything else is constants that other code compares
 * against parsed link parts.
 */
package com.quavivik.ralnotor;

import android.text.TextUtils;

public class SchemeConfig {

    // domain
    public final static String SCHEME = "hujiangcctalk";
    /**
     * Pages whose URLs start with SCHEME + "://" + HOST are routed as in-app links instead of
     * being loaded in a web view.
     */
    public final static String HOST = "deeplink.example";

    public static final String INDEX = "index";
    public static final String ACTIVITY = "activity";

    private static final String HTTP_TAG = "://";
    private static final String HTTP_SEPARATOR = "/";
    public static final String PATH_TAB_DISCOVERY_COURSE = "tab_discovery_course";   // 发现tab
    public static final String PATH_TAB_ADDRESSBOOK = "tab_addressbook";     // 通信录tab
    public static final String PATH_TAB_ME = "tab_me"; // 我tab
    /**
     * Integer codes for chat domains; values 1 to 4 are distinct, so a domain can be compared with
     * ==.
     */
    public static final int IM_CHAT_DOMAIN_USER = 1; // 单聊
    public static final int IM_CHAT_DOMAIN_GROUP = 2; // 班级群组

    public static final int IM_CHAT_DOMAIN_DISCUSS = 3; // 讨论小组
    public static final int IM_CHAT_DOMAIN_STUDY = 4; // 个人研修。

    public static final String PATH_ACTIVITY = "activity";
    public static final String PATH_ACTION = "action";
    public static final String PATH_COURSELIST = "courselist";
    public static final String PATH_MYCOURSELIST = "mycourselist"; //我的课程列表
    public static final String PATH_BROWSER = "browser"; //浏览器
    public static final String PATH_PROGRAM = "program";
    public static final String PATH_PROGRAM_START = "subscribe_start";
    public static final String PATH_ORDERLIST = "orderlist"; //我的订单列表
    public static final String PATH_APPMAIN = "appmain";
    public static final String PATH_GROUPCHAT = "groupchat"; //群会话列表
    public static final String PATH_ROOMLIST = "roomlist";
    public static final String PATH_WEBV = "webv";
    public static final String PATH_IM_CHAT = "imchat"; //会话页面
    public static final String PATH_ROOM = "room";
    public static final String PATH_ROOM_OLD = "roomid"; //老版本
    public static final String PATH_COURSEDETAIL = "coursedetail"; //正式课详情页面
    public static final String PATH_MARKETINGCOURSEDETAIL = "marketingcoursedetail"; //营销课详情页面
    public static final String PATH_CARD = "card"; //卡券页面
    public static final String PATH_PAGE = "page";
    public static final String PATH_OPEN_LAMAR = "openLamar";
    public static final String PATH_OPEN_LAMAR_MODULE = "module";
    public static final String PATH_OPEN_LAMAR_PARAMS = "params";
    public static final String PATH_OPEN_LAMAR_BUNDLE = "bundle";
    public static final String PATH_CALL_FOLLOWER = "call_follower";
    public static final String PATH_RALNOTOR = "appcctalk";

    //传递参数

    public static final String QUERY_URL = "url";
    public static final String QUERY_TITLE = "title";
    public static final String QUERY_CATE = "cate";
    public static final String QUERY_ID = "id";
    public static final String QUERY_USER_ID = "userid";
    public static final String QUERY_GROUP_ID = "groupid";
    public static final String QUERY_COURSE_ID = "courseid";
    public static final String QUERY_SCHEME = "scheme";
    public static final String QUERY_DOMAIN = "domain";
    public static final String QUERY_VIDEO_ID = "videoId";

    /**
     * 获取跳转的Scheme
     */
    public static String getScheme(String schemeTag) {
        // Stays null unless one of the two branches below matches, so the caller gets null for any
        // other non-empty tag.
        String scheme = null;
        StringBuilder schemeBuilder = new StringBuilder(SchemeConfig.SCHEME).append(SchemeConfig.HTTP_TAG)
                .append(SchemeConfig.HOST).append(SchemeConfig.HTTP_SEPARATOR);
        if (SchemeConfig.PATH_TAB_DISCOVERY_COURSE.equals(schemeTag)) {
            scheme = schemeBuilder.append(SchemeConfig.PATH_TAB_DISCOVERY_COURSE).toString();
        } else if (TextUtils.isEmpty(schemeTag)) {
            scheme = schemeBuilder.toString();
        }
        return scheme;
    }
}
