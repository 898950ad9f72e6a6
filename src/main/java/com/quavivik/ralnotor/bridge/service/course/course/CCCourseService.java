/*
 * Declares a channel for course subscribe status: listeners are added and removed, and a notify
 * call carries a course id and its new subscribed flag.
 */
package com.quavivik.ralnotor.bridge.service.course.course;

import com.quavivik.ralnotor.bridge.service.course.course.listener.CourseSubscribeListener;

public interface CCCourseService {

    public void registerCourseSubscribeListener(CourseSubscribeListener listener);

    public void unregisterCourseSubscribeListener(CourseSubscribeListener listener);

    public void notifyCourseSubscribeStatusChanged(long courseId, boolean subscribed);
}
