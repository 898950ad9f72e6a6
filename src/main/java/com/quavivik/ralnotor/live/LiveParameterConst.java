/*
 * Holds string constants that read as reported event names, parameter keys and parameter values,
 * plus two int flags. Every field is a compile-time constant, so Java copies its value into each
 * caller at compile time, and after a change those callers must be rebuilt to see it. Because the
 * class extends BIConstant, fields inherited from it can also be reached through the
 * LiveParameterConst name. The constants fall into loose groups: EVENT_ usually names an event,
 * KEY_ a parameter and VALUE_ or TYPE_ a value. Several names break that pattern, and some strings
 * repeat under different names.
 */
package com.quavivik.ralnotor.live;

import com.quavivik.ralnotor.common.report.BIConstant;

public class LiveParameterConst extends BIConstant {
    /**
     * The four tool values that follow are plain lowercase words, not the underscore-joined
     * strings used for most events.
     */
    public static final String KEY_TOOL_TYPE = "tool_type";
    // param tools
    public static final String VALUE_LINE = "line";
    public static final String VALUE_PENCIL = "pencil";
    public static final String VALUE_SQUARE = "square";
    public static final String VALUE_CIRCULAR = "circular";
    public static final String KEY_MODULE = "module";
    public static final String KEY_ENTRANCE = "entrance";
    /**
     * Holds live, the same string as TYPE_LIVE and VALUE_LIVE further down, so these three can't
     * be told apart by value.
     */
    public static final String KEY_LIVE = "live";
    public static final String KEY_CHAT = "chat";
    /**
     * The value starts with a capital M while its neighbours are lowercase; string comparison is
     * case-sensitive, so the case is part of the key.
     */
    public static final String KEY_MERCHANTID = "Merchantid";
    /**
     * livesaleID ends in an upper-case ID, another mixed-case string to keep exactly as written.
     */
    public static final String KEY_LIVE_SALE_ID = "livesaleID";
    public static final String KEY_LIVE_NAME = "livename";
    public static final String KEY_GROUP_NOTICE_ID = "noticeid";
    /**
     * Despite the KEY_ prefix, these two values follow the click_ pattern of EVENT_ constants such
     * as EVENT_CLICK_GROUP_LIVE_SHARE.
     */
    public static final String KEY_CLICK_GROUP_LIVE_BACK = "click_group_live_back";
    public static final String KEY_CLICK_GROUP_LIVE_FULLSCREEN = "click_group_live_fullscreen";
    public static final String KEY_POSITION = "position";
    /**
     * Its counterparts reject_video and accept_video are declared further down, not next to it.
     */
    public static final String EVENT_INVITE_VIDEO = "invite_video";
    public static final String KEY_INVITEID = "inviteid";
    public static final String KEY_BEINVITEDID = "beinvitedid";
    public static final String KEY_AGREE = "agree";
    // 0 ignore 1 agree
    public static final int VALUE_IGNORE = 0;
    public static final int VALUE_AGREE = 1;
    public static final String KEY_DAKAID = "dakaid";
    public static final String KEY_STATE = "state";
    public static final String EVENT_SHARE_GROUP = "Setting_ShareGroup";
    public static final String KEY_PAGE = "page";
    public static final String EVENT_GRP_CLICK_STENTRY = "grp_click_stentry";
    /* 打赏入口点击 */
    public static final String EVENT_REWARD_ENTRANCE_CLICK = "Reward_Entrance_Click";
    public static final String EVENT_CLICK_EVALUATION = "evaluation_click";
    public static final String EVENT_LIVE_EVALUATION = "live_evaluation";
    public static final String KEY_ISLIVE = "islive";
    public static final String EVENT_CLICK_GROUPCHAT_DETAIL = "click_groupchat_detail";
    /* 群聊天显示 */
    public static final String EVENT_GROUP_CHAT_SHOW = "groupchat_show";
    /* 群聊天点击事件 */
    public static final String EVENT_GROUP_CHAT_CLICK = "groupchat_click";
    /* 私聊聊天室点击 */
    public static final String EVENT_CLICK_USERCHAT_DETAIL = "click_1vs1chat_detail";
    public static final String EVENT_GROUP_CHAT_SHARE_THREAD_CARD = "groupchat_share_thread_card";
    /* 群聊天创建信息的邀请点击 */
    public static final String EVENT_GROUP_CHAT_CREATEDMSG_INVITE_CLICK = "grpchat_createdmsg_invite";
    /**
     * Unlike the groupchat_ events around it, the value carries a ralnotor_ prefix.
     */
    public static final String EVENT_GROUP_CHAT_HOMEWORK_CARD_CLICK = "ralnotor_homework_card_click";
    /**
     * The two values share the click_chat_toolbar_plus_ prefix and differ only in the last word.
     */
    public static final String EVENT_CLICK_CHAT_TOOLBAR_PLUS_CAMERA = "click_chat_toolbar_plus_camera";
    public static final String EVENT_CLICK_CHAT_TOOLBAR_PLUS_SENDPIC = "click_chat_toolbar_plus_sendpic";
    /**
     * Both card events use short Msg_ values that differ only after the underscore.
     */
    public static final String EVENT_CLICK_GROUP_CARD = "Msg_Click";
    public static final String EVENT_CLICK_GROUP_CARD_COPY = "Msg_Copy";
    /* 进入全屏 */
    public static final String KEY_ENTER_FULLSCREEN = "enter_fullscreen";
    public static final String KEY_QUIT_FULLSCREEN = "quit_fullscreen";
    public static final String KEY_ROTATE_LANDSCAPE = "rotate_landscape";
    public static final String KEY_ROTATE_PORTRAIT = "rotate_portrait";
    public static final String VALUE_FULLSCREEN = "fullscreen";
    public static final String KEY_SCENCE_TYPE = "scence_type";
    public static final String KEY_GROUP_UI = "ui";
    public static final String EVENT_GROUP_NOTICE_POPUP = "notice_popup";
    public static final String KEY_PROGRAM_LOCATION = "location";
    public static final String EVENT_HELP_CLICK = "Help_Click";
    public static final String EVENT_START_BROADCAST = "start_broadcast";
    public static final String EVENT_END_BROADCAST = "end_broadcast";
    /**
     * Shares the backtothegroup_ prefix with EVENT_QUIT_GROUP_CLICK and
     * EVENT_QUIT_GROUP_CONFIRM_CLICK further down; the three differ only in the endings _res,
     * _click and _ok.
     */
    public static final String EVENT_QUIT_GROUP_SUCCESS = "backtothegroup_res";
    public static final String KEY_CONTENT_ID = "contentid";
    public static final String EVENT_MOBILE_BROADCAST = "mobile_broadcast";
    /**
     * The five VALUE_LIVE_NAV_BTN_TYPE_ strings below share this event's name prefix; their values
     * are single lowercase words.
     */
    public static final String EVENT_LIVE_NAV_BTN = "live_nav_btn";
    public static final String VALUE_LIVE_NAV_BTN_TYPE_GROUP_INFO = "groupinfo";
    public static final String VALUE_LIVE_NAV_BTN_TYPE_MENULIST = "menulist";
    public static final String VALUE_LIVE_NAV_BTN_TYPE_MORE = "more";
    public static final String VALUE_LIVE_NAV_BTN_TYPE_PROGRAM_INFO = "programinfo";
    public static final String VALUE_LIVE_NAV_BTN_TYPE_ST = "st";
    public static final String KEY_DEV_STU = "dev_stu";
    /**
     * Two values here start with group_zone_ and the next two with group_@one_, where the @ sign
     * is part of the string itself.
     */
    public static final String EVENT_GROUP_ZONE_WIZARD = "group_zone_wizard";
    public static final String EVENT_GROUP_ADD_ARTICLE = "group_zone_add";
    public static final String EVENT_GROUP_AT_MEMBER = "group_@one_start";
    /* 使用at搜索功能 */
    public static final String EVENT_GROUP_AT_SEARCH = "group_@one_search";
    public static final String EVENT_GROUP_INFO_TAB = "group_info_entry";
    public static final String EVENT_GROUP_SPACE_TAB = "group_zone_entry";
    public static final String EVENT_STORE_ENTRANCE = "store_entrance";
    public static final String KEY_ISSOLD = "issold";   // 是否已经购买
    // remark
    public static final String EVENT_CLICK_REMARK_NAME = "memoname";
    public static final String EVENT_CLICK_EDIT_REMARK_SAVE = "memosave";
    /* 退出提示 */
    public static final String EVENT_QUIT_GROUP_CLICK = "backtothegroup_click";
    /* 退出提示-弹窗确认点击 */
    public static final String EVENT_QUIT_GROUP_CONFIRM_CLICK = "backtothegroup_ok";
    /**
     * Pairs by value with levitated_sphere_close, declared near the end of the class.
     */
    public static final String EVENT_LEVITATED_SPHERE_CLICK = "levitated_sphere_click";
    public static final String EVENT_LIVEFINISH_OPENDAKA = "LiveFinish_opendaka";
    /**
     * The four VALUE_END_LIVE_ACTION_ strings below share this event's prefix in their names and
     * hold close, detail, display and join.
     */
    public static final String EVENT_END_LIVE_NEW_TIP_BOX = "Endlive_NewTipBox";
    public static final String VALUE_END_LIVE_ACTION_CLOSE = "close";
    public static final String VALUE_END_LIVE_ACTION_DETAIL = "detail";
    public static final String VALUE_END_LIVE_ACTION_DISPLAY = "display";
    public static final String VALUE_END_LIVE_ACTION_JOIN = "join";
    public static final String EVENT_REJECT_VIDEO = "reject_video";
    /**
     * Its value carries the ralnotor_group_invite_ prefix, as does EVENT_INVITE_AGREE near the
     * end.
     */
    public static final String EVENT_INVITE_FANS_FINISH = "ralnotor_group_invite_search_finish";
    /**
     * The only constant here with a MSG_ prefix.
     */
    public static final String MSG_GROUP_REJECT = "msg_group_reject";
    /**
     * Three voice values use voice_ with an underscore, while EVENT_VOICE_MESSAGE holds the single
     * word voicemessage.
     */
    public static final String EVENT_VOICE_COUNTDOWN = "voice_countdown";
    public static final String EVENT_VOICE_MESSAGE = "voicemessage";
    public static final String EVENT_VOICE_START = "voice_start";
    public static final String EVENT_VOICE_PLAY = "voice_play";
    public static final String KEY_THREAD_ID = "threadid";
    public static final String KEY_HOMEWORK_ID = "homeworkid";
    /**
     * Named VALUE_ but holding a live_ prefixed string, unlike the bare-word values around it.
     */
    public static final String VALUE_ACTION_FOLLOW = "live_follow";
    public static final String VALUE_TXT = "txt";
    public static final String EVENT_CLICK_BOARD_RESERVE = "btn_reserve_ingroups";
    public static final String VALUE_BOARD_RESERVE = "reserve";    // 预约
    public static final String VALUE_BOARD_UNRESERVE = "unreserve";    // 取消预约
    /**
     * These Click_ values are capitalised, unlike the lowercase click_ events elsewhere in the
     * class.
     */
    public static final String EVENT_CLICK_BOARD_PREVIEW_PROGRAM = "Click_GroupNextProgram";
    public static final String EVENT_CLICK_BOARD_REPLAY_PROGRAM = "Click_GroupReplay";
    public static final String EVENT_CLICK_GROUP_PROGRAM_LIST = "Click_GroupProgramList";
    public static final String EVENT_CLICK_BLACK_BOARD_SWITCH = "Click_BlackBoardSwitch";
    /**
     * Named EVENT_ but holding the plain words open and close; close is the same string as
     * VALUE_END_LIVE_ACTION_CLOSE.
     */
    public static final String EVENT_BOARD_STATUE_OPEN_VALUE = "open";
    public static final String EVENT_BOARD_STATUE_CLOSE_VALUE = "close";
    public static final String TYPE_PLUS = "plus";
    public static final String TYPE_LIVE = "live";
    public static final String TYPE_FUNNEL = "funnel";
    // type
    public static final String TYPE_BOX = "box";
    /**
     * The value contains a space, unlike the underscore-joined strings elsewhere.
     */
    public static final String KEY_GROUP_NOT_LIVE_STATUS_VALUE = "not live";


