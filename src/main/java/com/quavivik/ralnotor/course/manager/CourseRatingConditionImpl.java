/*
 * Decides whether the user may rate a course from the per-course countdown kept by
 * CourseRatingManager. Rating is allowed only when the course has an entry at zero or below.
 * Otherwise a toast names the minutes of watching required and false is returned.
 */
package com.quavivik.ralnotor.course.manager;

import android.content.Context;

import com.quavivik.ralnotor.bridge.service.evaluate.listeners.OnCheckRatingConditionListener;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.course.R;

import java.util.Map;

public class CourseRatingConditionImpl implements OnCheckRatingConditionListener {

    @Override
    public boolean onCheckRatingCondition(Context context, int loginStatus, String courseId) {
        Map<Long, Integer> allCourses = CourseRatingManager.getInstance().getCourseRatingTimeDownMap();

        try {
            // A null or non-numeric courseId makes Long.parseLong throw NumberFormatException,
            // which is logged and treated as not allowed.
            Long targetCourseId = Long.valueOf(Long.parseLong(courseId));

            // A course whose countdown never started has no entry, so timeDown is null and rating
            // is refused.
            Integer timeDown = allCourses.get(targetCourseId);
            if (timeDown != null && timeDown <= 0) {
                return true;
            }
            // Remaining watch time shown in minutes, 3 by default
            int minutes = CourseRatingManager.getInstance().getCourseRatingTimeDownLimitSeconds() / 60;
            if (minutes <= 0) {
                minutes = 3;
            }
            ToastUtils.showShortToast(context, context.getString(R.string.cc_course_rating_tips, minutes));
            return false;
        } catch (NumberFormatException e) {
            LogUtils.e(e.getMessage());
            return false;
        }
    }
}
