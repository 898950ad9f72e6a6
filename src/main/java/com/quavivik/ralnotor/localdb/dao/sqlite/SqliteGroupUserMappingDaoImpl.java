/*
 * Stores and reads group-member rows in the TB_GROUP_USER table of a per-user SQLite database
 * obtained from MySQLiteOpenHelper. Public methods check the write or read handle first. They turn
 * GroupUserVo objects into ContentValues through convertGroupUserVo, and turn cursors back into
 * objects through the two cursor readers, which also close the cursors. insertOrUpdateGroupUser
 * reads the existing group ids, then in one transaction tries an update for each member of a known
 * group and falls back to an insert. Without a helper both handles stay null, and each method
 * returns false, null, an empty list or nothing.
 */
package com.quavivik.ralnotor.localdb.dao.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavivik.ralnotor.localdb.MySQLiteOpenHelper;
import com.quavivik.ralnotor.localdb.dao.GroupUserDao;
import com.quavivik.ralnotor.model.business.GroupUserVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @description:sqlite群成员映射信息
 */
public class SqliteGroupUserMappingDaoImpl implements GroupUserDao {
	private final String TAG = SqliteGroupUserMappingDaoImpl.class.getSimpleName();

	private SQLiteDatabase writedb;
	private SQLiteDatabase readdb;

	/**
	 * Both handles come from the same helper for this context and user id; if getInstance returns
	 * null they stay null, which the null checks in each method rely on.
	 */
	public SqliteGroupUserMappingDaoImpl(Context context, String userId) {
		MySQLiteOpenHelper mySQLiteOpenHelper = MySQLiteOpenHelper.getInstance(context, userId);

		if (mySQLiteOpenHelper != null) {
			writedb = mySQLiteOpenHelper.getWritableDatabase();
			readdb = mySQLiteOpenHelper.getReadableDatabase();
		}
	}

	@Override
	public boolean insertGroupUser(GroupUserVo vo) {
		if (writedb == null) {
			return false;
		}
		ContentValues values = convertGroupUserVo(vo);
		// SQLiteDatabase.insert returns the new row id or -1 on failure, so a positive value means
		// a row was added.
		int result = (int)writedb.insert("TB_GROUP_USER", null, values);
		return (result > 0);
	}

	@Override
	public boolean updateGroupUser(GroupUserVo vo) {
		if (writedb == null) {
			return false;
		}

		if (vo == null) {
			return false;
		}

		ContentValues values = convertGroupUserVo(vo);

		// The row is matched on both group id and user id, and only the columns convertGroupUserVo
		// filled in are changed. Only a count of exactly 1 counts as success, and
		// insertOrUpdateGroupUser falls back to an insert on false.
		int result = updateGroupUser(vo.getGroupId(), vo.getUserId(), values);

		if (result == 1) {
			return true;
		}

		return false;
	}

	@Override
	public GroupUserVo findGroupUser(long groupId, long userId) {
		if (readdb == null) {
			return null;
		}
		String[] params = { String.valueOf(groupId), String.valueOf(userId) };
		// Only the first matching row is read; groupUserByCursor closes the cursor and returns
		// null when nothing matches.
		Cursor cursor = readdb.rawQuery("select * from TB_GROUP_USER where  GROUP_ID = ? and USER_ID = ?", params);
		GroupUserVo vo = groupUserByCursor(cursor);
		return vo;
	}

	@Override
	public List<GroupUserVo> listGroupUser(long groupId) {
		if (readdb == null) {
			return new ArrayList<GroupUserVo>();
		}
		String[] params = { String.valueOf(groupId) };
		// The LEFT JOIN keeps members with no TB_USER row, whose USER_NAME and NICK_NAME come back
		// null; the aliases give the column names listGroupUserByCursor looks up.
		String sql = "SELECT a.ID as ID,a.GROUP_ID as GROUP_ID,a.USER_GROUP_CARD as USER_GROUP_CARD,a.USER_IDENTITY "
				+ "as USER_IDENTITY,a.USER_ID as USER_ID,b.USER_NAME as USER_NAME,b.NICK_NAME as NICK_NAME \n"
				+ "FROM TB_GROUP_USER AS a\n" + "LEFT JOIN TB_USER AS b\n" + "ON a.USER_ID=B.USER_ID\n"
				+ "WHERE a.GROUP_ID=?;";
		Cursor cursor = readdb.rawQuery(sql, params);
		return listGroupUserByCursor(cursor);
	}

