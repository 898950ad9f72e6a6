/*
 * Opens one SQLite database per configured name and builds or upgrades its schema from the
 * config's statement groups. A static map caches one helper per name until clean removes it. Each
 * schema pass runs inside one transaction.
 */
package com.quavivik.ralnotor.emoticon.database.sqlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: SQLiteHelper
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    private static final String TAG = "SQLiteHelper";
    private SQLiteConfig mSQLiteConfig;

    private static Map<String, SQLiteHelper> map = new HashMap<>();

    /**
     * 按数据库名返回对应的实例，不存在时创建.
     */
    public static synchronized SQLiteHelper getInstance(Context context, SQLiteConfig sqLiteConfig) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be empty ");
        }
        if (sqLiteConfig == null || sqLiteConfig.getDatabaseName() == null) {
            throw new IllegalArgumentException("sqLiteConfig or name must not be empty ");
        }

        // The map is keyed by name only, so a later call with the same name but a different
        // version or statement list gets the earlier helper and its original config.
        if (map.get(sqLiteConfig.getDatabaseName()) == null) {
            synchronized (SQLiteHelper.class) {
                if (map.get(sqLiteConfig.getDatabaseName()) == null) {
                    map.put(sqLiteConfig.getDatabaseName(), new SQLiteHelper(context, sqLiteConfig));
                }
            }
        }
        return map.get(sqLiteConfig.getDatabaseName());
    }

    /**
     * The next getInstance for this name builds a new helper. The removed one is not closed here.
     */
    public static synchronized void clean(String name) {
        map.remove(name);
    }

    private SQLiteHelper(Context context, SQLiteConfig sqLiteConfig) {
        super(context, sqLiteConfig.getDatabaseName(), null, sqLiteConfig.getDatabaseVersion());
        this.mSQLiteConfig = sqLiteConfig;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // A new database needs every version's statements, so all groups run in order.
            for (int i = 0; i < mSQLiteConfig.getDatabaseAllSql().length; i++) {
                String[] ss = mSQLiteConfig.getDatabaseAllSql()[i];
                for (int j = 0; j < ss.length; j++) {
                    db.execSQL(ss[j]);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // If an SQLException stops the loop, setTransactionSuccessful is skipped, and ending
            // the transaction rolls back the statements already run.
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        try {
            // 从旧版本之后的语句组开始依次执行.
            for (int i = oldVersion; i < mSQLiteConfig.getDatabaseAllSql().length; i++) {
                String[] ss = mSQLiteConfig.getDatabaseAllSql()[i];
                for (int j = 0; j < ss.length; j++) {
                    db.execSQL(ss[j]);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
