package com.quavivik.ralnotor.model.record;

/**
 * What a study record reports: a periodic report while playing, or the end of a play.
 */
public enum StudyRecordReportType {
    INTERVAL(1),
    FINISH(2);

    private final int value;

    StudyRecordReportType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
