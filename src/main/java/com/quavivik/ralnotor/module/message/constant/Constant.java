/*
 * Shared constants for the messaging module: markers for the discussion add and remove entries,
 * message content type codes, invitation result and reply codes, mute-group actions, Bundle and
 * Intent extra keys, and paging and timing values. The content type codes are plain ints, and 7 is
 * used by both MSGTYPE_GROUPRECORD and CONTENT_TYPE_HYBIRDTEXT, so that code alone cannot tell the
 * two apart. KEY_TIME_SECTION is 300000 ms, five minutes, and REFRESH_LIVE_TICK works out as 3 *
 * 60 * 1000 = 180000 ms. The discussion markers -1 and -2 share values with CONTENT_TYPE_UNKNOWN
 * and nothing else.
 */
package com.quavivik.ralnotor.module.message.constant;

/**
 * 常量
 */
public class Constant {
    /**
     * 群讨论添加人
     */
    public static final int DISCUSS_ADD_USER = -1;
    /**
     * 群讨论删除人
     */
    public static final int DISCUSS_DEL_USER = -2;

    // 消息类型没有或者不明确避免使用空值，可传一个-1。
    /** 未知消息 */
    public static final int CONTENT_TYPE_UNKNOWN = -1;
    /** 文本消息 */
    public static final int CONTENT_TYPE_TEXT = 1;// 文本摘要
    /** 图片消息 */
    public static final int CONTENT_TYPE_IMAGE = 2;// 小图
    /** 语音消息 */
    public static final int CONTENT_TYPE_VOICE = 3;// 录音本地地址
    /** 图片消息，仅用于第三条接口发图，第三条多图在内容里插入 */
    public static final int CONTENT_TYPE_IMAGEURL = 4;// 大图地址
    /** 老师邀请 */
    public static final int CONTENT_TYPE_INVITEJSON = 5;// json
    /** 群公告 */
    public static final int CONTENT_TYPE_NOTIFICATION = 6;// 文本
    /** 语音消息刚发出时的类型 */
    public static final int MSGTYPE_GROUPRECORD = 7;
    /** 混合文本消息 */
    public static final int CONTENT_TYPE_HYBIRDTEXT = 7;
    /** 混合读图+文字消息 */
    public static final int CONTENT_TYPE_HYBIRDSINGLEPICTEXT = 8;
    /** 混合多图+文字消息 */
    public static final int CONTENT_TYPE_HYBIRDPICTEXT = 9;
    /** 语音消息 */
    public static final int CONTENT_TYPE_GROUPRECORD = 10;
    /** 幻灯片，前两个字段不是用来展示的。 */
    public static final int CONTENT_TYPE_SLIP = 11;

    /** 听课富文本消息 (普通文本消息拼接 ->此类消息存储在新表里，为了展示需要) */
    public static final int CONTENT_TYPE_RICH_TEXT = 12;
    /** 下拉刷新加载更多 */
    public static final int CONTENT_TYPE_PULL_DOWN_READ_MORE = 13;

    /**
     * 邀请接受应答结果
     */
    public static final int GROUP_INVITEUSER_RESULT_NOTIFY_ACCEPT = 1;

    /**
     * 邀请拒绝应答结果
     */
    public static final int GROUP_INVITEUSER_RESULT_NOTIFY_DENY = 0;

    /**
     * 无权限
     */
    public static final int GROUP_INVITEUSER_RESULT_NOTIFY_POWER_LIMIT = 2;

    /**
     * 超最大用户限制
     */
    public static final int GROUP_INVITEUSER_RESULT_NOTIFY_NUM_LIMIT = 3;

    /** 静默组需要加入静默组 */
    public static final int MUTE_GROUP_ADD = 1;
    /** 静默组删除，异常情况 */
    public static final int MUTE_GROUP_DELETE = 2;
    /** 静默组错误 */
    public static final int MUTE_GROUP_ERROR = 3;

    /** 老师邀请群主回复动作：拒绝 */
    public static final int ANSWER_USER_INVITE_ACTION_DENY = 0;
    /** 接受 */
    public static final int ANSWER_USER_INVITE_ACTION_ACCEPT = 1;
    /** 忽略 */
    public static final int ANSWER_USER_INVITE_ACTION_IGNORE = 2;

    /** 分享来源Bundle key */
    public static final String EXTRA_BUNDLE_ENTRANCE     = "entrance";
    /** 群组分类ID Bundle key */
    public static final String EXTRA_BUNDLE_CATEGORY_ID  = "category_id";
    /**
     * Unlike most keys below, these two values lack the extra_ prefix; a value is found only if
     * the writer and the reader of the Bundle use the same constant.
     */
    public static final String EXTRA_BUNDLE_SUMMARY_NAME = "summary_name";
    public static final String EXTRA_BUNDLE_CATEGORY_NAME = "category_name";


    /** 用于添加成员：已添加的 */
    public static final String EXTRA_ADD_MEMBER_ID_LIST = "extra_discuss_member_id_list";

