/*
 * Implements the course router bridge by forwarding each navigation request straight to the static
 * launch helpers of the course detail and course study screens. This lets code that only knows the
 * router interface open these screens.
 */
package com.quavivik.ralnotor.course.router;

import android.content.Context;

import com.quavivik.ralnotor.bridge.router.CCCourseRouter;
import com.quavivik.ralnotor.course.ui.CourseDetailActivity;
import com.quavivik.ralnotor.course.ui.CourseStudyActivity;

public class CCCourseRouterImpl implements CCCourseRouter {
    @Override
    public void gotoCourseDetailActivity(Context context, long courseId) {
        CourseDetailActivity.startCourseDetailActivity(context, courseId);
    }

    @Override
    public void gotoCourseDetailActivity(Context context, long courseId, int openType) {
        CourseDetailActivity.startCourseDetailActivity(context, courseId, openType);
    }

    @Override
    public void gotoCourseStudyActivity(Context context, long courseId) {
        CourseStudyActivity.start(context, courseId);
    }

    /**
     * This overload differs from the openType one only by its long third argument. Passing an int
     * literal selects the openType version, so callers must pass a long to reach start.
     */
    @Override
    public void gotoCourseDetailActivity(Context context, long courseId, long topicValue) {
        CourseDetailActivity.start(context, courseId, topicValue);
    }
}
