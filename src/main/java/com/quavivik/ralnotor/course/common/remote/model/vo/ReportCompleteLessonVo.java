package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * The study progress of lessons to report: for each, the seconds studied and the lesson's length.
 */
public class ReportCompleteLessonVo implements Serializable {
    private List<Record> recordList;

    public List<Record> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<Record> recordList) {
        this.recordList = recordList;
    }

    /**
     * A lesson's progress.
     */
    public static class Record implements Serializable {
        private long courseId;
        private long lessonId;
        private long studySchedule;
        private long totalSchedule;

        public long getCourseId() {
            return courseId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public long getLessonId() {
            return lessonId;
        }

        public void setLessonId(long lessonId) {
            this.lessonId = lessonId;
        }

        public long getStudySchedule() {
            return studySchedule;
        }

        public void setStudySchedule(long studySchedule) {
            this.studySchedule = studySchedule;
        }

        public long getTotalSchedule() {
            return totalSchedule;
        }

        public void setTotalSchedule(long totalSchedule) {
            this.totalSchedule = totalSchedule;
        }
    }
}
