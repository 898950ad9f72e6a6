/*
 * Holds the string names of report events, together with parameter keys and their values, for
 * program pages, subscriptions, groups, downloads and nearby screens. Constants prefixed EVENT_,
 * and a few prefixed PROGRAM_, name events, KEY_ names a parameter and VALUE_ one of its strings.
 * Extending BIConstant lets callers reach the inherited constants and these through one class
 * name. Several constants hold the same string, so they cannot be told apart once used.
 */
package com.quavivik.ralnotor.content.report;

import com.quavivik.ralnotor.common.report.BIConstant;

/**
 * Every member is a public static final String set from a literal, so each is a compile-time
 * constant inlined into the classes that use it; changing a value needs those classes recompiled.
 */
public class ContentParameterConst extends BIConstant {

	/**
	 *****************************节目****************************
	 */

	//节目菜单列表
	public static final String EVENT_MENULIST_CLICK = "menulist_click";
	/**
	 * Values below share the MENULIST prefix; "subscribe" and "unsub" here are the same strings as
	 * VALUE_SUBSCRIBE_TYPE_SUB and VALUE_SUBSCRIBE_TYPE_UNSUB further down.
	 */
	public static final String KEY_MENULIST_ID = "menulistid";
	public static final String VALUE_MENULIST_ITEM = "item";
	public static final String VALUE_MENULIST_UNSUB = "unsub";
	public static final String VALUE_MENULIST_SUBSCRIBE = "subscribe";
	public static final String VALUE_MENULIST_MODULE_PROGRAM_DETAIL = "program_detail";

	//节目进入
	public static final String EVENT_PROGRAM_ENTRY = "program_entry";
	/**
	 * Keys hold the exact spelling that is sent, such as "programid" with no separator; renaming
	 * the Java constant changes nothing, but editing the string changes every use.
	 */
	public static final String KEY_PROGRAM_ID = "programid";
	public static final String KEY_MODE = "mode";


	//节目播放时长
	public static final String EVENT_PROGRAM_PLAY_DURATION = "cc_program_play_duration";
	/**
	 * Unlike most keys here these two contain underscores, so the spelling must be kept exactly.
	 */
	public static final String KEY_STAY_DURATION = "stay_duration";
	public static final String KEY_PLAY_DURATION = "play_duration";

	//评论tips提示
	public static final String EVENT_PROGRAM_COMMENT_TIPS_SHOW = "program_commenttips_show";
	public static final String KEY_COMMIT_TIPS_STATUS = "commenttipsstatus";
	public static final String VALUE_YES = "yes";
	public static final String VALUE_NO = "no";

	/**
	 * Receive events for the subscribe and review wechat flows, with the title and location keys
	 * declared between them.
	 */
	public static final String EVENT_SUBSCRIBE_WECHAT_RECIEVE = "subscribe_wechat_receive";
	public static final String KEY_TITLE = "title";
	public static final String KEY_LOCATION = "location";
	public static final String EVENT_REVIEW_WECHAT_RECIEVE = "review_wechat_receive";

	//节目点赞
	public static final String EVENT_LIKE_CLICK = "program_like_click";

	//节目评价
	public static final String EVENT_FEEDBACK_CLICK = "program_feedback_click";

	//节目顶部返回，分享，加入收藏
	public static final String EVENT_PROGRAM_SKIP = "program_skip";
	/**
	 * The three values below belong to KEY_PROGRAM_STATION by position; VALUE_PUBLIC holds the
	 * same "public" string as VALUE_OPEN_STATUS_PUBLIC.
	 */
	public static final String KEY_PROGRAM_STATION = "programstation";
	public static final String VALUE_PUBLIC = "public";//正常跳转
	public static final String VALUE_CONTENT = "content";//内容制定
	public static final String VALUE_PROGRAM = "program";//节目制定
	public static final String KEY_ALGO_ID = "algoid";


	//节目操作动作收藏
	public static final String EVENT_PROGRAM_SAVE = "program_save";
	public static final String KEY_ACTION_TYPE = "actiontype";

