/*
 * Holds the names used by BI reports: event names passed to buildEvent, the ext-data keys sent
 * with them, and the string or int values those keys carry. Because the class extends BIConstant,
 * callers can reach the inherited static constants through this class name too. ReportUtil maps
 * share type codes to the TYPE_SHARE_ strings. The router reports EVENT_RALNOTOR_OPEN_USER_PROFILE
 * with KEY_TYPE set to VALUE_PAGE, and it uses KEY_ENTRANCE as an Intent extra key.
 */
package com.quavivik.ralnotor.personal.report;

import com.quavivik.ralnotor.common.report.BIConstant;

/**
 * 自定义参数常量
 */
public class PersonalParameterConst extends BIConstant
{
    /************************************
     * 动作事件
     **************************************/
    // ralnotor_open_user_profile 打开CCTalk用户主页
    public static final String EVENT_RALNOTOR_OPEN_USER_PROFILE = "ralnotor_open_user_profile";
    // ralnotor_group_invite_search_finish 组成员搜索页完成按钮
    public static final String EVENT_INVITE_FANS_FINISH = "ralnotor_group_invite_search_finish";
    // ralnotor_group_invite_search 组成员搜索
    public static final String EVENT_INVITE_FANS_SEARCH_ACTION = "ralnotor_group_invite_search";
    // ralnotor_group_invite_search_ok 组成员搜索完成
    public static final String EVENT_INVITE_FANS_SEARCH_DONE_ACTION = "ralnotor_group_invite_search_ok";
    // ralnotor_user_profile_follow_action 关注/取关动作
    public static final String EVENT_USER_PROFILE_FOLLOW_ACTION = "ralnotor_user_profile_follow_action";
    // 用户主页界面关注按钮曝光
    public static final String EVENT_RALNOTOR_USER_PROFILE_FOLLOW_SHOW = "ralnotor_user_profile_follow_show";
    // 用户主页界面home按钮动作
    public static final String EVENT_RALNOTOR_USER_PROFILE_HOME_BUTTON = "ralnotor_user_profile_HomeButton_action";
    // ralnotor_group_invite_agree 邀请加群动作
    public static final String EVENT_INVITE_AGREE = "ralnotor_group_invite_agree";
    // ralnotor_user_profile_send_message
    public static final String EVENT_RALNOTOR_USER_PROFILE_SEND_MESSAGE = "ralnotor_user_profile_send_message";
    // 设置备注名
    public static final String EVENT_CLICK_REMARK_NAME = "memoname";
    // 保存备注名
    public static final String EVENT_CLICK_EDIT_REMARK_SAVE = "memosave";

    // ralnotor_playon_notice_setting
    public static final String EVENT_CLICK_RALNOTOR_PLAYON_NOTICE_SETTING = "ralnotor_playon_notice_setting";

    // 分享
    public static final String EVENT_SHARE_CLICK = "share_click";

	/******************** key*********************/
	// 0表示忽略， 1是同意
	public static final String KEY_AGREE = "agree";
	// 被邀请人
	public static final String KEY_BEINVITEDID = "beinvitedid";
	// 用户人群
	public static final String KEY_CONDITION = "condition";
	// 内容id， 如动态id或者群id
	public static final String KEY_CONTENTID = "contentid";
	// 跳转来源
	public static final String KEY_ENTRANCE = "entrance";
	// 关注者id
	public static final String KEY_FOLLOWERID = "followerid";
	// 广告为1， 不是广告为0
	public static final String KEY_ISPROMOTION = "ispromotion";
	// 邀请者
	public static final String KEY_INVITEID = "inviteid";
	// 操作结果，失败fail，成功suc
	public static final String KEY_RESULT = "result";
	// 发送密聊消息发送目标， user是用户，group是群聊
	public static final String KEY_SEND_TO = "sendtoid";
	// 分享给谁， chat,微信或微博等
	public static final String KEY_SHARE_TO = "shareto";
	// 被关注者id
	public static final String KEY_TARGET_USERID = "ouserid";
	// 如：关注，取关
	public static final String KEY_TYPE = "type";
	// url地址
	public static final String KEY_URL = "url";

