/*
 * String constants for analytics, adding to those inherited from BIConstant. The event names are
 * grouped by the intro, download and playback screens; the KEY_ constants name parameters and the
 * VALUE_ constants give values such as course or course_study.
 */
package com.quavivik.ralnotor.course.constant;

import com.quavivik.ralnotor.common.report.BIConstant;

public class CourseBIParamConstants extends BIConstant {

    // 课程介绍页面的常量key-value
    public final static String EVENT_COURSE_INTRO_CLICK_TEACHER = "Course_Intro_ClickTeacher";
    /**
     * Only the string values leave the app, so renaming a constant is harmless but editing a value
     * changes the reported name. Keep the exact casing, for example the lowercase l in
     * "Course_Intro_Clicklesson".
     */
    public final static String EVENT_COURSE_INTRO_MORE_INTRODUCTION = "Course_Intro_MoreIntroduction";
    public final static String EVENT_COURSE_INTRO_TAB = "Course_Intro_Tab";
    public final static String EVENT_COURSE_INTRO_TIME = "Course_Intro_Time";
    public final static String EVENT_COURSE_INTRO_PAY = "Course_Intro_Pay";
    public final static String EVENT_COURSE_INTRO_TO_LEARN = "Course_Intro_ToLearn";
    public final static String EVENT_COURSE_INTRO_MORE_APP_RAISE = "Course_Intro_MoreAppraise";
    public final static String EVENT_COURSE_INTRO_APP_RAISE = "Course_Intro_Appraise";
    public final static String EVENT_COURSE_INTRO_CLICK_FOLLOW = "Course_Intro_ClickFollow";
    public final static String EVENT_COURSE_INTRO_SHARE = "Course_Intro_Share";
    public final static String EVENT_COURSE_INTRO_CLICK_LESSON = "Course_Intro_Clicklesson";
    public final static String EVENT_COURSE_INTRO_BUY = "Course_Intro_Buy";

    // 课程下载埋点
    public final static String EVENT_LEARN_COURSE_DOWNLOAD = "LearnCourse_Download";
    /**
     * The download dialog events share the Download_ prefix, while the event that opens the dialog
     * uses the LearnCourse_ prefix.
     */
    public final static String EVENT_DOWNLOAD_CLOSE = "Download_Close";
    public final static String EVENT_DOWNLOAD_CHOSE_ALL = "Download_ChoseAll";
    public final static String EVENT_DOWNLOAD_CONFIRM = "Download_Confirm";
    public final static String EVENT_DOWNLOAD_TO_MY_DOWNLOAD = "Download_ToMyDownload";

    // 课程播放页
    public final static String EVENT_LEARN_COURSE_PLAY_LESSON = "LearnCourse_Playlesson";
    public final static String EVENT_LEARN_COURSE_RATE = "LearnCourse_Rate";
    public final static String EVENT_LEARN_COURSE_PLAY = "LearnCourse_Play";
    public final static String EVENT_LEARN_COURSE_INTRO = "LearnCourse_Intro";

    // 课程播发时长
    public final static String EVENT_CC_COURSE_PLAY_DURATION = "cc_course_play_duration";

    /**
     * Key styles are mixed: durations use snake_case and ids have no separator, as in "courseid".
     * Copy the literal string rather than deriving it from the constant name.
     */
    public final static String KEY_PLAY_DURATION = "play_duration";
    public final static String KEY_COURSE_ID = "courseid";
    public final static String KEY_NUMBER = "number";
    public final static String KEY_TYPE = "type";
    public final static String KEY_LESSON_ID = "lessonid";
    public final static String KEY_USER_ID = "userid";
    public final static String KEY_STAY_DURATION = "stay_duration";

    /**
     * Value strings to send under the keys above; "course_study" and "course_detail" are separate
     * values, not prefixes of one another.
     */
    public final static String VALUE_COURSE = "course";
    public final static String VALUE_COURSE_STUDY = "course_study";
    public final static String VALUE_COURSE_DETAIL = "course_detail";

}