    public static final String EVENT_PROGRAM_OPEN_PROGRAMLIST = "program_openProgramList";
    /**
     * The teacher message start and end values differ only in the last segment, and the
     * LiveRoom_Intro values below pair Click with Show the same way.
     */
    public static final String EVENT_LIVEROOM_TEACHER_MESSAGE_START = "APP_ActionBar_TeacherMessage_Start";
    public static final String EVENT_LIVEROOM_TEACHER_MESSAGE_END = "APP_ActionBar_TeacherMessage_End";
    public static final String EVENT_LIVEROOM_INTROBUTTON_CLICK = "LiveRoom_IntroButton_Click";
    public static final String EVENT_LIVEROOM_INTROBUTTON_SHOW = "LiveRoom_IntroButton_Show";
    public static final String EVENT_LIVEROOM_INTROPOP_CLICK = "LiveRoom_IntroPop_Click";
    public static final String EVENT_LIVEROOM_INTROPOP_SHOW = "LiveRoom_IntroPop_Show";
    /**
     * VALUE_REVIEW holds the same string as EVENT_CARD_TYPE_REVIEW_VALUE, so either constant
     * yields review.
     */
    public static final String VALUE_REVIEW = "review";
    public static final String VALUE_LIVE = "live";
    public static final String VALUE_CHANNEL_LIVE_BTN = "live_btn";

