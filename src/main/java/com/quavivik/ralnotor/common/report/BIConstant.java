/*
 * Holds the string literals used for analytics reports: event names (EVENT_ prefix), parameter
 * keys (mostly KEY_ prefix) and parameter values (mostly VALUE_ prefix). They are grouped into
 * mini-program entry points, official-account entries, the personal centre and general app events.
 * Every field is a public static final String set from a literal, so the compiler copies the text
 * into each class that reads it. After a literal changes, those classes must be recompiled or they
 * keep the old text. The class has no state and no methods.
 */
package com.quavivik.ralnotor.common.report;

/**
 * 埋点常量
 *
 */
public class BIConstant {
	// 打开微信小程序
	public static final String EVENT_OPEN_WX_MINIPROGRAMS =	"openWXMiniPrograms";

	//微信小程序
	//辅导助手，
	public static final String KEY_MINIPROGRAMS_LIVE_ENDING_POPUP = "liveEndingPopup";//直播课结束弹窗
	/**
	 * The Java names do not always spell the literal: this one reads GROUP_CHAT_PAGE but its text
	 * is groupchatPage_AssistantButton, so match reported data by the literal, not by the field
	 * name.
	 */
	public static final String KEY_MINIPROGRAMS_GROUP_CHAT_PAGE_ASSISTANT = "groupchatPage_AssistantButton";//群聊页辅导助手入口
	public static final String KEY_MINIPROGRAMS_PROGRAMPAGE_LIE_ASSISTANT = "programPage_Live_AssistantButton";//"直播课程页辅导助手入口
	public static final String KEY_MINIPROGRAMS_PROGRAMPAGE_BOOKLIVE_ASSISTANT = "programPage_bookLive_AssistantButton";//"预约课程页辅导助手入口
	public static final String KEY_MINIPROGRAMS_PROGRAMPAGE_VIDEO_ASSISTANT = "programPage_video_AssistantButton";//"点播课程页辅导助手入口

	//公众号入口
	public static final String KEY_MINIPROGRAMS_PERSONAL_CENTER = "personalCenter";//个人中心小程序入口
	/**
	 * The literals in this group follow the same page_Button or popup naming as the group above,
	 * mixing camel case and underscores; receivers compare them as exact strings.
	 */
	public static final String KEY_MINIPROGRAMS_GROUPHOMEPAGE_ASSISTANT = "groupHomepage_AssistantButton";//群页辅导助手入口
	public static final String KEY_MINIPROGRAMS_PROGRAMPAGE_BOOKLIVE_SUCCESSFULLY = "programPage_bookLive_successfullybookedPopup";//预约成功弹窗
	public static final String KEY_MINIPROGRAMS_REMIND_FOLLOW_OFFICIAL_ACCOUNT = "remindFollowOfficialAccountPopup";//提醒关注公众号弹窗

	//个人中心
	public static final String KEY_MINIPROGRAMS_NOTIFICATION_SETTING = "notificationSetting";//通知设置
	/**
	 * A value constant placed among the key constants of the personal-centre group; the prefix,
	 * not the position, tells which role it plays.
	 */
	public static final String VALUE_POSITION_ITSME = "itsme";
	public static final String KEY_MINIPROGRAMS_SHOW = "show";//显示
	public static final String KEY_MINIPROGRAMS_CLICK = "click";//点击
	/**
	 * Same text as KEY_TYPE further down, so in one parameter map the two keys collide and a later
	 * put overwrites the earlier value.
	 */
	public static final String KEY_MINIPROGRAMS_TYPE = "type";
    public static final String KEY_MINIPROGRAMS_BUTTON_POSITION = "button_position";



