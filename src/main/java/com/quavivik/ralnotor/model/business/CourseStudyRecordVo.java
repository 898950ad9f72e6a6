package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class CourseStudyRecordVo implements Serializable {

    private long lessonId;
    private long courseId;
    private int studyTime;
    private long lessonDuration;
    private String courseName;
    private String lessonName;
    private int courseType;

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    public long getLessonDuration() {
        return lessonDuration;
    }

    public void setLessonDuration(long lessonDuration) {
        this.lessonDuration = lessonDuration;
    }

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

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }
}
