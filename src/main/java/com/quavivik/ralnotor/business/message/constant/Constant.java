package com.quavivik.ralnotor.business.message.constant;

public class Constant {

    public final static int GROUP_INVITEUSER_RESULT_NOTIFY_DENY = 0;                // 管理员不同意邀请
    public final static int GROUP_INVITEUSER_RESULT_NOTIFY_ACCEPT = 1;              // 管理员同意邀请
    public final static int GROUP_INVITEUSER_RESULT_NOTIFY_POWER_LIMIT = 2;         // 管理员验证失败
    public final static int GROUP_INVITEUSER_RESULT_NOTIFY_NUM_LIMIT = 3;           // 班级达到上限



    public final static String AT_TAG = "\u0002";
    public final static String IS_AT_ALL = "1";

    public final static String AT_CHARACTER = "@";

    public final static int CONTENT_TYPE_TEXT = 1;
    public final static int CONTENT_TYPE_IMAGE = 2;
    public final static int CONTENT_TYPE_VOICE = 3;
    public final static int CONTENT_TYPE_IMAGEURL = 4;
    public final static int CONTENT_TYPE_INVITEJSON = 5;
    public final static int CONTENT_TYPE_NOTIFICATION = 6;



    public final static int CONTENT_TYPE_HYBIRDTEXT = 7;
    public final static int CONTENT_TYPE_HYBIRDSINGLEPICTEXT = 8;
    public final static int CONTENT_TYPE_HYBIRDPICTEXT = 9;
    public final static int CONTENT_TYPE_GROUPRECORD = 10;
    public final static int CONTENT_TYPE_SLIP = 11;
    public final static int CONTENT_TYPE_RICH_TEXT = 12;
    public final static int CONTENT_TYPE_PULL_DOWN_READ_MORE = 13;
    public final static int CONTENT_TYPE_LIVE_START = 14;
    public final static int CONTENT_TYPE_LIVE_STOP = 15;
    public final static int CONTENT_TYPE_PLACE_HOLDER = 16;
    public final static int CONTENT_TYPE_GROUP_REWARD_TIP = 17;
    public final static int CONTENT_TYPE_EMOTICON_STICKER_CODE = 18;
    public final static int CONTENT_TYPE_EMOTICON_STICKER_URL = 19;
    public final static int CONTENT_TYPE_TOPIC = 20;
    public final static int CONTENT_TYPE_EXERCISE = 21;
    public final static int CONTENT_TYPE_GROUP_FILE = 22;
    public final static int CONTENT_TYPE_TRANSMIT = 23;
    public final static int CONTENT_TYPE_SHARE = 24;
    public final static int CONTENT_TYPE_SYSTEM = 25;
    public final static int CONTENT_TYPE_ASSINGMENT_BEIYAN = 26;
    public final static int CONTENT_TYPE_RANK_LIST_CARD = 27;
    public final static int CONTENT_TYPE_TEST_PAPER = 28;
    public final static int CONTENT_TYPE_EXAMINATION_RESULT = 29;
    public final static int CONTENT_TYPE_PROGRAM_ARTICLE = 30;
    public final static int CONTENT_TYPE_LOADING = -2;
    public final static int CONTENT_TYPE_UNKNOWN = -1;

    // 分享的类型
    public static final int TYPE_SHARE = 2;
    public static final int TYPE_TRANSMIT = 1;

    public final static int TYPE_EMOTICON_UNKNOWN = -1;
    public final static int TYPE_EMOTICON_CODE = 0;
    public final static int TYPE_EMOTICON_URL = 1;

    //文章自定义分享
    public static final int TYPE_SHARE_ANNOUNCE = 101;  // 公告
    public static final int TYPE_SHARE_LIVE = 102;      // 直播
    public static final int TYPE_SHARE_REVIEW = 103;    // 回放
    public static final int TYPE_SHARE_MENU_LIST = 104; // 同步练习
    //分享 小组 语境
    public static final int TYPE_SHARE_THREAD = 105; // 小组
    public static final int TYPE_SHARE_ASSIGNMENT = 106;                // 上传卡片
    public static final int TYPE_SHARE_ASSIGNMENT_BEIYAN = 107;            //上传卡片
    public static final int TYPE_SHARE_WEIKE_LESSON = 108;              //消息微课


