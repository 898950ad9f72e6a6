/*
 * Defines the string and integer constants that the group feature's analytics reporting uses. By
 * naming convention, EVENT_ strings are event names, KEY_ strings are parameter names, and VALUE_
 * and TYPE_ constants are the values paired with those parameters. Constants are loosely grouped
 * under banner comments by the screen or flow they belong to. The class has no state or methods,
 * and several names share the same literal, so two constants can be interchangeable at runtime
 * even though they read differently.
 */
package com.quavivik.ralnotor.group.report;

import com.quavivik.ralnotor.common.report.BIConstant;

/**
 * Extends BIConstant so that static constants declared there can also be reached through
 * GroupParameterConst, which gives callers one class for both shared and group-specific reporting
 * names.
 */
public class GroupParameterConst extends BIConstant {

    /** Event Part **/
    /************************** 邀请有礼 ***********************************/
    public static final String EVENT_PROMOTE_DIALOG_SHOW = "Distributionbox_show";
    /**
     * These three events for the same dialog differ only in their suffix and keep the mixed-case
     * "Distributionbox" prefix exactly, because each constant is sent as its literal string.
     */
    public static final String EVENT_PROMOTE_DIALOG_CLICK = "Distributionbox_click";
    public static final String EVENT_PROMOTE_DIALOG_CLOSE = "Distributionbox_close";
    /**
     * 排行榜界面点击事件
     */
    public static final String EVENT_RANK_LIST_CLICK = "Group_RankingList_click";

    /************************** 创建修改学习小组 ***********************************/
    /**
     * 点击属性按钮
     */
    public static final String EVENT_GROUP_CLICK_PROPERTY = "grpcreated_click_property";

    /**
     * 创建者点击修改价格按钮
     */
    public static final String EVENT_GROUP_EDIT_PRICE = "grpedit_price";
    /**
     * 点击加入方式按钮
     */
    public static final String EVENT_GROUP_CLICK_JOIN_TYPE = "grpcreated_click_jointype";
    /**
     * 点击编辑资料按钮
     */
    public static final String EVENT_GROUP_SUMMARY_CLICK = "grpcreated_click_editdata";
    /**
     * 点击取消创建按钮
     */
    public static final String EVENT_GROUP_CANCEL_CREATED = "grpcreated_click_cancelcreat";
    /**
     * This event and the next two share the "grpcreated_" prefix used by the other creation-page
     * events above.
     */
    public static final String EVENT_GROUP_CLICK_PROTOCAL = "grpcreated_click_protocol";
    public static final String EVENTE_GROUP_CLICK_PRICE = "grpcreated_click_price";
    public static final String EVENT_GROUP_CREATED_CHOOSE_GROUP_TYPE = "grpcreated_choosegrptype";

    /**
     * 个人可见创建私有小组时未创建过其他私有小组的提示点击确认创建
     */
    public static final String EVENT_GROUP_PRIVATE_REMIND_CREATE = "grpcreated_privategroups_remind_creat";
    /**
     * 点击编辑头像按钮
     */
    public static final String EVENT_GROUP_CLICK_EDIT_AVATAR = "grpcreated_click_editavatar";
    /**
     * 进入创建小组信息设置页面
     */
    public static final String EVENT_SAVE_CREATE_GROUP = "Save_Create_Group";
    /**
     * 创建小组页群类型介绍
     */
    public static final String EVENT_GROUP_CLICK_GROUP_TYPE_EXPLAIN = "click_grptype_explain";
    /**
     * Parameter key placed among the creation events and not in the key section further down; its
     * value is whatever the reporting call supplies.
     */
    public static final String KEY_GROUP_MODALITY = "modality";

    /************************** 新版小组Tab ***********************************/
    /**
     * 小组Tab页加入提示
     */
    public static final String EVENT_GROUP_INFO_TAB = "group_info_entry";


    /************************** 分享 ***********************************/
    public static final String EVENT_SHARE_GROUP = "Setting_ShareGroup";

    /************************** 小组收费 ***********************************/
    /**
     * 创建小组信息设置页——收费传播小组是否已知晓
     */
    public static final String EVENT_GROUP_TOLL_CLICK_GROUP_KNOW = "click_tollgroup_know";

