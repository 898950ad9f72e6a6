/*
 * Holds the path names that WeikeSchemeDelegate matches against and the query keys it reads ids
 * from.
 */
package com.quavivik.ralnotor.weike.scheme;

/**
 * @Description:  Scheme 协议配置
 */
public class WeikeSchemeConfig {

    /**
     * 跳转到创建列表的页面
     */
    public static final String PATH_WEIKE_CREATE_LIST = "weike_create_list";

    /**
     * 跳转到课程页面
     */
    public static final String PATH_WEIKE = "weike";
    /**
     * Query key read for PATH_WEIKE; its value must parse as a long course id.
     */
    public static final String QUERY_COURSE_ID = "courseId";

    /**
     * 跳转到卡片详情页面
     */
    public static final String PATH_WEIKE_CARD = "weike_card";
    public static final String QUERY_LESSON_ID = "lessonId";

}
