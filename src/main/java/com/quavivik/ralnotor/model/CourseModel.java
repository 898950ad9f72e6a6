package com.quavivik.ralnotor.model;

import java.io.Serializable;
import java.util.List;

public class CourseModel implements Serializable {

    private CourseData courseData;

    public CourseData getCourseData() {
        return courseData;
    }

    public void setCourseData(CourseData courseData) {
        this.courseData = courseData;
    }

    /**
     * One page of courses: its items and how many there are in all.
     */
    public static class CourseData implements Serializable {

        private List<CourseItemVO> datas;
        private int totalCount;

        public List<CourseItemVO> getDatas() {
            return datas;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
