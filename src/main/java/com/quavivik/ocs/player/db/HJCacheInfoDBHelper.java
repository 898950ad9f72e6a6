/*
 * Opens the SQLite database that stores, per lesson id, a cache path and the original file size.
 * Callers in this package reach it through getInstance, which keeps a single helper tied to the
 * application context. onCreate builds the cache table and drops any earlier table with the same
 * name first. onUpgrade is empty, so raising DB_VERSION leaves the existing table unchanged.
 */
package com.quavivik.ocs.player.db;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HJCacheInfoDBHelper extends SQLiteOpenHelper{
    private static final String DB_NAME = "player_cache_quavivik.db";
    private static final int DB_VERSION = 1;
    
    /**
     * Package-private so HJCacheInfoStorageHelper can name the table in its queries and writes.
     */
    static final String DB_TABLE = "cache";
    public static final String COLUMN_CACHE_LESSONID = "lessonId";
    public static final String COLUMN_CACHE_CACHE_PATH = "cache_path";
    public static final String COLUMN_CACHE_ORIGINAL_FILE_SIZE = "original_file_size";

    private static HJCacheInfoDBHelper mHelper = null;

    /**
     * The application context of the first context passed creates the only instance, and later contexts are ignored.
     */
    static synchronized HJCacheInfoDBHelper getInstance(Context c) {
        if (mHelper == null) {
            mHelper = new HJCacheInfoDBHelper(c.getApplicationContext());
        }
        return mHelper;
    }

    /**
     * Uses the fixed database name and version with no cursor factory.
     */
    HJCacheInfoDBHelper(Context c) {
        super(c, DB_NAME, null, DB_VERSION);
    }

    HJCacheInfoDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * SQLiteOpenHelper's constructor with an error handler exists only from API level 11, which
     * the annotation marks.
     */
    @TargetApi(11)
    HJCacheInfoDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
            DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createPostTable(db);
    }

    private void createPostTable(SQLiteDatabase db) {


        try {
            // Dropping first means onCreate always starts from an empty table, even if a table
            // with this name is already there.
            db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);

            // lessonId has no unique constraint, so one row per lesson depends on db_add checking
            // for an existing row before it inserts. A row inserted without a size gets 0.
            db.execSQL("CREATE TABLE " + DB_TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_CACHE_LESSONID + " VARCHAR, "
                    + COLUMN_CACHE_CACHE_PATH + " VARCHAR, "
                    + COLUMN_CACHE_ORIGINAL_FILE_SIZE + " INTEGER DEFAULT 0 );");
        }catch (SQLException e){
            // The exception is rethrown unchanged, so a failed create makes the database open
            // fail.
            throw e;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
