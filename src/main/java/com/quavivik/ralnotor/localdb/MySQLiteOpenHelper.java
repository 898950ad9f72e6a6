/*
 * Keeps one helper per database name in a static map and builds or migrates the schema from the
 * statement groups in InitSql.SQL_ALL. Callers go through getInstance, which checks its arguments
 * and then, under the class lock, reuses or constructs the helper for that name. clean drops the
 * entry, so the next call for that name builds a new helper. Construction may also open the
 * database at once and remove duplicate conversations, depending on the value NetworkUtils.type
 * returns.
 */
package com.quavivik.ralnotor.localdb;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.localdb.contanst.TBConversationConstant;
import com.quavivik.common.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个数据库名对应一个SQLiteOpenHelper实例
 */
public class MySQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = MySQLiteOpenHelper.class.getSimpleName();
    
    /**
     * Keyed by database name and shared by every caller. It is guarded by the class lock, which
     * both the synchronized block in getInstance and the static synchronized clean take.
     */
    private static Map<String, MySQLiteOpenHelper> map = new HashMap<String, MySQLiteOpenHelper>();
    
    private boolean hasDeletedConversion = false;
    
    private MySQLiteOpenHelper(Context context, String name) {
        super(context, name, null, InitSql.DATABASE_VERSION);
        LogUtils.d(TAG, "----------------MySQLiteOpenHelper init ----------------"); 
        try
        {
        	int type = NetworkUtils.type(context);
        	if (!hasDeletedConversion && (type == 10 || type == 2 || type == 3 || type == 5))
        	{
        		// Opening for writing runs onCreate or onUpgrade first when they are needed, so
        		// the cleanup sees the current schema. If the delete throws, the flag stays false
        		// and the error is only printed.
        		SQLiteDatabase db = this.getWritableDatabase();
				// For each SUBJECT_DOMAIN, SUBJECT_ID and CATEGORY key that has several rows, only
				// the row with the highest ID is kept: IDs 3, 8 and 12 sharing a key leave only
				// 12. Rows with NULL in a key column never match the join, so they are not
				// deleted.
				db.execSQL(TBConversationConstant.CONVERSATION_DUPLICATE_SQL);//把重复的会话删除
        		hasDeletedConversion = true;
        		LogUtils.d(TAG, "----------------MySQLiteOpenHelper init  delete Conversion data successFull----------------");
        	}
        }
        catch (SQLException e) 
        {
			e.printStackTrace();
		}
    }

    public static MySQLiteOpenHelper getInstance(Context context, String name) {
    	if(context==null){
    		throw new IllegalArgumentException("context must not be empty ");
    	}
    	if(name==null){
    		throw new IllegalArgumentException("name must not be empty ");
    	}
        // Every map access happens under the class lock, which clean also holds, so two threads
        // never both create a helper for one name.
        synchronized (MySQLiteOpenHelper.class) {
            MySQLiteOpenHelper helper = map.get(name);
            if (helper == null) {
                helper = new MySQLiteOpenHelper(context, name);
                map.put(name, helper);
            }
            return helper;
        }
    }

    /**
     * Only removes the map entry; the helper itself is not closed here.
     */
    public synchronized static void clean(String name) {
        map.remove(name);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.d(TAG, "----------------MySQLiteOpenHelper onCreate ----------------");
        db.beginTransaction();  //手动设置开始事务
        try {
            // All groups run in one transaction. An SQLException skips setTransactionSuccessful,
            // so endTransaction rolls every statement back, and the error is only printed, not
            // rethrown.
            for(int i = 0; i < InitSql.SQL_ALL.length; i++){
                String[] sql = InitSql.SQL_ALL[i];
                for(int j = 0; j < sql.length; j++){
                    db.execSQL(sql[j]);
                }
            }
            db.setTransactionSuccessful();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally{
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.d(TAG, "----------------MySQLiteOpenHelper onUpgrade ----------------");
        db.beginTransaction();
        try {
            // Replays the groups from index oldVersion to the end: with oldVersion 7 and ten
            // groups, groups 7, 8 and 9 run. They share one transaction with the same
            // all-or-nothing rollback as onCreate.
            for(int i = oldVersion; i < InitSql.SQL_ALL.length; i++){
                String[] sql = InitSql.SQL_ALL[i];
                for(int j = 0; j < sql.length; j++){
                    db.execSQL(sql[j]);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally{
            db.endTransaction();
        }

    }

}
