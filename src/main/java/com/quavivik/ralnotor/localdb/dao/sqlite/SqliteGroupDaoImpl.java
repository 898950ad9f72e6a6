/*
 * Stores and reads group records in the SQLite table TB_GROUP, mapping each GroupVo to a row and
 * back. The constructor takes one readable and one writable handle from the shared open helper for
 * the given database name. Writes use the writable handle and queries use the readable one, and
 * each public method returns its failure value (null, false, -1 or nothing) when its handle is
 * missing. Writes go through convertGroupVo, which leaves out fields still holding their unset
 * markers. Reads go through groupByCursor or listGroupByCursor, which turn the integer flag
 * columns back into booleans. Rows are addressed either by the local ID column or by GROUP_ID.
 */
package com.quavivik.ralnotor.localdb.dao.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quavivik.ralnotor.localdb.MySQLiteOpenHelper;
import com.quavivik.ralnotor.localdb.dao.GroupDao;
import com.quavivik.ralnotor.model.business.GroupVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群表相关操作类
 */
public class SqliteGroupDaoImpl implements GroupDao {
    private final String TAG = SqliteGroupDaoImpl.class.getSimpleName();

    /**
     * Both handles are set only in the constructor and stay null if the helper could not be
     * obtained; readdb serves the find and list queries, writedb every insert, update and delete.
     */
    private SQLiteDatabase readdb;
    private SQLiteDatabase writedb;


    /**
     * Gets the helper through its static getInstance for this context and database name. If that
     * yields null, both handles stay null, and every later call returns its failure value instead
     * of throwing.
     */
    public SqliteGroupDaoImpl(final Context context, String dbName) {
        // 创建helper
        MySQLiteOpenHelper dbhelper = MySQLiteOpenHelper.getInstance(context, dbName);

        if (dbhelper != null) {
            writedb = dbhelper.getWritableDatabase();
            readdb = dbhelper.getReadableDatabase();
        }
    }


    /**
     * 插入一条记录
     *
     * @param group
     * @return 插入后的群, 失败返回null
     */
    @Override
    public GroupVo insertGroup(GroupVo group) {
        // With no writable handle the caller gets null, the same value used for a failed insert.
        if(writedb == null){
            return null;

        }
        // Fields at their unset markers are left out of the values, so on insert those columns are
        // simply not supplied.
        ContentValues values = convertGroupVo(group);

        // insert returns the new row ID or -1 on failure, and the result is cast to int. For
        // example, a returned 5 sets the group's id to 5, while -1 goes to the null branch.
        int returnCode = (int) writedb.insert("TB_GROUP", null, values);

        if (returnCode < 0) {
            // 插入该条记录失败
            group = null;
        } else {
            // The caller's own object gets the new ID and is returned, so the caller keeps a
            // reference to the stored row's local key.
            group.setId(returnCode);
        }
        return group;
    }

    /**
     * 根据本地的数据库主键id更新群ID
     *
     * @param id
     * @param groupId
     * @return
     */
    @Override
    public boolean updateGroupIdByDbId(long id, long groupId) {
        if(writedb == null){
            return false;

        }

        // UPDATE TB_GROUP SET GROUP_ID = 16 where ID = 1;
        String sql = "UPDATE TB_GROUP SET GROUP_ID = " + groupId + " where ID = " + id;
        // execSQL returns nothing, so true only means the statement ran; it is still true when no
        // row has this ID.
        writedb.execSQL(sql);

        return true;
    }

    /**
     * Upserts a list keyed by groupId inside one transaction: groups whose groupId already exists
     * in the table are updated and the rest are inserted. It returns false when the handle is
     * missing, the list is null, any insert fails or an exception is thrown.
     */
    @Override
    public boolean insertOrUpdate(List<GroupVo> groups) {
        if(writedb == null){
            return false;

        }

        // A null list returns false before any transaction starts, while an empty list runs an
        // empty transaction and returns true.
        if(groups == null){
            return false;
        }

        // The existing GROUP_ID list is read once, before the loop, and never refreshed. Whether a
        // group is updated or inserted therefore depends only on rows present before the call, and
        // two groups with the same new groupId in one list are both inserted.
        List<Integer> groupIds = getGroupIdList();
        try {
            // insertGroup and updateGroup use this same writable handle, so their writes join this
            // transaction.
            writedb.beginTransaction();
            for (GroupVo group : groups) {
                // The groupId is cast to int because getGroupIdList returns Integer values, and
                // contains compares boxed Integers. The result of updateGroup is ignored, so an
                // update that matches no row does not stop the loop.
                if (group != null && groupIds != null && groupIds.contains((int) group.getGroupId())) {
                    updateGroup(group);
                } else if (insertGroup(group) == null) {
                    // Returning here skips setTransactionSuccessful. The finally block then ends
                    // the transaction without success, and every row written earlier in this call
                    // is rolled back.
                    return false;
                }
            }

            writedb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // An exception takes the same path: the transaction is rolled back in finally and the
            // exception is only printed.
            return false;
        } finally {
            writedb.endTransaction();
        }
        return true;
    }


