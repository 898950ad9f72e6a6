/*
 * Stores journal records in one SQLite table through a process-wide singleton, each row holding
 * AES-encrypted JSON plus status, action type, app key and timestamps. insert converts, encrypts
 * and stores a record with status 0; both query methods return the newest status-0 rows, one of
 * them filtered by app key. The updateStatus methods set a row's status, and deleteAllUploadedData
 * removes rows whose status is UPLOADED. A read-write lock lets reads run together while each
 * write runs alone.
 */
package com.quavivik.journalbi.journal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quavivik.bisdk.api.model.BIJournalData;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.journal.center.internal.EncryptionTools;
import com.quavivik.journalbi.journal.helper.BICommonDataHelper;
import com.quavivik.journalbi.journal.util.BICovertDataUtils;
import com.quavivik.journalbi.journal.util.BILog;
import com.quavivik.restvolley.GsonUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BIDatabaseHelper extends SQLiteOpenHelper {

    // error code
    private static final int DEFAULT_ERROR_CODE = -1;

    // database
    private static final int DB_VERSION = 3;
    /**
     * Not final; the one-argument constructor passes it as the database file name.
     */
    private static String DB_NAME = "database_analytics_appKey";
    private static final String DB_TABLE_NAME = "table_analytics";

    // default columns
    static final String COLUMN_CREATE_TIME = "_create_time";
    static final String COLUMN_LAST_MODIFIED = "_lastModified";
    static final String COLUMN_STATUS = "status";
    static final String COLUMN_ACTION_TYPE = "action_type";
    static final String COLUMN_CONTENT = "content";
    static final String COLUMN_ID = "_id";

    // the column name for appKey
    public static final String COLUMN_APP_KEY = "app_key";

    // all columns
    private static final String[] ALL_COLUMNS = {COLUMN_ID, COLUMN_STATUS, COLUMN_ACTION_TYPE, COLUMN_CONTENT,
            COLUMN_CREATE_TIME, COLUMN_LAST_MODIFIED};

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile BIDatabaseHelper sInstance;

    private ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    private Lock mReadLock = mLock.readLock();
    private Lock mWriteLock = mLock.writeLock();

    /**
     * Row id mapped to the status value the code tried to set, recorded only when an update result
     * equals -1.
     */
    private ConcurrentHashMap<Long, Long> mUpdateUploadedDataErrorPool = new ConcurrentHashMap<Long, Long>();

    private Context mContext;

    /**
     * The context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static BIDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BIDatabaseHelper.class) {
                if (sInstance == null) {
                    sInstance = new BIDatabaseHelper(context);
                }
            }
        }
        return sInstance;
    }

    private BIDatabaseHelper(Context context) {
        this(context, DB_NAME);

    }

    private BIDatabaseHelper(Context context, String database) {
        super(context, database, null, DB_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        BILog.i("db onCreate.");
        // Drops any existing table first, so creation always starts from an empty table.
        String sql = "DROP TABLE IF EXISTS " + DB_TABLE_NAME + ";";
        db.execSQL(sql);
        String sqlTable = "CREATE TABLE " + DB_TABLE_NAME + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_ACTION_TYPE + " INTEGER, "
                + COLUMN_CONTENT + " TEXT, "
                + COLUMN_STATUS + " INTEGER, "
                + COLUMN_CREATE_TIME + " TEXT, "
                + COLUMN_APP_KEY + " TEXT, "
                + COLUMN_LAST_MODIFIED + " INTEGER DEFAULT 0" + ");";

        db.execSQL(sqlTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        BILog.i("db onUpgrade: old->" + oldVersion + ", new->" + newVersion);
        // Only the exact pairs 1 to 2, 1 to 3 and 2 to 3 are handled; any other pair changes
        // nothing. Each ALTER adds a column with a default so existing rows get a value, and a
        // SQLException stops the rest of that branch but is only printed.
        if (oldVersion == 1 && newVersion == 2) {
            try {
                db.execSQL("ALTER TABLE " + DB_TABLE_NAME + " ADD " + COLUMN_STATUS + " INTEGER DEFAULT 0");
                // The create-time default is the moment of upgrade, so all older rows share that
                // time.
                db.execSQL("ALTER TABLE " + DB_TABLE_NAME + " ADD " + COLUMN_CREATE_TIME + " TEXT DEFAULT "
                        + System.currentTimeMillis());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (oldVersion == 1 && newVersion == 3) {
            try {
                db.execSQL("ALTER TABLE " + DB_TABLE_NAME + " ADD " + COLUMN_STATUS + " INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE " + DB_TABLE_NAME + " ADD " + COLUMN_CREATE_TIME + " TEXT DEFAULT "
                        + System.currentTimeMillis());
                // Existing rows get the current app key, so the app-key query still finds them
                // after upgrade.
                db.execSQL("ALTER TABLE " + DB_TABLE_NAME + " ADD " + COLUMN_APP_KEY + " TEXT DEFAULT "
                        + quoteDefault(BICommonDataHelper.getAppKey(mContext)));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (oldVersion == 2 && newVersion == 3) {
            try {
                db.execSQL("ALTER TABLE " + DB_TABLE_NAME + " ADD " + COLUMN_APP_KEY + " TEXT DEFAULT "
                        + quoteDefault(BICommonDataHelper.getAppKey(mContext)));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a value into a SQL literal for a DEFAULT clause: null gives NULL, and ab'c becomes
     * 'ab''c'.
     */
    private static String quoteDefault(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    public long insert(BIJournalData data) {
        // Returns -1 without touching the database when there is no record or no log type.
        if (data == null || data.getLogType() == null) {
            return DEFAULT_ERROR_CODE;
        }

        long rowId = DEFAULT_ERROR_CODE;

        try {
            mWriteLock.lock();

            SQLiteDatabase sqLiteDatabase = getWritableDatabase();

            long currentTime = System.currentTimeMillis();
            // The record's own app key is used unless it is empty, in which case the helper's app
            // key is used.
            String appKey
                    = TextUtils.isEmpty(data.getAppKey()) ? BICommonDataHelper.getAppKey(mContext) : data.getAppKey();

            String content = GsonUtils.optToJsonString(BICovertDataUtils.covertJournalData(mContext, data));

            BILog.i("insert content: " + content);

            ContentValues contentValues = new ContentValues();
            // Status 0 is the value both query methods select, so every new row starts out
            // pending.
            contentValues.put(COLUMN_STATUS, 0);
            contentValues.put(COLUMN_CREATE_TIME, currentTime);
            contentValues.put(COLUMN_LAST_MODIFIED, currentTime);
            contentValues.put(COLUMN_APP_KEY, appKey);
            // The action type column holds the log type's numeric value, not the action.
            contentValues.put(COLUMN_ACTION_TYPE, data.getLogType().getValue());
            contentValues.put(COLUMN_CONTENT, EncryptionTools.AES.encrypt(content));
            // SQLiteDatabase.insert returns the new row id, or -1 on failure, which is passed
            // straight back.
            rowId = sqLiteDatabase.insert(DB_TABLE_NAME, null, contentValues);

        } finally {
            mWriteLock.unlock();
        }

        return rowId;
    }

    /**
     * Returns at most count pending rows for one app key, newest first, read through the shared
     * read lock.
     */
    public CopyOnWriteArrayList<BIJournalDBData> query(String appKey, int count) {

        CopyOnWriteArrayList<BIJournalDBData> journalDBDataArray = null;

        try {
            mReadLock.lock();

            SQLiteDatabase sqLiteDatabase = getReadableDatabase();

            String selection = COLUMN_STATUS + "=? AND " + COLUMN_APP_KEY + "=?";
            // Ordering by _id DESC with the count as limit picks the latest inserts; for example,
            // count 50 returns the 50 highest ids.
            Cursor cursor = sqLiteDatabase.query(DB_TABLE_NAME, ALL_COLUMNS, selection,
                    new String[] {"0", appKey}, null, null,
                    COLUMN_ID + " DESC", NumberUtils.toString(count));

            journalDBDataArray = BIJournalDBData.getArrayFromCursor(cursor);
        } finally {
            mReadLock.unlock();
        }

        return journalDBDataArray;
    }

    /**
     * Same as the app-key query but across all app keys.
     */
    public CopyOnWriteArrayList<BIJournalDBData> query(int count) {

        CopyOnWriteArrayList<BIJournalDBData> journalDBDataArray = null;

        try {
            mReadLock.lock();

            SQLiteDatabase sqLiteDatabase = getReadableDatabase();

            String selection = COLUMN_STATUS + "=?";
            Cursor cursor = sqLiteDatabase.query(DB_TABLE_NAME, ALL_COLUMNS, selection,
                    new String[] {"0"}, null, null,
                    COLUMN_ID + " DESC", NumberUtils.toString(count));

            journalDBDataArray = BIJournalDBData.getArrayFromCursor(cursor);
        } finally {
            mReadLock.unlock();
        }

        return journalDBDataArray;
    }

    /**
     * Returns the result of update for the single row, or -1 when status is null.
     */
    public int updateStatus(long _id, BIJournalDBData.UploadStatus status) {

        if (status == null) {
            return DEFAULT_ERROR_CODE;
        }

        int rowId = DEFAULT_ERROR_CODE;

        try {
            mWriteLock.lock();

            SQLiteDatabase sqLiteDatabase = getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_STATUS, status.getValue());
            contentValues.put(COLUMN_LAST_MODIFIED, System.currentTimeMillis());
            rowId = sqLiteDatabase.update(DB_TABLE_NAME, contentValues, COLUMN_ID + "=?",
                    new String[] {NumberUtils.toString(_id)});
            if (rowId == DEFAULT_ERROR_CODE) {
                BILog.e("update status error");
                if (mUpdateUploadedDataErrorPool != null) {
                    mUpdateUploadedDataErrorPool.put(_id, (long) status.getValue());
                }
            }
        } finally {
            mWriteLock.unlock();
        }

        return rowId;
    }

    /**
     * Sets one status on many rows in one statement; returns -1 when no ids or no status are
     * given.
     */
    public int updateStatus(BIJournalDBData.UploadStatus status, long... uploadIds) {

        if (uploadIds == null || uploadIds.length <= 0 || status == null) {
            return DEFAULT_ERROR_CODE;
        }

        int rowCount = DEFAULT_ERROR_CODE;
        try {
            mWriteLock.lock();

            SQLiteDatabase sqLiteDatabase = getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_STATUS, status.getValue());
            contentValues.put(COLUMN_LAST_MODIFIED, System.currentTimeMillis());

            StringBuilder whereClause = new StringBuilder();
            String[] whereArgs = new String[uploadIds.length];

            whereClause.append(COLUMN_ID + " in(");

            int size = uploadIds.length;
            for (int i = 0; i < size; i++) {
                // The last placeholder closes the list; ids 4 and 9 give "_id in(?,?)" with
                // arguments "4" and "9".
                whereClause.append(i == size - 1 ? "?)" : "?,");
                whereArgs[i] = NumberUtils.toString(uploadIds[i]);
            }
            rowCount = sqLiteDatabase.update(DB_TABLE_NAME, contentValues, whereClause.toString(), whereArgs);
            if (rowCount == DEFAULT_ERROR_CODE) {
                BILog.e("update status error");
                // Every id in the batch is recorded in the error pool, since the result does not
                // tell which rows were not updated.
                for (long _id : uploadIds) {
                    if (mUpdateUploadedDataErrorPool != null) {
                        mUpdateUploadedDataErrorPool.put(_id, (long) status.getValue());
                    }
                }
            }
        } finally {
            mWriteLock.unlock();
        }
        return rowCount;
    }

    public void deleteAllUploadedData() {
        try {
            mWriteLock.lock();

            SQLiteDatabase sqLiteDatabase = getWritableDatabase();

            // Only rows whose status equals UPLOADED's value are removed; pending rows stay.
            int rowId = sqLiteDatabase.delete(DB_TABLE_NAME, COLUMN_STATUS + "=?",
                    new String[] {NumberUtils.toString(BIJournalDBData.UploadStatus.UPLOADED.getValue())});
            if (rowId == DEFAULT_ERROR_CODE) {
                BILog.e("delete uploaded error");
            }
        } finally {
            mWriteLock.unlock();
        }
    }

    public long queryCount() {
        try {
            mReadLock.lock();

            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            // Counts every row regardless of status or app key.
            long count = DatabaseUtils.queryNumEntries(sqLiteDatabase, DB_TABLE_NAME);

            return count;
        } finally {
            mReadLock.unlock();
        }
    }

}
