/*
 * A static layer over the player's SharedPreferences file and the cache table. Most calls first
 * record the application context of the first non-null context they see, then reach the database
 * through the shared HJCacheInfoDBHelper. db_add writes by lesson id, updating an existing row or
 * inserting a new one. db_getCachePath and db_getCacheSize read single columns back by lesson id.
 * sLock serializes execSQL, insert and update, and the context assignment.
 */
package com.quavivik.ocs.player.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.entity.HJPlayerConstants;
import com.quavivik.ocs.player.utils.CommonGetValueUtils;

public class HJCacheInfoStorageHelper {
	/**
	 * Set once from the first non-null context and never cleared.
	 */
	private static Context mContext = null;
	private static final Object sLock = new Object();
	/**
	 * Config.DEBUG copies this value when Config initializes, so it must be set before Config
	 * loads to have any effect there.
	 */
	static boolean mDebugMode = false;
    
    public static void setDebugMode(boolean isDebug) {
        mDebugMode = isDebug;
    }

    public static boolean getDebugMode() {
        return mDebugMode;
    }
	
    
	/**
	 * A value that is not a String, Integer, Long or Boolean (null included) is skipped, but
	 * commit still runs. commit writes synchronously on the calling thread.
	 */
	public static void savePreference(Context c, String key, Object value) {
		setContext(c);
		SharedPreferences settings = c.getSharedPreferences(HJPlayerConstants.PREFERENCE_NAME, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor pre = settings.edit();
		if (value instanceof String) {
			pre.putString(key, (String) value);
		} else if (value instanceof Integer) {
			pre.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			pre.putLong(key, (Long) value);
		} else if (value instanceof Boolean) {
			pre.putBoolean(key, (Boolean) value);
		}
		pre.commit();
	}
	
	public static String getStringPreference(Context c, String key, String devalue) {
		setContext(c);
		SharedPreferences settings = c.getSharedPreferences(HJPlayerConstants.PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Returns devalue when the key is absent.
		String value = settings.getString(key, devalue);
		return value;
	}

	public static int getIntPreference(Context c, String key, int devalue) {
		setContext(c);
		SharedPreferences settings = c.getSharedPreferences(HJPlayerConstants.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getInt(key, devalue);
	}

	public static long getLongPreference(Context c, String key, long devalue) {
		setContext(c);
		SharedPreferences settings = c.getSharedPreferences(HJPlayerConstants.PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getLong(key, devalue);
	}
    
    public static boolean getBooleanPreference(Context c, String key, boolean devalue) {
        setContext(c);
        SharedPreferences settings = c.getSharedPreferences(HJPlayerConstants.PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, devalue);
    }
	
	private static void db_execSQL(Context c, String sql) {
		
		setContext(c);
		// The database is opened outside the lock. Only the execSQL call itself is serialized.
		SQLiteDatabase db = HJCacheInfoDBHelper.getInstance(c).getWritableDatabase();
		synchronized (sLock) {
			db.execSQL(sql);
		}
	}
	
	private static long db_insert(Context c, ContentValues value) {
		setContext(c);
		SQLiteDatabase db = HJCacheInfoDBHelper.getInstance(c).getWritableDatabase();
		long curId = 0;
		synchronized (sLock) {
			// insert returns the new row id, or -1 on failure.
			curId = db.insert(HJCacheInfoDBHelper.DB_TABLE, null, value);
		}
		return curId;
	}
	
	private static long db_update(Context c, ContentValues value, String lessonId) {
		setContext(c);
		SQLiteDatabase db = HJCacheInfoDBHelper.getInstance(c).getWritableDatabase();
		long curId = 0;
		synchronized (sLock) {
			// update returns the number of rows matched, not a row id, even though it is stored in
			// curId.
			curId = db.update(HJCacheInfoDBHelper.DB_TABLE, value, HJCacheInfoDBHelper.COLUMN_CACHE_LESSONID + "=?", new String[] { lessonId });
		}
		return curId;
	}
	
	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public static Cursor db_rawQuery(Context c, String sql, String[] selectionArgs) {
		setContext(c);
		SQLiteDatabase db = HJCacheInfoDBHelper.getInstance(c).getReadableDatabase();
		return db.rawQuery(sql, selectionArgs);
	}

	public static Cursor db_query(Context c, String[] column, String where, String[] whereArg) {
		return db_query(c, null, column, where, whereArg);
	}

	/**
	 * Passing an open database reuses it; null falls back to the shared readable one. The query
	 * has no grouping or ordering.
	 */
	public static Cursor db_query(Context c, SQLiteDatabase db, String[] column, String where, String[] whereArg) {
		setContext(c);
		SQLiteDatabase db_q = null;
		if (db != null) {
			db_q = db;
		} else {
			db_q = HJCacheInfoDBHelper.getInstance(c).getReadableDatabase();
		}
		return db_q.query(HJCacheInfoDBHelper.DB_TABLE, column, where, whereArg, null, null, null);
	}
	
	/**
	 * Returns a row id on insert but a changed-row count on update. Example: the first call for
	 * "L1" inserts and returns the new row id, for example 1. A second call for "L1" rewrites the
	 * path and size and returns 1, meaning one row changed.
	 */
	public static long db_add(Context c, String lessonId, String cachePath, long fileSize) {
		setContext(c);
		long index = -1;
		SQLiteDatabase database = null;
		database = HJCacheInfoDBHelper.getInstance(c).getWritableDatabase();
        // The code treats a null result as "no row yet for this lesson".
        String id = CommonGetValueUtils.getSingleStringFromDB(database, HJCacheInfoDBHelper.DB_TABLE, HJCacheInfoDBHelper.COLUMN_CACHE_LESSONID, lessonId, HJCacheInfoDBHelper.COLUMN_CACHE_LESSONID);
		ContentValues cv = new ContentValues();
		cv.put(HJCacheInfoDBHelper.COLUMN_CACHE_CACHE_PATH, cachePath);
		cv.put(HJCacheInfoDBHelper.COLUMN_CACHE_ORIGINAL_FILE_SIZE, Long.valueOf(fileSize));
        if (id == null) {
            cv.put(HJCacheInfoDBHelper.COLUMN_CACHE_LESSONID, lessonId);
            index = db_insert(c, cv);
        } else {
            index = db_update(c, cv, lessonId);
        }
		return index;
	}
	public static int db_del(Context c, String lessonId) {
        setContext(c);
        int rt = -1;
        SQLiteDatabase database = HJCacheInfoDBHelper.getInstance(c).getWritableDatabase();
        // delete returns how many rows were removed, 0 when the lesson has no row.
        rt = database.delete(HJCacheInfoDBHelper.DB_TABLE, HJCacheInfoDBHelper.COLUMN_CACHE_LESSONID + "=?", new String[] { lessonId });
        DebugInfo.loge("rt num = " + rt);
        return rt;
    }
	/**
	 * Unlike the other calls, this one does not record a context. It returns -1 when no size is
	 * found, which stays distinct from a stored size of 0.
	 */
	public static long db_getCacheSize(Context c, String lessonId) {
		SQLiteDatabase database = HJCacheInfoDBHelper.getInstance(c).getWritableDatabase();
        Long cacheSize = CommonGetValueUtils.getSingleLongFromDB(database, HJCacheInfoDBHelper.DB_TABLE, HJCacheInfoDBHelper.COLUMN_CACHE_LESSONID, lessonId, HJCacheInfoDBHelper.COLUMN_CACHE_ORIGINAL_FILE_SIZE);
        if (cacheSize != null) {
            return cacheSize.longValue();
        } else {
            return -1;
        }
	}
	
	public static String db_getCachePath(Context c, String lessonId) {
        setContext(c);
		SQLiteDatabase database = HJCacheInfoDBHelper.getInstance(c).getWritableDatabase();
        String id = CommonGetValueUtils.getSingleStringFromDB(database, HJCacheInfoDBHelper.DB_TABLE, HJCacheInfoDBHelper.COLUMN_CACHE_LESSONID, lessonId, HJCacheInfoDBHelper.COLUMN_CACHE_CACHE_PATH);
        // Returns null when no path is stored for the lesson.
        if (id != null) {
            return id;
        } else {
            return null;
        }
	}
	
	public static void setContext(Context context){
		// The null test runs outside the lock; the first non-null context that reaches the
		// assignment wins.
		if(mContext==null && context!= null){
			synchronized (sLock) {
				mContext = context.getApplicationContext();
			}
		}
	}

	public static Context getApplicationContext(){
		return mContext;
	}
	
	public static long getCount(Context c) {
		
		setContext(c);
		Cursor mCount = db_rawQuery(c, "select count(*)from " + HJCacheInfoDBHelper.DB_TABLE, null);

		// count(*) always yields exactly one row, with 0 for an empty table, so moveToFirst lands
		// on a row.
		mCount.moveToFirst();
		Long countLong = mCount.getLong(0);
		long count = 0;
		if (countLong == null) {
			count = 0;
		} else {
			count = countLong.longValue();
		}
		// The cursor is closed here because db_rawQuery leaves closing to its caller.
		mCount.close();
		return count;
	}
}
