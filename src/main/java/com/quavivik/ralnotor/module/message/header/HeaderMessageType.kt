package com.quavivik.ralnotor.module.message.header

/**
 * 首页消息流类型定义
 *
 */
enum class HeaderMessageType {
    /// 群动态
    HEAD_TYPE_DYNAMOC,
    /// 公告
    HEADER_TYPE_AD,
    /// 提醒(直播阅读 群中"@"类消息)
    HEADER_TYPE_NOTICE,
    /// 热点(付费直播评论)
    HEADER_TYPE_HOT_SPOT,
    /// 攻略(群文件 音频 视频上传)
    HEADER_TYPE_STRATEGY,
    /// 私信
    HEADER_TYPE_CHAT,
    /// 小组
    HEADER_TYPE_GROUP_NOTICE,
    /// 情况未知
    HEADER_TYPE_STUDY_UNKNOWN,
}