	@Override
	public boolean deleteGroupUser(long groupId, long userId) {
		if (writedb == null) {
			return false;
		}
		String[] params = { String.valueOf(groupId), String.valueOf(userId) };
		int result = writedb.delete("TB_GROUP_USER", "GROUP_ID = ? and USER_ID = ?", params);
		if (result > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean deleteGroup(long groupId) {
		if (writedb == null) {
			return false;
		}
		String[] params = { String.valueOf(groupId) };
		int result = writedb.delete("TB_GROUP_USER", "GROUP_ID = ?", params);
		if (result > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean deleteGroup(List<Long> group) {
		if (writedb == null) {
			return false;
		}
		boolean isDelete = false;
		// A null or empty list returns false without running any delete.
		if (group != null && group.size() != 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < group.size(); i++) {
				sb.append(group.get(i));
				if (i != group.size() - 1) {
					sb.append(",");
				}
			}
			// Ids are joined with commas, e.g. [3, 7] gives "GROUP_ID in (3,7)"; true means at
			// least one row was removed.
			String whereclause = "GROUP_ID in (" + sb.toString() + ")";
			int result = writedb.delete("TB_GROUP_USER", whereclause, null);
			if (result > 0) {
				isDelete = true;
			}
		}
		return isDelete;
	}

	@Override
	public void insertOrUpdateGroupUser(List<GroupUserVo> group) {
		if (writedb == null || group == null || group.size() == 0) {
			return;
		}

		// Read before the transaction starts; a null set, from no read handle or a failed query,
		// sends every member straight to insertGroupUser.
		Set<Long> groupIds = getGroupIdSet();

		try {
			/**
			 * 如果本地不存在，则新增 如果本地存在，则更新
			 */
			writedb.beginTransaction();
			for (GroupUserVo vo : group) {
				// Membership is checked by group id only, so a new user in a known group gets an
				// update that matches nothing and is then inserted.
				if (groupIds != null && groupIds.contains(vo.getGroupId())) {
					if (!updateGroupUser(vo)) {
						insertGroupUser(vo);
					}
				} else {
					insertGroupUser(vo);
				}
			}
			// An exception skips this call, so endTransaction rolls back every insert and update
			// of the batch; the exception is only printed.
			writedb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			writedb.endTransaction();
		}
	}

	private Set<Long> getGroupIdSet() {
		if (readdb == null) {
			return null;
		}
		String sql = "select GROUP_ID from TB_GROUP_USER";

		Cursor c = readdb.rawQuery(sql, null);
		Set<Long> gId = null;
		try {
			gId = new HashSet<Long>();

			while (c.moveToNext()) {
				// GROUP_ID is read as a string and parsed, so a non-numeric value throws and the
				// method returns null.
				gId.add(Long.valueOf(c.getString(c.getColumnIndexOrThrow("GROUP_ID"))));
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return gId;
	}

	private int updateGroupUser(long groupId, long userId, ContentValues values) {
		if (writedb == null) {
			return -1;
		}
		return writedb.update("TB_GROUP_USER", values, "GROUP_ID = ? and USER_ID = ?", new String[] {
				Long.toString(groupId), String.valueOf(userId) });
	}

	private GroupUserVo groupUserByCursor(Cursor c) {
		GroupUserVo vo = null;
		try {
			if (c != null && c.moveToFirst()) {
				GroupUserVo result = new GroupUserVo();

				int _idIndex = c.getColumnIndexOrThrow("ID");
				int groupIdIndex = c.getColumnIndexOrThrow("GROUP_ID");
				int userIdIndex = c.getColumnIndexOrThrow("USER_ID");
				int groupCardIndex = c.getColumnIndexOrThrow("USER_GROUP_CARD");
				int identityIndex = c.getColumnIndexOrThrow("USER_IDENTITY");

				result.setId(c.getLong(_idIndex));
				result.setGroupId(c.getLong(groupIdIndex));
				result.setUserId(c.getLong(userIdIndex));
				result.setUserCard(c.getString(groupCardIndex));
				result.setIdentity(GroupUserVo.IDENTITY.fromValue(c.getInt(identityIndex)));
				vo = result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return vo;
	}

	private List<GroupUserVo> listGroupUserByCursor(Cursor c) {
		List<GroupUserVo> list = new ArrayList<GroupUserVo>();
		try {
			while (c.moveToNext()) {
				GroupUserVo vo = new GroupUserVo();

				int _idIndex = c.getColumnIndexOrThrow("ID");
				int groupIdIndex = c.getColumnIndexOrThrow("GROUP_ID");
				int userIdIndex = c.getColumnIndexOrThrow("USER_ID");
				int groupCardIndex = c.getColumnIndexOrThrow("USER_GROUP_CARD");
				int identityIndex = c.getColumnIndexOrThrow("USER_IDENTITY");
				int userNameIndex = c.getColumnIndexOrThrow("USER_NAME");
				int nickNameIndex = c.getColumnIndexOrThrow("NICK_NAME");

				vo.setId(c.getLong(_idIndex));
				vo.setGroupId(c.getLong(groupIdIndex));
				vo.setUserId(c.getLong(userIdIndex));
				vo.setUserCard(c.getString(groupCardIndex));
				vo.setIdentity(GroupUserVo.IDENTITY.fromValue(c.getInt(identityIndex)));
				vo.setUserName(c.getString(userNameIndex));
				vo.setNickName(c.getString(nickNameIndex));
				list.add(vo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On a read error the partly filled list is replaced by an empty one, so callers never
			// get a partial result.
			list = new ArrayList<GroupUserVo>();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	private ContentValues convertGroupUserVo(GroupUserVo vo) {
		if (vo == null) {
			return null;
		}

		ContentValues values = new ContentValues();
		// -1 marks an unset id; unset ids, a null card and a null identity are left out, so an
		// update keeps the stored values for those columns. Identity is stored as its numeric
		// value and read back through IDENTITY.fromValue.
		if (vo.getGroupId() != -1) {
			values.put("GROUP_ID", vo.getGroupId());
		}
		if (vo.getUserId() != -1) {
			values.put("USER_ID", vo.getUserId());
		}
		if (vo.getUserCard() != null) {
			values.put("USER_GROUP_CARD", vo.getUserCard());
		}
		if (vo.getIdentity() != null) {
			values.put("USER_IDENTITY", vo.getIdentity().getValue());
		}

		return values;
	}
}
