/*
 * Opens course detail and course study screens by course ID.
 */
package com.quavivik.ralnotor.bridge.router;

import android.content.Context;

/**
 * @description 课程模块
 */
public interface CCCourseRouter {
    void gotoCourseDetailActivity(Context context, long courseId);
    void gotoCourseDetailActivity(Context context, long courseId, long squareId);
    /**
     * These overloads differ only by long versus int, so a third argument of 3 picks this source
     * overload and 3L picks the squareId one.
     */
    void gotoCourseDetailActivity(Context context, long courseId, int source);

    void gotoCourseStudyActivity(Context context, long courseId);
}