    public static final String EVENT_GROUP_LIVE_BEGIN = "group_live_begin";

    public static final String EVENT_ONEKEYTOCC_APP_CREAT = "onekeytocc_app_creat";

    /************************** 学习信息 ***********************************/
    /**
     * 点击学习信息栏
     */
    public static final String EVENT_GROUP_RECORDS_BAR = "learning_records_bar";

    /************************** 退出小组 ***********************************/
    public static final String EVENT_QUIT_GROUP_CLICK = "backtothegroup_click";
    public static final String EVENT_QUIT_GROUP_CONFIRM_CLICK = "backtothegroup_ok";
    public static final String EVENT_QUIT_GROUP_SUCCESS = "backtothegroup_res";

    /**
     * 小组中心
     */
    public static final String EVENT_GROUP_DATA_PAGE = "group_data_page";
    public static final String EVENT_GROUP_PUNCH = "group_daka";

    public static final String KEY_MODE = "mode";
    /**
     * 聊天气泡
     */
    public static final String EVENT_GROUP_CHAT_BUBLE = "chat_buble";
    //接力直播气泡提示
    public static final String EVENT_BLACK_BOARD_ZONE = "blackboard_zone";

    /**
     * The same course switch is reported as two separate events, one for a click and one for a
     * slide gesture.
     */
    public static final String EVENT_CLICK_COURSE_SWITCH = "click_course_switch";
    public static final String EVENT_SLIDE_COURSE_SWITCH = "slide_course_switch";

    public static final String EVENT_GROUP_SWITCH_MULTI_COURSES = "group_switch_multi_courses";
    public static final String EVENT_GROUP_SWITCH_ORDER = "group_switch_order";
    public static final String EVENT_GROUP_ALL_MENULIST_BTN = "group_all_menulist_btn";
    public static final String EVENT_GROUP_SINGLE_COURSE_CLICK = "group_single_course_click";
    public static final String EVENT_GROUP_ENTRY = "group_entry";

    /**
     * "course" and "list" are bare values, and nothing here ties them to a particular key.
     */
    public static final String VALUE_COURSE = "course";
    public static final String VALUE_LIST = "list";

    /*------------------------扫码/转发传入参数------------------------*/
    public static final String KEY_ENTRANCE = "entrance";
    public static final String KEY_ACTION = "action";
    public static final String KEY_INVITEID = "inviteid";
    public static final String KEY_SERIAL_NO = "serial_no";
    /**
     * This event name sits inside the scan/forward parameter block but is an event, not a
     * parameter key.
     */
    public static final String EVENT_BATCHCACHING_FROMGROUP = "BatchCaching_FromGroup";
    public static final String VALUE_CHAT = "chat";
    /** 关闭创建小组页直接进入学习小组 */
    public static final int VALUE_ACTION_LEAVE = 1;
    /** 关闭创建小组页回到加入小组页 */
    public static final int VALUE_ACTION_STAY = 2;
    /**
     * These reuse the integers 1 and 2 from VALUE_ACTION_LEAVE and VALUE_ACTION_STAY, so a bare 1
     * or 2 cannot tell which pair it came from; the calling context has to decide.
     */
    public static final int VALUE_ACTION_CONTINUE = 1;
    public static final int VALUE_ACTION_CANCEL = 2;

    /** Key Part **/
    public static final String KEY_PROPERTY = "property";
    public static final String KEY_PUNCH_ID = "dakaid";
    /** value Part **/

    public static final String VALUE_PUBLIC = "public";
    public static final String VALUE_PRIVATE = "private";
    public static final String VALUE_GROUP = "group";
    public static final String VALUE_TOPIC = "thread";


    public static final String VALUE_GROUP_PAGE_LEARNING = "learning";
    public static final String VALUE_TOPICS = "threads";

    public static final String KEY_GROUP_NAME = "groupname";
    public static final String KEY_PICTURE_NUM = "picturenum";
    public static final String KEY_PROMOTE_TYPE = "disType";
    /**
     * These three type values follow KEY_PROMOTE_TYPE ("disType") directly, and their literals are
     * lower-case words.
     */
    public static final String TYPE_PLUS = "plus";
    public static final String TYPE_BOX = "box";
    public static final String TYPE_FUNNEL = "funnel";