    /**
     * 群讨论topic*
     */
    public static final String EXTRA_DISCUSS_TOPIC = "extra_discuss_topic";

    /** 讨论组创建者 */
    public static final String EXTRA_DISCUSS_CREATOR_ID = "extra_discuss_creator_id";
    
    /**
     * Final static Strings like this are compile-time constants inlined into the classes that use
     * them, so a changed value reaches only code that is recompiled.
     */
    public static final String EXTRA_GROUP_ID = "extra_group_id";

    public static final String EXTRA_GROUP_IS_CHARGE = "extra_group_is_charge";

    /** 跳转到Live的命令 */
    public static final String EXTRA_COMMAND_LIVE_SERVICE = "extra_command_live_service";

    public static final String EXTRA_FROM_FRIEND = "extra_from_friend";

    public static final String EXTRA_CATEGORY = "extra_category";

    /** 添加讨论组成员类型 */
    public static final String EXTRA_ADD_MEMBER_TYPE = "extra_add_member";

    /**
     * Study avatar and group avatar use distinct keys, so one Bundle can carry both without one
     * overwriting the other.
     */
    public static final String EXTRA_STUDY_AVATAR = "extra_study_avatar";

    public static final String EXTRA_GROUP_AVATAR = "extra_group_avatar";

    public static final String EXTRA_GROUP_NAME = "extra_group_name";

    /** 课程名 */
    public static final String EXTRA_GROUP_LIVE_TOPIC_NAME = "extra_group_live_topic";

    /**
     * The value leaves out the group part of the constant's name and reads
     * extra_live_accumulated_count, so a search for the name's wording will not find it.
     */
    public static final String EXTRA_GROUP_LIVE_ACCUMULATED_COUNT = "extra_live_accumulated_count";

    public static final String EXTRA_GROUP_NUM = "extra_group_num";

    public static final String EXTRA_GROUP_USER_IDENTITY = "extra_group_user_identity";

    public static final String EXTRA_TITLE = "extra_title";

    public static final String EXTRA_SUBJECT_ID = "extra_subject_id";

    public static final String EXTRA_SUBJECT_DOMAIN = "extra_subject_domain";

    public static final String EXTRA_GROUP_AUTO_ENTER = "extra_group_auto_enter";

    /**
     * Each key value here is distinct from every other key in this class; two constants sharing a
     * value would overwrite each other in the same Bundle.
     */
    public static final String EXTRA_CHAT_FROM_LIVE = "extra_chat_from_live";

    /** 直播间群聊数据刷新 */
    public static final String EXTRA_LIVE_IS_NEED_REFRESH = "extra_live_need_refresh";
    public static final String EXTRA_IS_THIRD_MEDIA_PLAYED = "extra_is_third_media_played";
    /** 课表媒体课 */
    public static final String EXTRA_MEDIA_INFO = "extra_media_info";
    /** 群用户名片 */
    public static final String EXTRA_GROUP_USER_CARD = "extra_group_user_card";

    /**
     * The four at_ keys carry no extra_ prefix, so a search for extra_ keys misses them.
     */
    public static final String EXTRA_AT_GNICK_NAME = "at_gnick_name";

    public static final String EXTRA_AT_NICK_NAME = "at_nick_name";

    public static final String EXTRA_AT_USER_NAME = "at_user_name";

    public static final String EXTRA_AT_USER_ID = "at_user_id";

    /**
     * These two values are camel case, imgUrlArray and imgUrl, unlike the snake case keys above.
     */
    public static final String EXTRA_IMG_URL_ARRAY = "imgUrlArray";

    public static final String EXTRA_IMG_URL = "imgUrl";

    /** 群离线消息读取数量 */
    public static final int OFFLINE_MESSAGE_COUNT_OF_GROUP = 50;
    /** 讨论组离线消息读取数量 */
    public static final int OFFLINE_MESSAGE_COUNT_OF_DISCUSS = 50;
    /** 消息时间片段 */
    public static final long KEY_TIME_SECTION = 300000;
    /** 最大可建直播间数 */
    public static final int COUNT_OF_MAX_ROOM = 20;
    /** 刷新直播消息的时间 3 分钟刷一次 */
    public static final long REFRESH_LIVE_TICK = 3 * 60 * 1000;

    /** 是否通过挂单进入群的 */
    public static String EXTRA_ENTRY_FROM_HANG      = "extra_entry_from_hang";
    /** 是否通过挂单进入直播间的 */
    public static String EXTRA_ENTRY_INSTANT_LIVE   = "extra_entry_instant_live";

    /** 挂单进直播间，是否已经进入对应直播间聊天 */
    public static String EXTRA_ALREADY_IN_CHAT      = "extra_entry_already_in_chat";

    /**
     * Like the three hang keys above it, this is a non-final static field, so it is not a
     * compile-time constant and cannot be used as a switch case label. Assigning it at run time
     * would change the key for every class that reads it afterwards.
     */
    public static String EXTRA_ENTRY_HANG           = "extra_entry_hang";
}
