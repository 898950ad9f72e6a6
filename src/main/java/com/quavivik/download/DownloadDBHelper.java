/*
 * Stores download task records in one SQLite table, creating the table when the file is first made
 * and adding missing columns when an older schema version is opened. Each query, insert, update
 * and delete runs while holding the instance lock sStatusLock, so calls on one helper from several
 * threads run one at a time. Reads turn cursors into DownloadInfo objects through two helpers that
 * close the cursor before returning. Inserts write the generated row id back into the passed
 * objects, updates and deletes match rows by _id or by a caller-supplied QueryParameter, and batch
 * variants run their loop inside one transaction.
 */
package com.quavivik.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quavivik.common.db.QueryParameter;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.download.model.DownloadColumns;
import com.quavivik.download.model.DownloadInfo;

public class DownloadDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "DownloadDBHelper";

    /** 数据库名称. */
    private static final String DB_NAME_DOWNLOAD = "downloads.db";

    /** 数据表名称. */
    private static final String DB_TABLE_DOWNLOAD = "downloads";

    /**
     * Schema versions; onUpgrade picks the steps to run from the old version and adds every column
     * that version lacks.
     */
    private static final int DB_VERSION_1 = 1;

    private static final int DB_VERSION_2 = 2;

    private static final int DB_VERSION_3 = 3;

    private static final int DB_VERSION_4 = 4;

    /** 数据库版本号. */
    // must >= 1
    private static final int DB_VERSION = DB_VERSION_4;

    /** 数据库连接实例. */
    private SQLiteDatabase mDB;

    /**
     * Per-instance monitor serialising table access through this helper; it is not static, so two
     * helpers on the same file do not exclude each other.
     */
    private final Object sStatusLock = new Object();

    /**
     * SQLiteOpenHelper opens or creates the file only on the first getReadableDatabase or
     * getWritableDatabase call, not here.
     */
    public DownloadDBHelper(Context context) {
        super(context, DB_NAME_DOWNLOAD, null, DB_VERSION);
        // mDB is set only in onCreate, and close() closes it directly only when it is set.
        mDB = null;
    }

    /**
     * A null or empty dbName falls back to downloads.db, giving the same file as the one-argument
     * constructor.
     */
    public DownloadDBHelper(Context context, String dbName) {
        super(
                context,
                TextUtils.isEmpty(dbName) ? DB_NAME_DOWNLOAD : dbName,
                null,
                DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the file is newly created, so after a plain open or an upgrade
        // mDB stays null.
        mDB = db;
        createDownloadsTable(mDB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each branch adds every column introduced after its version, so one call brings any of
        // versions 1 to 3 straight to 4; for example old version 2 adds http_status and _md5. An
        // old version outside 1 to 3 matches no branch and nothing changes.
        if (oldVersion == DB_VERSION_1) {
            upgradeFromVersion1(db);
        } else if (oldVersion == DB_VERSION_2){
            upgradeFromVersion2(db);
        } else if (oldVersion == DB_VERSION_3){
            upgradeFromVersion3(db);
        }
    }

    /**
     * Appends " DEFAULT value" only when defaultValue is non-empty, so ("http_status", "INTEGER",
     * "0") gives ALTER TABLE downloads ADD http_status INTEGER DEFAULT 0; while a null or empty
     * default adds the column without one. SQLite rejects adding a column name that already
     * exists, and execSQL then throws SQLException.
     */
    private void alterAdd(SQLiteDatabase db, String columnName, String type, String defaultValue) {
        db.execSQL(new StringBuilder("ALTER TABLE ").append(DB_TABLE_DOWNLOAD).append(" ADD ").append(columnName).append(" ").append(type)
                .append(TextUtils.isEmpty(defaultValue) ? "" : " DEFAULT " + defaultValue).append(";").toString());
    }

    /**
     * 数据库版本号从1升级
     * 
     * @param db
     */
    private void upgradeFromVersion1(SQLiteDatabase db) {
        // Version 1 lacks all three later columns; mime_type and _md5 get no default, so existing
        // rows read NULL for them.
        alterAdd(db, "mime_type", "VARCHAR","");
        alterAdd(db, "http_status", "INTEGER","0");
        alterAdd(db,"_md5","TEXT",null);
    }

    /**
     * Version 2 already has mime_type, so only the two newer columns are added.
     */
    private void upgradeFromVersion2(SQLiteDatabase db) {
        alterAdd(db, "http_status", "INTEGER","0");
        alterAdd(db, "_md5", "TEXT",null);
    }

    /**
     * Version 3 lacks only _md5.
     */
    private void upgradeFromVersion3(SQLiteDatabase db) {
        alterAdd(db, "_md5", "TEXT",null);
    }

    /**
     * 创建下载任务表
     * 
     * @param db
     */
    private void createDownloadsTable(SQLiteDatabase db) {
        try {
            // Dropping any existing table first makes onCreate start from an empty table. The
            // CREATE statement already lists every column the upgrade steps add, so a fresh
            // version-4 file needs no ALTER.
            db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_DOWNLOAD);
            db.execSQL("CREATE TABLE " + DB_TABLE_DOWNLOAD + "(" + // 下载任务表
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," + // 下载任务ID
                    "task_id VARCHAR, " +
                    "task_url TEXT, " + // 下载地址
                    "task_priority INTEGER DEFAULT 10, " + // 下载优先级
                    "task_status INTEGER DEFAULT 190, " + // 下载状态
                    "total_bytes INTEGER DEFAULT 0, " + // 文件总大小
                    "downloaded_bytes INTEGER DEFAULT 0, " + // 已下载大小
                    "file_path TEXT, " +
                    "target_name VARCHAR, " + // 目标文件名
                    "task_filename TEXT, " + // 实际文件名
                    "task_timestamp INTEGER DEFAULT 0, " + // 添加时间
                    "plus_info_1 VARCHAR, " + // 附加信息1
                    "plus_info_2 VARCHAR, " + // 附加信息2
                    "plus_info_3 VARCHAR, " + // 附加信息3
                    "error_code INTEGER DEFAULT 0, " + // 出错码
                    "mime_type VARCHAR, " +
                    "task_modify_time INTEGER DEFAULT 0, " +
                    "http_status INTEGER DEFAULT 0, " +
                    "_md5 TEXT" +
                    ");"
            );
        } catch (SQLException e) {
            // An SQL error is only printed, so onCreate returns normally even if no table was
            // created.
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        // Closes the connection kept from onCreate, then lets SQLiteOpenHelper close its own;
        // resetting mDB makes a second close skip this step.
        if (mDB != null) {
            mDB.close();
            mDB = null;
        }
        super.close();
    }

    /**
     * 按指定条件查询下载任务
     * 
     * @param parameter
     * @return
     */
    public DownloadInfo[] query(QueryParameter parameter) {
        // A null parameter means no filter and returns every row; otherwise the parameter supplies
        // selection, arguments, group by, having and order by.
        if (parameter == null) {
            return queryAll();
        }

        synchronized (sStatusLock) {
            SQLiteDatabase database = getReadableDatabase();
            Cursor cursor = database.query(DB_TABLE_DOWNLOAD, DownloadColumns.COLUMNS, parameter.getCondition(),
                    parameter.getArgs(), parameter.getGroupBy(), parameter.getHaving(), parameter.getOrderBy());

            return safeQueryMultiRows(cursor);
        }
    }

    /**
     * 查询全部下载任务
     * 
     * @return
     */
    public DownloadInfo[] queryAll() {
        synchronized (sStatusLock) {
            SQLiteDatabase database = getReadableDatabase();
            Cursor cursor = database.query(DB_TABLE_DOWNLOAD, DownloadColumns.COLUMNS, null, null, null, null, null);

            return safeQueryMultiRows(cursor);
        }
    }

    /**
     * 根据ID查询下载任务
     * 
     * @return
     */
    public DownloadInfo query(long id) {
        synchronized (sStatusLock) {
            SQLiteDatabase database = getReadableDatabase();
            // _id is the primary key, so at most one row matches, and the result is null when no
            // row has that id.
            Cursor cursor = database.query(DB_TABLE_DOWNLOAD, DownloadColumns.COLUMNS, "_id=?",
                    new String[] { NumberUtils.toString(id) }, null, null, null);

            return safeQuerySingleRow(cursor);
        }
    }

    /**
     * 查询符合条件的多个下载任务
     * 
     * @param cursor
     * @return
     */
    private DownloadInfo[] safeQueryMultiRows(Cursor cursor) {
        // Sizes the array from getCount and fills it one DownloadInfo per row, walking from the
        // first row. A query with no matches gives an empty array; null is returned only for a
        // null cursor. The cursor is closed before returning, so callers get objects detached from
        // it.
        if (cursor != null) {
            cursor.moveToFirst();

            int i = 0;
            int size = cursor.getCount();
            DownloadInfo[] infos = new DownloadInfo[size];
            // With zero rows moveToFirst has no row to move to, and the size check skips the loop.
            while (size > 0 && (!cursor.isAfterLast())) {
                DownloadInfo info = new DownloadInfo(cursor);
                infos[i++] = info;
                cursor.moveToNext();
            }

            cursor.close();

            return infos;
        }
        return null;
    }

    /**
     * 查询符合条件的一个下载任务
     * 
     * @param cursor
     * @return
     */
    private DownloadInfo safeQuerySingleRow(Cursor cursor) {
        // Reads only the first row even when several match, and closes the cursor whether or not a
        // row was read; returns null for a null or empty cursor.
        DownloadInfo downloadInfo = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                downloadInfo = new DownloadInfo(cursor);
            }

            cursor.close();
        }

        return downloadInfo;
    }

    /**
     * 查询已下载完成的下载任务信息
     * 
     * @return
     */
    public DownloadInfo[] getCompleteDownloadInfos() {
        synchronized (sStatusLock) {
            SQLiteDatabase database = getReadableDatabase();
            // Rows whose task_status equals DownloadStatus.STATUS_COMPLETE.
            Cursor cursor = database.query(DB_TABLE_DOWNLOAD, DownloadColumns.COLUMNS,
                    "task_status=?",
                    new String[] { NumberUtils.toString(DownloadStatus.STATUS_COMPLETE) }, null, null, null);

            return safeQueryMultiRows(cursor);
        }
    }

    /**
     * 查询未下载完成的下载任务信息
     * 
     * @return
     */
    public DownloadInfo[] getUnCompleteDownloadInfos() {
        synchronized (sStatusLock) {
            SQLiteDatabase database = getReadableDatabase();
            // The complement of getCompleteDownloadInfos: every row whose status is anything other
            // than complete.
            Cursor cursor = database.query(DB_TABLE_DOWNLOAD, DownloadColumns.COLUMNS,
                    "task_status<>?",
                    new String[] { NumberUtils.toString(DownloadStatus.STATUS_COMPLETE) }, null, null, null);

            return safeQueryMultiRows(cursor);
        }
    }

    /**
     * 查询正在下载的下载任务信息
     * 
     * @return
     */
    public DownloadInfo[] getDownloadingInfos() {
        synchronized (sStatusLock) {
            SQLiteDatabase database = getReadableDatabase();
            // Rows whose task_status equals DownloadStatus.STATUS_DOWNLOADING.
            Cursor cursor = database.query(DB_TABLE_DOWNLOAD, DownloadColumns.COLUMNS, "task_status=?",
                    new String[] { NumberUtils.toString(DownloadStatus.STATUS_DOWNLOADING) }, null, null, null);

            return safeQueryMultiRows(cursor);
        }
    }

    /**
     * 添加新的下载任务到数据库
     * 
     * @param downloadInfos
     * @return
     */
    public DownloadInfo[] add(DownloadInfo ... downloadInfos) {
        // Inserts every info in one transaction, stamps each with the current time as add and
        // modify time, and stores the row id from insert in it; SQLiteDatabase.insert returns -1
        // when a row fails. It returns the same array, or null for null or empty input. The stored
        // task_timestamp comes from a separate clock read in buildAddContentValues, so it can
        // differ slightly from the time set on the object.
        if (downloadInfos != null && downloadInfos.length > 0) {
            synchronized (sStatusLock) {
                SQLiteDatabase database = getWritableDatabase();

                database.beginTransaction();
                for (DownloadInfo info : downloadInfos) {
                    long millis = System.currentTimeMillis();
                    info.setAddTime(millis);
                    info.setModifyTime(millis);

                    long rowId = database.insert(DB_TABLE_DOWNLOAD, null,buildAddContentValues(info));
                    info.setId(rowId);
                }
                database.setTransactionSuccessful();
                // setTransactionSuccessful was called just before, so ending the transaction
                // commits all the inserts together.
                database.endTransaction();

                return downloadInfos;
            }
        } else {
            return null;
        }
    }

    /**
     * 添加新的下载任务到数据库
     * 
     * @param url
     * @param targetName
     * @param filename
     * @return
     */
    public DownloadInfo add(String tag,String url, String path,String targetName, String filename) {
        // The single-object call below resolves to the non-varargs add(DownloadInfo), which
        // inserts without a transaction.
        DownloadInfo downloadInfo = new DownloadInfo(tag,url, path,targetName, filename);
        long millis = System.currentTimeMillis();
        downloadInfo.setAddTime(millis);
        downloadInfo.setModifyTime(millis);
        return add(downloadInfo);
    }

    /**
     * 添加新的下载任务到数据库
     * 
     * @param info
     * @return
     */
    public DownloadInfo add(DownloadInfo info) {
        // Unlike the varargs form, this does not stamp add or modify time on the object; it
        // returns the same info with its id set, or null for null input.
        if (info == null) {
            return null;
        } else {
            synchronized (sStatusLock) {
                SQLiteDatabase database = getWritableDatabase();
                long rowId = database.insert(DB_TABLE_DOWNLOAD, null,buildAddContentValues(info));
                info.setId(rowId);
                return info;
            }
        }
    }

    /**
     * 构造添加任务时所插入的数据库数据
     * 
     * @param downloadInfo
     * @return
     */
    private ContentValues buildAddContentValues(DownloadInfo downloadInfo) {
        // Only identity fields, mime type, the two timestamps and the three plus_info fields are
        // written. Status, priority, sizes, error code, http status and _md5 take the column
        // defaults.
        ContentValues values = new ContentValues();
        values.put("task_id",downloadInfo.getTag());
        values.put("task_url",downloadInfo.getUrl());
        values.put("file_path",downloadInfo.getPath());
        values.put("target_name", downloadInfo.getTaskName());
        values.put("task_filename", downloadInfo.getFileName());
        values.put("mime_type", downloadInfo.getMimeType());
        // Both timestamps come from this call's clock read, not from the add and modify times held
        // by the object.
        final long now = System.currentTimeMillis();
        values.put("task_timestamp", now);
        values.put("task_modify_time",now);
        values.put("plus_info_1", downloadInfo.getPlusInfo1());
        values.put("plus_info_2", downloadInfo.getPlusInfo2());
        values.put("plus_info_3", downloadInfo.getPlusInfo3());

        return values;
    }

    /**
     * 根据ID删除下载任务
     * 
     * @param id
     * @return
     */
    public int delete(long id) {
        // Returns the number of rows removed, 0 or 1. A call with a single long picks this
        // overload rather than the varargs one.
        synchronized (sStatusLock) {
            int resultCode = 0;
            SQLiteDatabase database = getWritableDatabase();
            resultCode = database.delete(DB_TABLE_DOWNLOAD, "_id=?", new String[] { NumberUtils
                    .toString(id) });

            return resultCode;
        }
    }

    /**
     * 根据ID删除下载任务
     * 
     * @param ids
     * @return
     */
    public int delete(long... ids) {
        // Deletes each id inside one transaction and sums the counts. For ids {3, 3, 7} with both
        // rows present the result is 2, because the second delete of 3 finds nothing. An empty
        // array returns 0.
        synchronized (sStatusLock) {
            int resultCode = 0;
            SQLiteDatabase database = getWritableDatabase();
            database.beginTransaction();
            for (long id : ids) {
                resultCode += database.delete(DB_TABLE_DOWNLOAD, "_id=?", new String[] { NumberUtils
                        .toString(id) });
            }

            database.setTransactionSuccessful();
            database.endTransaction();

            return resultCode;
        }
    }

    /**
     * 根据条件删除下载任务
     * 
     * @param parameter
     * @return
     */
    public int delete(QueryParameter parameter) {
        // A null parameter deletes nothing and returns 0, unlike query, where null selects every
        // row.
        if (parameter == null) {
            return 0;
        }

        synchronized (sStatusLock) {
            return getWritableDatabase().delete(DB_TABLE_DOWNLOAD, parameter.getCondition(), parameter.getArgs());
        }
    }

    /**
     * 根据下载任务信息更新数据库内容
     * 
     * @param downloadInfo
     * @return
     */
    public int update(DownloadInfo downloadInfo) {
        // Ids of 0 or less, such as the -1 insert gives when it fails, skip the write and return
        // 0. Otherwise whatever convert2ContentValues produces is written to the row with that id.
        if (downloadInfo != null && downloadInfo.getId() > 0) {
            synchronized (sStatusLock) {
                SQLiteDatabase database = getWritableDatabase();
                ContentValues values = downloadInfo.convert2ContentValues();

                return database.update(DB_TABLE_DOWNLOAD, values,  "_id=?", new String[]{NumberUtils.toString(downloadInfo.getId())});
            }
        } else {
            return 0;
        }
    }

    /**
     * 根据下载任务信息更新数据库内容
     * 
     * @param downloadInfos
     * @return
     */
    public int update(DownloadInfo ... downloadInfos) {
        // Unlike the single-object form, ids are not checked here; an id with no matching row adds
        // 0 to the sum.
        if (downloadInfos != null && downloadInfos.length > 0) {
            synchronized (sStatusLock) {
                SQLiteDatabase database = getWritableDatabase();
                database.beginTransaction();
                try {
                    int resultCode = 0;
                    for (DownloadInfo info : downloadInfos) {
                        resultCode += database.update(DB_TABLE_DOWNLOAD, info.convert2ContentValues(), "_id=?",
                                new String[] { NumberUtils.toString(info.getId()) });
                    }

                    database.setTransactionSuccessful();
                    return resultCode;
                } finally {
                    // Ending in finally without setTransactionSuccessful, as happens when an
                    // update throws, rolls back every update in the batch.
                    database.endTransaction();
                }
            }
        } else {
            return 0;
        }
    }

    /**
     * 根据ContentValues实例更新下载任务
     * 
     * @param values
     * @return
     */
    public int update(ContentValues values) {
        // values must hold _id as a number; that same _id entry is written back unchanged as part
        // of the update.
        long id = values.getAsLong("_id")
                .longValue();

        if (id > 0) {
            synchronized (sStatusLock) {
                int resultCode = 0;
                SQLiteDatabase database = getWritableDatabase();
                resultCode += database.update(DB_TABLE_DOWNLOAD, values, "_id=?",new String[] { NumberUtils.toString(id) });

                return resultCode;
            }
        } else {
            return 0;
        }
    }

    /**
     * 根据ContentValues实例更新下载任务
     * 
     * @param values
     * @return
     */
    public int update(ContentValues values, QueryParameter parameter) {
        // A null parameter falls back to matching the _id held in values.
        if (parameter == null) {
            return update(values);
        }

        synchronized (sStatusLock) {
            int resultCode = 0;
            SQLiteDatabase database = getWritableDatabase();
            resultCode += database.update(DB_TABLE_DOWNLOAD, values, parameter.getCondition(), parameter.getArgs());

            return resultCode;
        }
    }

    /**
     * 根据ContentValues实例更新下载任务
     * 
     * @param contentValues
     * @return
     */
    public int update(ContentValues ... contentValues) {
        // Each entry must carry its own _id. All updates run in one transaction, which is rolled
        // back if any of them throws.
        if (contentValues != null && contentValues.length > 0) {
            synchronized (sStatusLock) {
                SQLiteDatabase database = getWritableDatabase();
                database.beginTransaction();
                try {
                    int resultCode = 0;
                    for (ContentValues value : contentValues) {
                        resultCode += database.update(DB_TABLE_DOWNLOAD, value, "_id=?",
                                new String[] { NumberUtils.toString(value.getAsLong("_id").longValue()) });
                    }

                    database.setTransactionSuccessful();
                    return resultCode;
                } finally {
                    database.endTransaction();
                }
            }
        } else {
            return 0;
        }
    }

    /**
     * 更新下载任务状态
     * 
     * @param id
     * @param state
     * @return
     */
    public int updateStatus(long id, int state) {
        // Single-column update; it returns the rows changed, 0 when no row has that id.
        synchronized (sStatusLock) {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("task_status", state);

            return database.update(DB_TABLE_DOWNLOAD, values, "_id=?", new String[] { NumberUtils.toString(id) });
        }
    }

    /**
     * 更新出错信息
     * 
     * @param id
     * @param errorCode
     * @return
     */
    public int updateErrorCode(long id, int errorCode, int httpCode) {
        // Writes the error code and HTTP status together in one statement.
        synchronized (sStatusLock) {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("error_code", errorCode);
            values.put("http_status",httpCode);
            return database.update(DB_TABLE_DOWNLOAD, values, "_id=?", new String[] { NumberUtils.toString(id) });
        }
    }

    /**
     * 结束修改文件大小
     * 
     * @param id
     * @param downloadedBytes
     * @return
     */
    public int updateSize(long id, long downloadedBytes, long totalBytes) {
        // Stores both byte counts in one statement, so a reader never sees a new downloaded size
        // with an old total.
        synchronized (sStatusLock) {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("downloaded_bytes", downloadedBytes);
            values.put("total_bytes", totalBytes);
            return database.update(DB_TABLE_DOWNLOAD, values, "_id=?", new String[] { NumberUtils.toString(id) });
        }
    }

    /**
     * Only task_modify_time changes; returns 0 when the id has no row.
     */
    public int updateModifyTime(long id,long taskModifyTime){
        synchronized (sStatusLock) {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("task_modify_time", taskModifyTime);
            return database.update(DB_TABLE_DOWNLOAD, values, "_id=?", new String[] { NumberUtils.toString(id) });
        }
    }

    /**
     * 更新状态、文件大小、错误码
     * 
     * @param id
     * @param state
     * @param errorCode
     * @param downloadedBytes
     * @return
     */
    public int update(long id, int state, int errorCode, long downloadedBytes, long totalBytes, long modifyTime,int httpCode) {
        // Writes status, error code, HTTP status, sizes and modify time in one statement, so
        // readers taking the same lock see all of them change together.
        synchronized (sStatusLock) {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("task_status", state);
            values.put("error_code", errorCode);
            values.put("http_status",httpCode);
            values.put("downloaded_bytes", downloadedBytes);
            values.put("total_bytes", totalBytes);
            values.put("task_modify_time", modifyTime);
            return database.update(DB_TABLE_DOWNLOAD, values, "_id=?", new String[] { NumberUtils.toString(id) });
        }
    }

    /**
     * 检测数据是否存在
     * @param id
     * @return
     */
    private boolean exists(long id) {
        // Selects only _id and reports true when a row with that id is found and its id is
        // positive.
        synchronized (sStatusLock) {
            SQLiteDatabase database = getReadableDatabase();
            long taskId = 0;

            Cursor cursor = database.query(DB_TABLE_DOWNLOAD, new String[] { "_id" }, "_id=?",
                    new String[] { NumberUtils.toString(id) }, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    taskId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                }

                cursor.close();
            }

            return taskId > 0;
        }
    }
}
