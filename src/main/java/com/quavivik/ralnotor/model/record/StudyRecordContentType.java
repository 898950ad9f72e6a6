package com.quavivik.ralnotor.model.record;

/**
 * The kind of content a study record is about.
 */
public enum StudyRecordContentType {
    PROGRAM(1);

    private final int value;

    StudyRecordContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
