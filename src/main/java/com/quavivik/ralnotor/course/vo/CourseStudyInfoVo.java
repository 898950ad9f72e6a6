/*
 * Holds a learner's progress on a course as one leaf group in the course list: the course and
 * lesson names, a video flag, and the total and finished lesson counts. It has no children and
 * does not expand.
 */
package com.quavivik.ralnotor.course.vo;

import com.quavivik.ralnotor.course.common.remote.model.vo.LessonInfoVo;

/**
 * 课程学习信息
 */
public class CourseStudyInfoVo extends CourseBaseGroupVo {
    private String courseName;    //课程名
    private String lessonName; //课节名
    private boolean isPlayVideo;//是否播放视频
    /**
     * The two counts are stored as given, with no check between them, so a progress figure such as
     * 3 of 10 is for the caller to work out.
     */
    private int lessonCount;  //总课节数
    private int finishLessonCount;  //已完成课节数

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public boolean isPlayVideo() {
        return isPlayVideo;
    }

    public void setPlayVideo(boolean playVideo) {
        isPlayVideo = playVideo;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    public int getFinishLessonCount() {
        return finishLessonCount;
    }

    public void setFinishLessonCount(int finishLessonCount) {
        this.finishLessonCount = finishLessonCount;
    }

    @Override
    public LessonInfoVo getChildAt(int i) {
        return null;
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }
}
