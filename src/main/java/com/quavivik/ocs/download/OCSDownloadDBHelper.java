/*
 * Stores download records in one SQLite table, ocs_download, and maps rows to OCSDownloadInfo
 * objects and back. The table is created fresh, and older databases get the missing columns added.
 * Each public read and write takes mLock first, so calls through one helper never overlap, and
 * multi-item writes share one transaction. Reads use the shared COLUMNS projection and become
 * arrays or single items, and the cursor is closed in both cases.
 */
package com.quavivik.ocs.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavivik.common.db.QueryParameter;
import com.quavivik.common.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class OCSDownloadDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME_OCS_DOWNLOAD = "ocs_download.db";
    private static final String DB_TABLE_OCS_DOWNLOAD = "ocs_download";
    /**
     * Guards all database work of this instance; each public method runs inside
     * synchronized(mLock).
     */
    private final Object mLock = new Object();
    private static final int DB_VERSION_1 = 1;
    private static final int DB_VERSION_2 = 2;
    private static final int DB_VERSION_3 = 3;
    private static final int DB_VERSION_4 = 4;
    private static final int DB_VERSION_5 = 5;
    /**
     * The constructor passes this version. Raising the version needs a new upgrade step and a
     * matching change to createTable.
     */
    private static final int DB_VERSION = 5;

    public OCSDownloadDBHelper(Context context) {
        super(context, DB_NAME_OCS_DOWNLOAD, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each upgrade step ends by calling the next one, so only the starting step is chosen
        // here. From version 2, for example, the chain adds user_sign and tenant_id, then extra,
        // then is_slice_download, which gives the columns createTable makes. An oldVersion of 5 or
        // any other value changes nothing.
        if (oldVersion == DB_VERSION_1) {
            upgradeFromVersion1(db);
        } else if (oldVersion == DB_VERSION_2) {
            upgradeFromVersion2(db);
        } else if (oldVersion == DB_VERSION_3) {
            upgradeFromVersion3(db);
        } else if (oldVersion == DB_VERSION_4) {
            upgradeFromVersion4(db);
        }
    }

    private void upgradeFromVersion1(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE ocs_download ADD http_status INTEGER DEFAULT 0; ");
        upgradeFromVersion2(db);
    }

    private void upgradeFromVersion2(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE ocs_download ADD user_sign TEXT; ");
        db.execSQL("ALTER TABLE ocs_download ADD tenant_id VARCHAR; ");
        upgradeFromVersion3(db);
    }

    private void upgradeFromVersion3(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE ocs_download ADD extra TEXT; ");
        upgradeFromVersion4(db);
    }

    private void upgradeFromVersion4(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE ocs_download ADD is_slice_download INTEGER; ");
    }

    private void createTable(SQLiteDatabase db) {
        try {
            // Dropping first lets onCreate start from an empty table. An SQLException from either
            // statement is printed and not rethrown.
            db.execSQL("DROP TABLE IF EXISTS ocs_download");
            db.execSQL("CREATE TABLE ocs_download(_id INTEGER PRIMARY KEY AUTOINCREMENT,download_id INTEGER, user_id VARCHAR NOT NULL, class_id INTEGER, class_name VARCHAR NOT NULL, class_key VARCHAR, lesson_id INTEGER, lesson_name VARCHAR NOT NULL, lesson_version INTEGER, lesson_index INTEGER, islock INTEGER, download_url VARCHAR, download_status INTEGER DEFAULT 0, file_size INTEGER DEFAULT 0, downloaded_size INTEGER DEFAULT 0, file_path TEXT, error_code INTEGER DEFAULT 0, add_time INTEGER DEFAULT 0, modify_time INTEGER DEFAULT 0, prompted INTEGER DEFAULT 0, http_status INTEGER DEFAULT 0, user_sign TEXT, tenant_id VARCHAR, extra TEXT, is_slice_download INTEGER);");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public OCSDownloadInfo[] query(QueryParameter queryParams) {
        // A null parameter gives null, not an empty array.
        if (queryParams == null) {
            return null;
        }
        synchronized (this.mLock) {
            SQLiteDatabase db = getReadableDatabase();
            // The filter, grouping, having clause and sort all come from the parameter; the ?
            // marks in its condition are bound from getArgs.
            Cursor cursor = db.query(DB_TABLE_OCS_DOWNLOAD, OCSDownloadColumns.COLUMNS, queryParams.getCondition(), queryParams.getArgs(), queryParams.getGroupBy(), queryParams.getHaving(), queryParams.getOrderBy());
            return safeQueryMultiRows(cursor);
        }
    }

    public OCSDownloadInfo[] queryByUserId(String userId) {
        synchronized (this.mLock) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(DB_TABLE_OCS_DOWNLOAD, OCSDownloadColumns.COLUMNS, "user_id=?", new String[]{userId}, null, null, null);
            return safeQueryMultiRows(cursor);
        }
    }

    public OCSDownloadInfo[] queryAll() {
        synchronized (this.mLock) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(DB_TABLE_OCS_DOWNLOAD, OCSDownloadColumns.COLUMNS, null, null, null, null, null);
            return safeQueryMultiRows(cursor);
        }
    }

    public OCSDownloadInfo[] queryCompleteItemsByUserId(String userId) {
        synchronized (this.mLock) {
            SQLiteDatabase db = getReadableDatabase();
            // Takes this user's rows whose download_status equals 197; the next method takes the
            // user's rows where it differs, using <>.
            Cursor cursor = db.query(DB_TABLE_OCS_DOWNLOAD, OCSDownloadColumns.COLUMNS, "download_status=? AND user_id=?", new String[]{NumberUtils.toString(197), userId}, null, null, null);
            return safeQueryMultiRows(cursor);
        }
    }

    public OCSDownloadInfo[] queryUnCompleteItemsByUserId(String userId) {
        synchronized (this.mLock) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(DB_TABLE_OCS_DOWNLOAD, OCSDownloadColumns.COLUMNS, "download_status<>? AND user_id=?", new String[]{NumberUtils.toString(197), userId}, null, null, null);
            return safeQueryMultiRows(cursor);
        }
    }

    public OCSDownloadInfo query(long id) {
        synchronized (this.mLock) {
            SQLiteDatabase db = getReadableDatabase();
            // Keyed by the table's _id, not download_id; the result is null when no row has that
            // id.
            Cursor cursor = db.query(DB_TABLE_OCS_DOWNLOAD, OCSDownloadColumns.COLUMNS, "_id=?", new String[]{NumberUtils.toString(id)}, null, null, null);
            return safeQuerySingleRow(cursor);
        }
    }

    private OCSDownloadInfo[] safeQueryMultiRows(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        cursor.moveToFirst();
        int count = cursor.getCount();
        OCSDownloadInfo[] result = new OCSDownloadInfo[count];
        // A null cursor gives null. The array is sized from getCount and filled from the first
        // row: an empty cursor gives a zero-length array, and with three rows i runs from 0 to 2
        // until isAfterLast ends the loop.
        for (int i = 0; count > 0 && !cursor.isAfterLast(); i++) {
            result[i] = new OCSDownloadInfo(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    private OCSDownloadInfo safeQuerySingleRow(Cursor cursor) {
        OCSDownloadInfo info = null;
        if (cursor != null) {
            // Only the first row is read, and any further matches are ignored.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                info = new OCSDownloadInfo(cursor);
            }
            cursor.close();
        }
        return info;
    }

    public int update(OCSDownloadInfo... infos) {
        if (infos == null || infos.length <= 0) {
            return 0;
        }
        synchronized (this.mLock) {
            SQLiteDatabase db = getWritableDatabase();
            // setTransactionSuccessful is reached only if every update returns, so an exception
            // makes endTransaction in finally roll back all items. The result sums the rows
            // matched by each item's getId; an id with no row adds 0.
            db.beginTransaction();
            try {
                int updated = 0;
                for (OCSDownloadInfo info : infos) {
                    updated += db.update(DB_TABLE_OCS_DOWNLOAD, info.convert2ContentValues(), "_id=?", new String[]{NumberUtils.toString(info.getId())});
                }
                db.setTransactionSuccessful();
                return updated;
            } finally {
                db.endTransaction();
            }
        }
    }

    public int update(ContentValues contentValues, QueryParameter parameter) {
        int updated;
        if (parameter == null) {
            // Without a parameter, the row is chosen by the _id entry inside contentValues.
            return update(contentValues);
        }
        synchronized (this.mLock) {
            SQLiteDatabase db = getWritableDatabase();
            // Wait until no thread holds the database lock
            while (true) {
                // Polls every 10 ms until neither another thread nor this one holds the database
                // lock. An InterruptedException is printed and polling goes on.
                if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread()) {
                    break;
                }
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // One statement updates every row matching the parameter's condition and returns the
            // count that update reports.
            updated = 0 + db.update(DB_TABLE_OCS_DOWNLOAD, contentValues, parameter.getCondition(), parameter.getArgs());
        }
        return updated;
    }

    public int update(OCSDownloadInfo info) {
        int update;
        synchronized (this.mLock) {
            update = getWritableDatabase().update(DB_TABLE_OCS_DOWNLOAD, info.convert2ContentValues(), "_id=?", new String[]{NumberUtils.toString(info.getId())});
        }
        return update;
    }

    public int update(ContentValues values) {
        synchronized (this.mLock) {
            // values must hold an _id entry, because getAsLong gives null for a missing key and
            // longValue then throws.
            return getWritableDatabase().update(DB_TABLE_OCS_DOWNLOAD, values, "_id=?", new String[]{NumberUtils.toString(values.getAsLong("_id").longValue())});
        }
    }

    public int update(ContentValues... values) {
        if (values == null || values.length <= 0) {
            return 0;
        }
        synchronized (this.mLock) {
            SQLiteDatabase db = getWritableDatabase();
            // Uses the same all-or-nothing transaction as the OCSDownloadInfo array form, and each
            // ContentValues must carry its own _id.
            db.beginTransaction();
            try {
                int updated = 0;
                for (ContentValues value : values) {
                    updated += db.update(DB_TABLE_OCS_DOWNLOAD, value, "_id=?", new String[]{NumberUtils.toString(value.getAsLong("_id").longValue())});
                }
                db.setTransactionSuccessful();
                return updated;
            } finally {
                db.endTransaction();
            }
        }
    }

    public int delete(QueryParameter parameter) {
        // A null parameter deletes nothing. A non-null parameter whose condition is null removes
        // every row, as SQLiteDatabase.delete does with no where clause.
        if (parameter == null) {
            return 0;
        }
        int delete = 0;
        synchronized (this.mLock) {
            delete = getWritableDatabase().delete(DB_TABLE_OCS_DOWNLOAD, parameter.getCondition(), parameter.getArgs());
        }
        return delete;
    }

    public int delete(long... ids) {
        if (ids == null || ids.length <= 0) {
            return 0;
        }
        synchronized (this.mLock) {
            SQLiteDatabase db = getWritableDatabase();
            // Deletes run in one transaction that is committed after the loop. Ids with no row,
            // and repeats after the first, add 0 to the count.
            db.beginTransaction();
            int deleted = 0;
            for (long id : ids) {
                deleted += db.delete(DB_TABLE_OCS_DOWNLOAD, "_id=?", new String[]{NumberUtils.toString(id)});
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            return deleted;
        }
    }

    public int delete(long id) {
        synchronized (this.mLock) {
            SQLiteDatabase db = getWritableDatabase();
            // Returns 1 or 0, since _id is the primary key.
            return db.delete(DB_TABLE_OCS_DOWNLOAD, "_id=?", new String[]{NumberUtils.toString(id)});
        }
    }

    public OCSDownloadInfo[] add(OCSDownloadInfo... infos) {
        if (infos == null || infos.length <= 0) {
            // Null or empty input gives null here, where update and delete give 0.
            return null;
        }
        synchronized (this.mLock) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            for (OCSDownloadInfo info : infos) {
                // insert returns the new row id, or -1 if the row was not inserted. That value is
                // stored in each item, so the array returned is the same one passed in, with its
                // ids filled.
                info.setId(db.insert(DB_TABLE_OCS_DOWNLOAD, null, buildAddContentValues(info)));
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return infos;
    }

    public OCSDownloadInfo add(OCSDownloadInfo info) {
        synchronized (this.mLock) {
            long id = getWritableDatabase().insert(DB_TABLE_OCS_DOWNLOAD, null, buildAddContentValues(info));
            info.setId(id);
        }
        return info;
    }

    private ContentValues buildAddContentValues(OCSDownloadInfo info) {
        // _id is left out so AUTOINCREMENT assigns it; file_size, downloaded_size, error_code and
        // prompted are left out so they take their DEFAULT 0.
        ContentValues values = new ContentValues();
        values.put("download_id", Long.valueOf(info.getDownloadId()));
        values.put("user_id", info.getUserId());
        values.put("class_id", Long.valueOf(info.getClassId()));
        // class_name and lesson_name are NOT NULL columns, so a null name is stored as an empty
        // string.
        values.put("class_name", info.getClassName() == null ? "" : info.getClassName());
        values.put("class_key", info.getClassKey());
        values.put("lesson_id", Long.valueOf(info.getLessonId()));
        values.put("lesson_name", info.getLessonName() == null ? "" : info.getLessonName());
        values.put("lesson_index", Integer.valueOf(info.getLessonIndex()));
        values.put("lesson_version", Integer.valueOf(info.getLessonVersion()));
        values.put("islock", Integer.valueOf(info.getIsLock()));
        values.put("download_url", info.getDownloadUrl());
        values.put("file_path", info.getFilePath());
        values.put("download_status", Integer.valueOf(info.getDownloadStatus()));
        // One timestamp fills both add_time and modify_time, so a new row has them equal.
        long time = System.currentTimeMillis();
        values.put("add_time", Long.valueOf(time));
        values.put("modify_time", Long.valueOf(time));
        values.put(OCSDownloadColumns.COLUMN_HTTP_STATUS, Integer.valueOf(info.getHttpStatus()));
        values.put("user_sign", info.getUserSign());
        values.put("tenant_id", info.getTenantId());
        values.put(OCSDownloadColumns.COLUMN_EXTRA, info.getExtra());
        values.put(OCSDownloadColumns.COLUMN_IS_SLICE_DOWNLOAD, Integer.valueOf(info.isSliceDownload() ? 1 : 0));
        return values;
    }

    public OCSDownloadInfo[] queryByLessonId(String... id) {
        synchronized (this.mLock) {
            SQLiteDatabase db = getReadableDatabase();
            StringBuilder sb = new StringBuilder();
            // Lesson ids are bound as arguments; null ids stay SQL NULL
            List<String> args = new ArrayList<>();
            // Adds one placeholder per id, so each ? lines up with the next argument. For {"7",
            // null, "9"} the clause is lesson_id IN (?,NULL,?) with args ["7","9"]. The NULL entry
            // equals no value in SQL, so it matches no row.
            sb.append("(");
            for (int i = 0; i < id.length; i++) {
                if (id[i] == null) {
                    sb.append("NULL");
                } else {
                    sb.append("?");
                    args.add(id[i]);
                }
                if (i < id.length - 1) {
                    sb.append(",");
                }
            }
            sb.append(")");
            Cursor cursor = db.query(DB_TABLE_OCS_DOWNLOAD, OCSDownloadColumns.COLUMNS, String.format("lesson_id IN %s", sb), args.toArray(new String[0]), null, null, null);
            return safeQueryMultiRows(cursor);
        }
    }
}