	//节目推荐
	public static final String EVENT_PROGRAM_RECOMMEND_SHOW = "program_recommend_show";
	public static final String EVENT_PROGRAM_RECOMMEND_CLICK = "program_recommend_click";
	/**
	 * The key string is just "status"; the VALUE_PROGRAM_STATUS_ strings below match it by prefix,
	 * as the VALUE_PROGRAM_TYPE_ strings match KEY_PROGRAM_TYPE.
	 */
	public static final String KEY_PROGRAM_TYPE = "programtype";
	public static final String KEY_PROGRAM_STATUS = "status";

	/**
	 * The constant named LIVING holds "live", so code checking a status should compare against the
	 * constant rather than its name.
	 */
	public static final String VALUE_PROGRAM_STATUS_LIVING = "live";
	public static final String VALUE_PROGRAM_STATUS_REVIEW = "review";
	public static final String VALUE_PROGRAM_STATUS_ANNOUNCE = "announce";

	public static final String VALUE_PROGRAM_TYPE_CHARGE = "charge";
	public static final String VALUE_PROGRAM_TYPE_FREE = "free";

	//节目详情
	public static final String EVENT_PROGRAM_INTRODUCTION_SHOW = "program_introduction_show";
	public static final String EVENT_PROGRAM_INTRODUCTION_CLICK = "program_introduction_click";

	//节目菜单列表
	public static final String EVENT_PROGRAM_MENULIST_SHOW = "program_menulist_show";
	/**
	 * These program_menulist_ events share one prefix and differ only in the suffix for show,
	 * slide, click and view-all.
	 */
	public static final String EVENT_PROGRAM_MENULIST_SLIDE = "program_menulist_slide";
	public static final String EVANT_PROGRAM_MENULIST_CLICK = "program_menulist_click";
	public static final String EVENT_PROGRAM_MENULIST_VIEWALL = "program_menulist_viewall";

	//节目显示群组
	public static final String EVENT_PROGRAM_GOTO_GROUP = "program_go2group";
	/**
	 * EVENT_PROGRAM_GOTO_GROUP and EVENT_PROGRAM_GO_TO_GROUP hold the identical string
	 * "program_go2group", so either one names the same event and equals() cannot tell them apart.
	 */
	public static final String EVENT_PROGRAM_GO_TO_GROUP = "program_go2group";
	public static final String KEY_GROUP_TYPE = "grouptype";
	public static final String VALUE_PAGE_TYPE_PRIVATE = "private";
	public static final String VALUE_PAGE_TYPE_PAY_GROUP = "paygroup";

	/**
	 * These two start with the "program_go2group" string, so a prefix match on it also matches the
	 * show and see-more events.
	 */
	public static final String EVENT_PROGRAM_GOTO_GROUP_SHOW = "program_go2group_show";
	public static final String EVENT_PROGRAM_GOTO_GROUP_SEEMORE_DETAIL = "program_go2group_seemoredetails";

	//微课更新通知
	public static final String EVENT_WEIKE_UPDATE_NOTICE = "Weikeupdate_notice";
	/**
	 * The event "Weikeupdate_notice" and the key "Weikeid" start with a capital W, unlike most
	 * strings here; string comparison is case-sensitive, so the capital must be kept.
	 */
	public static final String KEY_WEIKE_ID = "Weikeid";
	public static final String KEY_DISCOVER_ID = "discover_id";
	public static final String KEY_WEIKE_TEACHER_ID = "teacheruserid";


	/**
	 * EVENT_TYPE_ABTEST holds only digits, unlike the word-based EVENT_ strings, and pairs by
	 * prefix with EVENT_ABTEST_START; the two alias keys below are in camel case.
	 */
	public static final String EVENT_TYPE_ABTEST = "7001";
	public static final String EVENT_ABTEST_START = "ABtest_start";
	public static final String KEY_VAEIATION_ALIAS = "variationAlias";
	public static final String KEY_EXPERIMENT_ALIAS = "experimentAlias";

	//关注
	public static final String KEY_ISSUBS = "issubs";
	/**
	 * The follow value is "live_follow" while the unfollow value is plain "unfollow", so neither
	 * string can be built from the other by adding or removing "un".
	 */
	public static final String VALUE_ACTION_FOLLOW = "live_follow";
	public static final String VALUE_ACTION_UNFOLLOW = "unfollow";

