package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * The users' answers to whether lessons reached their target (usefulness 1 useful, 2 not).
 */
public class ReportTargetVo implements Serializable {
    private List<Record> recordList;

    public List<Record> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<Record> recordList) {
        this.recordList = recordList;
    }

    /**
     * A lesson's answer.
     */
    public static class Record implements Serializable {
        private long courseId;
        private long lessonId;
        private int usefulness;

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

        public int getUsefulness() {
            return usefulness;
        }

        public void setUsefulness(int usefulness) {
            this.usefulness = usefulness;
        }
    }
}
