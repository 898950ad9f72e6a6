/*
 * Holds the action names as string constants, each of them a compile-time constant, so Java copies
 * its value into every class that uses it. Changing a value only takes effect in callers after
 * they are recompiled.
 */
package com.quavivik.ralnotor.browser;

/**
 * The values mix camelCase and snake_case, and a constant's name does not always match its value.
 * Matching is on the exact string, so go by the value and not by the name.
 */
public class BrowserConifg {
    /**
     * Differs from the next constant only in the leading word of its value, "is" versus "support";
     * the two strings are distinct and must not be swapped.
     */
    public static final String ACTION_IS_TRANSPARENT_HEADER = "isTransparentHeader";

    public static final String ACTION_SUPPORT_TRANSPARENT_HEADER = "supportTransparentHeader";

    public static final String ACTION_SET_HEADER_BAR_IMMERSIVE = "setHeaderBarImmersive";

    public static final String ACTION_TOGGLE_HEADER_BAR = "toggleHeaderBar";

    /**
     * The value is snake_case although the neighbouring header and close-button actions are
     * camelCase.
     */
    public static final String ACTION_OPEN_URL_WITH_NEW_WINDOW = "open_url_with_new_window";

    public static final String ACTION_HIDE_CLOSEBTN = "hideCloseBtn";

    public static final String ACTION_SHOW_CLOSEBTN = "showCloseBtn";

    public static final String ACTION_MEDIA_PLAY = "media_play";

    public static final String ACTION_WX_APP_PAY = "wx_app_pay";

    public static final String ACTION_CREATE_GROUP = "createGroup";

    public static final String ACTION_EDIT_PROMOTION_POSTER = "editPromotionPoster";

    public static final String ACTION_ADD_BROWSE_GROUP_RECORD = "addBrowseGroupRecord";

    public static final String ACTION_OPEN_URL = "openUrl";

    public static final String ACTION_SET_DISCOVER_INTEREST_TAG_DATA = "setDiscoverInterestTagData";

    public static final String ACTION_SET_DISCOVER_FILTRATE_TAG_DATA = "setDiscoverFiltrateTagData";

    /**
     * The value is "openFaceCamera", which is not the plain reading of the constant's name.
     */
    public static final String ACTION_OPEN_CAMERA = "openFaceCamera";

    public static final String ACTION_SET_REWARD_IMAGE_DATA = "setRewardImageData";

    /**
     * The value is "goto_wechat", while the constant name uses a different spelling.
     */
    public static final String ACTION_GOTO_WEIXIN = "goto_wechat";

    public static final String ACTION_GOTO_WX_MINI_PROGRAM = "goto_wx_mini_program";

    public static final String ACTION_FOLLOW_WECHAT = "follow_wechat";

    /**
     * The value ends in "badge", not in the last word of the constant's name.
     */
    public static final String ACTION_GET_FAQ_FEEDBACK_REDHOT = "get_faq_feedback_badge";

    public static final String ACTION_SEARCH_CLICK_KEYWORD = "search_click_keyword";

    public static final String ACTION_UI_ALERT = "ui_alert";

    public static final String ACTION_UI_CONFIRM = "ui_confirm";

    public static final String ACTION_GET_STATUS_BAR_HEIGHT = "getStatusBarHeight";

    public static final String ACTION_ENTER_COURSE_ORDER = "enter_course_order";

    public static final String ACTION_GO_DISCOVERY = "go_discovery";

    public static final String ACTION_ENTER_PROMOTER_MANAGE = "enter_promoter_manage";

    /**
     * The value is in the past tense ("changed") while the name ends in "CHANGE".
     */
    public static final String ACTION_RELATION_STATUS_CHANGE = "relation_status_changed";

    public static final String ACTION_ENTER_ASSIGNMENT_PAGE = "enter_assignment_page";

    public static final String ACTION_SEARCH_MORERESULTS = "search_moreResults";

    public static final String ACTION_SEARCH_HAS_RESULT = "search_has_result";

    public static final String ACTION_ENTER_USER_HOMEPAGE = "enter_user_homepage";

    public static final String ACTION_ENTER_TOPIC_PAGE = "enter_topic_page";

    public static final String ACTION_ENTER_FANS_PAGE = "enter_fans_page";

    public static final String ACTION_ENTER_FAVERITES_PAGE = "enter_faverites_page";

    public static final String ACTION_ENTER_IMCHAT_PAGE = "enter_imchat_page";

    public static final String ACTION_GET_REMARK_NAME = "get_remark_name";

    public static final String ACTION_ENTER_WEIKE_PAGE = "enter_weike_page";

    public static final String ACTION_GOTO_WEIKE_LIST = "gotoWeikeList";

    public static final String ACTION_ENTER_PROGRAMME_LIST = "enter_programme_list";

    public static final String ACTION_ENTER_PROMOTE_GOODS_MANAGE = "enter_promote_goods_manage";

    public static final String ACTION_ENTER_PROGRAMME_PAGE = "enter_programme_page";

    /**
     * The value has an upper-case "S" before "requestId" and must be sent in exactly that case.
     */
    public static final String ACTION_GET_SEARCH_REQUEST_ID = "get_search_SrequestId";

    public static final String ACTION_ENTER_GROUP = "enter_group";

    public static final String ACTION_SERVICE_RALNOTOR_SHARE_INFO = "service_ralnotorShareInfo";

    public static final String ACTION_ADD_GROUP_CONFIRM = "add_group_confirm";

    public static final String ACTION_NOTIFY_FOLLOW = "notify_follow";
}