    public static final String VALUE_NORMAL = "normal";

    /**
     * live_card
     */
    public static final String EVENT_CARD_3_POINT = "card3point";
    /**
     * The PREVIEW constant holds foreshow, so search for that string rather than the name when
     * tracing reported data.
     */
    public static final String EVENT_CARD_TYPE_PREVIEW_VALUE = "foreshow";
    public static final String EVENT_CARD_TYPE_PROGRAM_FINISH_VALUE = "programfinish";
    public static final String EVENT_CARD_TYPE_REVIEW_VALUE = "review";
    public static final String VALUE_REVOKED = "revoked";

    public static final String EVENT_GROUPINTRO_HOVERICON = "GroupIntro_hovericon";
    /**
     * The key string is itemid, not a program-based name.
     */
    public static final String KEY_PROGRAM_ID = "itemid";

    /**
     * live program list
     */
    public static final String EVENT_CLICK_PROGRAM_LIST_LIVE = "Click_ProgramListLive";
    /**
     * These ProgramList values mirror Click_GroupNextProgram and Click_GroupReplay above, with
     * Group replaced by ProgramList.
     */
    public static final String EVENT_CLICK_PROGRAM_LIST_PREVIEW = "Click_ProgramListNextProgram";
    public static final String EVENT_CLICK_PROGRAM_LIST_REVIEW = "Click_ProgramListReplay";
    // ins group start
    public static final String EVENT_GROUP_INFO_CHAT_LIVE_CLICK="grpinfo_click_chatclive";
    public static final String EVENT_GROUP_INFO_MSG_BOARD_CLICK="grpinfo_click_msgboard";
    public static final String EVENT_GROUP_INFO_INVITE_CLICK="grpinfo_click_invite";
    public static final String EVENT_GROUP_INFO_MORE_INFO_CLICK="grpinfo_click_moreinfor";
    public static final String EVENT_GROUP_INFO_ONLY_ADMIN_CLICK="grpinfo_click_onlyadmin";
    public static final String EVENT_GROUP_INFO_LIVE_CHAT_CLICK="grpinfo_click_livecchat";
    // end insgroup
    public static final String EVENT_CLICK_RALNOTOR_GROUP_DETAIL_ITEM = "click_ralnotor_groupdetail_item";
    public static final String EVENT_CLICK_RALNOTOR_GROUP_DETAIL_MORE = "click_ralnotor_groupdetail_more";
    /**
     * The grouptalk_wechat_ triple here and the live_wechat_ triple below use the same click,
     * receive and exist endings.
     */
    public static final String EVENT_GROUPTALK_WECHAT_CLICK = "grouptalk_wechat_click";
    public static final String EVENT_GROUPTALK_WECHAT_RECIEVE = "grouptalk_wechat_receive";
    public static final String EVENT_GROUPTALK_WECHAT_EXIST = "grouptalk_wechat_exist";

