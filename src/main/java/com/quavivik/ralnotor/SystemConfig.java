/*
 * Holds app-wide constants only: limits, millisecond durations such as the five-minute lesson
 * value of 300000, relative URL paths, and string keys for extras, shared preferences, events and
 * page actions. The reward path, live detail path and image thumbnail parameters are String.format
 * patterns, where each %d needs an integer argument and each %s takes any value. For example, the
 * reward path with "v1" and 7 gives app/pay/?videoId=v1&propsId=7.
 */
package com.quavivik.ralnotor;

public class SystemConfig {

    // 聊天的最大数量
    public static final int MESSAGE_ST_LIMIT = 20;

    // 5分钟
    public static final int LESSON_START_TIME = 5 * 60 * 1000;

    /**
     * Starts with a slash, unlike paths such as faq or mycourse, so code that joins these onto a
     * base must handle the separator for each path as written.
     */
    public static final String UPLOAD_PATH = "/file/v1/upload";

    /**
     * Template for String.format with one integer id after the scheme prefix; an id of 42 yields
     * the prefix followed by /groupchat?id=42. A non-integer argument throws
     * IllegalFormatConversionException.
     */
    public static final String RALNOTOR_GROUP_SCHEME_FORMAT = com.quavivik.ralnotor.scheme.SchemeConfig.RALNOTOR_SCHEME_PREFIX + "/groupchat?id=%d";

    public static final String KEY_EXTRA = "extra";

    public static final String KEY_IS_DSP = "is_dsp";

    public static final String KEY_LESSON_PROMPT = "lesson_prompt";

    public static final String KEY_NOTIFICATION_SDK = "notification_sdk";

    // 公开课分类文件
    public static final String OPEN_CLASS_CATEGORY_FILE_PATH = "open_class_category";

    public static final String MY_COURSE_INVALIDATE = "group/invite/validate";

    public static final String APP_ALIAS = "com_hj_ralnotor";

    public static final String KEY_DOWNLOAD_ERROR = "download_error";

    public static final String KEY_DOWNLOAD_COMPLETELY = "download_completely";

    // 广告web页title
    public static final String AD_WEB_TITLE = "title";
    public static final String LINK_URL = "link_url";

    // 打赏path
    public static final String REWARD_PATH = "app/pay/?videoId=%s&propsId=%d";

    /**
     * These three event names share the user_ prefix and lower snake case, unlike the action names
     * further down.
     */
    public static final String EVENT_USER_NETWORK_STATE = "user_network_state";
    public static final String EVENT_USER_CANCEL = "user_cancel";
    public static final String EVENT_USER_UI_BEHAVIOR = "user_ui_behavior";

    public static final String LOGTAG_USE_TIME = "useTime";

    public static final int ABOUT_CCLOGO_CLICK_CONTINUE_TIMES = 3;
    public static final int ABOUT_CCLOGO_CLICK_CONTINUE_DURATION_TIME = 3000;

    public static final String SP_NAME_COVERSATION_LAST_MSG_ID = "coversation_last_msg_id";
    public static final String SP_NAME_FIRST_APP_START = "app_first_start";
    // 打赏tip
    public static final String SP_REWARD_TIP = "sp_reward_tip";

    /**
     * The only field in this class not declared final, so its value can be changed at runtime and
     * every reader sees the current value.
     */
    public static int NOTIFICATION_ID_REMIND_BASE = 0x121D;
    public static final int NOTIFY_ID = 0x1005;

    /**
     * 30 * 1000 is 30000 milliseconds, that is 30 seconds.
     */
    public static final int BACKGROUND_STOP_LIVE_DELAY = 30 * 1000;

    // 聊天添加好友的验证信息限制
    public static final int ADD_FRIEND_VERIFY_LIMIT = 16;

    public static final String GROUP_INTRO_PATH = "/m/group/";
    // 个人中心的题库路径
    public static final String QUESTION_BANK_PATH = "questionbank/my";

    public static final String MY_COURSE_PATH = "mycourse";

    public static final String SCHOLARSHIP_URL_PATH = "m/distribution/promoter/manage";
    // 直播信息
    public static final String LIVE_DETAIL_PATH = "m/statistics/live/%s";
    // FAQ中未找到相关课程页面
    public static final String COURSE_NOT_FOUND_HELP_PATH = "faq/100462";
    // FAQ中创建收费群的提示页面
    public static final String CREATE_CHARGE_GROUP_TIP_PATH = "faq/100121";
    public static final String HELP_FEEDBACK_URL_PATH = "faq";
    /**
     * Ends with code=, so the invite code is appended directly as the query value.
     */
    public static final String INVITE_REAL_NAME_PATH = "group/invite/validate?code=";
    /**
     * These three paths end in a slash, so any text appended lands as a further path segment.
     */
    public static final String MY_COUPON_PATH = "m/u/coupon/";
    public static final String MY_ORDER_PATH = "m/u/order/";
    public static final String MY_ASSIGNMENT_PATH = "m/u/exercise/";
    public static final String SHARE_POSTER_PATH = "share";
    public static final String PROGRAM_ARTICLE_PATH = "/art/";
    public static final String MY_REVERSE_PATH = "m/u/my/reservation";

