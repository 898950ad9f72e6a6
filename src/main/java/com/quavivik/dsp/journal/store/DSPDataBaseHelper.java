/*
 * Stores journal entries in one SQLite table and serves the store and upload code: insert an entry
 * as not uploaded, read the newest not-uploaded rows, change upload status, and prune rows by
 * status, age or count. A single lazily built instance owns a read-write lock. Queries take the
 * read lock and writes take the write lock, so through this helper reads can overlap each other
 * but never a write. Rows are marked by updateStatus, and rows marked UPLOADED are purged by
 * deleteAllUploadedData.
 */
package com.quavivik.dsp.journal.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavivik.common.util.NumberUtils;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.restvolley.GsonUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DSPDataBaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "vendor:DSPDataBaseHelper";
    public static final String DB_NAME = "dsp_journal.db";
    public static final int DB_VERSION = 1;
    public static final String DB_TABLE_NAME = "journal_content";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_STATUS = "_status";
    public static final String COLUMN_MIME_TYPE = "_mime_type";
    public static final String COLUMN_CONTENT = "_content";
    public static final String COLUMN_CREATE_TIME = "_create_time";
    public static final String COLUMN_LAST_MODIFIED = "_last_modified";
    public static final String[] ALL_COLUMNS = {
            COLUMN_ID,
            COLUMN_STATUS,
            COLUMN_MIME_TYPE,
            COLUMN_CONTENT,
            COLUMN_CREATE_TIME,
            COLUMN_LAST_MODIFIED
    };
    public static final List<String> mInsertFails = new LinkedList<String>();
    /**
     * Volatile so the double-checked test in instance() never sees a half-built helper.
     */
    private static volatile DSPDataBaseHelper instance;

    private ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    private Lock mReadLock = mLock.readLock();
    private Lock mWriteLock = mLock.writeLock();

    private DSPDataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Double-checked locking: the outer test keeps later calls lock-free, and the inner one under
     * the class lock stops two racing threads from each building a helper. Only the first caller's
     * context is kept; later contexts are ignored.
     */
    public static DSPDataBaseHelper instance(Context context) {
        if (instance == null) {
            synchronized (DSPDataBaseHelper.class) {
                if (instance == null) {
                    instance = new DSPDataBaseHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dropping any leftover table first means the table always gets exactly the schema below.
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_NAME + ";");
        StringBuilder sb = new StringBuilder();
        // AUTOINCREMENT makes ids strictly rise and never be reused, so ordering by _id, as the
        // queries and deleteWithFirstLimitCount do, follows insertion order.
        sb.append("CREATE TABLE ").append(DB_TABLE_NAME).append("(")
                .append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(COLUMN_STATUS).append(" INTEGER, ")
                .append(COLUMN_MIME_TYPE).append(" VARCHAR(255), ")
                .append(COLUMN_CONTENT).append(" TEXT, ")
                .append(COLUMN_CREATE_TIME).append(" TEXT, ")
                .append(COLUMN_LAST_MODIFIED).append(" INTEGER DEFAULT 0);");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 从数据库中获取上传内容上限限制的最新数据
     * @param limit 上限值，必须 > 0
     */
    public CopyOnWriteArrayList<DSPJournalDBData> queryLatestNoUploadArrayWithLimit(int limit) {
        // Zero or a negative limit yields null rather than an empty list.
        if (limit <= 0) {
            return null;
        }
        try {
            mReadLock.lock();
            SQLiteDatabase db = getReadableDatabase();
            // Selects rows with status NO_UPLOAD, newest first, at most limit of them; e.g. limit
            // 50 with 120 pending rows returns the 50 highest ids.
            Cursor cursor = db.query(DB_TABLE_NAME,
                    ALL_COLUMNS,
                    "_status=?",
                    new String[]{
                            NumberUtils.toString(
                                    DSPJournalDBData.UploadStatus.NO_UPLOAD.getValue()
                            )
                    },
                    null, null,
                    "_id DESC",
                    NumberUtils.toString(limit));
            // Conversion runs before finally releases the read lock.
            return DSPJournalDBData.getArrayFromCursor(cursor);
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * Same selection and the same null-on-bad-limit rule as the array query, but DSPJournalDBData
     * builds a map with Long keys from the cursor.
     */
    public ConcurrentHashMap<Long, DSPJournalDBData> queryLatestNoUploadMapWithLimit(int limit) {
        if (limit <= 0) {
            return null;
        }
        try {
            mReadLock.lock();
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(DB_TABLE_NAME,
                    ALL_COLUMNS,
                    "_status=?",
                    new String[]{
                            NumberUtils.toString(
                                    DSPJournalDBData.UploadStatus.NO_UPLOAD.getValue()
                            )
                    },
                    null, null,
                    "_id DESC",
                    NumberUtils.toString(limit));
            return DSPJournalDBData.getMapFromCursor(cursor);
        } finally {
            mReadLock.unlock();
        }
    }

    public long insert(DSPJournalInfo journal) {
        // Stays -1 for a null journal; otherwise SQLiteDatabase.insert returns the new row id, or
        // -1 if the insert fails.
        long ret = -1;
        if (journal != null) {
            try {
                mWriteLock.lock();
                SQLiteDatabase db = getWritableDatabase();
                // One timestamp serves both columns, so a new row's create and last-modified times
                // are equal; the age prune compares against the create time.
                long currentTime = System.currentTimeMillis();
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_STATUS, DSPJournalDBData.UploadStatus.NO_UPLOAD.getValue());
                cv.put(COLUMN_CREATE_TIME, currentTime);
                cv.put(COLUMN_LAST_MODIFIED, currentTime);
                cv.put(COLUMN_MIME_TYPE, "journal/string");
                cv.put(COLUMN_CONTENT, GsonUtils.optToJsonString(journal));
                ret = db.insert(DB_TABLE_NAME, null, cv);
            } finally {
                mWriteLock.unlock();
            }
        }
        return ret;
    }

    /**
     * A null status does nothing, and an id with no matching row updates nothing; last-modified is
     * restamped on each call.
     */
    public void updateStatus(long id, DSPJournalDBData.UploadStatus status) {
        if (status != null) {
            try {
                mWriteLock.lock();
                SQLiteDatabase db = getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_STATUS, status.getValue());
                cv.put(COLUMN_LAST_MODIFIED, System.currentTimeMillis());
                db.update(DB_TABLE_NAME, cv, "_id=?", new String[]{NumberUtils.toString(id)});
            } finally {
                mWriteLock.unlock();
            }
        }
    }

    /**
     * One UPDATE covers all ids; a null or empty id array, or a null status, does nothing.
     */
    public void updateStatus(DSPJournalDBData.UploadStatus status, long... id) {
        if (id != null && id.length > 0) {
            if (status != null) {
                try {
                    mWriteLock.lock();
                    SQLiteDatabase db = getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put(COLUMN_STATUS, status.getValue());
                    cv.put(COLUMN_LAST_MODIFIED, System.currentTimeMillis());
                    int count = id.length;
                    String[] ids = new String[count];
                    StringBuilder sb = new StringBuilder();
                    sb.append(COLUMN_ID).append(" in(");
                    // Adds one placeholder per id and closes the list on the last; ids {7, 9, 12}
                    // give _id in(?,?,?) with arguments "7", "9", "12".
                    for (int i = 0; i < count; i++) {
                        String tip = (i == count - 1) ? "?)" : "?,";
                        sb.append(tip);
                        ids[i] = NumberUtils.toString(id[i]);
                    }
                    db.update(DB_TABLE_NAME, cv, sb.toString(), ids);
                } finally {
                    mWriteLock.unlock();
                }
            }
        }
    }
    /**
     * Only rows with status UPLOADED are removed; pending rows stay for a later upload.
     */
    public void deleteAllUploadedData() {
        try {
            mWriteLock.lock();
            SQLiteDatabase db = getWritableDatabase();
            db.delete(DB_TABLE_NAME,
                    "_status=?",
                    new String[]{
                            NumberUtils.toString(
                                    DSPJournalDBData.UploadStatus.UPLOADED.getValue()
                            )
                    });
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Deletes the count rows with the smallest _id, whatever their status; e.g. count 250 removes
     * the 250 oldest inserted rows. Zero or a negative count does nothing.
     */
    public void deleteWithFirstLimitCount(int count) {
        if (count > 0) {
            try {
                mWriteLock.lock();
                SQLiteDatabase db = getWritableDatabase();
                final StringBuilder deleteSQL = new StringBuilder();
                deleteSQL.append("DELETE FROM ").append(DB_TABLE_NAME).append(" WHERE ").append(COLUMN_ID)
                        .append(" IN (SELECT ").append(COLUMN_ID).append(" FROM ").append(DB_TABLE_NAME)
                        .append(" ORDER BY ").append(COLUMN_ID).append(" LIMIT ").append(count)
                        .append(");");
                db.execSQL(deleteSQL.toString());
            } finally {
                mWriteLock.unlock();
            }
        }
    }

    /**
     * Removes rows created before the cutoff, a time in epoch milliseconds, whether uploaded or
     * not.
     */
    public void deleteWithTimeExpireLimit(long expireTimeMills) {
        try {
            mWriteLock.lock();
            SQLiteDatabase db = getWritableDatabase();
            db.delete(DB_TABLE_NAME,
                    "_create_time < ?",
                    new String[]{
                            NumberUtils.toString(expireTimeMills)
                    });
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Counts every row, pending or uploaded.
     */
    public long queryCount() {
        try {
            mReadLock.lock();
            SQLiteDatabase db = getReadableDatabase();
            return DatabaseUtils.queryNumEntries(db, DB_TABLE_NAME);
        } finally {
            mReadLock.unlock();
        }
    }
}
