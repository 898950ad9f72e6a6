/*
 * Wraps the HTTP cache database with query, insert, delete and update calls, each run under one
 * per-instance lock. Each call returns null, nothing or -1 at once when the table name is null.
 * Connections come from DatabaseOpenHelper, whose writable connection is static, so every helper
 * hands out the same handle.
 */
package com.quavivik.http.commonimpl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavivik.framework.app.RunTimeManager;

public class ApiCacheContentProvider
{
    /**
     * The lock belongs to each instance, so two providers do not exclude each other.
     */
    private final Object sDBLockObject = new Object();

    private DatabaseOpenHelper sDatabaseOpenHelper;

    public ApiCacheContentProvider()
    {
        sDatabaseOpenHelper = new DatabaseOpenHelper(
                RunTimeManager.instance().getApplicationContext());
    }

    public Cursor query(String $tableName, String[] $projection, String $selection,
            String[] $selectionArgs, String $sortOrder)
    {
        if ($tableName == null)
        {
            return null;
        }

        synchronized (sDBLockObject)
        {
            // A new helper is built for each query, but its connection comes from the static
            // field, so it reuses the shared handle once that is open.
            SQLiteDatabase $db = new DatabaseOpenHelper(RunTimeManager.instance()
                    .getApplicationContext()).getWritableDatabaseConn();
            // The cursor is returned to the caller, who must close it; rows are read after the
            // lock is released.
            return $db.query($tableName, $projection, $selection, $selectionArgs, null, null,
                    $sortOrder);
        }
    }

    public void insert(String $tableName, ContentValues $values)
    {
        if ($tableName == null)
        {
            return;
        }

        synchronized (sDBLockObject)
        {
            SQLiteDatabase $db = sDatabaseOpenHelper.getWritableDatabaseConn();
            // Under CONFLICT_IGNORE, a row that breaks a constraint such as the ID key is skipped
            // without error.
            $db.insertWithOnConflict($tableName, null, $values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    public int delete(String $tableName, String $whereClause, String[] $whereArgs)
    {
        if ($tableName == null)
        {
            return -1;
        }

        synchronized (sDBLockObject)
        {
            SQLiteDatabase $db = sDatabaseOpenHelper.getWritableDatabaseConn();
            return $db.delete($tableName, $whereClause, $whereArgs);
        }
    }

    public int update(String $tableName, ContentValues $values, String $whereClause,
            String[] $whereArgs)
    {
        if ($tableName == null)
        {
            return -1;
        }

        synchronized (sDBLockObject)
        {
            SQLiteDatabase $db = sDatabaseOpenHelper.getWritableDatabaseConn();
            return $db.update($tableName, $values, $whereClause, $whereArgs);
        }
    }
}