    public static final String PATH_CHECK_IN_INTRODUCER = "m/biz/verify/";
    public static final String PATH_CHECK_IN_FREEZE = "m/biz/verify/frozen/";

    public static final String COLLECTION_PATH = "collection";

    /**
     * Has slashes on both sides, like the download directory path, so it can sit between a base
     * and a following segment without extra separators.
     */
    public static final String SELLER_PATH = "/inst/";
    public static final String PERSONAL_INFORMATION_PATH = "exm/info-collecting";

    public static final String BALANCE_URL_PATH = "/mcorder/h5/init";
    public static final String ALLIN_PAY_INFO = "account-audit";

    public static final String SET_CLASS_INFO = "setClassInfo";

    // 宽度基准值
    public static final int WIDTH_1080 = 1080;

    public static final String DOWNLOAD_PATH = "/HJApp/";

    // 用户状态改变通知
    public static final String USER_STATUS_CHANGED = "user_changed";
    // 匿名用户下载的限制
    public static final int ANONYMOUS_DOWNLOAD_NUM_LIMIT = 3;
    /**
     * Begins with & rather than ?, so it is appended to a URL that already carries a query string.
     */
    public static final String GROUP_BUY_URL_PREFIX = "&url=";

    /**
     * 刷新热门小组开始和结束
     */
    public static final String ACTION_REFRESH_HOT_GROUP_START = "startRefreshHotGroupHome";
    public static final String ACTION_REFRESH_HOT_GROUP_FINISH = "refreshHotGroupHomeResult";

    /**
     * Action names differ in casing (Login, closePage, download), and Java string equality is
     * case-sensitive, so each must match exactly as written.
     */
    public static final String ACTION_CLOSE_PAGE = "closePage";

    public static final String ACTION_PAGE_LOAD_FINISHED = "loadPageFinish";
    public static final String ACTION_LOGIN = "Login";
    public static final String ACTION_CANCEL_REVERSE = "cancelReverse";
    public static final String ACTION_ALERT_MSG = "ShowMsg";
    public static final String ACTION_SHARE = "Share";
    public static final String ACTION_GO_CLASS = "EnterRoom";
    public static final String ACTION_GO_ORDER = "Order";
    public static final String ACTION_GO_GROUP_PAY = "GroupBuy";
    public static final String ACTION_GO_ORDER_DETTAIL = "OrderDetail";
    public static final String ACTION_RESERVE = "Reserve";
    public static final String ACTION_COURSE_EVALUATION = "EvaluateCourseDone";
    public static final String ACTION_COURSE_EVALUATION_CLOSE = "CloseEvaluateCourse";
    public static final String ACTION_LESSON_DOWNLOAD = "download";
    public static final String ACTION_BATCH_LESSON_DOWNLOAD = "downLoadBatch";
    /**
     * These two names are spelled with a capital L in DownLoad, so a value spelled Download will
     * not equal them.
     */
    public static final String ACTION_GET_COURSE_DOWNLOAD_STATUS = "getClassDownLoadStatus";
    public static final String ACTION_COURSE_DOWNLOAD_STATUS_LIST_UPDATE = "classDownLoadStatusList";
    public static final String ACTION_LESSON_PLAY = "playLesson";
    public static final String ACTION_SET_NAVIGATION_TITLE = "setNavigationTitle";
    public static final String ACTION_SET_LEFT_NAVIGATION = "setLeftNavigationBarButton";
    public static final String ACTION_SET_RIGHT_NAVIGATION = "setRightNavigationBarButton";

    // 隐私政策的网页地址
    public static final String RALNOTOR_PRIVACY_POLICY = "https://pass.ralnotor.com/m/agreement?page=2&noTitle=true";
    // 服务协议的网页地址
    public static final String USER_PROTOCOL_URL = "https://pass.ralnotor.com/m/agreement?noTitle=true";

    // 图片压缩参数格式
    public static final String IMAGE_COMPRESS_THUMBNAIL_PARAMS_FORMAT = "?imageMogr2/thumbnail/%sx%s/format/jpg/quality/50";
}