    public final static long REFRESH_LIVE_TICK = 180 * 1000L;

    // 老师分享单独定义的分享类型
    public static final int TYPE_SHARE_DEFAULT = 0;
    public static final int TYPE_SHARE_CARD = 1;
    public static final int TYPE_SHARE_GROUP = 2;
    public static final int TYPE_SHARE_OTHER = 3;
    public static final int TYPE_SHARE_GROUPZONE = 4;
    public static final int TYPE_SHARE_GROUPINTRO = 5;

    public final static long KEY_TIME_SECTION = 5 * 60 * 1000;


    //------------------------------------ 查看图片详情使用到的一些字段 start -----------------------
    public static final String EXTRA_IMG_URL_ARRAY = "imgUrlArray";
    public static final String EXTRA_IMG_URL = "imgUrl";
    public static final String EXTRA_SUPPORT_DOWNLOAD = "supportDownload";
    //------------------------------------ 查看图片详情使用到的一些字段 end -----------------------

    //------------------------------------ 群播放注释 start -----------------------
    public static final String EXTRA_BUNDLE_ENTRANCE = "entrance";
    //更改收藏夹
    public static final String EXTRA_BUNDLE_SUMMARY_NAME = "summary_name";
    public static final String EXTRA_BUNDLE_CATEGORY_ID = "category_id";
    public static final String EXTRA_BUNDLE_CATEGORY_NAME = "category_name";
    public static final String EXTRA_BUNDLE_BI_CATEGORY_ID = "bi_category_id";
    //------------------------------------ 群播放注释 end -----------------------

    //------------------------------------ 存储 start -----------------------
    public final static int VOICE_PLAY_STATUS_NO = 0; //没播放
    public final static int VOICE_PLAY_STATUS_YES = 1; //播放过
    //------------------------------------ 存储 end -----------------------

    //------------------------------------ 刷新缓存 start -----------------------
    public final static String REFRESH_USER_HEAD = "refresh_user_head";
    //------------------------------------ 刷新缓存 end -----------------------

    //------------------------------------ 小组缓存 start -----------------------
    public final static String EXTRA_DISCUSS_TOPIC = "extra_discuss_topic";
    public final static String EXTRA_DISCUSS_CREATOR_ID = "extra_discuss_creator_id";
    public final static String EXTRA_ADD_MEMBER_ID_LIST = "extra_discuss_member_id_list";
    public final static String EXTRA_ADD_MEMBER_TYPE = "extra_add_member";
    public final static String EXTRA_ADD_BLACK_REASON = "extra_add_black_reason";
    //------------------------------------ 小组缓存 end -----------------------

    public final static int OFFLINE_MESSAGE_COUNT_OF_DISCUSS = 50;
    public final static int OFFLINE_MESSAGE_COUNT_OF_GROUP = 50;

    public final static int ARTICLE_TYPE_PIC = 1;
    public final static int ARTICLE_TYPE_VOICE = 2;

    public final static String EXTRA_GROUP_IS_CHARGE = "extra_group_is_charge";     //是否是收费专辑

    public final static String TRANSMIT_MESSAGE = "transmit_message";
    public final static String TRANSMIT_BUNDLE = "transmit_bundle";

    // 拓展字段
    public final static String EXTRA_FROM_FRIEND = "extra_from_friend";
    public final static String EXTRA_USER_ID = "extra_user_id";
    public final static String EXTRA_SUBJECT_ID = "extra_subject_id";
    public final static String EXTRA_TITLE = "extra_title";
    public final static String EXTRA_GROUP_NAME = "extra_group_name";
    public final static String EXTRA_SUBJECT_DOMAIN = "extra_subject_domain";
    public final static String EXTRA_GROUP_ID = "extra_group_id";
    public final static String EXTRA_GROUP_TYPE = "extra_group_type";
    public final static String EXTRA_GROUP_USER_IDENTITY = "extra_group_user_identity";
    public final static String EXTRA_GROUP_NUM = "extra_group_num";
    public final static String EXTRA_GROUP_LIVE_ACCUMULATED_COUNT = "extra_live_accumulated_count";
    public final static String EXTRA_GROUP_LIVE_TOPIC_NAME = "extra_group_live_topic";


