package com.quavivik.ralnotor.business;

/**
 * 这里是通用入口的常量类
 */
public class CommonObservableTypeConstant {

    /**
     * 学习免打扰设置变化
     */
    public static final int STUDY_DISTURB_SETTING_CHANGE = 1;

    /**
     * 群与个人音视频流状态改变回调
     */
    public static final int GROUP_MEDIA_LIFECYCLE_CHANGE = 2;

    /**
     * 本地缓存列表发生变化
     */
    public static final int MY_CACHE_LIST_ITEM_CHANGE = 3;

    /**
     * 作业管理小红点
     */
    public static final int ASSIGNMENT_MANAGE_RED_DOT = 4;

    /**
     * 我的作业小红点
     */
    public static final int MY_ASSIGNMENT_RED_DOT = 5;

    /**
     * 群板书列表发生变化
     */
    public static final int BOARD_LIST_CHANGE = 6;

    /**
     * 节目预约列表发生变化
     */
    public static final int PROGRAM_RESERVE_CHANGE = 7;

    /**
     * 群聊节目添加学习记录
     */
    public static final int PROGRAM_ADD_STUDY_RECORD = 8;

    /**
     * 显示群聊新消息
     */
    public static final int GROUP_CHAT_MESSAGE_RECEIVE = 9;

    /**
     * OCS下载状态改变
     */
    public static final int OCS_DOWNLOAD_STATUS_CHANGE = 10;

    /**
     * OCS下载红点显示通知
     */
    public static final int OCS_DOWNLOAD_RED_DOT = 11;

    /**
     * OCS下载信息补全
     */
    public static final int OCS_DOWNLOAD_DATA_COMPLEMENT = 12;

    /**
     * OCS播放页被中断设置消息
     */
    public static final int OCS_PLAYER_PAUSE_SETTING = 13;

    /**
     * 手机存储大小变化
     */
    public static final int PHONE_AVAIABLE_SIZE_CHANGE = 14;

    /**
     * 群内人气值发生变化
     */
    public static final int GROUP_ACTIVE_STATUS_CHANGE = 15;

    /**
     * 关闭测评dialog
     */
    public static final int CONTENT_CLOSE_EVALUATE_DIALOG = 16;

    /**
     * 测评通过
     */
    public static final int CONTENT_EVALUATE_SUCCESS = 17;

    /**
     * 播放下一节课
     */
    public static final int CONTENT_PLAY_NEXT_LESSON = 18;

    /**
     * 测评状态变化
     */
    public static final int CONTENT_EVALUATE_STATE_CHANGE = 19;

    /**
     * 地震倒计时结束通知
     */
    public static final int EARTH_QUAKE = 20;

    /**
     * 课程砍价信息变化
     */
    public static final int COURSE_CUT_PRICE_INFO_CHANGE = 21;

    /**
     * 课程浏览记录变化
     */
    public static final int COURSE_BROWSE_RECORD_CHANGE = 22;

    /**
     * 权限结果通知，包含录音、摄像头、悬浮窗
     */
    public static final int LIVE_PERMISSION_RESULT_NOTIFY = 23;

    /**
     * 处理未处理的 scheme 链接
     */
    public static final int SCHEME_URL_NOTIFY = 24;

    /**
     * 会议麦克风音量变化通知
     */
    public static final int DISCUSS_MIC_VOLUME = 25;

    /**
     * 会议聊天消息敏感词替换
     */
    public static final int DISCUSS_MSG_SENSITIVE = 26;

    /**
     * 切换线路之后重连消息发送
     */
    public static final int DISCUSS_RECONNECT = 27;

    /**
     * 会议解散通知
     */
    public static final int DISCUSS_GROUP_DELETE = 28;

    /**
     * 会议中视频音量变化
     */
    public static final int DISCUSS_VIDEO_VOLUME = 29;

    /**
     * 答题卡数据有更新
     */
    public static final int LIVE_TOOL_ANSWER_SHEET_DATA_UPDATE = 30;

    /**
     * 答题卡数据提交（topPage,frontPage）
     */
    public static final int LIVE_TOOL_ANSWER_SHEET_DATA_COMMIT = 31;

    /**
     * 答题卡关闭
     */
    public static final int LIVE_TOOL_ANSWER_SHEET_CLOSE = 32;

    /**
     * 开始答题卡
     */
    public static final int LIVE_TOOL_ANSWER_SHEET_START = 33;

    /**
     * 计时器暂停
     */
    public static final int LIVE_TOOL_TIMER_STOP = 34;

    /**
     * 计时器开始
     */
    public static final int LIVE_TOOL_TIMER_START = 35;

    /**
     * 计时器关闭
     */
    public static final int LIVE_TOOL_TIMER_CLOSE = 36;

    /**
     * 答题卡停止
     */
    public static final int LIVE_TOOL_ANSWER_SHEET_STOP = 37;

    /**
     * 虚拟礼物头像打赏
     */
    public static final int VIRTUAL_REWARD_AVATAR_FRAME = 38;

    /**
     * 虚拟礼物聊天勋章
     */
    public static final int VIRTUAL_REWARD_CHAT_MEDAL = 39;

    /**
     * 公告开始
     */
    public static final int LIVE_TOOL_NOTICE_START = 40;

    /**
     * 公告结束
     */
    public static final int LIVE_TOOL_NOTICE_CLOSE = 41;

    /**
     * 添加了常用回复
     */
    public static final int LIVE_COMMON_REPLY_ADD = 42;

    /**
     * 删除了常用回复
     */
    public static final int LIVE_COMMON_REPLY_DELETE = 43;

    /**
     * 相机
     */
    public static final int CAMERA = 44;
}
