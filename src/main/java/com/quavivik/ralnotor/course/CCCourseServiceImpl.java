/*
 * Holds the course-subscribe listeners and passes each change in a course's subscription status to
 * every registered one. Null listeners are ignored on both register and unregister.
 */
package com.quavivik.ralnotor.course;

import com.quavivik.ralnotor.bridge.service.course.course.CCCourseService;
import com.quavivik.ralnotor.bridge.service.course.course.listener.CourseSubscribeListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * @description: 课程的Service接口
 */
public class CCCourseServiceImpl implements CCCourseService {
    /**
     * Because this is a HashSet, the notify order is not defined, and a listener registered twice
     * is held and called only once.
     */
    private Set<CourseSubscribeListener> mCourseSubscribeListeners = new HashSet<CourseSubscribeListener>();

    @Override
    public void registerCourseSubscribeListener(CourseSubscribeListener listener) {
        if (listener == null) return;
        mCourseSubscribeListeners.add(listener);
    }

    @Override
    public void unregisterCourseSubscribeListener(CourseSubscribeListener listener) {
        if (listener == null) return;
        mCourseSubscribeListeners.remove(listener);
    }

    @Override
    public void notifyCourseSubscribeStatusChanged(long courseId, boolean isSubscribe) {
        // The set is iterated directly, and HashSet's iterator fails fast. A listener must
        // therefore not register or unregister from inside its callback.
        Iterator<CourseSubscribeListener> iterator = mCourseSubscribeListeners.iterator();
        while (iterator.hasNext()) {
            CourseSubscribeListener listener = iterator.next();
            listener.onCourseSubscribeStatusChanged(courseId, isSubscribe);
        }
    }
}
