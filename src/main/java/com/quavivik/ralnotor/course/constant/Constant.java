/*
 * Shared keys and values for the course screens: intent extra names, the open type value for the
 * paid study page, and four distinct page status codes from content (0) to error (3).
 */
package com.quavivik.ralnotor.course.constant;

public class Constant {
    public static final String KEY_EXTRA_COURSE_ID = "course_id";
    public static final String KEY_EXTRA_FROM_DETAIL = "from_detail";
    public static final String KEY_EXTRA_OPEN_TYPE = "open_type";
    public static final String KEY_EXTRA_LIVE_SALE_ID = "liveSaleId";

    // 课程学习页的开放类型
    public static final int VALUE_COURSE_PAY_TYPE = 2;

    public static final int COURSE_PAGE_STATUS_CONTENT = 0;
    public static final int COURSE_PAGE_STATUS_LOADING = 1;
    public static final int COURSE_PAGE_STATUS_EMPTY = 2;
    public static final int COURSE_PAGE_STATUS_ERROR = 3;
}
