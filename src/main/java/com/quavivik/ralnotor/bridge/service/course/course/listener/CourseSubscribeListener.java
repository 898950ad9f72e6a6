/*
 * Receives a course id and whether that course is now subscribed.
 */
package com.quavivik.ralnotor.bridge.service.course.course.listener;

public interface CourseSubscribeListener {

    public void onCourseSubscribeStatusChanged(long courseId, boolean subscribed);
}