    /**
     * Parameter keys; KEY_AGREE's value is not typed here, while VALUE_AGREE and VALUE_IGNORE
     * further down are ints 1 and 0.
     */
    public static final String KEY_GROUP_NOTICE_ID = "noticeid";
    public static final String KEY_AGREE = "agree";

    /**
     * Display, click and close events for the announcement share the "announcement_" prefix,
     * mirroring the promote-dialog trio at the top.
     */
    public static final String EVENT_GROUP_ANNOUNCEMENT_DISPLAY = "announcement_display";
    public static final String EVENT_GROUP_ANNOUNCEMENT_CLICK = "announcement_click";
    public static final String EVENT_GROUP_ANNOUNCEMENT_CLOSE = "announcement_close";

    public static final String EVENT_GROUP_ZONE_SHOW = "groupzone_show";
    public static final String EVENT_GROUP_ZONE_CLICK = "groupzone_click";
    public static final String EVENT_GROUP_CREATE_BTN = "group_create_btn";
    public static final String EVENT_GROUP_JOIN_BTN = "group_join_btn";
    public static final String EVENT_GROUP_NOTICE_POPUP = "notice_popup";

    /**
     * Invite notices and group notices each get detail show, reject and agree events plus a
     * list-level agree, eight names in all built from the same pattern.
     */
    public static final String EVENT_INVITE_NOTICE_DETAIL_SHOW = "invite_notice_detail_show";
    public static final String EVENT_INVITE_NOTICE_DETAIL_REJECT = "invite_notice_detail_reject";
    public static final String EVENT_INVITE_NOTICE_DETAIL_AGREE = "invite_notice_detail_agree";
    public static final String EVENT_INVITE_NOTICE_LIST_AGREE = "invite_notice_list_agree";
    public static final String EVENT_GROUP_NOTICE_DETAIL_SHOW = "group_notice_detail_show";
    public static final String EVENT_GROUP_NOTICE_DETAIL_REJECT = "group_notice_detail_reject";
    public static final String EVENT_GROUP_NOTICE_DETAIL_AGREE = "group_notice_detail_agree";
    public static final String EVENT_GROUP_NOTICE_LIST_AGREE = "group_notice_list_agree";

    public static final String EVENT_GROUP_ZONE_ADD = "group_zone_add";
    public static final String EVENT_GROUP_ZONE_NAV_SECT = "group_zone_nav_sect";

    public static final String EVENT_GROUPSPACE_OPENDAKA = "GroupSpace_opendaka";
    public static final String EVENT_GROUPINTRO_HOVERICON = "GroupIntro_hovericon";
    /**
     * Source value with mixed case, "GroupSpace_app"; compare VALUE_SOURCE_APP ("APP") further
     * down, which is a different literal.
     */
    public static final String VALUE_SOURCE = "GroupSpace_app";



    /**
     * KEY_TYPE pairs naturally with the two values below, which differ only by the plural "s".
     */
    public static final String KEY_TYPE = "type";
    public static final String VALUE_FILES = "files";
    public static final String VALUE_FILE = "file";

    public static final String KEY_BEINVITEDID = "beinvitedid";
    /**
     * The last event of this trio has the literal "grouptalk_wechat_receive", spelled differently
     * from the constant name's "RECIEVE".
     */
    public static final String EVENT_GROUPTALK_WECHAT_EXIST = "grouptalk_wechat_exist";
    public static final String EVENT_GROUPTALK_WECHAT_CLICK = "grouptalk_wechat_click";
    public static final String EVENT_GROUPTALK_WECHAT_RECIEVE = "grouptalk_wechat_receive";

    public static final String EVENT_PROGRAM_OPEN_PROGRAM_LIST = "program_openProgramList";

    public static final String EVENT_GROUP_COURSE_LIST_CLICK = "group_course_lists_click";
    public static final String EVENT_GROUP_INFO_INVITE_CLICK = "grpinfo_click_invite";
    public static final String EVENT_GROUP_INFO_LIVE_CHAT_CLICK = "grpinfo_click_livecchat";
    public static final String EVENT_GROUP_INFO_CHAT_LIVE_CLICK = "grpinfo_click_chatclive";
    public static final String EVENT_GROUP_INFO_MSG_BOARD_CLICK = "grpinfo_click_msgboard";
    public static final String EVENT_GROUP_INFO_ONLY_ADMIN_CLICK = "grpinfo_click_onlyadmin";
    public static final String EVENT_GROUP_INFO_MORE_INFO_CLICK = "grpinfo_click_moreinfor";

