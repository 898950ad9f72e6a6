/*
 * Holds the event names and the course-id parameter key used when reporting course-intro rating
 * events.
 */
package com.quavivik.ralnotor.evaluate.constant;

public class EvaluateBIParamConstant {

    /**
     * 评论相关事件名称
     */
    public static final String EVENT_COURSE_INTRO_MORE = "Course_Intro_MoreAppraise";
    public static final String EVENT_COURSE_INTRO_APP_RAISE = "Course_Intro_Appraise";

    /**
     * 通用事件唯一标示key
     */
    public static final String KEY_COURSE_ID = "courseid";

}