    public final static String EXTRA_NOTIFY_START = "extra_notify_start";
    public final static String EXTRA_NEED_SWITCH_ACTIVE = "extra_need_switch_active";


    public final static String EXTRA_MEDIA_START_METHOD = "extra_media_start_method_key";
    public final static String EXTRA_IS_THIRD_MEDIA_PLAYED = "extra_is_third_media_played";
    public final static String EXTRA_MEDIA_NEED_REFRESH = "extra_media_refresh";
    public final static String EXTRA_MEDIA_HAS_LOCAL = "extra_media_has_local";
    public static final String EXTRA_MEDIA_INFO = "extra_media_info";

    public final static String EXTRA_CHAT_FROM_LIVE = "extra_chat_from_live";
    public static String EXTRA_ALREADY_IN_CHAT = "extra_entry_already_in_chat";    //上一次离开时是否是在聊天界面


    public final static int DELETE_RECENT_ITEM_MEMBER = 1;
    public final static int DELETE_RECENT_ITEM_GUEST = 2;

    public final static int DISCUSS_ADD_USER = -1;
    public final static int DISCUSS_DEL_USER = -2;

    // decs: 是由 会话 跳转过来, 但是可能在直播内
    public final static String EXTRA_COMMAND_LIVE_SERVICE = "extra_command_live_service";


    public static final int COUNT_OF_MAX_ROOM = 20;


    // 群聊中展示消息类型的群操作
    public static final int MUTE_GROUP_ADD = 1; // 添加禁言
    public static final int MUTE_GROUP_DELETE = 2; // 解除禁言
    public static final int MUTE_GROUP_ERROR = 3; // 其他异常


    public static final String REPLY_TYPE = "reply_type";
    public static final String REPLY_LIST = "reply_list";


    public static final int ANSWER_GROUP_JOIN_APPLY_ACTION_ACCEPT = 1;
    public static final int ANSWER_GROUP_JOIN_APPLY_ACTION_DENY = 2;
    public static final int ANSWER_GROUP_JOIN_APPLY_ACTION_IGNORE = 3;

    public final static int ADD_USER = -1;

    public final static int ANSWER_USER_INVITE_ACTION_ACCEPT = 1;
    public final static int ANSWER_USER_INVITE_ACTION_DENY = 2;
    public final static int ANSWER_USER_INVITE_ACTION_IGNORE = 3;


    //进入直播的来源
    public static String EXTRA_ENTER_LIVE_SOURCE = "extra_enter_live_source";
    public final static int EXTRA_ENTER_LIVE_HOMEPAGE = 1;//找到直播等列表进入
    public final static int EXTRA_ENTER_LIVE_OTHER = 2;//其他


    public static String EXTRA_ENTER_LIVE_MAP = "extra_enter_live_map";
    public final static int QUOTE_MESSAGE_MAX_LENGTH = 200;
    public final static String QUOTE_MESSAGE_TAG = "\u0002\u0002\u0002";


    // 撤回的最大时间间隔
    public final static int MAX_RECALL_REEDIT_TIME = 5 * 60 * 1000;
    public final static int MAX_RECALL_TIME = 2 * 60 * 1000;

    // 进班匹配
    public final static String EXTRA_CATEGORY = "extra_category";
    public final static String EXTRA_GROUP_AVATAR = "extra_group_avatar";
    public final static String EXTRA_CATEGORY_INFO = "extra_category_info";
    public final static String EXTRA_STUDY_AVATAR = "extra_study_avatar";
    public final static String EXTRA_GROUP_USER_CARD = "extra_group_user_card";
    public final static String EXTRA_GROUP_AUTO_ENTER = "extra_group_auto_enter";

    // 即时直播与挂机相关的入口参数
    public static String EXTRA_ENTRY_INSTANT_LIVE = "extra_entry_instant_live";
    public static String EXTRA_ENTRY_HANG = "extra_entry_hang";
    public static String EXTRA_ENTRY_FROM_HANG = "extra_entry_from_hang";

    public final static int MSGTYPE_GROUPRECORD = 7; //直播分享回顾


}
