package database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.quavivik.bisdk.database.sqlite.QueryArgument;

import java.util.ArrayList;

/**
 * The row operations of one SQLite table.
 */
public interface TableOperations<T> {
    long insert(ContentValues values, SQLiteDatabase db);

    int delete(QueryArgument qa, SQLiteDatabase db);

    int update(QueryArgument qa, ContentValues values, SQLiteDatabase db);

    ArrayList<T> query(QueryArgument qa, SQLiteDatabase db);
}