    /**
     * The four constants after this share its RELAY_VIDEO name: two key strings, error_type and
     * error_code, and two type values that both start with relay_video_type_.
     */
    public static final String EVENT_RELAY_VIDEO_ERROR = "relay_video_error";
    public static final String KEY_RELAY_VIDEO_ERROR_TYPE = "error_type";
    public static final String KEY_RELAY_VIDEO_ERROR_CODE = "error_code";
    public static final String VAL_RELAY_VIDEO_TYPE_VR = "relay_video_type_vr";
    public static final String VAL_RELAY_VIDEO_TYPE_NORMAL = "relay_video_type_normal";

    public static final String EVENT_LIVE_WECHAT_CLICK = "live_wechat_click";
    public static final String EVENT_LIVE_WECHAT_RECEIVE = "live_wechat_receive";
    public static final String EVENT_LIVE_WECHAT_EXIST = "live_wechat_exist";

    /**
     * The key string is ouserid, and the two entrance values that follow are the single letters c
     * and p.
     */
    public static final String KEY_TARGET_USERID = "ouserid";
    public static final String VALUE_ENTRANCE_PERSON_CARD = "c";
    public static final String VALUE_ENTRANCE_PERSON_HOMEPAGE = "p";

    /**
     * SWITCH_CAMERA and USE_PHOTO carry neither an EVENT_ nor a KEY_ prefix and hold capitalised
     * words.
     */
    public static final String SWITCH_CAMERA = "Switch_Camera";
    public static final String EVENT_ACCEPT_VIDEO = "accept_video";
    public static final String EVENT_INVITE_AGREE = "ralnotor_group_invite_agree";
    public static final String USE_PHOTO = "Use_Photo";

