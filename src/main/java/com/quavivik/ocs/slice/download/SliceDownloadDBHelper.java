/*
 * Keeps slice download state in a local SQLite database with two tables: one row per slice in
 * slice_download and one row per group in slice_group. Every public method that touches the
 * database either holds mLock or calls one that does, so calls through one helper instance run one
 * at a time. Inserts write the generated row id back onto the passed object. Reads turn cursor
 * rows into SliceDownloadInfo or SliceGroupInfo through their Cursor constructors. Updates usually
 * target a row by _id, and the raw-SQL helpers count slices, sum their downloaded bytes, clear
 * progress by URL and rewrite hosts in task_url.
 */
package com.quavivik.ocs.slice.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quavivik.common.db.Condition;
import com.quavivik.common.db.QueryParameter;
import com.quavivik.common.db.operator.OperatorFactory;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.download.model.DownloadInfo;
import com.quavivik.ocs.slice.download.model.SliceDownloadColumns;
import com.quavivik.ocs.slice.download.model.SliceDownloadInfo;
import com.quavivik.ocs.slice.download.model.SliceGroupColumns;
import com.quavivik.ocs.slice.download.model.SliceGroupInfo;

import java.io.File;

public class SliceDownloadDBHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION_1 = 1;
    /**
     * onUpgrade does nothing, so raising DB_VERSION alone changes no table.
     */
    private static final int DB_VERSION = DB_VERSION_1;
    private static final String DB_NAME_SLICE_DOWNLOAD = "slice_download.db";

    private static final String DB_TABLE_SLICE_DOWNLOAD = "slice_download";
    private static final String DB_TABLE_SLICE_GROUP = "slice_group";

    /**
     * Guards every database call made through this helper. Methods such as queryGroup, groupExist
     * and deleteAll lock indirectly through the methods they call.
     */
    private final Object mLock = new Object();

    public SliceDownloadDBHelper(Context context) {
        super(context, DB_NAME_SLICE_DOWNLOAD, null, DB_VERSION);
    }

    /**
     * Runs when the database file is first created. Both tables come from createTable.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        createTable(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Drops each table before creating it, so a call on an existing database erases its rows. A
     * SQLException is printed and swallowed, and the statements after the failing one are skipped.
     */
    private void createTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_SLICE_DOWNLOAD);

            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE ");
            sql.append(DB_TABLE_SLICE_DOWNLOAD);
            // These column names are the same string literals used by the ContentValues builders
            // and raw queries below, so a rename must be made in every place.
            sql.append("(").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            sql.append("group_id").append(" INTEGER, ");
            sql.append("task_id").append(" INTEGER, ");
            sql.append("task_url").append(" VARCHAR, ");
            sql.append("download_status").append(" INTEGER DEFAULT 0, ");
            sql.append("total_bytes").append(" INTEGER DEFAULT 0, ");
            sql.append("task_filename").append(" TEXT, ");
            sql.append("downloaded_bytes").append(" INTEGER DEFAULT 0, ");
            sql.append("file_path").append(" TEXT, ");
            sql.append("_md5").append(" TEXT, ");
            sql.append("extra").append(" TEXT, ");
            sql.append("add_engine_time").append(" INTEGER DEFAULT 0");
            sql.append(");");
            db.execSQL(sql.toString());

            db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_SLICE_GROUP);
            StringBuilder sqlGroup = new StringBuilder();
            sqlGroup.append("CREATE TABLE ");
            sqlGroup.append(DB_TABLE_SLICE_GROUP);
            // The slice_group table has its own _id primary key. group_id is a plain INTEGER
            // column used for lookups such as groupExist.
            sqlGroup.append("(").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            sqlGroup.append("group_id").append(" INTEGER, ");
            sqlGroup.append("group_status").append(" INTEGER DEFAULT 0, ");
            sqlGroup.append("group_downloaded").append(" INTEGER DEFAULT 0, ");
            sqlGroup.append("total_size").append(" INTEGER DEFAULT 0, ");
            sqlGroup.append("group_tag").append(" TEXT , ");
            sqlGroup.append("error_code").append(" INTEGER DEFAULT 0, ");
            sqlGroup.append("http_status").append(" INTEGER DEFAULT 0 );");
            db.execSQL(sqlGroup.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // -----------------------------------------------集合 添加 ---------------------------------------------------------

    public SliceDownloadInfo add(SliceDownloadInfo sliceDownloadInfo) {
        // Inserts one slice row and stores the new row id on the object. SQLiteDatabase.insert
        // returns -1 when the insert fails. Any exception here is swallowed, leaving the id
        // unchanged. The same object is always returned.
        synchronized (mLock) {
            try {
                SQLiteDatabase db = null;
                db = getWritableDatabase();
                // 插入数据库中干语句
                long id = db.insert(DB_TABLE_SLICE_DOWNLOAD, null, buildAddContentValues(sliceDownloadInfo));
                sliceDownloadInfo.setId(id);
            } catch (Exception e) {
            }

        }
        return sliceDownloadInfo;
    }

    /**
     * 添加数据时增加数据填充内容
     */
    private ContentValues buildAddContentValues(SliceDownloadInfo sliceDownloadInfo) {
        // Maps a SliceDownloadInfo onto a fresh slice_download row; _id is left to AUTOINCREMENT.
        ContentValues contentValues = new ContentValues();
        contentValues.put("group_id", sliceDownloadInfo.getGroupId());
        contentValues.put("task_id", sliceDownloadInfo.getDownloadId());
        contentValues.put("task_url", sliceDownloadInfo.getDownloadUrl());
        // The inserted status is always 190, whatever status the object holds.
        contentValues.put("download_status", 190);
        contentValues.put("total_bytes", sliceDownloadInfo.getFileSize());
        contentValues.put("task_filename", sliceDownloadInfo.getFileName());
        contentValues.put("file_path", sliceDownloadInfo.getFilePath());
        contentValues.put("downloaded_bytes", sliceDownloadInfo.getDownloadedSize());
        contentValues.put("_md5", sliceDownloadInfo.getMd5());
        contentValues.put("extra", sliceDownloadInfo.getExtra());
        contentValues.put("add_engine_time", sliceDownloadInfo.getAddEngineTime());
        return contentValues;
    }

    /**
     * Inserts all rows in one transaction and sets each generated id on its object. Returns the
     * same array, or null for null or empty input or when an exception is thrown.
     */
    public SliceDownloadInfo[] add(SliceDownloadInfo... sliceDownloadInfoArray) {
        try {
            if (sliceDownloadInfoArray != null && sliceDownloadInfoArray.length > 0) {
                synchronized (mLock) {
                    SQLiteDatabase db = getWritableDatabase();
                    db.beginTransaction();
                    for (SliceDownloadInfo sliceDownloadInfo : sliceDownloadInfoArray) {
                        long id = db.insert(DB_TABLE_SLICE_DOWNLOAD, null, buildAddContentValues(sliceDownloadInfo));
                        sliceDownloadInfo.setId(id);
                    }
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }
                return sliceDownloadInfoArray;
            }
        } catch (Exception e) {
        }

        return null;
    }

    // ---------------------------------- 集合 查询 ----------------------------------

    public SliceDownloadInfo query(long id) {
        // Looks up one slice by primary key. Returns null when no row matches.
        synchronized (mLock) {
            SQLiteDatabase db = getReadableDatabase();

            Cursor c = db.query(DB_TABLE_SLICE_DOWNLOAD, SliceDownloadColumns.COLUMNS, "_id=?",
                    new String[]{NumberUtils.toString(id)}, null, null, null);
            return safeQuerySingleRow(c);

        }
    }

    /**
     * A null param returns null. Otherwise the condition, args, groupBy, having and orderBy are
     * passed straight to SQLite, and no match gives an empty array, not null.
     */
    public SliceDownloadInfo[] query(QueryParameter param) {
        if (param == null) {
            return null;
        }

        synchronized (mLock) {
            SQLiteDatabase db = getReadableDatabase();

            Cursor c = db.query(DB_TABLE_SLICE_DOWNLOAD, SliceDownloadColumns.COLUMNS, param.getCondition(),
                    param.getArgs(), param.getGroupBy(), param.getHaving(), param.getOrderBy());
            return safeQueryMultiRows(c);

        }
    }

    /**
     * Returns every slice row in storage order; an empty table gives an empty array.
     */
    public SliceDownloadInfo[] queryAll() {
        synchronized (mLock) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor c = db.query(DB_TABLE_SLICE_DOWNLOAD, SliceDownloadColumns.COLUMNS, null, null, null, null, null);
            return safeQueryMultiRows(c);

        }
    }

    /**
     * Sizes the array from getCount and fills it by stepping the cursor. The loop stops at
     * whichever ends first, the array or the cursor. For example, 3 rows give i = 0, 1, 2, and
     * then isAfterLast ends the loop. The cursor is always closed, and a null cursor gives null.
     */
    private SliceDownloadInfo[] safeQueryMultiRows(Cursor c) {
        if (c != null) {
            c.moveToFirst();
            SliceDownloadInfo downloadInfoArray[] = new SliceDownloadInfo[c.getCount()];
            int i = 0;
            while (i < downloadInfoArray.length && !c.isAfterLast()) {
                SliceDownloadInfo downloadInfo = new SliceDownloadInfo(c);
                downloadInfoArray[i] = downloadInfo;
                c.moveToNext();
                i++;
            }
            c.close();

            return downloadInfoArray;
        }

        return null;
    }

    /**
     * Reads only the first row and ignores any others. Zero rows or a null cursor give null, and a
     * non-null cursor is closed either way.
     */
    private SliceDownloadInfo safeQuerySingleRow(Cursor c) {
        SliceDownloadInfo downloadInfo = null;

        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                downloadInfo = new SliceDownloadInfo(c);
            }

            c.close();
        }

        return downloadInfo;
    }

    // ---------------------------------- 集合 删除 ----------------------------------

    public int delete(long id) {
        // Returns the number of rows removed, 0 or 1, since _id is the primary key.
        synchronized (mLock) {
            SQLiteDatabase db = getWritableDatabase();

            return db.delete(DB_TABLE_SLICE_DOWNLOAD, "_id=?", new String[]{
                    NumberUtils
                            .toString(id)
            });

        }
    }

    /**
     * Deletes the ids one by one in a single transaction and sums the counts. A repeated id counts
     * once: for {5, 5, 9} with rows 5 and 9 present, the result is 1 + 0 + 1 = 2. Null or empty
     * input returns 0.
     */
    public int delete(long... idArray) {
        if (idArray == null || idArray.length <= 0) {
            return 0;
        }
        synchronized (mLock) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();

            int count = 0;

            for (long id : idArray) {
                count += db.delete(DB_TABLE_SLICE_DOWNLOAD, "_id=?", new String[]{NumberUtils
                        .toString(id)});
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return count;

        }
    }

    /**
     * A null param returns 0 rather than passing a null condition, which SQLiteDatabase.delete
     * would apply to every row.
     */
    public int delete(QueryParameter param) {
        if (param == null) {
            return 0;
        }

        synchronized (mLock) {
            SQLiteDatabase db = getWritableDatabase();

            return db.delete(DB_TABLE_SLICE_DOWNLOAD, param.getCondition(), param.getArgs());

        }
    }

    /**
     * Builds a Condition on _id with OperatorFactory.greatThan() and 0, then removes the matching
     * rows through delete(QueryParameter).
     */
    public int deleteAll() {
        QueryParameter param = new QueryParameter().setCondition(new Condition<>().add("_id",
                OperatorFactory.greatThan(), 0));
        return delete(param);
    }

    // ---------------------------------- 集合 更新 ----------------------------------

    public int update(SliceDownloadInfo... downloadInfos) {
        // Updates each row by its own _id in one transaction. Returns the number of rows changed,
        // or 0 for null or empty input. If an update throws, nothing is committed and 0 is
        // returned.
        int count = 0;

        if (downloadInfos != null && downloadInfos.length > 0) {
            synchronized (mLock) {
                try {
                    SQLiteDatabase db = getWritableDatabase();
                    db.beginTransaction();
                    try {
                        for (SliceDownloadInfo downloadInfo : downloadInfos) {
                            // convert2ContentValues decides which columns are written, while the
                            // where clause always uses getId() of the same object.
                            ContentValues values = downloadInfo.convert2ContentValues();
                            count += db.update(DB_TABLE_SLICE_DOWNLOAD, values,
                                    "_id=?",
                                    new String[]{NumberUtils.toString(downloadInfo.getId())});
                        }

                        db.setTransactionSuccessful();
                    } finally {
                        // endTransaction runs in finally, so the transaction is closed even when
                        // an update throws. Without setTransactionSuccessful it rolls back.
                        db.endTransaction();
                    }

                } catch (Exception e) {
                    count = 0;
                }

            }
        }

        return count;
    }

    /**
     * Updates one slice by its _id outside any transaction and returns the changed row count, 0
     * when the id is not stored.
     */
    public int update(SliceDownloadInfo downloadInfo) {
        synchronized (mLock) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = downloadInfo.convert2ContentValues();
            return db.update(DB_TABLE_SLICE_DOWNLOAD, values, "_id=?",
                    new String[]{NumberUtils.toString(downloadInfo.getId())});
        }
    }

    /**
     * values must contain _id. Without it, getAsLong returns null and longValue() throws a
     * NullPointerException.
     */
    public int update(ContentValues values) {
        synchronized (mLock) {
            SQLiteDatabase db = getWritableDatabase();
            return db.update(DB_TABLE_SLICE_DOWNLOAD, values, "_id=?",
                    new String[]{NumberUtils.toString(values.getAsLong("_id").longValue())});
        }
    }

    /**
     * A null param falls back to update(values), which then needs _id inside values. Otherwise
     * every row matching the condition is updated.
     */
    public int update(ContentValues values, QueryParameter param) {
        if (param == null) {
            return update(values);
        }

        int count = 0;

        synchronized (mLock) {
            SQLiteDatabase db = getWritableDatabase();

            count += db.update(DB_TABLE_SLICE_DOWNLOAD, values, param.getCondition(), param.getArgs());

        }

        return count;
    }

    //-------------------------------------------------- 分片组 ----------------------------------------------------------------//

    public SliceGroupInfo add(SliceGroupInfo sliceGroupInfo) {
        // Same pattern as the slice add: the group row id comes back from insert and is set on the
        // object, and exceptions are swallowed.
        synchronized (mLock) {
            try {
                SQLiteDatabase db = getWritableDatabase();
                long id = db.insert(DB_TABLE_SLICE_GROUP, null, buildAddContentValues(sliceGroupInfo));
                sliceGroupInfo.setId(id);
            } catch (Exception e) {
            }

        }
        return sliceGroupInfo;
    }

    /**
     * 添加数据时增加数据填充内容
     */
    private ContentValues buildAddContentValues(SliceGroupInfo sliceGroupInfo) {
        // Writes group_id, status, downloaded size, total size, error code and HTTP status. _id is
        // generated by SQLite.
        ContentValues contentValues = new ContentValues();
        contentValues.put("group_id", sliceGroupInfo.getGroupId());
        contentValues.put("group_status", sliceGroupInfo.getStatus());
        contentValues.put("group_downloaded", sliceGroupInfo.getDownloadedSize());
        contentValues.put("total_size", sliceGroupInfo.getTotalSize());
        contentValues.put("error_code", sliceGroupInfo.getErrorCode());
        contentValues.put("http_status", sliceGroupInfo.getHttpStatus());
        return contentValues;
    }

    /**
     * A null param returns null. No match gives an empty array.
     */
    public SliceGroupInfo[] queryGroups(QueryParameter param) {
        if (param == null) {
            return null;
        }

        synchronized (mLock) {
            SQLiteDatabase db = getReadableDatabase();

            Cursor c = db.query(DB_TABLE_SLICE_GROUP, SliceGroupColumns.COLUMNS, param.getCondition(),
                    param.getArgs(), param.getGroupBy(), param.getHaving(), param.getOrderBy());
            return safeQueryMultiRowsGroup(c);
        }
    }

    /**
     * Returns the first matching group, or null. Which row comes first depends on the orderBy in
     * param.
     */
    public SliceGroupInfo queryGroup(QueryParameter param) {
        SliceGroupInfo[] sliceGroupInfos = queryGroups(param);
        if (sliceGroupInfos != null && sliceGroupInfos.length > 0) {
            return sliceGroupInfos[0];
        }
        return null;
    }

    /**
     * Returns every group row; an empty table gives an empty array.
     */
    public SliceGroupInfo[] queryGroupsAll() {
        synchronized (mLock) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor c = db.query(DB_TABLE_SLICE_GROUP, SliceGroupColumns.COLUMNS, null, null, null, null, null);
            return safeQueryMultiRowsGroup(c);

        }
    }

    /**
     * Same array-fill and cursor-close rules as safeQueryMultiRows, but builds SliceGroupInfo
     * rows.
     */
    private SliceGroupInfo[] safeQueryMultiRowsGroup(Cursor c) {
        if (c != null) {
            c.moveToFirst();
            SliceGroupInfo downloadInfoArray[] = new SliceGroupInfo[c.getCount()];
            int i = 0;
            while (i < downloadInfoArray.length && !c.isAfterLast()) {
                SliceGroupInfo downloadInfo = new SliceGroupInfo(c);
                downloadInfoArray[i] = downloadInfo;
                c.moveToNext();
                i++;
            }
            c.close();

            return downloadInfoArray;
        }

        return null;
    }


    // ---------------------------------- 集合 更新 ----------------------------------

    public int updateGroup(ContentValues values, QueryParameter param) {
        // With a null param, the target group is the _id inside values, which must be present or
        // longValue() throws.
        if (param == null) {
            synchronized (mLock) {
                return getWritableDatabase().update(DB_TABLE_SLICE_GROUP, values, "_id=?",
                        new String[]{NumberUtils.toString(values.getAsLong("_id").longValue())});
            }
        }

        int count = 0;

        synchronized (mLock) {
            SQLiteDatabase db = getWritableDatabase();

            count += db.update(DB_TABLE_SLICE_GROUP, values, param.getCondition(), param.getArgs());

        }

        return count;
    }

    /**
     * Updates one group by its _id and returns the changed row count.
     */
    public int update(SliceGroupInfo groupInfo) {
        synchronized (mLock) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = groupInfo.convert2ContentValues();
            return db.update(DB_TABLE_SLICE_GROUP, values, "_id=?",
                    new String[]{NumberUtils.toString(groupInfo.getId())});
        }
    }

    /**
     * A null param returns 0 instead of deleting every group row.
     */
    public int deleteGroup(QueryParameter param) {
        if (param == null) {
            return 0;
        }

        synchronized (mLock) {
            SQLiteDatabase db = getWritableDatabase();

            return db.delete(DB_TABLE_SLICE_GROUP, param.getCondition(), param.getArgs());

        }
    }

    /**
     * sliceSql is appended after "where" as plain text with no bound arguments, so any values in
     * it must already be SQL literals. A null or empty fragment returns every slice row.
     */
    public SliceDownloadInfo[] querySlice(String sliceSql) {

        synchronized (mLock) {
            String sql = "select * from " + DB_TABLE_SLICE_DOWNLOAD;
            if (!TextUtils.isEmpty(sliceSql)) {
                sql = sql + " where " + sliceSql;
            }
            SQLiteDatabase db = getReadableDatabase();
            Cursor c = db.rawQuery(sql, null);
            return safeQueryMultiRows(c);

        }

    }

    /**
     * Counts slice rows, filtered by the optional where fragment. Any exception is printed, and 0
     * is returned.
     */
    public int querySliceCount(String sliceSql) {
        synchronized (mLock) {
            String sql = "select count(*) as count  from " + DB_TABLE_SLICE_DOWNLOAD;
            if (!TextUtils.isEmpty(sliceSql)) {
                sql = "select count(*) as count  from " + DB_TABLE_SLICE_DOWNLOAD + " where " + sliceSql;
            }
            SQLiteDatabase db = getReadableDatabase();
            Cursor c = null;
            int count = 0;
            try {
                c = db.rawQuery(sql, null);
                c.moveToFirst();
                // Reads the result through its "count" alias, not through a column index.
                count = c.getInt(c.getColumnIndex("count"));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                if (c != null) {
                    c.close();
                }
            }

            return count;
        }
    }

    /**
     * Sums downloaded_bytes over the slices that match the optional where fragment. The sum is
     * aliased back to the column name, so it is read under "downloaded_bytes". Exceptions are
     * printed and give 0.
     */
    public long querySliceDownloadedBytes(String sliceSql) {
        synchronized (mLock) {
            String sql = "select sum(" + "downloaded_bytes" + ") as "
                    + "downloaded_bytes" + " from " + DB_TABLE_SLICE_DOWNLOAD;
            if (!TextUtils.isEmpty(sliceSql)) {
                sql = "select sum(" + "downloaded_bytes" + ") as "
                        + "downloaded_bytes" + " from " + DB_TABLE_SLICE_DOWNLOAD
                        + " where " + sliceSql;
            }
            SQLiteDatabase db = getReadableDatabase();
            Cursor c = null;
            long count = 0;
            try {
                c = db.rawQuery(sql, null);
                c.moveToFirst();
                count = c.getLong(c.getColumnIndex("downloaded_bytes"));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                if (c != null) {
                    c.close();
                }
            }

            return count;
        }
    }

    /**
     * group是否存在
     */
    public boolean groupExist(long groupId) {

        // Matches on the group_id column, not the _id key. The result is true when queryGroups
        // returns at least one row.
        QueryParameter param = new QueryParameter();
        param.setCondition(new Condition<>().add("group_id", OperatorFactory.equal(),
                groupId));

        SliceGroupInfo[] sliceGroupInfos = queryGroups(param);
        return !ArrayUtils.isEmpty(sliceGroupInfos);

    }


    /**
     * 将slice数据的状态进行clear
     */
    public int clearSliceDownloadStatus(DownloadInfo downloadInfo) {
        // Resets progress on every slice row whose task_url equals downloadInfo.getUrl(), so
        // several rows can change, and returns that count. task_id, status, engine time and both
        // byte counters are set to 0. file_path becomes the directory from
        // FileUtils.getFilePathDir plus the task name: a directory "/d" and a task name "f" give
        // "/d/f".
        synchronized (mLock) {
            String filePath = FileUtils.getFilePathDir(downloadInfo.getPath()) + File.separator + downloadInfo.getTaskName();
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("task_id", 0);
            values.put("download_status", 0);
            values.put("add_engine_time", 0);
            values.put("downloaded_bytes", 0);
            values.put("total_bytes", 0);
            values.put("file_path", filePath);
            return db.update(DB_TABLE_SLICE_DOWNLOAD, values,
                    "task_url" + "=?", new String[]{downloadInfo.getUrl()});
        }
    }


    /**
     * 更新 host
     *
     * @param ORIGINAL_HOST 原始 host
     */
    public void replaceSliceHost(String ORIGINAL_HOST, String NEW_HOST, String condition) {
        // hosts are bound as arguments; the condition is a caller-supplied SQL fragment
        String sql = "UPDATE " + DB_TABLE_SLICE_DOWNLOAD
            + " SET "
            + "task_url" + " = replace ( " + "task_url" + " , ? , ? ) where " + condition;
        synchronized (mLock) {
            SQLiteDatabase writeableDatabase = this.getWritableDatabase();
            writeableDatabase.beginTransaction();
            try {
                writeableDatabase.execSQL(sql, new Object[]{String.valueOf(ORIGINAL_HOST), String.valueOf(NEW_HOST)});
                writeableDatabase.setTransactionSuccessful();
            } finally {
                writeableDatabase.endTransaction();
            }
        }

    }


}
