/*
 * Wraps the API cache SQLite database with query, insert, delete and update calls that each hold
 * one lock. Every call uses DatabaseOpenHelper's cached writable connection, so reads and writes
 * share one connection.
 */
package com.quavivik.ralnotor.support.http.apicache.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ApiCacheContentProvider
{
	private DatabaseOpenHelper sDatabaseOpenHelper;

	/**
	 * Held around each database call, so calls made through this provider run one at a time.
	 */
	private final Object sDBLockObject = new Object();

	public ApiCacheContentProvider(Context context)
	{
		sDatabaseOpenHelper = new DatabaseOpenHelper(context.getApplicationContext());
	}

	public Cursor query(String table, String[] projection, String selection, String[] selectionArgs,
			String sortOrder)
	{
		Cursor cursor = null;
		// A null table returns a null cursor, so callers must check the result before reading it.
		if (table == null)
		{
			return null;
		}
		synchronized (sDBLockObject)
		{
			// The cursor is handed back after the lock is released, so the caller reads and closes
			// it outside the lock.
			cursor = sDatabaseOpenHelper.getWritableDatabaseConn().query(table, projection, selection,
					selectionArgs, null, null, sortOrder);
		}

		return cursor;
	}

	public void insert(String table, ContentValues values)
	{
		if (table == null)
		{
			return;
		}
		synchronized (sDBLockObject)
		{
			// CONFLICT_IGNORE skips a row that breaks a constraint, such as a repeated ID, and no
			// result is returned.
			sDatabaseOpenHelper.getWritableDatabaseConn().insertWithOnConflict(table, null, values,
					SQLiteDatabase.CONFLICT_IGNORE);
		}
	}

	public int delete(String table, String whereClause, String[] whereArgs)
	{
		// -1 marks a null table; otherwise this holds the count of rows deleted.
		int ret = -1;
		if (table == null)
		{
			return ret;
		}
		synchronized (sDBLockObject)
		{
			ret = sDatabaseOpenHelper.getWritableDatabaseConn().delete(table, whereClause, whereArgs);
		}
		return ret;
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs)
	{
		int ret = -1;
		if (table == null)
		{
			return ret;
		}
		synchronized (sDBLockObject)
		{
			ret = sDatabaseOpenHelper.getWritableDatabaseConn().update(table, values, whereClause, whereArgs);
		}
		return ret;
	}

}
