package com.quavivik.bisdk.api.model;

/**
 * Kind of a stored BI log; the value is the action code kept in the database (2 activity, 3 event,
 * 4 error, 5 file, 7 client).
 */
public enum BILogType {
    ACTIVITY(2), EVENT(3), ERROR(4), UPLOAD_FILE(5), CLIENT(7);

    private final int mValue;

    BILogType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * An unknown code gives EVENT, the type the upload treats every unmatched record as.
     */
    public static BILogType to(int value) {
        for (BILogType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return EVENT;
    }
}