	//回放和直播内容标签
	public static final String KEY_CONTENT_LABEL = "contentlabel";
	/**
	 * The label values add "_btn" to the status strings, for example "review" becomes "review_btn"
	 * and "live" becomes "live_btn".
	 */
	public static final String VALUE_CHANNEL_REVIEW_BTN = "review_btn";
	public static final String VALUE_CHANNEL_LIVE_BTN = "live_btn";
	public static final String VALUE_CHANNEL_ANNOUNCE_BTN = "announce_btn";

	//购买入口
	public static final String EVENT_PURCHASE_ENTER_SHOW = "purchaseenter_show";
	public static final String EVENT_PURCHASE_ENTER_CLICK = "purchaseenter_click";
	public static final String KEY_CONTENT_ID = "contentid";
	public static final String KEY_CONTENT_POSITION = "contentposition";

	public static final String KEY_ATTACH_ID = "attachid";

	public static final String EVENT_REPLAY_BATCH_CACHE = "replay_batchcache";

	//节目菜单列表展开全部
	public static final String PROGRAM_OPEN_PROGRAMLIST = "program_openProgramList";
	/**
	 * KEY_SUBJECT_ID and KEY_PN follow the PROGRAM_OPEN_PROGRAMLIST event, which like the other
	 * PROGRAM_-named events in this block, PROGRAM_DETAIL_PAYBTN and PROGRAM_GOODS_SHOW has no
	 * EVENT_ prefix, so a search for EVENT_ misses them.
	 */
	public static final String KEY_SUBJECT_ID = "subjectid";
	public static final String KEY_PN = "pn";
	//节目详情tab点击
	public static final String PROGRAM_DETAIL_TAB = "program_detail_tab";
	public static final String KEY_MENU_CONTENT_NUMBER = "menucontentnumber";
	public static final String KEY_SELLER_ID = "sellerid";
	//节目详情抽屉
	public static final String PROGRAM_SELLER_CLICK = "program_seller_click";
	//节目详情getmore跳转
	public static final String PROGRAM_DETAIL_GETMORE = "program_detail_getmore";
	//节目详情全部菜单跳转
	public static final String PROGRAM_DETAIL_ALLMENULIST = "program_detail_allmenulist";
	//节目详情去群组的跳转
	public static final String PROGRAM_DETAIL_GO2GROUP = "program_detail_go2group";
	public static final String KEY_CANCEL_TIME = "cancel_time";

	//预约听课
	public static final String EVENT_CLICK_CANCEL_RESERVE_PROGRAM = "Reservation_Cancel";

	//续报入口
	public static final String PROGRAM_DETAIL_PAYBTN = "program_detail_paybtn";
	/**
	 * Same strings as VALUE_PUBLIC and VALUE_PAY, so a received "public" or "pay" cannot show
	 * which constant produced it.
	 */
	public static final String VALUE_OPEN_STATUS_PUBLIC = "public";
	public static final String VALUE_OPEN_STATUS_PAY = "pay";

	//点击播放暂停按钮
	public static final String KEY_PLAYING_BACKGROUND = "playingbackground";

	//PV统计数据
	public static final String KEY_DATA_FROM = "datafrom";
	public static final String KEY_COURSE_ID = "courseid";
	public static final String KEY_NUMBER = "number";
	public static final String KEY_TYPE = "type";

	public static final String VALUE_MODULE_MENU_PAGE = "menupage";

	/**
	 * Each menu-page event below is followed by the VALUE_ strings named for it, for example
	 * EVENT_CLICK_MENU_PAGE_TOP_BTN with "edit" and "share".
	 */
	public static final String EVENT_CLICK_MENU_PAGE_TOP_BTN = "menupage_topbtn";//顶部按钮点击
	public static final String VALUE_TOP_BTN_TYPE_EDIT = "edit";//点击编辑
	public static final String VALUE_TOP_BTN_TYPE_SHARE = "share";//点击分享

	public static final String EVENT_CLICK_MENU_PAGE_SWITCH_INFO = "menupage_switch_info";//返回或者切换页面
	public static final String VALUE_PROGRAMME_SWITCH_TYPE_RETURN = "return";//返回
	public static final String VALUE_PROGRAMME_SWITCH_TYPE_MENU_INFO = "menuinfo";//切换到菜单信息页面

	public static final String EVENT_CLICK_MENU_APP_INFO_SAVE = "menu_app_info_save";//编辑保存
	public static final String VALUE_PROGRAMME_TITLE_SAVE = "title_save";
	public static final String VALUE_PROGRAMME_DESC_SAVE = "desc_save";
	public static final String VALUE_PROGRAMME_IMAGE_SAVE = "image_save";

