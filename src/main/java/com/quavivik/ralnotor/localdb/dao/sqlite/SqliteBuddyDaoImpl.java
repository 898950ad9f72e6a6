/*
 * Stores and reads buddies (TB_BUDDY) and buddy groups (TB_BUDDY_GROUP) in one account's SQLite
 * database, reached through MySQLiteOpenHelper.getInstance(context, dbAccount). Writes ask
 * getWriteDb for a writable handle on each use, while reads share readdb, which the constructor
 * opens once. Single-buddy inserts are upserts that first call isBuddyInDB to choose update or
 * insert. Batch inserts are given the set of ids already stored, which queryBuddyId or
 * queryBuddyGroupId can supply, and write the whole list in one transaction. Buddy queries
 * left-join TB_BUDDY to TB_USER on BUDDY_ID = USER_ID to fill BuddyVo objects. When the helper is
 * null, writes only log, and reads return null, false or 0.
 */
package com.quavivik.ralnotor.localdb.dao.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.localdb.MySQLiteOpenHelper;
import com.quavivik.ralnotor.localdb.dao.BuddyDao;
import com.quavivik.ralnotor.model.business.BuddyGroupInfo;
import com.quavivik.ralnotor.model.business.BuddyListInfo;
import com.quavivik.ralnotor.model.business.BuddyVo;
import com.quavivik.ralnotor.model.business.ContactVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SqliteBuddyDaoImpl implements BuddyDao
{
    private static final String TAG = SqliteBuddyDaoImpl.class.getSimpleName();

    /**
     * Readable handle fetched once in the constructor; it stays null when the helper is null, and
     * every query then takes its early return.
     */
    private SQLiteDatabase readdb;

    /**
     * Per-account helper shared by both handles; getWriteDb asks it again for a writable database
     * each time it is called.
     */
    private MySQLiteOpenHelper mHelper;

    /**
     * 获取可写的数据库句柄
     */
    private SQLiteDatabase getWriteDb()
    {
        // The helper is not cached as a handle here, so one write method calls into the helper
        // several times: once for the null check and again for each statement.
        if (mHelper != null)
        {
            return mHelper.getWritableDatabase();
        }
        else
        {
            return null;
        }
    }

    public SqliteBuddyDaoImpl(Context context, String dbAccount)
    {
        // dbAccount picks which account's database the helper opens.
        mHelper = MySQLiteOpenHelper.getInstance(context, dbAccount);
        if (mHelper != null)
        {
            readdb = mHelper.getReadableDatabase();
        }
    }

    @Override
    public void insertBuddy(BuddyListInfo buddy)
    {
        if ((getWriteDb() == null) || (buddy == null))
        {
            LogUtils.d(TAG, "the object of db or BuddyListInfo is null");
            return;
        }

        // Upsert keyed on BUDDY_ID. constructContentValues omits NICK_NAME when it is null, so an
        // update then leaves the stored nickname as it was.
        if (isBuddyInDB(buddy.getBuddyId()))
        {
            String whereArgs = "BUDDY_ID = ?";
            getWriteDb().update("TB_BUDDY", constructContentValues(buddy), whereArgs,
                    new String[]
                    { String.valueOf(buddy.getBuddyId()) });
        }
        else
        {
            getWriteDb()
                    .insert("TB_BUDDY", null, constructContentValues(buddy));
        }
    }

    @Override
    public void insertBuddy(int buddyId, int groupId, String nickName)
    {
        // Only negative ids are rejected; an id of 0 is written.
        if ((getWriteDb() == null) || (buddyId < 0))
        {
            LogUtils.d(TAG, "the object of db is null or buddy id is less than zero");
            return;
        }

        ContentValues values = new ContentValues();
        values.put("BUDDY_ID", buddyId);
        values.put("GROUP_ID", groupId);
        // Leaving NICK_NAME out when null keeps an existing nickname on update and leaves the
        // column out of the insert.
        if (nickName != null)
        {
            values.put("NICK_NAME", nickName);
        }

        // Same update-or-insert choice as the object overload, but with the values built inline
        // from the three arguments.
        if (isBuddyInDB(buddyId))
        {
            String whereArgs = "BUDDY_ID = ?";
            getWriteDb().update("TB_BUDDY", values, whereArgs, new String[]
            { String.valueOf(buddyId) });
        }
        else
        {
            getWriteDb().insert("TB_BUDDY", null, values);
        }
    }

    @Override
    public void insertBuddy(List<BuddyListInfo> buddy, Set<Integer> buddyIds)
    {
        // buddyIds stands in for a per-row isBuddyInDB lookup: the set alone decides update versus
        // insert, and the table is not checked again.
        if ((getWriteDb() == null) || (buddyIds == null))
        {
            LogUtils.d(TAG, "the object of db or set is null");
            return;
        }
        // An empty or null list returns before any transaction is opened.
        if ((buddy == null) || (buddy.size() < 1))
        {
            LogUtils.d(TAG, "the list is null or the size of list is less than zero");
            return;
        }
        String whereArgs = "BUDDY_ID = ?";
        // All rows are written in one transaction. If any row throws, setTransactionSuccessful is
        // skipped, endTransaction rolls back every row, and the exception is printed rather than
        // thrown to the caller.
        getWriteDb().beginTransaction();
        try
        {
            for (BuddyListInfo info : buddy)
            {
                // Example: buddyIds {5, 7} and list ids 5 and 9 give an update where BUDDY_ID = 5
                // and an insert for 9.
                if (buddyIds.contains(info.getBuddyId()))
                {
                    getWriteDb().update("TB_BUDDY", constructContentValues(info),
                            whereArgs,
                            new String[]
                            { String.valueOf(info.getBuddyId()) });
                }
                else
                {
                    getWriteDb().insert("TB_BUDDY", null, constructContentValues(info));
                }
            }
            getWriteDb().setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // In finally, so the transaction is always ended: it commits when marked successful
            // and rolls back otherwise.
            getWriteDb().endTransaction();
        }
    }

    @Override
    public void insertBuddyGroup(List<BuddyGroupInfo> buddyGroup, Set<Integer> groupIds)
    {
        // groupIds plays the same role for groups as buddyIds does for buddies: it is the set of
        // GROUP_ID values already stored.
        if ((getWriteDb() == null) || (groupIds == null))
        {
            LogUtils.d(TAG, "the object of db or set is null");
            return;
        }
        if ((buddyGroup == null) || (buddyGroup.size() < 1))
        {
            LogUtils.d(TAG, "the list is null or the size of list is less than zero");
            return;
        }
        String whereArgs = "GROUP_ID = ?";
        // Same single-transaction, all-or-nothing batch as the buddy version, keyed on GROUP_ID
        // and also writing GROUP_ORDER and GROUP_TYPE.
        getWriteDb().beginTransaction();
        try
        {
            for (BuddyGroupInfo info : buddyGroup)
            {
                if (groupIds.contains(info.getGroupId()))
                {
                    getWriteDb().update("TB_BUDDY_GROUP", constructContentValues(info),
                            whereArgs,
                            new String[]
                            { String.valueOf(info.getGroupId()) });
                }
                else
                {
                    getWriteDb().insert("TB_BUDDY_GROUP", null,
                            constructContentValues(info));
                }
            }
            getWriteDb().setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            getWriteDb().endTransaction();
        }
    }

    @Override
    public void deleteBuddy(int buddyId)
    {
        if (getWriteDb() == null) {
            LogUtils.d(TAG, "the object of db is null");
            return;
        }
        // The id is bound as a string argument rather than pasted into the SQL text.
        getWriteDb().execSQL("delete from TB_BUDDY where BUDDY_ID = ?", new String[]{String.valueOf(buddyId)});
    }

    @Override
    public void deleteBuddy(List<String> buddyIds)
    {
        if (getWriteDb() == null){
            LogUtils.d(TAG, "the object of db is null");
            return;
        }
        // A null or empty list only logs, because an empty IN list would not be a valid statement.
        if (buddyIds != null && buddyIds.size() >= 1) {
            StringBuilder args = new StringBuilder();
            for (String id : buddyIds) {
                if (args.length() > 0) {
                    args.append(", ");
                }
                // each id is quoted so it can only be a value in the list
                args.append(id == null ? "null" : DatabaseUtils.sqlEscapeString(id));
            }
            // Example: ids "3" and null build "delete from TB_BUDDY where BUDDY_ID in ( '3', null
            // )"; the null entry matches no row.
            String sql = "delete from TB_BUDDY where BUDDY_ID in ( " + args + " )";
            getWriteDb().execSQL(sql);
        } else {
            LogUtils.d(TAG, "the list is null or the size of list is less than zero");
        }
    }

    @Override
    public void deleteBuddyGroup(int groupId)
    {
        if (getWriteDb() == null)
        {
            LogUtils.d(TAG, "the object of db is null");
            return;
        }
        // Deletes only the group row; this method issues no statement against TB_BUDDY, so buddies
        // keeping that GROUP_ID stay in place.
        getWriteDb().execSQL(
                "delete from TB_BUDDY_GROUP where GROUP_ID = ?",
                new String[]
                { String.valueOf(groupId) });
    }

    @Override
    public void deleteAllBuddy()
    {
        if (getWriteDb() == null)
        {
            LogUtils.d(TAG, "the object of db is null");
            return;
        }
        // Empties TB_BUDDY only; group rows stay.
        getWriteDb().execSQL("delete from TB_BUDDY");
    }

    @Override
    public void deleteAllBuddyGroup()
    {
        if (getWriteDb() == null)
        {
            LogUtils.d(TAG, "the object of db is null");
            return;
        }
        getWriteDb().execSQL("delete from TB_BUDDY_GROUP");
    }

    @Override
    public void updateNickName(int buddyId, String newName)
    {
        if (getWriteDb() == null)
        {
            LogUtils.d(TAG, "the object of db is null");
            return;
        }
        ContentValues values = new ContentValues();
        // Unlike the insert paths, newName is put even when null, so a null argument stores NULL.
        values.put("NICK_NAME", newName);

        String whereArgs = "BUDDY_ID = ?";
        // Updates only; if no row has this BUDDY_ID, nothing changes and nothing is inserted.
        getWriteDb().update("TB_BUDDY", values, whereArgs, new String[]
        { String.valueOf(buddyId) });
    }

    @Override
    public List<BuddyVo> queryBuddy(int groupId)
    {
        // Returns null rather than an empty list when there is no handle, so callers must check
        // for both.
        if (readdb == null)
        {
            return null;
        }

        List<BuddyVo> result = new ArrayList<BuddyVo>();
        // The left join keeps buddies that have no TB_USER row, and their user columns come back
        // null. NICK_NAME is taken from TB_USER, not from TB_BUDDY.
        String sql = "select TB_BUDDY.BUDDY_ID as BUDDY_ID, TB_BUDDY.GROUP_ID as GROUP_ID, "
                + "TB_USER.NICK_NAME as NICK_NAME, TB_USER.USER_ID as USER_ID, TB_USER.MOOD as MOOD, "
                + "TB_USER.USER_NAME as USER_NAME, TB_USER.MARK_NAME as MARK_NAME, TB_USER.PINYIN as PINYIN, "
                + "TB_USER.REMARK_PINYIN as REMARK_PINYIN,TB_USER.AVATAR_URL as AVATAR_URL"
                + " from TB_BUDDY left join TB_USER on TB_BUDDY.BUDDY_ID = TB_USER.USER_ID where GROUP_ID = ? ";
        // The query runs before the transaction starts; only the reading of the cursor rows
        // happens inside it.
        Cursor cursor = readdb.rawQuery(sql, new String[]
        { String.valueOf(groupId) });
        readdb.beginTransaction();
        try
        {
            while ((cursor != null) && (cursor.moveToNext()))
            {
                BuddyVo buddy = new BuddyVo();
                buddy.setBuddyId(cursor.getInt(cursor.getColumnIndexOrThrow("BUDDY_ID")));
                // Subject id is filled with the same BUDDY_ID value as the buddy id.
                buddy.setSubjectId(cursor.getInt(cursor.getColumnIndexOrThrow("BUDDY_ID")));
                buddy.setUserName(cursor.getString(cursor.getColumnIndexOrThrow("USER_NAME")));
                buddy.setNickName(cursor.getString(cursor.getColumnIndexOrThrow("NICK_NAME")));
                buddy.setMood(cursor.getString(cursor.getColumnIndexOrThrow("MOOD")));
                buddy.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("MARK_NAME")));
                buddy.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("AVATAR_URL")));
                String remarkPinyin = cursor.getString(cursor.getColumnIndexOrThrow("REMARK_PINYIN"));
                String pinyin = cursor.getString(cursor.getColumnIndexOrThrow("PINYIN"));
                // Example: remark pinyin "ab" and pinyin "cd" give "ab,cd"; a null or empty remark
                // pinyin leaves pinyin unchanged.
                if(!TextUtils.isEmpty(remarkPinyin)){
                    pinyin = new StringBuilder(remarkPinyin).append(",").append(pinyin).toString();
                }
                buddy.setPinyin(pinyin);
                // Every row gets the fixed status 6; this query reads no ONLINE_STATUS column.
                buddy.setOnLineStatus(6);
                result.add(buddy);
            }
            readdb.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            // The exception is swallowed and nothing is logged, so the rows read before the
            // failure are still returned.
            e.fillInStackTrace();
        }
        finally
        {
            // The cursor is closed before the transaction ends, on both success and failure.
            if (cursor != null)
            {
                cursor.close();
            }
            readdb.endTransaction();
        }

        return result;
    }

    @Override
    public List<BuddyVo> queryBuddy(int groupId, String nickName)
    {
        if (readdb == null)
        {
            return null;
        }

        List<BuddyVo> result = new ArrayList<BuddyVo>();
        // Filters on TB_BUDDY.NICK_NAME but returns TB_USER.NICK_NAME, and reads fewer columns, so
        // only id, subject id, nickname, mood and status are set.
        String sql = "select TB_BUDDY.BUDDY_ID as BUDDY_ID, TB_BUDDY.GROUP_ID as GROUP_ID, "
                + "TB_USER.NICK_NAME as NICK_NAME, TB_USER.USER_ID as USER_ID, TB_USER.MOOD as MOOD"
                + " from TB_BUDDY left join TB_USER on TB_BUDDY.BUDDY_ID = TB_USER.USER_ID"
                + " where GROUP_ID = ? and TB_BUDDY.NICK_NAME like ?";
        // Example: nickName "li" binds "%li%", which matches any nickname containing "li". A null
        // nickName binds "%null%", and any % or _ inside nickName acts as a wildcard.
        Cursor cursor = readdb.rawQuery(sql, new String[]
        { String.valueOf(groupId), "%" + nickName + "%" });
        readdb.beginTransaction();
        try
        {
            while ((cursor != null) && (cursor.moveToNext()))
            {
                BuddyVo buddy = new BuddyVo();
                buddy.setBuddyId(cursor.getInt(cursor.getColumnIndexOrThrow("BUDDY_ID")));
                buddy.setSubjectId(cursor.getInt(cursor.getColumnIndexOrThrow("BUDDY_ID")));
                buddy.setNickName(cursor.getString(cursor.getColumnIndexOrThrow("NICK_NAME")));
                buddy.setMood(cursor.getString(cursor.getColumnIndexOrThrow("MOOD")));
                buddy.setOnLineStatus(6);
                result.add(buddy);
            }
            readdb.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.fillInStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            readdb.endTransaction();
        }

        return result;
    }

    @Override
    public List<BuddyGroupInfo> queryBuddyGroupForAdd()
    {
        if (readdb == null)
        {
            return null;
        }
        List<BuddyGroupInfo> result = new ArrayList<BuddyGroupInfo>();

        // Rows come back in ascending GROUP_ORDER; that column is used only for sorting and is not
        // copied into the result.
        String sql = "select * from TB_BUDDY_GROUP order by GROUP_ORDER";
        Cursor cursor = readdb.rawQuery(sql, null);
        readdb.beginTransaction();
        try
        {
            while ((cursor != null) && (cursor.moveToNext()))
            {
                BuddyGroupInfo buddyGroup = new BuddyGroupInfo();
                buddyGroup.setName(cursor.getString(cursor.getColumnIndexOrThrow("GROUP_NAME")));
                buddyGroup.setGroupId(cursor.getInt(cursor.getColumnIndexOrThrow("GROUP_ID")));
                buddyGroup.setGroupType(cursor.getInt(cursor.getColumnIndexOrThrow("GROUP_TYPE")));
                result.add(buddyGroup);
            }
            readdb.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.fillInStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            readdb.endTransaction();
        }

        return result;
    }

    @Override
    public Set<Integer> queryBuddyId()
    {
        // The set is built before the null check, yet a missing handle still returns null, not an
        // empty set.
        Set<Integer> result = new HashSet<Integer>();
        if (readdb == null)
        {
            return null;
        }
        String sql = "select BUDDY_ID from TB_BUDDY";
        Cursor cursor = readdb.rawQuery(sql, null);
        readdb.beginTransaction();
        try
        {
            while ((cursor != null) && (cursor.moveToNext()))
            {
                // Duplicate ids collapse into a single set entry.
                result.add(cursor.getInt(cursor.getColumnIndexOrThrow("BUDDY_ID")));
            }

            readdb.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.fillInStackTrace();
            // On failure, null is returned instead of a partial set; passed to the batch
            // insertBuddy, null makes it log and return without writing.
            result = null;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            readdb.endTransaction();
        }

        return result;
    }

    @Override
    public Set<Integer> queryBuddyGroupId()
    {
        Set<Integer> result = new HashSet<Integer>();
        if (readdb == null)
        {
            return null;
        }

        String sql = "select GROUP_ID from TB_BUDDY_GROUP";
        // Same approach as queryBuddyId but without a transaction. A null result on failure
        // likewise makes insertBuddyGroup return early.
        Cursor cursor = readdb.rawQuery(sql, null);
        try
        {
            while ((cursor != null) && (cursor.moveToNext()))
            {
                result.add(cursor.getInt(cursor.getColumnIndexOrThrow("GROUP_ID")));
            }
        }
        catch (Exception e)
        {
            e.fillInStackTrace();
            result = null;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return result;
    }

    @Override
    public List<ContactVo> queryBuddyGroup()
    {
        if (readdb == null)
        {
            return null;
        }
        List<ContactVo> result = new ArrayList<ContactVo>();

        // Same query and ordering as queryBuddyGroupForAdd, mapped into ContactVo instead of
        // BuddyGroupInfo.
        String sql = "select * from TB_BUDDY_GROUP order by GROUP_ORDER";
        Cursor cursor = readdb.rawQuery(sql, null);
        readdb.beginTransaction();
        try
        {
            while ((cursor != null) && (cursor.moveToNext()))
            {
                ContactVo groupVo = new ContactVo();
                groupVo.setGroupName(cursor.getString(cursor.getColumnIndexOrThrow("GROUP_NAME")));
                groupVo.setGroupId(cursor.getInt(cursor.getColumnIndexOrThrow("GROUP_ID")));
                groupVo.setGroupType(cursor.getInt(cursor.getColumnIndexOrThrow("GROUP_TYPE")));
                result.add(groupVo);
            }
            readdb.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.fillInStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            readdb.endTransaction();
        }
        return result;
    }

    @Override
    public int queryOnLineNumber(int groupId)
    {
        if (readdb == null)
        {
            return 0;
        }

        // Counts the buddies in the group whose TB_USER.ONLINE_STATUS equals one of five bound
        // values. Buddies with no TB_USER row have a null status, which matches none of them, so
        // they are not counted.
        String sql = "select count(TB_BUDDY.BUDDY_ID) as ONLINE_NUM from TB_BUDDY left join TB_USER"
                + " on TB_BUDDY.BUDDY_ID = TB_USER.USER_ID where GROUP_ID = ? and (ONLINE_STATUS = ? or "
                + "ONLINE_STATUS = ? or ONLINE_STATUS = ? or "
                + "ONLINE_STATUS = ? or ONLINE_STATUS = ?)";
        // the ONLINE_STATUS values counted as online
        Cursor cursor = readdb.rawQuery(sql, new String[]
        { String.valueOf(groupId), String.valueOf(0),
                String.valueOf(2), String.valueOf(3),
                String.valueOf(4),
                String.valueOf(10) });
        int onLineNum = 0;
        // A count query yields one row, whose value is read here; if the cursor gives no row, the
        // result stays 0.
        if ((cursor != null) && (cursor.moveToFirst()))
        {
            onLineNum = cursor.getInt(cursor.getColumnIndexOrThrow("ONLINE_NUM"));
            cursor.close();
        }

        return onLineNum;
    }

    @Override
    public boolean isBuddyInDB(int buddyId)
    {
        if (readdb == null)
        {
            return false;
        }

        String sql = "select BUDDY_ID from TB_BUDDY where BUDDY_ID = ?";
        // Only whether a row exists matters: moveToFirst is true when at least one row matches.
        Cursor cursor = readdb.rawQuery(sql, new String[]
        { String.valueOf(buddyId) });
        if ((cursor != null) && (cursor.moveToFirst()))
        {
            cursor.close();
            return true;
        }
        else
        {
            if (cursor != null)
            {
                cursor.close();
            }
            return false;
        }
    }

    private boolean isBuddyGroupInDB(int groupId)
    {
        if (readdb == null)
        {
            return false;
        }

        String sql = "select GROUP_ID from TB_BUDDY_GROUP where GROUP_ID = ?";
        // Same existence check as isBuddyInDB, run against TB_BUDDY_GROUP by GROUP_ID.
        Cursor cursor = readdb.rawQuery(sql, new String[]
        { String.valueOf(groupId) });
        if ((cursor != null) && (cursor.moveToFirst()))
        {
            cursor.close();
            return true;
        }
        else
        {
            if (cursor != null)
            {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * build the parameter which need to insert or update
     */
    private ContentValues constructContentValues(BuddyListInfo buddy)
    {
        // Negative ids yield null instead of values, the same rule as the int overload of
        // insertBuddy.
        if ((buddy == null) || (buddy.getBuddyId() < 0))
        {
            LogUtils.d(TAG, "info is null or buddy id is less than zero");
            return null;
        }

        ContentValues values = new ContentValues();
        values.put("BUDDY_ID", buddy.getBuddyId());
        if (buddy.getNickname() != null)
        {
            values.put("NICK_NAME", buddy.getNickname());
        }
        values.put("GROUP_ID", buddy.getGroupId());

        return values;
    }

    /**
     * build the parameter which need to insert or update
     */
    private ContentValues constructContentValues(BuddyGroupInfo buddyGroup)
    {
        // Only a null group is rejected; there is no check on the id, unlike the buddy version.
        if (buddyGroup == null)
        {
            LogUtils.d(TAG, "info is null");
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("GROUP_ID", buddyGroup.getGroupId());
        if (buddyGroup.getName() != null)
        {
            values.put("GROUP_NAME", buddyGroup.getName());
        }
        // GROUP_ORDER and GROUP_TYPE are always put, so every update overwrites both.
        values.put("GROUP_ORDER", buddyGroup.getOrder());
        values.put("GROUP_TYPE", buddyGroup.getGroupType());

        return values;
    }

}
