/*
 * Stores and reads rows of TB_USER_GROUP, each tying a user id to a group id with six status flags
 * and an identity value, in the per-user database returned by MySQLiteOpenHelper. Writes go
 * through writedb and reads through readdb, both opened once in the constructor; every public
 * method checks its handle first and returns false or null when it is missing. convertUserGroupVo
 * turns a UserGroupVo into column values for inserts and updates, while userGroupByCursor and
 * listUserGroupByCursor map rows back and close the cursors they receive. The list insert and list
 * update each run inside one transaction, so a thrown exception rolls back the whole batch.
 */
package com.quavivik.ralnotor.localdb.dao.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavivik.ralnotor.localdb.MySQLiteOpenHelper;
import com.quavivik.ralnotor.localdb.dao.UserGroupDao;
import com.quavivik.ralnotor.model.business.UserGroupVo;

import java.util.ArrayList;
import java.util.List;

public class SqliteUserGroupDaoImpl implements UserGroupDao {
	private final String TAG = SqliteUserGroupDaoImpl.class.getSimpleName();
	/**
	 * Both handles stay null when getInstance returns null, which is why each method tests its
	 * handle before use.
	 */
	private SQLiteDatabase writedb;
	private SQLiteDatabase readdb;

	public SqliteUserGroupDaoImpl(Context context, String userId) {
		MySQLiteOpenHelper mySQLiteHelper = MySQLiteOpenHelper.getInstance(context, userId);
		if (mySQLiteHelper != null) {
			writedb = mySQLiteHelper.getWritableDatabase();
			readdb = mySQLiteHelper.getReadableDatabase();
		}
	}

	/**
	 * Inserts every row inside a single transaction; endTransaction in the finally block commits
	 * only if setTransactionSuccessful was reached, so an exception part way through undoes the
	 * earlier rows and the method returns false. A null or empty list returns false before any
	 * transaction starts. The -1 result of a single insert is not inspected, so true means the
	 * loop finished rather than that every row was stored.
	 */
	@Override
	public boolean insertUserGroup(long userId, List<UserGroupVo> usersVo) {
		if (null == writedb) {
			return false;
		}
		if (usersVo == null || usersVo.size() == 0) {
			return false;
		}

		try {
			writedb.beginTransaction();
			for (UserGroupVo userGroupVo : usersVo) {
				ContentValues contentValues = convertUserGroupVo(userGroupVo);
				writedb.insert("TB_USER_GROUP", null, contentValues);
			}
			writedb.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			writedb.endTransaction();
		}
		return false;
	}

	/**
	 * Inserts one row and copies the new row id into the given object, or returns null when insert
	 * reports -1; for example, a returned row id of 12 makes getId() return 12 on the result.
	 */
	@Override
	public UserGroupVo insertUserGroup(UserGroupVo usersVo) {
		if (null == writedb) {
			return null;
		}
		ContentValues contentValues = convertUserGroupVo(usersVo);
		// insert returns the new row id as a long, narrowed here to int before the sign check.
		int gid = (int) writedb.insert("TB_USER_GROUP", null, contentValues);
		if (gid < 0) {
			usersVo = null;
		} else {
			usersVo.setId(gid);
		}

		return usersVo;
	}

	/**
	 * Matches the row by its USER_ID and GROUP_ID pair rather than by ID, and writes over it every
	 * column that convertUserGroupVo supplies.
	 */
	@Override
	public UserGroupVo updateUserGroup(UserGroupVo userGroupVo) {
		if (null == writedb) {
			return null;
		}
		if (userGroupVo == null) {
			return null;
		}
		ContentValues contentValues = convertUserGroupVo(userGroupVo);
		String whereClause = "USER_ID = ? AND GROUP_ID = ?";
		String[] whereArgs = new String[] { "" + userGroupVo.getUserId(), "" + userGroupVo.getGroupId() };

		// update returns the number of rows changed, not an id; zero means no row matched and the
		// method returns null.
		int userId = writedb.update("TB_USER_GROUP", contentValues, whereClause, whereArgs);
		if (userId <= 0) {
			userGroupVo = null;
		} else {
			// update does not report the row id, so the row is read back to fill the ID column
			// into the returned object.
			UserGroupVo stored = findUserGroup(userGroupVo.getUserId(), userGroupVo.getGroupId());
			if (stored != null) {
				userGroupVo.setId(stored.getId());
			}
		}

		return userGroupVo;
	}