	/**
	 * "subscribe" and "unsub" repeat VALUE_MENULIST_SUBSCRIBE and VALUE_MENULIST_UNSUB exactly.
	 */
	public static final String EVENT_CLICK_MENU_SUB = "menu_sub_click";
	public static final String VALUE_SUBSCRIBE_TYPE_SUB = "subscribe";//订阅
	public static final String VALUE_SUBSCRIBE_TYPE_UNSUB = "unsub";//取消订阅

	public static final String EVENT_MENU_SUB_SHOW = "menu_sub_show";//浮动订阅按钮展示

	//我的订阅-课程页面-曝光量
	public static final String EVENT_SUBSCRIBE_COURSE = "MySubscribe_CourseTab";

	//我的订阅-课程页面-课程列表-点击量
	public static final String EVENT_SUBSCRIBE_COURSE_ITEM_CLICK = "MySubscribe_Course";
	public static final String VALUE_ORDER_ASC = "asc";
	public static final String VALUE_ORDER_DESC = "desc";

	//我的订阅-微课页面-曝光量
	public static final String EVENT_SUBSCRIBE_WEIKE = "MySubscribe_weike";
	/**
	 * The value "weike" is all lower case, while the nearby MySubscribe_ event strings mix cases,
	 * as in "MySubscribe_weike" against "MySubscribe_WeikeList".
	 */
	public static final String VALUE_WEIKE = "weike";

	//点击订阅栏查看微课列表
	public static final String EVENT_SUBSCRIBE_WEIKE_LIST = "MySubscribe_WeikeList";

	//点击订阅入口查看微课
	public static final String EVENT_SUBSCRIBE_WEIKE_SEE = "MySubscribe_weike_see";

	//评价列表提示业务
	public static final String EVENT_EVALUATION_LIST_START_SHOW = "evaluationlist_start_show";

	//评价dialogue
	public static final String EVENT_EVALUATION_DIAGUE_SHOW = "evaluation_dialogue_show";

	//评价dialogue取消评论
	public static final String EVENT_EVALUTATION_DIALOGUE_CANCLE = "evaluation_dialogue_cancle";

	public static final String EVENT_VOD_PLAYER_EVALUATION = "vodplayer_evaluation";

	//对于微课wechat发现布点
	public static final String EVENT_SUBSCRIBE_WECHAT_CLICK = "subscribe_wechat_click";
	/**
	 * Click and exist events for the same two wechat flows whose receive events sit near the top
	 * of the class.
	 */
	public static final String EVENT_SUBSCRIBE_WECHAT_EXIST = "subscribe_wechat_exist";
	public static final String EVENT_REVIEW_WECHAT_CLICK = "review_wechat_click";
	public static final String EVENT_REVIEW_WECHAT_EXIST = "review_wechat_exist";


	//点击到小组页面
	public static final String EVENT_PROGRAM_GROUP_HOME_PAGE_CLICK = "program_grouphomepage_click";


	//节目页面简介展开与收回点击
	public static final String EVENT_PROGRAM_GROUP_INTRO_CLICK = "program_groupintro_click";

	//节目页面群组跳转作业点击
	public static final String EVENT_PROGRAM_HOMEWORK_CLICK = "program_homework_click";
	public static final String KEY_HOMEWORKID = "homeworkid";

	//报名流程
	public static final String EVENT_CLICK_RESERVE_PROGRAM = "Reservation_Class";


	/**
	 * Study-record events use the "LearningRecord_" prefix, so a search by Java name and a search
	 * by string need different words.
	 */
	public static final String EVENT_CLICK_STUDY_RECORD_BTN_CLEAN = "LearningRecord_clean";
	public static final String EVENT_CLICK_STUDY_RECORD_LIST_ITEM = "LearningRecord_list";
	public static final String EVENT_CLICK_RECORD_LOGIN_TIP_BTN = "LearningRecord_login";

