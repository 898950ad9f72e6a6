package com.quavivik.ralnotor.model.record;

import java.io.Serializable;

/**
 * One report of a play's study time, as the players build it and the study record module stores
 * and uploads it.
 */
public class StudyRecord implements Serializable {

    /** when the play batch began (millis) */
    private long startTime;
    /** when this record was made (millis) */
    private long endTime;
    /** seconds studied in the batch */
    private long studyTime;
    /** the content studied */
    private long contentId;
    /** the content's length in seconds */
    private long contentDuration;
    /** a StudyRecordContentType value */
    private long contentType;
    /** where the play stands, in seconds */
    private long studyPosition;
    /** the play batch, telling apart plays of one content */
    private long batchId;
    /** a StudyRecordReportType value */
    private long reportType;
    /** the user who studied */
    private long userId;

    public StudyRecord(long startTime, long endTime, long studyTime, long contentId, long contentDuration, long contentType, long studyPosition, long batchId, long reportType, long userId) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.studyTime = studyTime;
        this.contentId = contentId;
        this.contentDuration = contentDuration;
        this.contentType = contentType;
        this.studyPosition = studyPosition;
        this.batchId = batchId;
        this.reportType = reportType;
        this.userId = userId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public long getContentId() {
        return contentId;
    }

    public long getContentDuration() {
        return contentDuration;
    }

    public long getContentType() {
        return contentType;
    }

    public long getStudyPosition() {
        return studyPosition;
    }

    public long getBatchId() {
        return batchId;
    }

    public long getReportType() {
        return reportType;
    }

    public void setReportType(long reportType) {
        this.reportType = reportType;
    }

    public long getUserId() {
        return userId;
    }
}
