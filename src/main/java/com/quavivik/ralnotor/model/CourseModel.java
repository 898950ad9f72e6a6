package com.quavivik.ralnotor.model;

import java.io.Serializable;

public class CourseModel implements Serializable {

    private String courseData;

    public String getCourseData() {
        return courseData;
    }

    public void setCourseData(String courseData) {
        this.courseData = courseData;
    }
}
