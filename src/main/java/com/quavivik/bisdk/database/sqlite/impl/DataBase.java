/*
 * Opens the analytics SQLite database through SQLiteOpenHelper and keeps one process-wide helper.
 * newInstance must run before getSQLiteDatabase, and on first creation of the database file the
 * helper asks BISdkTable to create its table.
 */
package com.quavivik.bisdk.database.sqlite.impl;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBase extends SQLiteOpenHelper {
    public static final String DB_NAME = "database_analytics";
    public static final int VERSION = 1;
    private static DataBase sInstance;

    private DataBase(Context context, String name) {
        super(context, name, null, VERSION);
    }

    /**
     * Only the first call creates the helper; later calls return it and ignore their context and
     * dbName.
     */
    public static DataBase newInstance(Context context, final String dbName) {
        if (sInstance == null) {
            sInstance = new DataBase(context, dbName);
        }
        return sInstance;
    }

    public static SQLiteDatabase getSQLiteDatabase() {
        if (sInstance == null) {
            //抛出异常
            throw new NullPointerException("BISdk SQLite can't to be initialed");
        }
        // getReadableDatabase opens the database and runs onCreate first if the file does not
        // exist yet.
        return sInstance.getReadableDatabase();
    }

    @Override public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.e("DataBase", "onCreate");
        try {
            // An SQLException from table creation is caught and printed, so onCreate still returns
            // normally.
            BISdkTable.getsInstance().onCreate(sqLiteDatabase);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