	//文件下载流程
	public static final String EVENT_CLICK_PROGRAM_SAVE = "Success_Save";
	/**
	 * EVENT_CLICK_PROGRAM_DELETE ("Success_Delete") is a different event from EVENT_PROGRAM_DELETE
	 * ("program_delete"), just as "Success_Save" differs from "program_save".
	 */
	public static final String EVENT_CLICK_PROGRAM_DELETE = "Success_Delete";
	public static final String EVENT_CLICK_PROGRAM_SWITCH_PHOTO = "Success_SwitchPhoto";

	public static final String VALUE_PAY = "pay";

	//点击我的订阅课程列表
	public static final String EVENT_CLICK_MY_SUB_PROGRAMS = "mysubprograms_item_click";
	public static final String EVENT_GROUP_PROGRAM_ATTENDLIVE = "group_program_attendlive";

	public static final String EVENT_GROUPZONE_RECOMMEND_SHOW = "groupzone_recommend_show";
	public static final String EVENT_GROUPZONE_RECOMMEND_CLICK = "groupzone_recommend_click";

	public static final String EVENT_PROGRAM_EDIT = "program_edit";

	public static final String EVENT_PROGRAM_DELETE = "program_delete";

	public static final String EVENT_PROGRAM_SUMMARY_PULL_OPEN = "program_summary_pullopen";

	/*************************ccfind*********************************/
	public static final String EVENT_CCFIND_CNT_LIST = "ccfind_cnt_list";//ccfind内容列表流
	public static final String EVENT_SUBJECT_CNT_LIST = "subject_cnt_list";//ccfind内容列表引用栏

	//专属豆
	public static final String EVENT_CLICK_GROUPINFO_ORDER_BTN = "groupinfo_order_btn";

	public static final String EVENT_NETS_PROGRAM_SHOW = "netsprogram_show";//龙舌兰节目推荐展示
	public static final String EVENT_NETS_PROGRAM_CLICK = "netsprogram_click";//龙舌兰节目推荐点击
	public static final String EVENT_NETS_NAME_SHOW = "netsname_show";//龙舌兰栏目推荐展示
	public static final String EVENT_NETS_NAME_CLICK = "netsname_click";//龙舌兰栏目推荐点击

	public static final String KEY_EAR_PHONE = "earphone";

	public static final String EVENT_GROUP_INFO_LIVE_BAR = "groupinfo_live_bar";

	public static final String PROGRAM_GOODS_SHOW = "program_goods_show";

	public static final String EVENT_MENU_POPUP_GO_2_MENU = "menu_popup_go2menu";//点击课程页面评论tips引发弹窗,再点击立即查看跳转到目录

	public static final String KEY_RES_TIME = "res_time";//传入评论时间

	/**
	 * These two begin with digits and use hyphens instead of the underscores used elsewhere, so
	 * they must be copied exactly.
	 */
	public static final String EVENT_ENTRANCE_SHOW = "321entrance-show";
	public static final String EVENT_ENTRANCE_CLICK = "321entrance-click";

	public static final String KEY_MODULES_EXPOSURE = "modulesexposure";
	public static final String KEY_CONTENT_EXPOSURE = "contentexposure";

	public static final String KEY_SERIAL_NO = "serial_no";

	/**
	 * EVENT_PROGRAM_COLLECT_CHANGE is a report event string;
	 * ContentUINotify.notifyCreateCollectChange does not refer to it.
	 */
	public static final String EVENT_COLLECT_CLICK = "program_collect_click";
	public static final String EVENT_COLLECT_ACCOMPLISH_CLICK = "program_collect_accomplish_click";
	public static final String EVENT_PROGRAM_COLLECT_CHANGE = "program_collect_change";

	public static final String EVENT_PROGRAM_DETAIL_GOTO_COURSE_CLICK = "program_detail_gotocourse_click";//节目详情-点击去上课
	public static final String EVENT_COURSE_PAGE_BATCH_CACHE = "coursepage_batchcache";

	/**
	 * The four knowledge-point strings start with an upper-case "APP_", unlike the lower-case
	 * program_ events.
	 */
	public static final String EVENT_KNOWLEDGE_SHOW = "APP_knowledge_show";//知识点提示显示
	public static final String EVENT_KNOWLEDGE_CLICK = "APP_knowledge_click";//知识点提示点击
	public static final String EVENT_KNOWLEDGE_EXPAND = "APP_knowledge_expand";//知识点暗动画收起
	public static final String EVENT_KNOWLEDGE_HIDE = "APP_knowledge_hide";//知识点明内容收起

}