    /**
     * The "reddot" key and the two values after it are declared together.
     */
    public static final String KEY_GROUP_REDDOT = "reddot";
    public static final String VALUE_ASSIGNMENT = "assignment";
    public static final String VALUE_CROSSWISE = "crosswise";

    public static final String EVENT_GROUP_HEAD_VIDEO = "group_head_video";
    /**
     * Holds the same literal as EVENT_GROUP_CLICK_EDIT_AVATAR ("grpcreated_click_editavatar"), so
     * either constant produces an identical event.
     */
    public static final String EVENT_GROUP_CREATED_EDIT_AVATAR_CLICK = "grpcreated_click_editavatar";
    public static final String EVENT_GROUP_RECENT_ITEM_CLICK = "history_group_lists";
    public static final String EVENT_GROUP_RECENT_ITEM_DELETE = "history_group_list_del";

    public static final String KEY_PRICE = "price";

    public static final String EVENT_GROUP_INFO_SETTING_GO2_NOTICELIST = "setting_go2_noticelist";
    /**
     * The constant name says REVERSE, but the literal it reports is "revise_click_save".
     */
    public static final String EVENT_REVERSE_CLICK_SAVE = "revise_click_save";

    /**
     * Unlike most events here, these two literals carry a longer "ralnotor_group_" prefix.
     */
    public static final String EVENT_INVITE_FANS_FINISH = "ralnotor_group_invite_search_finish";
    public static final String EVENT_INVITE_AGREE = "ralnotor_group_invite_agree";
    /**
     * Integer values (1 agree, 0 ignore), unlike the string values used elsewhere.
     */
    public static final int VALUE_AGREE = 1; //同意邀请
    public static final int VALUE_IGNORE = 0;// 忽略邀请
    public static final String MSG_GROUP_REJECT = "msg_group_reject";

    /**
     * 菜单列表item点击
     */
    public static final String EVENT_MENULIST_CLICK = "menulist_click";

    /**
     * The menu-list values duplicate later constants: "subscribe" and "unsub" equal
     * VALUE_SUBSCRIBE_TYPE_SUB/UNSUB, but "ingroups" here differs from VALUE_MODULE_IN_GROUP's
     * "ingroup" by one letter.
     */
    public static final String VALUE_MENULIST_ITEM = "item";
    public static final String VALUE_MENULIST_SUBSCRIBE = "subscribe";
    public static final String VALUE_MENULIST_UNSUB = "unsub";
    public static final String VALUE_MENULIST_MODULE_IN_GROUP = "ingroups";
    public static final String VALUE_MENULIST_MODULE_PROGRAM_DETAIL = "program_detail";
    public static final String VALUE_SUBSCRIBE_TYPE_SUB     = "subscribe";
    public static final String VALUE_SUBSCRIBE_TYPE_UNSUB   = "unsub";
    public static final String VALUE_MODULE_IN_GROUP       = "ingroup";

    /** 立即加入*/
    public static final String VALUE_PROGRAM_STATUS_LIVING   = "live";
    /** 进入观看*/
    public static final String VALUE_PROGRAM_STATUS_REVIEW   = "review";
    /** 敬请期待*/
    public static final String VALUE_PROGRAM_STATUS_ANNOUNCE = "announce";
    /** 课程打开类型*/
    public static final String VALUE_OPEN_STATUS_PUBLIC     = "public";
    /** 其他需要付费购买的*/
    public static final String VALUE_OPEN_STATUS_PAY               = "pay";

    public static final String VALUE_SOURCE_APP = "APP";

    /**
     * Sort-direction values, sent as the lower-case words "desc" and "asc".
     */
    public static final String VALUE_ORDER_DESC              = "desc";
    public static final String VALUE_ORDER_ASC               = "asc";

    public static final String VALUE_PAY = "pay";


}
