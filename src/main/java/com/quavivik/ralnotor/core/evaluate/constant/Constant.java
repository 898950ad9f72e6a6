/*
 * Shared constants for the course-rating ("evaluate") feature: a log tag, three wait durations in
 * milliseconds, integer codes and string keys for the timer kinds, a parameter field name and two
 * source codes. The durations come to 600,000 ms (ten minutes), 3,000 ms and 900,000 ms.
 */
package com.quavivik.ralnotor.core.evaluate.constant;

/**
 * Only static final values are declared. In each duration the L on the last factor makes the final
 * multiplication long, so 10 * 60 * 1000L is worked out as a long.
 */
public class Constant
{
    /**
     * tag
     */
    public static final String EVALUATE_TAG = "EvaluateTAG";

    /**
     * 弹出评价所必须等待的时长
     */
    public static final long EVALUATE_TIME_THRESHOLD = 10 * 60 * 1000L;

    /**
     * 弹出评价的tip所必须等待的时长
     */
    public static final long TIP_DISPLAY_DELAY = 3 * 1000L;

    /**
     * 15分钟的毫秒数
     */
    public static final long EVALUATE_PERSIST_TIME_THRESHOLD = 15 * 60 * 1000L;

    /**
     * 直播Timer类型
     */
    public static final int TYPE_LIVE_TIMER = 1;

    /**
     * 录播Timer类型
     */
    public static final int TYPE_RECORDED_TIMER = 2;

    /**
     * 课程Timer类型
     */
    public static final int TYPE_CLASS_TIMER = 3;

    /**
     * 课程Timer key
     */
    public static final String KEY_TIMER_CLASS = "class";

    /**
     * 直播Timer key
     */
    public static final String KEY_TIMER_LIVE = "live";

    /**
     * hang Timer key
     */
    public static final String KEY_TIMER_HANG = "hang";

    /**
     * 录播Timer key
     */
    public static final String KEY_TIMER_RECORDED = "recorded";

    /**
     * 数据传参 字段名
     */
    public static final String RATING_CONTENT_ID = "contentID";

    /**
     * 来自直播
     */
    public static final int FROM_LIVE = 1;

    /**
     * 来自点播
     */
    public static final int FROM_RECORDED = 2;
}
