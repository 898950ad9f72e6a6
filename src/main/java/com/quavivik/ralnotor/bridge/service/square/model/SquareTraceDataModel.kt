package com.quavivik.ralnotor.bridge.service.square.model

import java.io.Serializable

/**
 * 对埋点行为的封装
 * @param itemId 资源ID
 * @param itemType 资源类型
 * @param behaviorType 行为类型
 */
class SquareTraceDataModel(var itemId:Long, var itemType:Int, var behaviorType: Int) : Serializable {
    /**
     * itemType takes a TRACE_TYPE_* value (1 to 10) and behaviorType a TRACE_BEHAVIOR_TYPE_* value
     * (1 to 5); the ranges overlap and the fields are plain Ints that nothing checks.
     */
    companion object{

        //预报
        public const val TRACE_TYPE_FORECAST:Int = 1

        //点评
        public const val TRACE_TYPE_REVIEW:Int = 2

        //直播间
        public const val TRACE_TYPE_LIVE:Int = 3

        //文章
        public const val TRACE_TYPE_ARTICLE:Int = 4

        //录播
        public const val TRACE_TYPE_SHORT_VIDEO:Int = 5

        //打卡
        public const val TRACE_TYPE_DAKA:Int = 6

        //新闻
        public const val TRACE_TYPE_NEWS:Int = 7

        //语音
        public const val TRACE_TYPE_VOICE:Int = 8

        //投稿
        public const val TRACE_TYPE_SUBMIT:Int = 9

        //广告
        public const val TRACE_TYPE_ADVERT:Int = 10

        // 曝光
        public const val TRACE_BEHAVIOR_TYPE_EXPOSURE = 1

        // 点击
        public const val TRACE_BEHAVIOR_TYPE_CLICK = 2

        // 点赞
        public const val TRACE_BEHAVIOR_TYPE_LIKE = 3

        // 收藏
        public const val TRACE_BEHAVIOR_TYPE_COLLECT = 4

        // 分享
        public const val TRACE_BEHAVIOR_TYPE_SHARE = 5
    }
}
