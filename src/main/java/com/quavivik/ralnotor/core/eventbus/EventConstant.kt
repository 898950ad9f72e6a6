/*
 * String keys of the kind ClassXDataBus.with takes. Each string must stay distinct, since two
 * constants with equal strings would share one StickyLiveData and its count.
 */
package com.quavivik.ralnotor.core.eventbus

object EventConstant {
    const val EVENT_DYNAMIC_PUBLISH = "event_dynamic_publish"//发布动态
    const val EVENT_DYNAMIC_DEL = "event_dynamic_del"//删除动态
    const val EVENT_PUBLISH_RESULT = "event_publish_result"//发布结果
    const val EVENT_COMMENT_ADD = "event_comment_add"//发布评论
    const val EVENT_COMMENT_DELETE = "event_comment_delete"//删除评论
    const val EVENT_REFRESH_SQUARE_TYPE = "event_refresh_square_type"//刷新动态类型
    const val EVENT_FOLLOW_UPDARE = "event_follow_update"//用户关注变化
    const val EVENT_FOLLOW_DOT = "event_follow_dot"//关注红点
    const val EVENT_DYNAMIC_NEW_PRAISE_UPDATE = "event_dynamic_new_praise_update"//新的赞和收藏刷新事件
    /**
     * The praise and collect constants have the same trailing comment but different strings, so
     * they are separate events.
     */
    const val EVENT_DYNAMIC_NEW_COLLECT_UPDATE =
        "event_dynamic_new_collect_update"//新的赞和收藏刷新事件
    const val EVENT_CLOSE_PUBLISH_DYNAMIC = "event_close_publish_dynamic"//关闭发布页面
    const val EVENT_EDIT_VIDEO = "event_edit_video"//编辑视频
    const val EVENT_CHOOSE_GOODS = "event_choose_goods"//选择商品
}
