/*
 * Creates and opens the API cache SQLite database, builds the ApiCache table the first time, and
 * hands out cached connections. The constructor opens the writable connection at once, so onCreate
 * runs when the helper is built rather than at first use. Connections are kept in static fields,
 * so every helper instance shares the first one opened.
 */
package com.quavivik.ralnotor.support.http.apicache.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quavivik.ralnotor.support.http.apicache.database.table.ApiCacheTable;

public class DatabaseOpenHelper extends SQLiteOpenHelper
{
	private static SQLiteDatabase sWritableDatabase;

	private static SQLiteDatabase sReadableDatabase;

	private static final int DB_VERSION_1 = 1;

	private static final String DB_NAME = "ralnotor_support_api_cache.db";

	private static final int DB_VERSION = DB_VERSION_1;

	/**
	 * IF NOT EXISTS makes rerunning this statement harmless; ID is the integer primary key.
	 */
	private static final String CREATE_TABLE_APICACHE_SQL_STRING = "CREATE TABLE IF NOT EXISTS "
			+ ApiCacheTable.APICACHE_TABLE_NAME + " (" + ApiCacheTable.COLUMN_NAME_CACHE_ID + " integer NOT NULL PRIMARY KEY,"
			+ ApiCacheTable.COLUMN_NAME_URL + " text," + ApiCacheTable.COLUMN_NAME_FILEPATH + " text,"
			+ ApiCacheTable.COLUMN_NAME_LASTMODIFY + " date," + ApiCacheTable.COLUMN_NAME_EXPIRES + " date,"
			+ ApiCacheTable.COLUMN_NAME_CONTENT_LENGTH + " integer);";

	public DatabaseOpenHelper(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
		getWritableDatabaseConn();
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Log.d("DatabaseOpenHelper", "DatabaseOpenHelper onCreate");
		db.execSQL(CREATE_TABLE_APICACHE_SQL_STRING);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

		// With DB_VERSION at its first value, an upgrade is never triggered; if it is, only the
		// version change is logged.
		Log.d("DatabaseOpenHelper",
				String.format("DatabaseOpenHelper onUpgrade version from %s to %s", oldVersion, newVersion));

	}

	public SQLiteDatabase getWritableDatabaseConn()
	{
		// Opened on first call and reused for the rest of the process.
		if (sWritableDatabase == null)
		{
			sWritableDatabase = getWritableDatabase();
		}
		return sWritableDatabase;
	}

	public SQLiteDatabase getReadableDatabaseConn()
	{
		if (sReadableDatabase == null)
		{
			sReadableDatabase = getReadableDatabase();
		}
		return sReadableDatabase;
	}
}