	/**
	 * Updates each row by its USER_ID and GROUP_ID pair in one transaction. A pair that matches no
	 * row changes nothing and does not stop the loop, so true only means that no exception was
	 * thrown.
	 */
	@Override
	public boolean updateUserGroupList(long userId, List<UserGroupVo> userGroupVoList) {
		if (null == writedb) {
			return false;
		}
		if (userGroupVoList == null || userGroupVoList.size() == 0) {
			return false;
		}

		try {
			writedb.beginTransaction();
			for (UserGroupVo userGroupVo : userGroupVoList) {
				ContentValues contentValues = convertUserGroupVo(userGroupVo);
				String whereClause = "USER_ID = ? AND GROUP_ID = ?";
				String[] whereArgs = new String[] { "" + userGroupVo.getUserId(), "" + userGroupVo.getGroupId() };
				writedb.update("TB_USER_GROUP", contentValues, whereClause, whereArgs);
			}
			writedb.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			writedb.endTransaction();
		}
		return false;
	}

	/**
	 * Deletes the row for this user and group pair and reports true only when at least one row was
	 * removed.
	 */
	@Override
	public boolean deleteUserGroup(long userid, long groupId) {
		if (null == writedb) {
			return false;
		}
		boolean succ = false;
		StringBuilder whereClause = new StringBuilder();
		whereClause.append("USER_ID").append(" = ?").append(" and ").append("GROUP_ID").append(" = ?");
		String[] args = { Long.toString(userid), Long.toString(groupId) };
		if (writedb.delete("TB_USER_GROUP", whereClause.toString(), args) > 0) {
			succ = true;
		}
		return succ;
	}

	@Override
	public boolean deleteUserGroup(long userid, List<Long> groupId) {
		if (null == writedb) {
			return false;
		}
		boolean succ = false;
		// A null or empty id list returns false without touching the table.
		if (null == groupId || groupId.size() == 0) {
			return succ;
		}

		// Joins the ids with commas into the IN list; for example, [5, 7, 9] becomes "5,7,9" and
		// the clause "USER_ID = ? and GROUP_ID in (5,7,9)", with only the user id passed as a
		// bound argument.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < groupId.size(); i++) {
			sb.append(groupId.get(i));
			if (i != groupId.size() - 1) {
				sb.append(",");
			}
		}

