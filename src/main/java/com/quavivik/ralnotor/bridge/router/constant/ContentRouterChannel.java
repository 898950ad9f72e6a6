/*
 * Holds constants for content navigation: integer tab indexes for the subscription and
 * offline-cache screens, string tab keys for content detail, and an extra key plus two record
 * kinds for study records.
 */
package com.quavivik.ralnotor.bridge.router.constant;

/**
 * CC Talk 内容详情在自研路由中的常量定义
 */

public class ContentRouterChannel {
    /** 从我订阅的内容跳转 */
    public static final int CONTENT_SUBSCRIBE_TAB_PROGRAM = 0;
    public static final int CONTENT_SUBSCRIBE_TAB_COURSE = 1;
    public static final int CONTENT_SUBSCRIBE_TAB_WEIKE = 2;

    /**
     * These tabs are keyed by string, unlike the integer indexes above.
     */
    public static final String CONTENT_TAB_RATING_LIST = "ratinglist";
    public static final String CONTENT_TAB_PROGRAMME_LIST = "programmelist";

    /** 全部离线 */
    public static final int CONTENT_MY_CACHE_TAB_DOWNGLOADED = 0;
    public static final int CONTENT_MY_CACHE_TAB_DOWNGLOADING = 1;

    /** 班组学习记录 */
    public static final String EXTRA_CONTENT_STUDY_RECORD_VO = "extra_content_study_record_vo";
    public static final int CONTENT_STUDY_RECORD_COURSE = 0;
    public static final int CONTENT_STUDY_RECORD_CONTENT = 1;

}