	/**
	 * From here on the constants cover general app events rather than the mini-program entries
	 * above.
	 */
	public static final String EVENT_REGISTER = "register";
	public static final String EVENT_TOURIST = "tourist";
	public static final String EVENT_LOGINCLICK = "loginclick";
	public static final String EVENT_USERTYPE_EXPOSURE = "usertype_exposure";
	/**
	 * EVENT_USERTYPE and KEY_USERTYPE share the text usertype; one names an event, the other a
	 * parameter key, and nothing in the string tells them apart.
	 */
	public static final String EVENT_USERTYPE = "usertype";
	public static final String KEY_USERTYPE = "usertype";
	public static final String KEY_PAGE = "page";
	public static final String VALUE_PAGE_LABEL = "label";
	public static final String VALUE_PAGE_ROLES = "roles";
	public static final String VALUE_USERTYPE_WORKER = "worker";
	public static final String VALUE_USERTYPE_PARENTS = "parents";//家长
	public static final String VALUE_USERTYPE_STUDENT = "student";//学生
	public static final String VALUE_USERTYPE_WHO = "who";//暂定

	/**
	 * Several literals here use capitals (Program_Progress, CurrentTime, RecordTime) while most
	 * are lower case; JSON keys are case-sensitive, so the exact case must be kept.
	 */
	public static final String EVENT_PROGRAM_PROGRESS = "Program_Progress";
	public static final String KEY_ATTEND_TIME = "attend_time";
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_CURRENT_TIME = "CurrentTime";
	public static final String KEY_USER_ID = "userid";
	public static final String KEY_GROUP_ID = "groupid";
	public static final String KEY_RECORD_TIME = "RecordTime";
	public static final String KEY_ERROR_ID = "errorid";
	/**
	 * KEY_GROUP_PROGRAM_ID and KEY_PROGRAMID both hold programid, so putting both into one map
	 * leaves only the last value.
	 */
	public static final String KEY_GROUP_PROGRAM_ID = "programid";
	public static final String KEY_ERROR_CODE = "errorcode";
	public static final String VALUE_LIVE = "live";
	public static final String VALUE_REVIEW = "review";
	public static final String VALUE_ANNOUNCE = "annouce";
	public static final String EVENT_SHARE_CONTENT = "LiveEvent_Share";
	public static final String KEY_SOURCE = "source";
	public static final String KEY_PROGRAMID = "programid";
	public static final String KEY_CHANNEL = "channel";
	/**
	 * The two source values distinguish a group chat from a private chat; they are meant to pair
	 * with a source key such as KEY_SOURCE.
	 */
	public static final String VALUE_SOURCE_GROUP = "group_chat";
	public static final String VALUE_SOURCE_USER = "private_chat";
	public static final String EVENT_TIP_OFF_CLICK = "Tip_Off_Click";
	public static final String KEY_COMMENT_ID = "commentid";
	public static final String KEY_TIPED_OFF_USERID = "tiped_off_userid";
	public static final String EVENT_TIP_OFF_TYPE_CLICK = "Tip_Off_Type_Click";
	public static final String KEY_TIP_OFF_TYPE = "tip_off_type";
	public static final String KEY_TIP_OFF_USERID = "tip_off_userid";
	public static final String EVENT_CLICK_CAMERA_ALTAR = "click_camera_altar";
	public static final String EVENT_CLICK_PHOTOROLL_ALTAR = "click_photoroll_altar";
	public static final String EVENT_CLICK_EDIT_ALTAR = "click_edit_altar";
	public static final String KEY_RESULT = "result";
	public static final String KEY_RESULT_VALUE_OK = "ok";
	public static final String KEY_RESULT_VALUE_FAIL = "fail";
	public static final String KEY_FAIL_CODE = "failcode";
	public static final String VALUE_N = "N";
	public static final String EVENT_EDIT_ALTAR_FALIED = "edit_altar_falied";
	public static final String KEY_MSGID = "msgid";
	public static final String KEY_MSGTYPE = "msgtype";
	public static final String KEY_MSGTITLE = "msgtitle";
	public static final String KEY_MSGDIGEST = "msgdigest";
	public static final String KEY_MSGLINK = "msglink";
	public static final String KEY_TEXT = "text";
	public static final String KEY_LINK = "link";
	public static final String KEY_LABELNAME = "labelname";
	public static final String KEY_EFFECT_STATUS = "effect";
	/**
	 * Same texts as VALUE_ON and VALUE_OFF at the end of the class, so either pair yields
	 * identical report data.
	 */
	public static final String KEY_EFFECT_VALUE_ON = "on";
	public static final String KEY_EFFECT_VALUE_OFF = "off";
	public static final String KEY_OTHER = "other";
	public static final String EVENT_TAG_LEAP = "tag_leap";
	public static final String EVENT_TAG_FINISH = "tag_finish";
	public static final String KEY_STATUS = "status";
	public static final String EVENT_MYTAB_TAG_REST = "mytab_tag_reset";
	public static final String KEY_MENU_ID = "menuid";
	public static final String EVENT_APP_PUSH_CLICK = "AppPush_Click";
	public static final String EVENT_OCS_ERROR = "ocs_error";
	public static final String KEY_DEV_TYPE = "dev_type";
	/**
	 * DEV_TYPE_APP and VALUE_DEV_TYPE hold the same text app.
	 */
	public static final String DEV_TYPE_APP = "app";
	public static final String KEY_SENDER_ID = "senderid";
	public static final String KEY_THREAD_ID = "threadid";
	public static final String KEY_TITLE = "title";
	public static final String KEY_NUM = "num";
	public static final String VALUE_DEV_TYPE = "app";
	public static final String EVENT_OCS_LOCAL_PLAY = "ocs_localplay";
	public static final String EVENT_OCS_DOWNLOAD_CLICK = "ocs_downloadclick";
	/**
	 * Event types that are numeric text stay Strings because BIReportHammer.buildEvent and onEvent
	 * take the event type as a String.
	 */
	public static final String EVENT_TYPE_2390 = "2390";
	public static final String KEY_ISFREEGROUP = "isfreegroup"; 
	public static final String VALUE_Y = "Y";
	public static final String VALUE_METHOD_SUBS = "subs";
	public static final String KEY_METHOD = "method";
	public static final String KEY_GRPNAME = "grpname";
	public static final String KEY_GRPID = "grpid";
	public static final String KEY_FOLLOWER_ID = "followerid";
	public static final String KEY_UI = "UI";
	/**
	 * Its text equals BIReportHammer.DEBUG_ID.
	 */
	public static final String EVENT_TYPE_2500 = "2500";
	public static final String KEY_PLATFORM = "platform";
	public static final  String KEY_ENTRY = "entry";
	public static final  String KEY_POSITION = "position";
	public static final String VALUE_ENTRY_MYTAB = "mytab";
	/**
	 * VALUE_ENTRY_START, VALUE_POSITION_START, VALUE_POSITION_CCTAB and VALUE_POSITION_MYTAB all
	 * hold start, so a receiver cannot tell from the value which of them a caller used.
	 */
	public static final String VALUE_ENTRY_START = "start";
	public static final  String VALUE_POSITION_START = "start";
	public static final String VALUE_ANDROID = "android";
	public static final  String KEY_KEYWORD = "keyword";
	public static final String EVENT_TYPE_3000 = "3000";
	public static final  String KEY_TEACHERID = "teacherid";
	public static final  String KEY_STUDYID = "studyid";
	public static final String VALUE_POSITION_CARD = "card";
	public static final String VALUE_POSITION_CCTAB = "start";
	public static final String VALUE_POSITION_MYTAB = "start";
	public static final String KEY_EMOTION = "emotion";
	public static final String KEY_VIDEO_ID = "videoid";
	public static final  String KEY_LENGTH = "length";
	public static final String EVENT_USER_PROFILE_FOLLOW_ACTION = "ralnotor_user_profile_follow_action";
	public static final String KEY_ACTION = "action";
	public static final String KEY_MODULE = "module";
	public static final String KEY_REDDOT = "reddot";
	public static final String KEY_TIME = "time";
	public static final String KEY_TYPE = "type";
	public static final String VALUE_ON = "on";
	public static final String VALUE_OFF = "off";

}
