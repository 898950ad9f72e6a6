/*
 * Reads and writes group identities through a shared open helper fetched by name. Both the
 * readable and writable databases are opened once, at construction. A missing helper leaves them
 * null, and every method then returns early. Writes try an update first and insert only when it
 * does not report exactly one changed row. Reads return the first matching identity, or an empty
 * string.
 */
package com.quavivik.ralnotor.localdb.dao.sqlite

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.localdb.MySQLiteOpenHelper
import com.quavivik.ralnotor.localdb.contanst.TBGroupIdentityConstant
import com.quavivik.ralnotor.localdb.dao.GroupIdentityDao

/**
sqlite群身份操作
 */
class SqliteGroupIdentityDaoImpl(context: Context, name: String) : GroupIdentityDao {

    private val TAG = SqliteGroupIdentityDaoImpl::class.java.simpleName

    /**
     * A null helper leaves both database fields null, so every method below checks them before any
     * SQL.
     */
    private val mHelper: MySQLiteOpenHelper? = MySQLiteOpenHelper.getInstance(context, name)

    /**
     * Opened eagerly, so construction itself may open or create the database file.
     */
    private var readdb: SQLiteDatabase? = if (mHelper != null) {
        mHelper!!.readableDatabase
    } else {
        null
    }

    private var writeDb: SQLiteDatabase? = if (mHelper != null) {
        mHelper!!.writableDatabase
    } else {
        null
    }

    /**
     * If there is no writable database, this returns without writing and without an error.
     */
    override fun insertOrUpdateIdentity(groupId: Long, identity: String) {
        if (writeDb == null) {
            LogUtils.d(TAG, "the object of db is null")
            return
        }

        try {
            val values = ContentValues()
            values.put(TBGroupIdentityConstant.CLM_GROUP_ID, groupId)
            values.put(TBGroupIdentityConstant.CLM_IDENTITY, identity)
            // An update that changes one row ends the call; otherwise a new row is inserted.
            val isUpdate = updateMessage(groupId, values)
            if (!isUpdate) {
                // insertOrThrow raises on a failed insert rather than returning -1, so the catch
                // below sees it.
                writeDb?.insertOrThrow(TBGroupIdentityConstant.TABLE_NAME, null, values)
            }

        } catch (e: Exception) {
            // Failures are printed and then passed on to the caller.
            e.printStackTrace()
            throw e
        }

    }

    /**
     * Deletes every row with this group id; a group with no row is a no-op.
     */
    override fun deleteIdentity(groupId: Long) {
        if (writeDb == null) {
            LogUtils.d(TAG, "the object of db is null")
            return
        }

        val sql = ("delete from " + TBGroupIdentityConstant.TABLE_NAME
                + " where " + TBGroupIdentityConstant.CLM_GROUP_ID + " = ?")
        // The id is bound as its decimal string; the text column matches it in that form.
        val parma = arrayOf(groupId.toString())
        writeDb?.execSQL(sql, parma)
    }

    /**
     * Returns "" when the database is missing, no row matches, or reading fails, so callers cannot
     * tell these apart.
     */
    override fun queryIdentity(groupId: Long): String {
        var identity = ""
        if (readdb == null) {
            LogUtils.d(TAG, "the object of db is null")
            return identity
        }

        val sql = ("select * from " + TBGroupIdentityConstant.TABLE_NAME + " where "
                + TBGroupIdentityConstant.CLM_GROUP_ID + " = ? ")
        val params = arrayOf(groupId.toString())
        val cursor = readdb?.rawQuery(sql, params)
        readdb?.beginTransaction()
        try {
            // Only the first matching row is read, even if several rows share the group id.
            if (cursor != null && cursor!!.moveToFirst()) {
                identity = cursor!!.getString(cursor!!.getColumnIndexOrThrow(TBGroupIdentityConstant.CLM_IDENTITY))
            }
            readdb?.setTransactionSuccessful()
        } catch (e: Exception) {
            e.fillInStackTrace()
        } finally {
            if (cursor != null) {
                cursor!!.close()
            }
            readdb?.endTransaction()
        }
        return identity
    }

    /**
     * 更新群身份
     */
    private fun updateMessage(groupId: Long, contentValues: ContentValues): Boolean {
        if (writeDb == null) {
            LogUtils.d(TAG, "the object of db is null")
            return false
        }

        val where = TBGroupIdentityConstant.CLM_GROUP_ID + " = ? "
        val args = arrayOf(groupId.toString())
        val count = writeDb?.update(TBGroupIdentityConstant.TABLE_NAME, contentValues, where, args)
        // A null count from a missing database also compares unequal to 1 and yields false.
        return count == 1
    }

}
