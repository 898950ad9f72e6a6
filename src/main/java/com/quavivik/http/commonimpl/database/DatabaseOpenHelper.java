/*
 * Opens the HJHttpCache.db SQLite file at schema version 5 and creates the ApiCache table on first
 * open. Writable and readable connections are cached in static fields, so every instance returns
 * the same handles once they are opened. The constructor opens the writable connection at once. An
 * upgrade only logs the version change and alters no schema.
 */
package com.quavivik.http.commonimpl.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavivik.common.util.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DatabaseOpenHelper extends SQLiteOpenHelper
{
    private static final int DB_VERSION_1 = 1;

    private static final int DB_VERSION_2 = 2;

    private static final int DB_VERSION_3 = 3;

    private static final int DB_VERSION_4 = 4;

    private static final int DB_VERSION_5 = 5;

    /**
     * Raising this above a stored version triggers onUpgrade, which only logs.
     */
    private static final int DB_VERSION = 5;

    private static final String DB_NAME = "HJHttpCache.db";

    // 数据库连接
    private static SQLiteDatabase sWritableDatabase;

    private static SQLiteDatabase sReadableDatabase;

    private Context mContext;

    public DatabaseOpenHelper(Context $context)
    {
        // A null cursor factory selects SQLite's default cursors.
        super($context, DB_NAME, null, DB_VERSION);
        mContext = $context;
        // 初始化连接
        getWritableDatabaseConn();
    }

    @Override
    public void onCreate(SQLiteDatabase $db)
    {
        LogUtils.d("DatabaseOpenHelper onCreate");
        $db.execSQL(CREATE_TABLE_APICACHE_SQL_STRING);
    }

    @Override
    public void onUpgrade(SQLiteDatabase $db, int $oldVersion, int $newVersion)
    {
        LogUtils.d(String.format("DatabaseOpenHelper onUpgrade version from %s to %s",
                $oldVersion, $newVersion));
    }

    /**
     * Reads a raw SQL resource line by line and skips lines starting with "//". It joins lines
     * until one ends in ";" and then runs the buffered statement, so "CREATE TABLE t (" followed
     * by "a int);" runs as "CREATE TABLE t ( a int);".
     */
    private void excuteSQL(SQLiteDatabase $db, int $rawId)
    {
        try
        {
            InputStream $is = mContext.getResources().openRawResource($rawId);
            BufferedReader $br = new BufferedReader(new InputStreamReader($is, "UTF-8"));
            StringBuffer $sbf = new StringBuffer();
            String $line = null;
            while (($line = $br.readLine()) != null)
            {
                String $sql = $line.trim();
                if ($sql.startsWith("//"))
                {
                    continue;
                }

                if ($sql.endsWith(";"))
                {
                    $sbf.append(" " + $sql);
                    try
                    {
                        // A failing statement is swallowed, so the statements after it still run.
                        $db.execSQL($sbf.toString().trim());
                    }
                    catch (Exception $e)
                    {
                    }

                    // The buffer is cleared after each statement, whether it succeeded or not.
                    $sbf.delete(0, $sbf.length());
                }
                else
                {
                    $sbf.append(" " + $sql);
                }
            }

            $br.close();
            $is.close();
        }
        catch (Exception $e)
        {
            $e.printStackTrace();
        }
    }

    public SQLiteDatabase getWritableDatabaseConn()
    {
        // Opened lazily on first use and then kept for the life of the process.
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

    /**
     * The declared "date" type gives NUMERIC affinity in SQLite, which holds the integer seconds
     * written by ApiCacheImpl.
     */
    private static final String CREATE_TABLE_APICACHE_SQL_STRING = "CREATE TABLE IF NOT EXISTS ApiCache (ID integer NOT NULL PRIMARY KEY,url text,filepath text,lastmodify date,expires date,contentlength integer);";
}
