/*
 * Holds the path names and query keys that the course scheme handlers match and read from incoming
 * URIs.
 */
package com.quavivik.ralnotor.course.scheme;

public class CourseSchemeConfig {
    /**
     * 课程 scheme 相关配置
     */
    public final static String PATH_COURSE_DETAIL = "course_detail";

    public final static String PATH_COURSE_STUDY = "course_study";

    /**
     * Both handlers read this key; only the detail handler reads open_type.
     */
    public final static String QUERY_COURSE_ID = "courseId";
    public final static String QUERY_COURSE_OPEN_TYPE = "open_type";

}
