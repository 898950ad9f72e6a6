package com.quavivik.dsp.journal.store;

import android.database.Cursor;

import java.io.Serializable;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One stored row of the DSP journal table: the journal's JSON and whether it has been uploaded.
 */
public class DSPJournalDBData implements Serializable {

    public enum UploadStatus {
        NO_UPLOAD(0), UPLOADED(1);

        private final int mValue;

        UploadStatus(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    private long mId;
    private int mStatus;
    private String mContent;
    private long mCreateTime;

    public long getId() {
        return mId;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getContent() {
        return mContent;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    private static DSPJournalDBData fromCursor(Cursor cursor) {
        DSPJournalDBData data = new DSPJournalDBData();
        data.mId = cursor.getLong(cursor.getColumnIndexOrThrow(DSPDataBaseHelper.COLUMN_ID));
        data.mStatus = cursor.getInt(cursor.getColumnIndexOrThrow(DSPDataBaseHelper.COLUMN_STATUS));
        data.mContent = cursor.getString(cursor.getColumnIndexOrThrow(DSPDataBaseHelper.COLUMN_CONTENT));
        data.mCreateTime = cursor.getLong(cursor.getColumnIndexOrThrow(DSPDataBaseHelper.COLUMN_CREATE_TIME));
        return data;
    }

    /**
     * The rows of the cursor in its order; closes the cursor. Null for a null cursor.
     */
    public static CopyOnWriteArrayList<DSPJournalDBData> getArrayFromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        CopyOnWriteArrayList<DSPJournalDBData> list = new CopyOnWriteArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The rows of the cursor by id; closes the cursor. Null for a null cursor.
     */
    public static ConcurrentHashMap<Long, DSPJournalDBData> getMapFromCursor(Cursor cursor) {
        CopyOnWriteArrayList<DSPJournalDBData> list = getArrayFromCursor(cursor);
        if (list == null) {
            return null;
        }
        ConcurrentHashMap<Long, DSPJournalDBData> map = new ConcurrentHashMap<>();
        for (DSPJournalDBData data : list) {
            map.put(data.getId(), data);
        }
        return map;
    }
}
