/*
 * Opens a SQLite database file under external storage when the media is mounted, following the
 * platform helper's create and upgrade flow. getWritableDatabase opens or creates the file and
 * compares its user version with the requested one. It runs onCreate for version 0, or onUpgrade
 * otherwise, in one transaction, then calls onOpen and caches the handle. getReadableDatabase
 * returns the cached handle, tries the writable path, and falls back to a read-only open.
 * mIsInitializing stops the callbacks from re-entering the getters.
 */
package com.quavivik.bisdk.database.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * 针对SD卡的操作类.
 */

public abstract class SDSQLiteOpenHelper
{

	private final Context mContext;

	private final String mName;

	private final SQLiteDatabase.CursorFactory mFactory;

	private final int mNewVersion;

	private SQLiteDatabase mDatabase = null;

	private boolean mIsInitializing = false;

	public SDSQLiteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version)
	{
		// Versions below 1 are refused because version 0 means a database that has not been
		// created yet.
		if (version < 1)
			throw new IllegalArgumentException("Version must be >= 1, was "
					+ version);

		mContext = context;
		mName = name;
		mFactory = factory;
		mNewVersion = version;
	}

	/**
	 * 创建或打开一个可读可写的工作
	 */
	public synchronized SQLiteDatabase getWritableDatabase()
	{
		// A cached read-only handle from the fallback does not qualify, so it is reopened
		// writable.
		if (mDatabase != null && mDatabase.isOpen() && !mDatabase.isReadOnly())
		{
			return mDatabase; // 数据库已经打开并且是可读可写模式，返回即可.
		}

		// Set only while opening and running the callbacks, so an onCreate or onUpgrade that calls
		// a getter fails here.
		if (mIsInitializing)
		{
			throw new IllegalStateException(
					"getWritableDatabase called recursively");
		}

		boolean success = false;
		SQLiteDatabase db = null;

		try
		{
			mIsInitializing = true;

			if (mName == null)
			{
				// A null name gives an in-memory database that is lost when it is closed.
				db = SQLiteDatabase.create(null);
			}
			else
			{
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED))
				{
					String path = setPath(mName).getAbsolutePath();
					Log.d("db", path + "");
					db = SQLiteDatabase.openOrCreateDatabase(path, mFactory);
				}
				else
				{
					// SQLiteDatabase.create makes an in-memory database, so nothing persists while
					// storage is not mounted.
					db = SQLiteDatabase.create(mFactory);// SD不可用直接创建数据库
				}
			}

			// A new or in-memory database reports 0 and gets onCreate; a file at version 1 opened
			// with version 2 gets onUpgrade(db, 1, 2).
			int version = db.getVersion();
			if (version != mNewVersion)
			{
				db.beginTransaction();
				try
				{
					if (version == 0)
					{
						onCreate(db);
					}
					else
					{
						onUpgrade(db, version, mNewVersion);
					}
					db.setVersion(mNewVersion);
					// If a callback throws before this line, endTransaction rolls back, including
					// setVersion, so the next open retries.
					db.setTransactionSuccessful();
				}
				finally
				{
					db.endTransaction();
				}
			}

			onOpen(db);
			success = true;
			return db;
		}
		finally
		{
			mIsInitializing = false;
			// On success the new handle replaces the cached one, which is closed; on failure the
			// new handle is closed and the cache is left as it was.
			if (success)
			{
				if (mDatabase != null)
				{
					try
					{
						mDatabase.close();
					}
					catch (Exception e)
					{
					}
				}
				mDatabase = db;
			}
			else
			{
				if (db != null)
					db.close();
			}
		}
	}

	/**
	 * 创建或打开一个可读的工作.
	 */
	public synchronized SQLiteDatabase getReadableDatabase()
	{
		// Any open handle is accepted here, writable or read-only.
		if (mDatabase != null && mDatabase.isOpen())
		{
			return mDatabase; // 数据库已经打开，返回即可
		}

		if (mIsInitializing)
		{
			throw new IllegalStateException(
					"getReadableDatabase called recursively");
		}

		try
		{
			return getWritableDatabase();
		}
		catch (SQLiteException e)
		{
			// For a named database the failure is swallowed and a read-only open is tried; an
			// in-memory one is rethrown.
			if (mName == null)
				throw e; // Can't open a temp database read-only!
		}

		SQLiteDatabase db = null;
		try
		{
			mIsInitializing = true;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
			{
				String path = setPath(mName).getPath();
				db = SQLiteDatabase.openDatabase(path, mFactory,
						SQLiteDatabase.OPEN_READONLY);
				if (db.getVersion() != mNewVersion)
				{
					throw new SQLiteException(
							"Can't upgrade read-only database from version "
									+ db.getVersion() + " to " + mNewVersion
									+ ": " + path);
				}
			}
			else
			{
				// Without mounted storage, mName is opened as a path just as given, in read-write
				// mode.
				db = SQLiteDatabase.openDatabase(mName, mFactory,
						SQLiteDatabase.OPEN_READWRITE);
				if (db.getVersion() != mNewVersion)
				{
					throw new SQLiteException(
							"Can't upgrade read-only database from version "
									+ db.getVersion() + " to " + mNewVersion
									+ ": " + mName);
				}
			}
			onOpen(db);
			mDatabase = db;
			return mDatabase;
		}
		finally
		{
			mIsInitializing = false;
			// Closes a handle that failed the version check, since mDatabase was never set to it.
			if (db != null && db != mDatabase)
				db.close();
		}
	}

	/**
	 * 关闭任何打开的数据库
	 */
	public synchronized void close()
	{
		if (mIsInitializing)
			throw new IllegalStateException("Closed during initialization");

		if (mDatabase != null && mDatabase.isOpen())
		{
			mDatabase.close();
			mDatabase = null;
		}
	}

	/**
	 * 设置保存的路径
	 */
	private File setPath(String name)
	{
		String dir = Environment.getExternalStorageDirectory().toString();
		// With an empty saveAsPath, name "a.db" maps to the storage root plus "/a.db". Otherwise
		// saveAsPath is appended with no separator, so "/bi" gives root + "/bi/a.db". mkdir makes
		// only one level; if it fails, the bare relative name is returned.
		if (TextUtils.isEmpty(saveAsPath()))
		{
			return new File(dir + "/" + name);
		}

		File dirFolder = new File(dir + saveAsPath());
		if (!dirFolder.exists())
		{
			boolean isSuc = dirFolder.mkdir();
			if (!isSuc)
			{
				return new File(name);
			}
		}

		return new File(dirFolder.getAbsoluteFile() + "/" + name);
	}

	/**
	 * 在sd卡存放的路径
	 */
	public abstract String saveAsPath();

	/**
	 * 当数据库创建的时候调用，可以在此方法中创建数据库
	 * 
	 * @param db
	 *            The database.
	 */
	public abstract void onCreate(SQLiteDatabase db);

	/**
	 * 当升级版本的时候调用.
	 * 
	 * @param db
	 *            The database.
	 * @param oldVersion
	 *            The old database version.
	 * @param newVersion
	 *            The new database version.
	 */
	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion);

	/**
	 * 当打开数据库时调用
	 * 
	 * @param db
	 *            The database.
	 */
	public void onOpen(SQLiteDatabase db)
	{
	}
}
