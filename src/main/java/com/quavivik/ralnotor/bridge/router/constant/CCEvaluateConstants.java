package com.quavivik.ralnotor.bridge.router.constant;

/**
 * 评价业务需要使用的数据
 */
public class CCEvaluateConstants {

    // 评价企业小型系列讨论课
    public static final int BUSINESS_TYPE_DEFAULT = 0;
    // 评价新版三期系列
    public static final int BUSINESS_TYPE_CONTENT_NEW = 101;
    // 评价卖家
    public static final int BUSINESS_TYPE_COURSE_SELLER = 3;
}