    /**
     * 更新一条纪录.
     *
     * @param group
     * @return true表示成功, false表示操作不成功
     */
    @Override
    public boolean updateGroup(GroupVo group) {
        if(writedb == null){
            return false;
        }

        // A null group returns false before any values are built.
        if(group == null){
            return false;
        }



        // Because unset fields are left out, an update only overwrites the columns the caller
        // actually set. For example, a memberCount of -1 leaves GROUP_MEMBER_COUNT as it is
        // stored.
        ContentValues values = convertGroupVo(group);
        long groupId = group.getGroupId();
        /**
         * 执行正常的话返回更新的行数，否则返回-1
         */
        int returnCode = updateGroup(groupId, values);
        boolean result = false;

        // Success means exactly one row matched the groupId. Zero rows (group not stored yet)
        // gives false, and so do two rows sharing that GROUP_ID, even though both of those rows
        // were updated.
        if (returnCode != 1) {
            // 更新该条记录失败
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Deletes by the group's groupId, not by its local ID.
     */
    @Override
    public boolean deleteGroup(GroupVo group) {
        if(writedb == null){
            return false;

        }
        // A null group returns false without touching the table.
        if (group == null) {
            return false;
        }
        long groupId = group.getGroupId();
        return deleteGroup(groupId);
    }

    /**
     * Removes every row whose GROUP_ID equals groupId; the id is bound as a where argument.
     */
    @Override
    public boolean deleteGroup(long groupId) {
        if(writedb == null){
            return false;

        }

        // 删除条件
        String whereClauses = "GROUP_ID = ? ";
        String[] whereArgs = {Long.toString(groupId)};

        // 其余为参数
        int returnCode = writedb.delete("TB_GROUP", whereClauses, whereArgs);
        boolean result = false;

        // delete returns the number of removed rows, and any count above zero is success. Deleting
        // a groupId that is not stored returns false.
        if (returnCode <= 0) {
            // 删除该条记录失败
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Removes all rows whose GROUP_ID appears in the list, in a single delete statement.
     */
    @Override
    public boolean deleteGroup(List<Long> groupIds) {
        if(writedb == null){
            return false;

        }

        boolean result = false;
        // A null or empty list returns false without touching the database, which also keeps the
        // clause from becoming "GROUP_ID in ()".
        if (groupIds == null || groupIds.size() == 0) {
            return false;
        }

        // Joins the ids with commas and no trailing comma. For [16, 17, 20] the builder holds
        // "16,17,20" and the clause becomes "GROUP_ID in (16,17,20)". The values are placed in the
        // clause itself, so no whereArgs are passed.
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < groupIds.size(); i++) {
            builder.append(groupIds.get(i));
            if (i != groupIds.size() - 1) {
                builder.append(",");
            }
        }

        String sql = "GROUP_ID in (" + builder.toString() + ")";

        int returnCode = writedb.delete("TB_GROUP", sql, null);
        // The result is true if at least one listed group existed; ids not present are ignored.
        // For example, [16, 99] with only 16 stored still returns true.
        if (returnCode > 0) {
            result = true;
        }

        return result;
    }

    /**
     * Deletes by the local ID column, which the readers copy into setId and which insertGroup sets
     * from the row ID returned by insert.
     */
    @Override
    public boolean deleteGroupByDbId(long dbId) {
        if(writedb == null){
            return false;

        }

        // 删除条件
        String whereClauses = "ID = ? ";
        String[] whereArgs = {Long.toString(dbId)};

        // 其余为参数
        int returnCode = writedb.delete("TB_GROUP", whereClauses, whereArgs);
        boolean result = false;

        // Like deleteGroup(long), only a removed row counts as success; an unknown ID returns
        // false.
        if (returnCode <= 0) {
            // 删除该条记录失败
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * 找个某条纪录.
     *
     * @param groupId
     * @return
     */
    @Override
    public GroupVo findGroup(long groupId) {
        // Converts the id to text and reuses the string overload. Any long, including -1, gives a
        // non-empty string, so the query runs whenever the readable handle exists.
        String groupIdStr = String.valueOf(groupId);
        return findGroup(groupIdStr);
    }

    /**
     * Looks a group up by GROUP_ID given as text, returning null when nothing matches.
     */
    @Override
    public GroupVo findGroup(String groupId) {
        if(readdb == null){
            return null;

        }

        // Both null and "" return null before any query is made.
        if(TextUtils.isEmpty(groupId)){
            return null;
        }

        String[] selectionArgs = new String[1];
        selectionArgs[0] = groupId;

        String sql = "select * from TB_GROUP where "
                + " GROUP_ID = ?;";

        // The cursor is handed to groupByCursor, which closes it and keeps only the first row, so
        // a GROUP_ID stored twice yields whichever row the query returns first.
        Cursor cursor = readdb.rawQuery(sql, selectionArgs);

        GroupVo result = groupByCursor(cursor);

        return result;
    }

    /**
     * Same conversion as findGroup(long), but for the local ID.
     */
    @Override
    public GroupVo findGroupByDbId(long dbId) {
        String idStr = String.valueOf(dbId);
        return findGroupByDbId(idStr);
    }

    /**
     * Looks a group up by the local ID column given as text. A null or empty string, or a missing
     * handle, gives null.
     */
    @Override
    public GroupVo findGroupByDbId(String dbId) {
        if(readdb == null){
            return null;

        }

        if(TextUtils.isEmpty(dbId)){
            return null;
        }

        String[] selectionArgs = new String[1];
        selectionArgs[0] = dbId;

        String sql = "select * from TB_GROUP where "
                + " ID = ?;";

        // The cursor is closed inside groupByCursor, so it is not closed here.
        Cursor cursor = readdb.rawQuery(sql, selectionArgs);

        GroupVo result = groupByCursor(cursor);

        return result;
    }

    /**
     * 返回所有群.
     *
     * @return
     */
    @Override
    public List<GroupVo> listGroup() {
        // Returns null only when there is no readable handle; an empty table gives an empty list
        // from listGroupByCursor.
        if(readdb == null){
            return null;

        }
        String sql = "SELECT * FROM TB_GROUP";

        Cursor cursor =  readdb.rawQuery(sql, null);

        List<GroupVo> result = listGroupByCursor(cursor);
        return result;
    }

    /**
     * 返回所有群groupId 列表
     *
     * @return
     */
    @Override
    public List<Integer> getGroupIdList() {
        // insertOrUpdate treats a null result as "nothing stored yet" and inserts every group.
        if(readdb == null){
            return null;

        }
        String sql = "SELECT GROUP_ID FROM TB_GROUP";

        Cursor cursor = readdb.rawQuery(sql, null);

        // The list is created before iterating, so a table without rows yields an empty list
        // rather than null. The cursor is closed in finally even if getColumnIndexOrThrow throws.
        List<Integer> groupList = null;
        try {
            groupList = new ArrayList<Integer>();
            while (cursor.moveToNext()) {
                // Values are read with getInt, matching the int cast insertOrUpdate uses when it
                // looks ids up in this list.
                groupList.add(cursor.getInt(cursor
                        .getColumnIndexOrThrow("GROUP_ID")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return groupList;
    }

    /**
     * 更新群信息.
     *
     * @param groupList
     */
    @Override
    public void updateGroupList(List<GroupVo> groupList) {
        if(writedb == null){
            return;

        }

        // Every update shares one transaction that is always marked successful. Each update's row
        // count is discarded, so groups not yet stored are skipped rather than inserted.
        writedb.beginTransaction();

        // The size is read once, before the loop begins.
        for (int i = 0, size = groupList.size(); i < size; i++) {

            GroupVo group = groupList.get(i);

            ContentValues values = convertGroupVo(group);
            // Calls the private overload directly, so there is no check that exactly one row
            // changed.
            updateGroup(group.getGroupId(), values);

        }
        writedb.setTransactionSuccessful();
        writedb.endTransaction();
    }

    /**
     * 更新一条记录.
     *
     * @param groupId
     * @param values
     * @return 成功更新的行数， 数据库不可用则返回-1
     */
    private int updateGroup(long groupId, ContentValues values) {
        // -1 here tells a missing handle apart from 0, which means no row has this GROUP_ID.
        if(writedb == null){
            return -1;
        }
        // 更新条件
        String whereClauses = "GROUP_ID = ? ";
        // values may also contain GROUP_ID, but it equals the where argument, so the key itself
        // does not change.
        String[] whereArgs = {Long.toString(groupId)};

        // 其余为参数
        int returnCode = writedb.update("TB_GROUP", values,
                whereClauses, whereArgs);

        return returnCode;
    }

    /**
     * 根据数据库cusor转换群.
     *
     * @param cursor
     * @return 群
     */
    private GroupVo groupByCursor(Cursor cursor) {
        // result stays null when the cursor is null or empty, which is how the find methods report
        // "not found".
        GroupVo result = null;
        try {
            if (cursor != null) {

                // Only the first row is read; any further rows in the cursor are ignored.
                if (cursor.moveToFirst()) {
                    result = new GroupVo();

                    // The column-to-field mapping here must stay in step with listGroupByCursor
                    // and convertGroupVo, since a column added to one must be added to the others.
                    int idIndex = cursor.getColumnIndexOrThrow("ID");
                    int groupId = cursor.getColumnIndexOrThrow("GROUP_ID");
                    int groupName = cursor.getColumnIndexOrThrow("GROUP_NAME");
                    int createId = cursor.getColumnIndexOrThrow("GROUP_CREATE_ID");
                    int createTime = cursor.getColumnIndexOrThrow("GROUP_CREATE_TIME");
                    int groupType = cursor.getColumnIndexOrThrow("GROUP_TYPE");
                    int memberCount = cursor.getColumnIndexOrThrow("GROUP_MEMBER_COUNT");
                    int offlineMsgCount = cursor
                            .getColumnIndexOrThrow("GROUP_OFFLINE_MSG_COUNT");
                    int userLimit = cursor.getColumnIndexOrThrow("GROUP_USER_LIMIT");
                    int managerLimit = cursor.getColumnIndexOrThrow("GROUP_MANAGER_LIMIT");
                    int createType = cursor.getColumnIndexOrThrow("GROUP_CREATE_TYPE");
                    int groupIntro = cursor.getColumnIndexOrThrow("GROUP_INTRO");
                    int groupAvatar = cursor.getColumnIndexOrThrow("GROUP_AVATAR");
                    int groupTags = cursor.getColumnIndexOrThrow("GROUP_TAGS");
                    int groupComment = cursor.getColumnIndexOrThrow("GROUP_COMMENT");
                    int groupCommentTime = cursor
                            .getColumnIndexOrThrow("GROUP_COMMENT_TIME");
                    int topStatus = cursor.getColumnIndexOrThrow("GROUP_IS_TOP");
                    int isTopTime = cursor
                            .getColumnIndexOrThrow("GROUP_IS_TOP_TIME");
                    int notifyStatus = cursor.getColumnIndexOrThrow("GROUP_IS_NOTIFY");
                    int category = cursor.getColumnIndexOrThrow("GROUP_CATEGORY");
                    int openType = cursor.getColumnIndexOrThrow("GROUP_OPEN_TYPE");
                    int verifyType = cursor.getColumnIndexOrThrow("GROUP_VERIFY_TYPE");
                    int activeUserLimit = cursor
                            .getColumnIndexOrThrow("GROUP_ACTIVE_USER_LIMIT");
                    int appBitmask = cursor.getColumnIndexOrThrow("GROUP_APP_BIT_MASK");
                    int otherBitmask = cursor.getColumnIndexOrThrow("GROUP_OTHER_BIT_MASK");
                    int funcUseBitmaskIndex = cursor
                            .getColumnIndexOrThrow("GROUP_FUNCUSE_BIT_MASK");
                    int hasLinkLeagueIndex = cursor
                            .getColumnIndexOrThrow("GROUP_HAS_LINK_LEAGUE");
                    int groupShowIdIndex = cursor
                            .getColumnIndexOrThrow("GROUP_SHOW_ID");
                    int versionIndex = cursor.getColumnIndexOrThrow("GROUP_VERSION");
                    int localVersionIndex =  cursor.getColumnIndexOrThrow("GROUP_LOCAL_VERSION");
                    int liteVersionIndex = cursor.getColumnIndexOrThrow("GROUP_LITE_VERSION");
                    int localLiteVersionIndex = cursor.getColumnIndexOrThrow("GROUP_LOCAL_LITE_VERSION");
                    int isFullIndex = cursor.getColumnIndexOrThrow("GROUP_IS_FULL");
                    int priceIndex = cursor.getColumnIndexOrThrow("GROUP_PRICE");
                    int chargeIndex = cursor.getColumnIndexOrThrow("GROUP_IS_CHARGE");
                    int liveLimitedIndex = cursor.getColumnIndexOrThrow("GROUP_LIVE_LIMITED");
                    int userProtectionIndex = cursor.getColumnIndexOrThrow("GROUP_USER_PROTECTION");
                    int chatLimitedIndex = cursor.getColumnIndexOrThrow("GROUP_CHAT_LIMITED");
                    int chatBeginIndex = cursor.getColumnIndexOrThrow("GROUP_CHAT_BEGIN");
                    int chatEndIndex = cursor.getColumnIndexOrThrow("GROUP_CHAT_END");
                    int modalityIndex = cursor.getColumnIndexOrThrow("GROUP_MODALITY");

                    // ID is the local key and GROUP_ID the group's own id; both are read as long.
                    result.setId(cursor.getLong(idIndex));
                    result.setGroupId(cursor.getLong(groupId));
                    result.setGroupName(cursor.getString(groupName));
                    result.setCreateId(cursor.getInt(createId));
                    result.setCreateTime(cursor.getLong(createTime));
                    result.setGroupType(cursor.getInt(groupType));
                    result.setMemberCount(cursor.getInt(memberCount));
                    result.setOfflineMsgCount(cursor.getInt(offlineMsgCount));
                    result.setUserLimit(cursor.getInt(userLimit));
                    result.setManagerLimit(cursor.getInt(managerLimit));
                    result.setCreateType(cursor.getInt(createType));
                    result.setGroupIntro(cursor.getString(groupIntro));
                    result.setGroupAvatar(cursor.getString(groupAvatar));
                    result.setGroupTags(cursor.getString(groupTags));
                    result.setGroupComment(cursor.getString(groupComment));
                    result.setGroupCommentTime(cursor.getLong(groupCommentTime));
                    result.setTopStatus(cursor.getInt(topStatus));
                    result.setIsTopTime(cursor.getLong(isTopTime));
                    result.setNotifyStatus(cursor.getInt(notifyStatus));
                    result.setCategory(cursor.getInt(category));
                    result.setOpenType(cursor.getInt(openType));
                    result.setVerifyType(cursor.getInt(verifyType));
                    result.setActiveUserLimit(cursor.getInt(activeUserLimit));
                    result.setAppBitmask(cursor.getInt(appBitmask));
                    result.setOtherBitmask(cursor.getInt(otherBitmask));
                    result.setFuncUseBitmask(cursor.getInt(funcUseBitmaskIndex));
                    // The write side inverts this flag. hasLinkLeague true is stored as 0, and 0
                    // == 0 reads back as true, while a stored 1 reads back as false.
                    result.setHasLinkLeague(cursor.getInt(hasLinkLeagueIndex) == 0);
                    result.setGroupShowId(cursor.getLong(groupShowIdIndex));
                    // The four version columns are copied as plain ints; -1 in any of them is kept
                    // as is and would be left out again on the next write.
                    result.setVersion(cursor.getInt(versionIndex));
                    result.setLocalVersion(cursor.getInt(localVersionIndex));
                    result.setLiteVersion(cursor.getInt(liteVersionIndex));
                    result.setLocalLiteVersion(cursor.getInt(localLiteVersionIndex));
                    // These flag columns read as true only for exactly 1; any other stored number
                    // gives false.
                    result.setFull(cursor.getInt(isFullIndex) == 1);
                    result.setPrice(cursor.getDouble(priceIndex));
                    // GROUP_IS_CHARGE stays an int, matching isCharge(), which returns a number
                    // that convertGroupVo compares with -1.
                    result.setCharge(cursor.getInt(chargeIndex));
                    result.setLivelimited(cursor.getInt(liveLimitedIndex) == 1);
                    result.setUserProtection(cursor.getInt(userProtectionIndex) == 1);
                    result.setChatLimited(cursor.getInt(chatLimitedIndex) == 1);
                    result.setChatBegin(cursor.getInt(chatBeginIndex));
                    result.setChatEnd(cursor.getInt(chatEndIndex));
                    result.setModality(cursor.getInt(modalityIndex));
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, and the cursor is closed in finally either
            // way.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 根据数据库cusor得到所有群列表.
     *
     * @param cursor
     * @return 群的list
     */
    private List<GroupVo> listGroupByCursor(Cursor cursor) {
        // The list is never null. Groups added before an exception stay in it, and the cursor is
        // closed in finally.
        ArrayList<GroupVo> result = new ArrayList<GroupVo>();
        try {
            if (cursor != null) {

                // A fresh cursor starts before the first row, so the first moveToNext lands on row
                // one and the loop ends after the last.
                while (cursor.moveToNext()) {
                    GroupVo group = new GroupVo();

                    // The mapping repeats groupByCursor column for column, so any change to one
                    // reader must be made in the other.
                    int idIndex = cursor.getColumnIndexOrThrow("ID");
                    int groupId = cursor.getColumnIndexOrThrow("GROUP_ID");
                    int groupName = cursor.getColumnIndexOrThrow("GROUP_NAME");
                    int createId = cursor.getColumnIndexOrThrow("GROUP_CREATE_ID");
                    int createTime = cursor.getColumnIndexOrThrow("GROUP_CREATE_TIME");
                    int groupType = cursor.getColumnIndexOrThrow("GROUP_TYPE");
                    int memberCount = cursor.getColumnIndexOrThrow("GROUP_MEMBER_COUNT");
                    int offlineMsgCount = cursor
                            .getColumnIndexOrThrow("GROUP_OFFLINE_MSG_COUNT");
                    int userLimit = cursor.getColumnIndexOrThrow("GROUP_USER_LIMIT");
                    int managerLimit = cursor.getColumnIndexOrThrow("GROUP_MANAGER_LIMIT");
                    int createType = cursor.getColumnIndexOrThrow("GROUP_CREATE_TYPE");
                    int groupIntro = cursor.getColumnIndexOrThrow("GROUP_INTRO");
                    int groupAvatar = cursor.getColumnIndexOrThrow("GROUP_AVATAR");
                    int groupTags = cursor.getColumnIndexOrThrow("GROUP_TAGS");
                    int groupComment = cursor.getColumnIndexOrThrow("GROUP_COMMENT");
                    int groupCommentTime = cursor
                            .getColumnIndexOrThrow("GROUP_COMMENT_TIME");
                    int topStatus = cursor.getColumnIndexOrThrow("GROUP_IS_TOP");
                    int isTopTime = cursor
                            .getColumnIndexOrThrow("GROUP_IS_TOP_TIME");
                    int notifyStatus = cursor.getColumnIndexOrThrow("GROUP_IS_NOTIFY");
                    int category = cursor.getColumnIndexOrThrow("GROUP_CATEGORY");
                    int openType = cursor.getColumnIndexOrThrow("GROUP_OPEN_TYPE");
                    int verifyType = cursor.getColumnIndexOrThrow("GROUP_VERIFY_TYPE");
                    int activeUserLimit = cursor
                            .getColumnIndexOrThrow("GROUP_ACTIVE_USER_LIMIT");
                    int appBitmask = cursor.getColumnIndexOrThrow("GROUP_APP_BIT_MASK");
                    int otherBitmask = cursor.getColumnIndexOrThrow("GROUP_OTHER_BIT_MASK");
                    int funcUseBitmaskIndex = cursor
                            .getColumnIndexOrThrow("GROUP_FUNCUSE_BIT_MASK");
                    int hasLinkLeagueIndex = cursor
                            .getColumnIndexOrThrow("GROUP_HAS_LINK_LEAGUE");
                    int groupShowIdIndex = cursor
                            .getColumnIndexOrThrow("GROUP_SHOW_ID");
                    int versionIndex = cursor.getColumnIndexOrThrow("GROUP_VERSION");
                    int localVersionIndex =  cursor.getColumnIndexOrThrow("GROUP_LOCAL_VERSION");
                    int liteVersionIndex = cursor.getColumnIndexOrThrow("GROUP_LITE_VERSION");
                    int localLiteVersionIndex = cursor.getColumnIndexOrThrow("GROUP_LOCAL_LITE_VERSION");
                    int isFullIndex = cursor.getColumnIndexOrThrow("GROUP_IS_FULL");
                    int priceIndex = cursor.getColumnIndexOrThrow("GROUP_PRICE");
                    int chargeIndex = cursor.getColumnIndexOrThrow("GROUP_IS_CHARGE");
                    int liveLimitedIndex = cursor.getColumnIndexOrThrow("GROUP_LIVE_LIMITED");
                    int userProtectionIndex = cursor.getColumnIndexOrThrow("GROUP_USER_PROTECTION");
                    int chatLimitedIndex = cursor.getColumnIndexOrThrow("GROUP_CHAT_LIMITED");
                    int chatBeginIndex = cursor.getColumnIndexOrThrow("GROUP_CHAT_BEGIN");
                    int chatEndIndex = cursor.getColumnIndexOrThrow("GROUP_CHAT_END");
                    int modalityIndex = cursor.getColumnIndexOrThrow("GROUP_MODALITY");

                    group.setId(cursor.getLong(idIndex));
                    group.setGroupId(cursor.getLong(groupId));
                    group.setGroupName(cursor.getString(groupName));
                    group.setCreateId(cursor.getInt(createId));
                    group.setCreateTime(cursor.getLong(createTime));
                    group.setGroupType(cursor.getInt(groupType));
                    group.setMemberCount(cursor.getInt(memberCount));
                    group.setOfflineMsgCount(cursor.getInt(offlineMsgCount));
                    group.setUserLimit(cursor.getInt(userLimit));
                    group.setManagerLimit(cursor.getInt(managerLimit));
                    group.setCreateType(cursor.getInt(createType));
                    group.setGroupIntro(cursor.getString(groupIntro));
                    group.setGroupAvatar(cursor.getString(groupAvatar));
                    group.setGroupTags(cursor.getString(groupTags));
                    group.setGroupComment(cursor.getString(groupComment));
                    group.setGroupCommentTime(cursor.getLong(groupCommentTime));
                    group.setTopStatus(cursor.getInt(topStatus));
                    group.setIsTopTime(cursor.getLong(isTopTime));
                    group.setNotifyStatus(cursor.getInt(notifyStatus));
                    group.setCategory(cursor.getInt(category));
                    group.setOpenType(cursor.getInt(openType));
                    group.setVerifyType(cursor.getInt(verifyType));
                    group.setActiveUserLimit(cursor.getInt(activeUserLimit));
                    group.setAppBitmask(cursor.getInt(appBitmask));
                    group.setOtherBitmask(cursor.getInt(otherBitmask));
                    group.setFuncUseBitmask(cursor.getInt(funcUseBitmaskIndex));
                    group.setHasLinkLeague(cursor.getInt(hasLinkLeagueIndex) == 0);
                    group.setGroupShowId(cursor.getLong(groupShowIdIndex));
                    group.setVersion(cursor.getInt(versionIndex));
                    group.setLocalVersion(cursor.getInt(localVersionIndex));
                    group.setLiteVersion(cursor.getInt(liteVersionIndex));
                    group.setLocalLiteVersion(cursor.getInt(localLiteVersionIndex));
                    group.setFull(cursor.getInt(isFullIndex) == 1);
                    group.setPrice(cursor.getDouble(priceIndex));
                    group.setCharge(cursor.getInt(chargeIndex));
                    group.setLivelimited(cursor.getInt(liveLimitedIndex) == 1);
                    group.setUserProtection(cursor.getInt(userProtectionIndex) == 1);
                    group.setChatLimited(cursor.getInt(chatLimitedIndex) == 1);
                    group.setChatBegin(cursor.getInt(chatBeginIndex));
                    group.setChatEnd(cursor.getInt(chatEndIndex));
                    group.setModality(cursor.getInt(modalityIndex));

                    // Each row becomes its own GroupVo, in the order the query returns them.
                    result.add(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 转换数据库字段
     *
     * @param group
     * @return
     */
    private ContentValues convertGroupVo(GroupVo group) {

        // A null group yields null instead of an empty set of values.
        if (group == null) {
            return null;
        }

        ContentValues values = new ContentValues();

        // -1 marks a numeric field as unset and keeps its column out of the values. For example, a
        // group with groupId 16 and memberCount -1 writes GROUP_ID 16 and no GROUP_MEMBER_COUNT.
        if (group.getGroupId() != -1) {
            values.put("GROUP_ID", group.getGroupId());
        }
        // Name and avatar are skipped when null or empty, so neither can be cleared to "" this
        // way. Intro, tags and comment are skipped only when null, so an empty string does
        // overwrite them.
        if (!TextUtils.isEmpty(group.getGroupName())) {
            values.put("GROUP_NAME", group.getGroupName());
        }
        if (group.getCreateId() != -1) {
            values.put("GROUP_CREATE_ID", group.getCreateId());
        }
        if (group.getCreateTime() != -1) {
            values.put("GROUP_CREATE_TIME", group.getCreateTime());
        }
        // GROUP_TYPE has no unset marker and is always written, even when 0.
        values.put("GROUP_TYPE", group.getGroupType());
        if (group.getMemberCount() != -1) {
            values.put("GROUP_MEMBER_COUNT", group.getMemberCount());
        }
        if (group.getOfflineMsgCount() != -1) {
            values.put("GROUP_OFFLINE_MSG_COUNT", group.getOfflineMsgCount());
        }
        if (group.getUserLimit() != -1) {
            values.put("GROUP_USER_LIMIT", group.getUserLimit());
        }
        if (group.getManagerLimit() != -1) {
            values.put("GROUP_MANAGER_LIMIT", group.getManagerLimit());
        }
        if (group.getCreateType() != -1) {
            values.put("GROUP_CREATE_TYPE", group.getCreateType());
        }
        if (group.getGroupIntro() != null) {
            values.put("GROUP_INTRO", group.getGroupIntro());
        }
        if (!TextUtils.isEmpty(group.getGroupAvatar())) {
            values.put("GROUP_AVATAR", group.getGroupAvatar());
        }
        if (group.getGroupTags() != null) {
            values.put("GROUP_TAGS", group.getGroupTags());
        }
        if (group.getGroupComment() != null) {
            values.put("GROUP_COMMENT", group.getGroupComment());
        }
        if (group.getGroupCommentTime() != -1) {
            values.put("GROUP_COMMENT_TIME", group.getGroupCommentTime());
        }
        if (group.getTopStatus() != -1) {
            values.put("GROUP_IS_TOP", group.getTopStatus());
        }
        // The top time is written only when the top status is also set, so a time alone is never
        // stored.
        if (group.getTopStatus() != -1 && group.getIsTopTime() != -1) {
            values.put("GROUP_IS_TOP_TIME", group.getIsTopTime());
        }
        // Notify status uses 0, not -1, as its unset marker, and modality at the end does the
        // same.
        if (group.getNotifyStatus() != 0) {
            values.put("GROUP_IS_NOTIFY", group.getNotifyStatus());
        }
        if (group.getCategory() != -1) {
            values.put("GROUP_CATEGORY", group.getCategory());
        }
        if (group.getOpenType() != -1) {
            values.put("GROUP_OPEN_TYPE", group.getOpenType());
        }
        if (group.getVerifyType() != -1) {
            values.put("GROUP_VERIFY_TYPE", group.getVerifyType());
        }
        if (group.getActiveUserLimit() != -1) {
            values.put("GROUP_ACTIVE_USER_LIMIT", group.getActiveUserLimit());
        }
        if (group.getAppBitmask() != -1) {
            values.put("GROUP_APP_BIT_MASK", group.getAppBitmask());
        }
        if (group.getOtherBitmask() != -1) {
            values.put("GROUP_OTHER_BIT_MASK", group.getOtherBitmask());
        }
        if (group.getFuncUseBitmask() != -1) {
            values.put("GROUP_FUNCUSE_BIT_MASK", group.getFuncUseBitmask());
        }

        // 存储时取反, 读取时以0表示有联盟
        values.put("GROUP_HAS_LINK_LEAGUE", !group.isHasLinkLeague() ? 1 : 0);
        // Group show id and the four versions below follow the usual -1 unset rule, each checked
        // on its own.
        if (group.getGroupShowId() != -1) {
            values.put("GROUP_SHOW_ID", group.getGroupShowId());
        }
        if (group.getVersion() != -1) {
            values.put("GROUP_VERSION", group.getVersion());
        }
        if (group.getLocalVersion() != -1) {
            values.put("GROUP_LOCAL_VERSION", group.getLocalVersion());
        }
        if (group.getLiteVersion() != -1) {
            values.put("GROUP_LITE_VERSION", group.getLiteVersion());
        }
        if (group.getLocalLiteVersion() != -1) {
            values.put("GROUP_LOCAL_LITE_VERSION", group.getLocalLiteVersion());
        }
        // The flags full, live limited, user protection and chat limited, like the link league
        // flag above, are always written as 1 or 0. Every update therefore resets them to the
        // object's current values.
        if (group.isFull()) {
            values.put("GROUP_IS_FULL", 1);
        } else {
            values.put("GROUP_IS_FULL", 0);
        }
        // Price is a double compared with -1, so only exactly -1.0 is treated as unset.
        if (group.getPrice() != -1) {
            values.put("GROUP_PRICE", group.getPrice());
        }
        if (group.isCharge() != -1) {
            values.put("GROUP_IS_CHARGE", group.isCharge());
        }
        if (group.isLivelimited()) {
            values.put("GROUP_LIVE_LIMITED", 1);
        } else {
            values.put("GROUP_LIVE_LIMITED", 0);
        }
        if (group.isUserProtection()) {
            values.put("GROUP_USER_PROTECTION", 1);
        } else {
            values.put("GROUP_USER_PROTECTION", 0);
        }
        if (group.isChatLimited()) {
            values.put("GROUP_CHAT_LIMITED", 1);
        } else {
            values.put("GROUP_CHAT_LIMITED", 0);
        }
        // Chat begin and end are checked separately, so either can be stored without the other.
        if (group.getChatBegin() != -1) {
            values.put("GROUP_CHAT_BEGIN", group.getChatBegin());
        }
        if (group.getChatEnd() != -1) {
            values.put("GROUP_CHAT_END", group.getChatEnd());
        }
        if (group.getModality() != 0) {
            values.put("GROUP_MODALITY", group.getModality());
        }

        // Only columns that passed their checks are in the map; insert and update touch no other
        // columns.
        return values;
    }
}