    public static final String ROOMQUIZCARD_LOGONCLICK= "roomquizcard_loginclick";

    public static final String EVENT_CLICK_BROADCASE_MSG = "click_broadcastmsg";

    public static final String AGORA_LOG = "2390001";

    public static final String EVENT_CLICK_TG_LIVE_ONMIC_RESULT = "click_tg_live_onmic_result";

    public static final String EVENT_CLICK_PAINT_TOOL = "paint_tool";


    /**
     * 麦序变化
     */
    public static final String EVENT_MIC_CHANGED = "event_mic_change";
    public static final String KEY_MIC_CHANGED = "event_change_type";
    public static final String KEY_MIC_CHANGED_MYSELF = "is_myself";
    /**
     * Holds type_null, the same string as VALUE_MIC_HANDLE_NULL below, so the two can't be told
     * apart by value.
     */
    public static final String VALUE_MIC_CHANGED_NULL = "type_null";

    /**
     * These click_tg_ values share their tg segment with EVENT_CLICK_TG_LIVE_ONMIC_RESULT above.
     */
    public static final String EVENT_TGROUP_CHAT_PLUS_ONMIC_CLICK = "click_tg_chat_plus_onmic";
    public static final String EVENT_TGROUP_LIVE_HANDUP_CLICK = "click_tg_live_handup";
    public static final String EVENT_TGROUP_LIVE_ONMIC_CLICK = "click_tg_live_onmic";
    public static final String EVENT_TGROUP_LIVE_FLOWER_CLICK = "click_tg_live_flower";
    public static final String EVENT_MIC_HANDLE = "event_mic_handle";
    public static final String KEY_MIC_HANDLE_DATA = "mic_data";
    public static final String KEY_MIC_HANDLE_IN_MIC = "in_mic";
    public static final String KEY_MIC_HANDLE_IN_AUDIO = "in_audio";
    public static final String VALUE_MIC_HANDLE_NULL = "type_null";
    public static final String VALUE_MODULE_IN_GROUP = "ingroup";

    /**
     * The refresh click and result events, and the mic test alert show and continue events, are
     * declared as pairs.
     */
    public static final String EVENT_LIVE_REFRESH_CLICK = "live_refresh_click";
    public static final String EVENT_LIVE_REFRESH_RESULT = "live_refresh_result";
    public static final String EVENT_MIC_TEST_ALERT_SHOWUP = "mictest_alert_showup";
    public static final String EVENT_MIC_TEST_ALERT_CONTINUE_CLICK = "click_mictestalert_continue";

    public static final String EVENT_CLICK_GROUP_LIVE_SHARE = "click_group_live_share";

    /**
     * Written final static rather than static final; Java treats both orders the same.
     */
    public final static String EVENT_LEVITATED_SPHERE_CLOSE = "levitated_sphere_close";
    /**
     * 直播间打赏入口点击
     */
    public static final String EVENT_REWARD_PROP_CLICK = "Reward_Prop_Click";
    /**
     * Holds propsid, all lowercase, while the query in LiveConfig.REWARD_PATH spells its parameter
     * propsId.
     */
    public static final String KEY_PROPS_ID = "propsid";

    /**
     * 直播间打赏新手引导弹窗
     */
    public static final String EVENT_REWARD_GUIDANCE = "Reward_Guidance";
}