		StringBuilder whereClause = new StringBuilder();
		whereClause.append("USER_ID").append(" = ?").append(" and ").append("GROUP_ID")
				.append(" in (").append(sb.toString()).append(")");
		String[] args = { String.valueOf(userid) };
		if (writedb.delete("TB_USER_GROUP", whereClause.toString(), args) > 0) {
			succ = true;
		}
		return succ;
	}

	/**
	 * Selects every row of the table with no WHERE clause; listUserGroupByCursor closes the
	 * cursor.
	 */
	@Override
	public List<UserGroupVo> listUserGroup(long userId) {
		if (null == readdb) {
			return null;
		}
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT * FROM ").append("TB_USER_GROUP");
		Cursor cursor = readdb.rawQuery(sql.toString(), null);
		return listUserGroupByCursor(cursor);
	}

	/**
	 * Returns an empty list when the table has no rows but null when reading fails, so callers
	 * must tell the two apart.
	 */
	@Override
	public List<Long> listGroupId(long userId) {
		if (null == readdb) {
			return null;
		}
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append("GROUP_ID").append(" FROM ");
		sql.append("TB_USER_GROUP");
		Cursor cursor = readdb.rawQuery(sql.toString(), null);
		List<Long> groupIdList = null;
		try {
			groupIdList = new ArrayList<Long>();
			while (cursor.moveToNext()) {
				long gid = cursor.getLong(cursor.getColumnIndexOrThrow("GROUP_ID"));
				groupIdList.add(gid);
			}

		} catch (Exception e) {
			e.printStackTrace();
			groupIdList = null;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return groupIdList;
	}

	/**
	 * Finds the row for a user and group pair; userGroupByCursor returns it or null and closes the
	 * cursor either way.
	 */
	@Override
	public UserGroupVo findUserGroup(long userId, long groupid) {
		if (null == readdb) {
			return null;
		}
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT * FROM ").append("TB_USER_GROUP").append(" WHERE ");
		sql.append(" ").append("USER_ID").append(" = ? and ");
		sql.append("GROUP_ID").append(" = ?");
		String[] selectionArgs = { String.valueOf(userId), String.valueOf(groupid) };
		Cursor cursor = readdb.rawQuery(sql.toString(), selectionArgs);
		return userGroupByCursor(cursor);
	}

	/**
	 * User Group by Cursor
	 */
	private UserGroupVo userGroupByCursor(Cursor cursor) {
		// Only the first row is read, so further rows with the same pair are ignored; the cursor
		// is closed on both the found and the not-found paths.
		if (cursor != null && cursor.moveToFirst()) {
			UserGroupVo usersVo = new UserGroupVo();
			int _Id = cursor.getColumnIndexOrThrow("ID");
			int user_id = cursor.getColumnIndexOrThrow("USER_ID");
			int group_id = cursor.getColumnIndexOrThrow("GROUP_ID");

			int statusShowChatMsgInLiveIndex = cursor.getColumnIndexOrThrow("STATUS_CHAT_MSG_IN_LIVE");
			int statusShowLiveMsgInChatIndex = cursor.getColumnIndexOrThrow("STATUS_LIVE_MSG_IN_CHAT");
			int statusShowOnlyOwnerManagerIndex = cursor.getColumnIndexOrThrow("STATUS_ONLY_OWNER_MANAGER_MSG");
			int statusGroupAnnouncementMsgIndex = cursor.getColumnIndexOrThrow("STATUS_GROUP_ANNOUNCEMENT_MSG");
			int statusGroupCardAnnouncementMsgIndex = cursor.getColumnIndexOrThrow("STATUS_GROUP_CARD_ANNOUNCEMENT_MSG");
			int statusGroupIsNotifyIndex = cursor.getColumnIndexOrThrow("STATUS_GROUP_IS_NOTIFY");

			usersVo.setId(cursor.getLong(_Id));
			usersVo.setUserId(cursor.getLong(user_id));
			usersVo.setGroupId(cursor.getLong(group_id));

			usersVo.setStatusShowChatMsgInLive(cursor.getInt(statusShowChatMsgInLiveIndex));
			usersVo.setStatusShowLiveMsgInChat(cursor.getInt(statusShowLiveMsgInChatIndex));
			usersVo.setStatusShowOnlyOwnerManager(cursor.getInt(statusShowOnlyOwnerManagerIndex));
			usersVo.setStatusGroupAnnouncementMsg(cursor.getInt(statusGroupAnnouncementMsgIndex));
			usersVo.setStatusGroupCardAnnouncementMsg(cursor.getInt(statusGroupCardAnnouncementMsgIndex));
			usersVo.setStatusGroupIsNotify(cursor.getInt(statusGroupIsNotifyIndex));

			int identityIndex = cursor.getColumnIndexOrThrow("IDENTITY");
			usersVo.setIndentity(cursor.getInt(identityIndex));

			cursor.close();
			return usersVo;
		}
		if (cursor != null) {
			cursor.close();
		}
		return null;
	}

	/**
	 * User Group List by Cursor
	 */
	private List<UserGroupVo> listUserGroupByCursor(Cursor cursor) {
		// Starts empty so that no rows give an empty list; on any exception the rows read so far
		// are discarded and a new empty list is returned, so the result is never null.
		List<UserGroupVo> usersVoList = new ArrayList<UserGroupVo>();
		try {
			while (cursor.moveToNext()) {
				UserGroupVo usersVo = new UserGroupVo();
				int _Id = cursor.getColumnIndexOrThrow("ID");
				int user_id = cursor.getColumnIndexOrThrow("USER_ID");
				int group_id = cursor.getColumnIndexOrThrow("GROUP_ID");
				usersVo.setId(cursor.getLong(_Id));
				usersVo.setUserId(cursor.getLong(user_id));
				usersVo.setGroupId(cursor.getLong(group_id));
				int statusShowChatMsgInLiveIndex = cursor.getColumnIndexOrThrow("STATUS_CHAT_MSG_IN_LIVE");
				int statusShowLiveMsgInChatIndex = cursor.getColumnIndexOrThrow("STATUS_LIVE_MSG_IN_CHAT");
				int statusShowOnlyOwnerManagerIndex = cursor.getColumnIndexOrThrow("STATUS_ONLY_OWNER_MANAGER_MSG");
				int statusGroupAnnouncementMsgIndex = cursor.getColumnIndexOrThrow("STATUS_GROUP_ANNOUNCEMENT_MSG");
				int statusGroupCardAnnouncementMsgIndex = cursor.getColumnIndexOrThrow("STATUS_GROUP_CARD_ANNOUNCEMENT_MSG");
				int statusGroupIsNotifyIndex = cursor.getColumnIndexOrThrow("STATUS_GROUP_IS_NOTIFY");

				usersVo.setStatusShowChatMsgInLive(cursor.getInt(statusShowChatMsgInLiveIndex));
				usersVo.setStatusShowLiveMsgInChat(cursor.getInt(statusShowLiveMsgInChatIndex));
				usersVo.setStatusShowOnlyOwnerManager(cursor.getInt(statusShowOnlyOwnerManagerIndex));
				usersVo.setStatusGroupAnnouncementMsg(cursor.getInt(statusGroupAnnouncementMsgIndex));
				usersVo.setStatusGroupCardAnnouncementMsg(cursor.getInt(statusGroupCardAnnouncementMsgIndex));
				usersVo.setStatusGroupIsNotify(cursor.getInt(statusGroupIsNotifyIndex));

				int identityIndex = cursor.getColumnIndexOrThrow("IDENTITY");
				usersVo.setIndentity(cursor.getInt(identityIndex));

				usersVoList.add(usersVo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			usersVoList = new ArrayList<UserGroupVo>();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return usersVoList;
	}

	/**
	 * object to contentvalues
	 */
	private ContentValues convertUserGroupVo(UserGroupVo userGroupVo) {
		// A null object gives null instead of column values.
		if (null == userGroupVo) {
			return null;
		}
		ContentValues contentValues = new ContentValues();
		// A value of -1 for the group or user id marks the field as unset, so that column is left
		// out; in an update this keeps the stored value, and in an insert the column is simply not
		// supplied.
		if (userGroupVo.getGroupId() != -1) {
			contentValues.put("GROUP_ID", userGroupVo.getGroupId());
		}

		if (userGroupVo.getUserId() != -1) {
			contentValues.put("USER_ID", userGroupVo.getUserId());
		}

		// The six status flags and the identity are always written, so an update overwrites them
		// even when the object holds default values.
		contentValues.put("STATUS_CHAT_MSG_IN_LIVE", userGroupVo.getStatusShowChatMsgInLive());
		contentValues.put("STATUS_LIVE_MSG_IN_CHAT", userGroupVo.getStatusShowLiveMsgInChat());
		contentValues.put("STATUS_ONLY_OWNER_MANAGER_MSG", userGroupVo.getStatusShowOnlyOwnerManager());
		contentValues.put("STATUS_GROUP_ANNOUNCEMENT_MSG", userGroupVo.getStatusGroupAnnouncementMsg());
		contentValues.put("STATUS_GROUP_CARD_ANNOUNCEMENT_MSG", userGroupVo.getStatusGroupCardAnnouncementMsg());
		contentValues.put("STATUS_GROUP_IS_NOTIFY", userGroupVo.getStatusGroupIsNotify());
		contentValues.put("IDENTITY", userGroupVo.getIndentity());

		return contentValues;
	}

}