    /******************** value*********************/
    // 同意
    public static final int VALUE_AGREE = 1;
    // 忽略
    public static final int VALUE_IGNORE = 0;
    // user
    public static final String VALUE_CHAT = "user";
    /**
     * VALUE_CHAT and VALUE_USER both send "user", so a report cannot show which of the two
     * constants the caller picked.
     */
    public static final String VALUE_USER = "user";
    /**
     * Report values are plain strings and are sent exactly as written, including the mixed case of
     * VALUE_RALNOTOR.
     */
    public static final String VALUE_TEACHER = "teacher";
    public static final String VALUE_RALNOTOR = "RalnoTor";
    // 浏览器
    public static final String VALUE_BROWSER = "browser";
    // 取消
    public static final String VALUE_CANCEL = "cancel";
    // group
    public static final String VALUE_GROUP = "group";
    // 点击云邀请中的“邀请好友”:more
    public static final String VALUE_MORE = "more";
    // 点击云邀请中的“昵称”:nickname;
    public static final String VALUE_NICKNAME = "nickname";
    // 点击云邀请中的“海报”:poster
    public static final String VALUE_POSTER = "poster";
    // 分享
    public static final String VALUE_SHARE = "share";
    // 点击海报，通过个人卡片步进：c
    public static final String VALUE_ENTRANCE_PERSON_CARD = "c";
    // 点击海报，通过名师主页步进：p
    public static final String VALUE_ENTRANCE_PERSON_HOMEPAGE = "p";

    /**
     * 名师相关
     */
    // 用户名片
    public static final String TYPE_SHARE_CARD = "users";
    // 讨论区话题
    public static final String TYPE_SHARE_GROUPZONE = "groupzone";
    // 群组
    public static final String TYPE_SHARE_GROUP = "group";
    // 朋友圈动态
    public static final String TYPE_SHARE_THREAD = "threads";
    // 公告页
    public static final String TYPE_SHARE_ANNOUNCE = "announce";
    // 回顾页
    public static final String TYPE_SHARE_REVIEW = "review";
    // 直播页
    public static final String TYPE_SHARE_LIVE = "live";
    // 菜单列表页
    public static final String TYPE_SHARE_MENU_LIST = "menulist";
    // 作业
    public static final String TYPE_SHARE_ASSIGNMENT = "assignment";
    // 作业备案页
    public static final String TYPE_SHARE_ASSIGNMENT_BEIYAN = "assignment_beiyan";
    // 微课主课程页面
    public static final String TYPE_SHARE_WEIKE_LESSON = "weikelesson";
    // 群介绍
    public static final String TYPE_SHARE_GROUPINTRO = "intro";

    /** 邀请好友页面搜索好友 */
    // 搜索关键字
    public static final String KEY_SEARCH_FANS_TAG = "tag";
    // 关注/取消
    public static final String KEY_FOLLOWER_ID = "followerid";
    /**
     * The follow action is sent as "live_follow", while the plain string "follow" belongs to
     * VALUE_ACTION_FOLLOWER. Choose a constant by the value the report needs, not by its name.
     */
    public static final String VALUE_ACTION_FOLLOW = "live_follow";
    public static final String VALUE_ACTION_UNFOLLOW = "unfollow";
    public static final String VALUE_ACTION_FOLLOWER = "follow";
    // 操作结果
    public static final String VALUE_FAIL = "fail";
    public static final String VALUE_SUC = "suc";
    /**
     * These channel values are button names ending in "_btn". biEnterUserHomePage does not use
     * them: its "channel" field carries a number turned into text.
     */
    public static final String VALUE_CHANNEL_LIVE_BTN = "live_btn";
    public static final String VALUE_CHANNEL_REVIEW_BTN = "review_btn";
    public static final String VALUE_CHANNEL_ANNOUNCE_BTN = "announce_btn";
    // 名片3个点
    public static final String EVENT_CARD_3_POINT = "card3point";
    // 转发内容
    public static final String EVENT_CONTENT_FORWARD = "content_forward";
    // 名片界面-个人名片曝光
    public static final String EVENT_MYCARD_SELECT = "mycard_select";
    // 名片界面-3个点
    public static final String EVENT_MYCARD_THREE_POINT = "mycard_3point";

    /**
     * The VALUE_CONDITION_ strings are sent with their case kept, so "B_concern" keeps its capital
     * B.
     */
    public static final String VALUE_CONDITION_STRANGER = "stranger";
    public static final String VALUE_CONDITION_B_CONCERN = "B_concern";
    public static final String VALUE_CONDITION_FOLLOWING = "following";
    public static final String VALUE_CONDITION_FOLLOWER = "follower";
    /**
     * Yes and no flags are sent as the strings "yes" and "no". This differs from VALUE_AGREE and
     * VALUE_IGNORE, which are the ints 1 and 0.
     */
    public static final String VALUE_YES = "yes";
    public static final String VALUE_NO = "no";
    /**
     * biEnterUserHomePage sends VALUE_PAGE as the type when a user's homepage opens.
     * VALUE_HOMEPAGE and VALUE_CARD are separate strings with different text.
     */
    public static final String VALUE_HOMEPAGE = "homepage";
    public static final String VALUE_CARD = "card";
    public static final String VALUE_PAGE = "page";
}
