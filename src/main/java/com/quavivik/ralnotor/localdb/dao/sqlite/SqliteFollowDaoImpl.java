/*
 * Stores and reads a local follow-relation table (user id, relation state, time) through SQLite,
 * and joins it with the user table for profile details. One helper from
 * MySQLiteOpenHelper.getInstance backs everything. A readable database is opened once in the
 * constructor and reused by every query, while each write method asks the helper for a writable
 * database on every call. Most methods return early, doing nothing or returning null, when no
 * database can be had. insertOrUpdateFollowList reads the set of known ids first and then sends
 * each list entry to updateFollowState or insertFollowState.
 */
package com.quavivik.ralnotor.localdb.dao.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.localdb.MySQLiteOpenHelper;
import com.quavivik.ralnotor.localdb.dao.FollowDao;
import com.quavivik.ralnotor.model.business.FollowUserInfo;
import com.quavivik.ralnotor.model.business.FollowVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SqliteFollowDaoImpl implements FollowDao {

    private static final String TAG;
    /**
     * Null when getInstance returns null; every method then treats the database as unavailable.
     */
    private MySQLiteOpenHelper mHelper;
    /**
     * Opened once in the constructor and shared by all reads, so it stays null if the helper was
     * null at construction.
     */
    private SQLiteDatabase readdb;

    static {
        TAG = "SqliteFollowDaoImpl";
    }

    /**
     * Only the readable handle is fetched here; writable handles are requested lazily by
     * getWriteDb.
     */
    public SqliteFollowDaoImpl(final Context context, String dbName) {
        mHelper = MySQLiteOpenHelper.getInstance(context, dbName);
        if (null != mHelper) {
            readdb = mHelper.getReadableDatabase();
        }

    }

    /**
     * Asks the helper afresh on each call instead of caching; callers must handle the null
     * returned when there is no helper.
     */
    private SQLiteDatabase getWriteDb() {
        if (null != mHelper) {
            return mHelper.getWritableDatabase();
        }
        return null;
    }

    /**
     * True when at least one row has this USER_ID; the cursor is closed before returning so only
     * the boolean leaves the method.
     */
    private boolean isFollowInDB(final int buddyId) {
        if (null == readdb) {
            return false;
        }
        String sql = "select * from TB_FOLLOW_RELATION where USER_ID = ?";
        String[] params = new String[]{String.valueOf(buddyId)};
        Cursor cursor = readdb.rawQuery(sql, params);
        if (null != cursor) {
            boolean found = cursor.moveToFirst();
            cursor.close();
            return found;
        }
        return false;
    }

    /**
     * Builds the full column set for one row; updateFollowState also uses it, so an update
     * rewrites USER_ID to the same value it matched on.
     */
    private ContentValues buildContentValues(final int userId, final int relationState, final long time) {
        ContentValues values = new ContentValues();
        values.put("USER_ID", userId);
        values.put("RELATION_STATE", relationState);
        values.put("RELATION_TIME", time);
        return values;
    }

    @Override
    public void insertFollowState(final int userId, final int relationState, final long time) {
        final SQLiteDatabase db = getWriteDb();
        if ((null == db) || userId < 0) {
            LogUtils
                    .d(TAG, "the object of db is null or buddy id is less than zero");
            return;
        }
        ContentValues values = buildContentValues(userId, relationState, time);
        db.insert("TB_FOLLOW_RELATION", null, values);
    }

    /**
     * Returns null when there is no readable database or any row fails to read, and an empty set
     * when the table is empty; USER_ID is read as text and parsed, so a non-numeric value lands in
     * the catch and yields null.
     */
    private Set<Integer> getUserIdSet() {
        SQLiteDatabase db = readdb;
        if (null == db) {
            return null;
        }

        String sql = "select USER_ID from TB_FOLLOW_RELATION";
        Cursor cursor = db.rawQuery(sql, null);
        Set<Integer> set = null;
        try {
            set = new HashSet<>();
            while (cursor.moveToNext()) {
                int id = Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("USER_ID")));
                set.add(id);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return set;
    }

    @Override
    public void insertOrUpdateFollowList(final List<FollowVo> list) {
        final SQLiteDatabase db = getWriteDb();
        if (null == db || (null == list)) {
            return;
        }
        Set<Integer> set = getUserIdSet();

        try {
            db.beginTransaction();
            for (FollowVo vo : list) {

                if (set != null && set.contains(vo.getUserId())) {
                    updateFollowState(vo.getUserId(), vo.getRelationState(), vo.getFollowTime());
                } else {
                    insertFollowState(vo.getUserId(), vo.getRelationState(), vo.getFollowTime());
                }
            }
            // Reached only if no entry threw; otherwise endTransaction rolls back, and the
            // exception is printed and not passed to the caller.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void updateFollowState(final int userId, final int relationState, final long time) {
        final SQLiteDatabase db = getWriteDb();
        if ((null == db) || userId < 0) {
            LogUtils
                    .d(TAG, "the object of db is null or buddy id is less than zero");
            return;
        }
        boolean flag = isFollowInDB(userId);
        if (flag) {
            ContentValues values = buildContentValues(userId, relationState, time);
            db.update(
                    "TB_FOLLOW_RELATION",
                    values,
                    "USER_ID = ?",
                    new String[]{String.valueOf(userId)});
        }
    }

    @Override
    public void deleteFollowState(final int userId) {
        final SQLiteDatabase db = getWriteDb();
        if (null == db) {
            LogUtils.d(TAG, "the object of db is null");
            return;
        }
        String sql = "delete from TB_FOLLOW_RELATION where USER_ID = ?";
        String[] args = new String[]{String.valueOf(userId)};
        db.execSQL(sql, args);
    }

    @Override
    public void deleteFollow(final List<Integer> list) {
        final SQLiteDatabase db = getWriteDb();
        if (null == db) {
            LogUtils.d(TAG, "the object of db is null");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i != list.size() - 1) {
                sb.append(",");
            }
        }
        String whereClause = "USER_ID in (" + sb.toString() + ")";
        db.delete(
                "TB_FOLLOW_RELATION",
                whereClause,
                null);
    }

    @Override
    public int queryFollowState(final int userId) {
        final SQLiteDatabase db = readdb;
        if (null == db) {
            return -1;
        }
        String sql = "select * from TB_FOLLOW_RELATION where USER_ID = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId)});
        db.beginTransaction();
        int relationState = -1;
        try {

            if (null != cursor && cursor.moveToFirst()) {
                relationState = Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("RELATION_STATE")));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is only refilled and then dropped, so a failure shows up solely as the
            // -1 result.
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }

        return relationState;
    }

    @Override
    public List<FollowVo> queryFollowList() {
        final SQLiteDatabase db = readdb;
        if (null == db) {
            return null;
        }
        String sql = "SELECT *  FROM TB_FOLLOW_RELATION";
        Cursor cursor = db.rawQuery(sql, null);
        db.beginTransaction();
        List<FollowVo> followList = new ArrayList<>();
        try {

            while (null != cursor && cursor.moveToNext()) {

                FollowVo vo = new FollowVo();

                // Column indexes are looked up again on every row; they do not change between
                // rows, so hoisting them out of the loop would give the same values.
                int userIdIndex = cursor.getColumnIndexOrThrow("USER_ID");
                int relationIndex = cursor.getColumnIndexOrThrow("RELATION_STATE");

                int relationTimeIndex = cursor.getColumnIndexOrThrow("RELATION_TIME");

                vo.setUserId(cursor.getInt(userIdIndex));
                vo.setRelationState(cursor.getInt(relationIndex));
                vo.setFollowTime(cursor.getLong(relationTimeIndex));
                followList.add(vo);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }

        return followList;
    }

    @Override
    public List<FollowUserInfo> queryFollowUserInfoList() {
        final SQLiteDatabase db = readdb;
        if (null == db) {
            return null;
        }
        String sql = "SELECT *  FROM TB_USER , TB_FOLLOW_RELATION"
                + " WHERE  TB_USER.USER_ID  =  TB_FOLLOW_RELATION.USER_ID ";
        Cursor cursor = db.rawQuery(sql, null);
        db.beginTransaction();
        List<FollowUserInfo> followList = new ArrayList<>();
        try {

            while (null != cursor && cursor.moveToNext()) {

                FollowUserInfo vo = new FollowUserInfo();

                int userIdIndex = cursor.getColumnIndexOrThrow("USER_ID");
                int relationIndex = cursor.getColumnIndexOrThrow("RELATION_STATE");

               /** 以下是im_user属性======================================================================**/
                int accountIndex = cursor.getColumnIndexOrThrow("USER_NAME");
                int nicknameIndex = cursor.getColumnIndexOrThrow("NICK_NAME");
                int remarkNameIndex = cursor.getColumnIndexOrThrow("MARK_NAME");
                int pinyinIndex = cursor.getColumnIndexOrThrow("PINYIN");
                int remarkPinyinIndex = cursor.getColumnIndexOrThrow("REMARK_PINYIN");
                // RELATION_TIME comes from the follow table and the name and avatar columns from
                // the user table; a missing column throws, which ends the loop and returns the
                // rows read so far.
                int relationTimeIndex = cursor.getColumnIndexOrThrow("RELATION_TIME");

                int userAvatarIndex = cursor.getColumnIndexOrThrow("AVATAR_URL");
                vo.setUserId(cursor.getInt(userIdIndex));
                vo.setRelationState(cursor.getInt(relationIndex));

               /** 以下是im_user属性==============================================================**/

                vo.setAccount(cursor.getString(accountIndex));
                vo.setNickname(cursor.getString(nicknameIndex));
                vo.setRemark(cursor.getString(remarkNameIndex));
                vo.setPinyin(cursor.getString(pinyinIndex));
                vo.setRemarkPinyin(cursor.getString(remarkPinyinIndex));
                vo.setFollowTime(cursor.getLong(relationTimeIndex));
                vo.setUserAvatar(cursor.getString(userAvatarIndex));

                followList.add(vo);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }

        return followList;
    }

    @Override
    public List<FollowUserInfo> queryMutualUserInfoList() {
        final SQLiteDatabase db = readdb;
        if (null == db) {
            return null;
        }
        String sql = "SELECT *  FROM TB_USER , TB_FOLLOW_RELATION"
                + " WHERE TB_USER.USER_ID = TB_FOLLOW_RELATION.USER_ID"
                + " AND TB_FOLLOW_RELATION.RELATION_STATE = 2";
        Cursor cursor = db.rawQuery(sql, null);
        db.beginTransaction();
        List<FollowUserInfo> mutualUserInfoList = new ArrayList<>();
        try {

            while (null != cursor && cursor.moveToNext()) {

                FollowUserInfo vo = new FollowUserInfo();

                 /*------------------------------TB_FOLLOW_RELATION属性	START----------------------------*/
                int userIdIndex = cursor.getColumnIndexOrThrow("USER_ID");
                int relationIndex = cursor.getColumnIndexOrThrow("RELATION_STATE");

               /** 以下是im_user属性================================================**/
                int accountIndex = cursor.getColumnIndexOrThrow("USER_NAME");
                int nicknameIndex = cursor.getColumnIndexOrThrow("NICK_NAME");
                int remarkNameIndex = cursor.getColumnIndexOrThrow("MARK_NAME");
                int pinyinIndex = cursor.getColumnIndexOrThrow("PINYIN");
                int remarkPinyinIndex = cursor.getColumnIndexOrThrow("REMARK_PINYIN");
                int relationTimeIndex = cursor.getColumnIndexOrThrow("RELATION_TIME");

                int userAvatarIndex = cursor.getColumnIndexOrThrow("AVATAR_URL");
                vo.setUserId(cursor.getInt(userIdIndex));
                vo.setRelationState(cursor.getInt(relationIndex));

               /** 以下是im_user属性==============================================================**/

                vo.setAccount(cursor.getString(accountIndex));
                vo.setNickname(cursor.getString(nicknameIndex));
                vo.setRemark(cursor.getString(remarkNameIndex));
                vo.setPinyin(cursor.getString(pinyinIndex));
                vo.setRemarkPinyin(cursor.getString(remarkPinyinIndex));
                vo.setFollowTime(cursor.getLong(relationTimeIndex));
                vo.setUserAvatar(cursor.getString(userAvatarIndex));

                mutualUserInfoList.add(vo);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        return mutualUserInfoList;
    }

    @Override
    public List<Integer> queryMutualUserIdList() {
        final SQLiteDatabase db = readdb;
        if (null == db) {
            return null;
        }
        String sql = "SELECT USER_ID FROM TB_FOLLOW_RELATION WHERE RELATION_STATE = 2";
        Cursor cursor = db.rawQuery(sql, null);
        db.beginTransaction();
        List<Integer> userIdList = new ArrayList<>();
        try {
            while (null != cursor && cursor.moveToNext()) {
                int userIdIndex = cursor.getColumnIndexOrThrow("USER_ID");
                int userId = cursor.getInt(userIdIndex);
                userIdList.add(userId);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closes the cursor before ending the transaction, the same order as the other
            // queries, on both the success path and the failure path.
            db.endTransaction();
        }
        return userIdList;
    }
}
