/*
 * Opens the courseware download SQLite database through one shared helper whose schema version is
 * the number of SQL groups from CCOCSDownloadInitSql.getSQL_ALL(). A fresh database runs every
 * group in order. An existing one runs only the groups from index oldVersion to the end, so group
 * i must hold the change from version i to i+1. Each path runs its statements in a single
 * transaction that rolls back and rethrows on SQLException.
 */
package com.quavivik.ralnotor.content.download.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.content.download.database.constants.CCOCSDownloadInitSql;

/**
 * 课件缓存库，数据库版本号等于 SQL 分组的数量。
 */
public class CCOCSDownloadOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = "CCOCSDownloadOpenHelper";

    /**
     * Shared by all callers. The context and name of the first successful getInstance call fix it,
     * and later calls with another name still get this helper.
     */
    private static CCOCSDownloadOpenHelper openHelper;

    public static CCOCSDownloadOpenHelper getInstance(Context context, String name) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be empty ");
        }
        if (name == null) {
            throw new IllegalArgumentException("name must not be empty ");
        }
        // Checked again inside the class lock so that threads racing on the first call build only
        // one helper.
        if (openHelper == null) {
            synchronized (CCOCSDownloadOpenHelper.class) {
                if (openHelper == null) {
                    openHelper = new CCOCSDownloadOpenHelper(context, name);
                }
            }
        }
        return openHelper;
    }

    private CCOCSDownloadOpenHelper(Context context, String name) {
        // Version equals the group count. With three groups the database is version 3, and
        // appending a fourth group makes existing version-3 databases run onUpgrade.
        super(context, name, null, CCOCSDownloadInitSql.INSTANCE.getSQL_ALL().length);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        LogUtils.d(TAG, "----------------CCOCSDownloadOpenHelper onCreate ----------------");
        // All groups run in one transaction. If any statement throws, endTransaction runs without
        // setTransactionSuccessful, every group is rolled back, and the error is thrown on.
        sqLiteDatabase.beginTransaction();
        try {
            // 新建库时执行全部 SQL 分组
            for (int i = 0; i < CCOCSDownloadInitSql.INSTANCE.getSQL_ALL().length; i++) {
                String[] sqlList = CCOCSDownloadInitSql.INSTANCE.getSQL_ALL()[i];
                for(String sql : sqlList) {
                    sqLiteDatabase.execSQL(sql);
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        LogUtils.d(TAG, "----------------CCOCSDownloadOpenHelper onUpgrade ----------------");

        sqLiteDatabase.beginTransaction();
        try {
            // 从旧版本号对应的分组开始，执行其后所有 SQL 分组
            for (int i = oldVersion; i < CCOCSDownloadInitSql.INSTANCE.getSQL_ALL().length; i++) {
                String[] sqlList = CCOCSDownloadInitSql.INSTANCE.getSQL_ALL()[i];
                for(int j = 0; j < sqlList.length; j++){
                    String sql = sqlList[j];
                    sqLiteDatabase.execSQL(sql);
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }
}
