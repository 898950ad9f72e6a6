/*
 * Integer error codes: two short codes, plus seven values between -3150064 and -3150071 for
 * off-shelf, on-shelf, deletion and subscription states. All nine are distinct, and -3150068 is
 * not used.
 */
package com.quavivik.ralnotor.weike.constant;

/**
 * 微课错误码
 * <p>
 */

public class WeikeErrorCode
{
    public static final int CODE_SENSITIVE_WORD = -40200;
    public static final int CODE_NOT_FOUND = -40402;
    /**
     * 课程下线
     */
    public static final int CODE_COURSE_OFF_SHELF = -3150067;
    /**
     * 课下线
     */
    public static final int CODE_LESSON_OFF_SHELF = -3150066;
    /**
     * 课程上线
     */
    public static final int CODE_COURSE_ON_SHELF = -3150065;
    /**
     * 课上线
     */
    public static final int CODE_LESSON_ON_SHELF = -3150064;
    /**
     * 节课被删除了
     */
    public static final int CODE_LESSON_DELETE = -3150070;
    /**
     * 课程被删除了
     */
    public static final int CODE_COURSE_DELETE = -3150069;
    /**
     * 课程已经被订阅
     */
    public static final int CODE_COURSE_HAS_SUBSCRIBE = -3150071;
}
