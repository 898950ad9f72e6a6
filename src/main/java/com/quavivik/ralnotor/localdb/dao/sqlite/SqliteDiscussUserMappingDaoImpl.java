/*
 * Stores and reads rows in TB_DISCUSS_USER that link a discussion group to a user, and joins them
 * with TB_USER to get display names. The constructor takes writable and readable handles from a
 * helper tied to one uid. If that helper is null, both handles stay null and the guarded methods
 * return false or null. Query methods run a raw query and pass the cursor to a private reader,
 * which builds the objects and closes the cursor. The batch methods first read the group's current
 * members, then insert only new users or delete the members missing from a keep list.
 */
package com.quavivik.ralnotor.localdb.dao.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.quavivik.ralnotor.localdb.MySQLiteOpenHelper;
import com.quavivik.ralnotor.localdb.dao.DiscussUserDao;
import com.quavivik.ralnotor.logic.object.UserSimpleInfo;
import com.quavivik.ralnotor.vo.DiscussUserVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SqliteDiscussUserMappingDaoImpl implements DiscussUserDao{
	private final String TAG = SqliteDiscussUserMappingDaoImpl.class.getSimpleName();
	/**
	 * Both handles are set once in the constructor from the same helper; null means the helper was
	 * unavailable.
	 */
	private SQLiteDatabase writedb;
	private SQLiteDatabase readdb;

	public SqliteDiscussUserMappingDaoImpl(Context context,String uid){
		MySQLiteOpenHelper helper = MySQLiteOpenHelper.getInstance(context,uid);
		if(helper != null){
			writedb = helper.getWritableDatabase();
			readdb = helper.getReadableDatabase();
		}
	}
	
	/**
	 * 插入discuss_user映射记录
	 * @param iDiscussUser 插入的映射
	 * @return 如果成功插入返回true，否则返回false
	 */
	@Override
	public boolean insertDiscussUser(DiscussUserVo iDiscussUser) {
		if(writedb == null){
			return false;
		}
		// convertDiscussUserVo returns null when either id is 0; insert returns the new row id or
		// -1 on failure, so only a positive id counts as success.
		ContentValues contentValues = convertDiscussUserVo(iDiscussUser.getDiscussId(),iDiscussUser.getUserId());
		int id = (int) writedb.insert("TB_DISCUSS_USER", null, contentValues);
		return id > 0;
	}
	
	/**
	 * 批量插入多条discuss_user数据记录
	 * @param vos discuss_user数据记录列表
	 * @param groupId 讨论组ID
	 * @return 是否插入成功
	 */
	@Override
	public synchronized boolean batchInsertDiscussUser(List<DiscussUserVo> vos, long groupId) {
		if(writedb == null){
			return false;
		}
		if (writedb == null || vos == null) {
			return false;
		}
		
		// 获取当前会话成员
		Set<Long> userIds = getDiscussUserIdSet(groupId);
		
		// Existing members are read before the transaction opens; inside it, only users who are
		// not yet in the group are kept. Example: members {5, 7} and input users 5 and 8 insert
		// only the row for 8. The method is synchronized, so two batch calls on this instance
		// cannot interleave their read-then-insert steps.
		try {
			writedb.beginTransaction();
			
			// 过滤需要插入的记录
			List<DiscussUserVo> filtedDiscussUserVos = new ArrayList<DiscussUserVo>();
			for (DiscussUserVo vo : vos) {
				if (!userIds.contains(vo.getUserId())) {
					filtedDiscussUserVos.add(vo);
				}
			}
			
			String sql = "insert into TB_DISCUSS_USER(DISCUSS_ID,USER_ID ) values(?,?)";
			// One compiled statement is rebound for each row, and the inner finally closes it even
			// when an insert throws.
			SQLiteStatement stat = writedb.compileStatement(sql);
			try {
				for (DiscussUserVo vo : filtedDiscussUserVos) {
					stat.bindLong(1, vo.getDiscussId());
					stat.bindLong(2, vo.getUserId());
					stat.executeInsert();
				}
			} finally {
				stat.close();
			}
			
			// Reached only when every insert succeeded; on an exception this mark is skipped, so
			// endTransaction rolls back the whole batch and the method returns false.
			writedb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			writedb.endTransaction();
		}
		
		// True also when every input user was already a member and nothing was inserted.
		return true;
	}
	
	/**
	 * 查找讨论组与用户映射记录
	 * @param v 待查询的记录
	 * @return 与给定讨论组ID与用户ID的记录
	 */
	@Override
	public DiscussUserVo findDiscussUser(DiscussUserVo v) {
		if(readdb == null){
			return null;
		}
		// Only the two ids of the argument are used; the result comes from the first matching row,
		// or is null when no row matches.
		String[] params = new String[] { String.valueOf(v.getDiscussId()), String.valueOf(v.getUserId())};
		Cursor cs = readdb.rawQuery("select * from TB_DISCUSS_USER where  DISCUSS_ID = ? and USER_ID = ?",
				params);
		return discussUserByCursor(cs);
	}
	
	/**
	 * 查找指定讨论组与用户映射记录
	 * @param discussId 讨论组ID
	 * @param userId 用户ID
	 * @return 与给定的讨论组ID，用户ID相等的记录
	 */
	@Override
	public DiscussUserVo findDiscussUser(long discussId, long userId) {
		// Same query as the overload that takes a DiscussUserVo, with the ids passed in directly.
		String[] params = new String[] { String.valueOf(discussId), String.valueOf(userId)};
		Cursor cs = readdb.rawQuery("select * from TB_DISCUSS_USER where  DISCUSS_ID = ? and USER_ID = ?",
				params);
		return discussUserByCursor(cs);
	}
	
	/**
	 * 批量删除多条discuss_user数据记录
	 * @param userIds 用户ID列表
	 * @param groupId 讨论组ID
	 * @return 是否删除成功
	 */
	@Override
	public synchronized boolean batchDeleteDiscussUser(List<Integer> userIds, long groupId) {
		if (writedb == null) {
			return false;
		}
		
		// A null or empty keep list returns false before any row is read, so this path never
		// clears the whole group.
		if (userIds == null || userIds.size() == 0) {
			return false;
		}
		
		// 查找所有需要删除的记录ID
		List<DiscussUserVo> vos = getDiscussUserList(groupId);
		List<Long> needDeleteIds = new ArrayList<Long>();
		// Collects the group's members whose id is not in userIds, so userIds is the set of
		// members to keep. The cast to int is needed because userIds holds Integer values, and a
		// Long never equals an Integer. Example: members 3, 4 and 9 with userIds [3, 9] give the
		// delete list [4].
		for (int i = 0, len = vos.size(); i < len; i++) {
			DiscussUserVo vo = vos.get(i);
			
			if (!userIds.contains((int) vo.getUserId())) {
				needDeleteIds.add(vo.getUserId());
			}
		}
		
		boolean isSuccess = false;
		StringBuilder idsBuilder = new StringBuilder();
		// Builds a comma-separated id list with no comma after the last entry; [4, 11] becomes
		// 4,11.
		for(int i = 0; i < needDeleteIds.size(); i++ ) {
			idsBuilder.append(needDeleteIds.get(i));
			if ( i != (needDeleteIds.size() - 1) ) {
				idsBuilder.append(",");
			}
		}
		// The ids and groupId are numbers, so they are written straight into the where clause with
		// no bound arguments.
		String where = "USER_ID in (" + idsBuilder.toString() + ") and DISCUSS_ID = " + groupId;
		int id = writedb.delete("TB_DISCUSS_USER",where , null);
		// delete returns the number of removed rows, so false also means no member had to be
		// removed.
		isSuccess = id > 0;

		return isSuccess;
	}
	
	/**
	 * 根据用户ID与讨论组ID删除指定的discuss_user记录
	 * @param discussId 讨论组ID
	 * @param userId 用户ID
	 * @return 是否删除成功
	 */
	@Override
	public boolean deleteDiscussUser(long discussId, long userId) {
		if(writedb == null){
			return false;
		}
		boolean success = false;
		String[] params = new String[] { String.valueOf(discussId), String.valueOf(userId)};
		int i = writedb.delete("TB_DISCUSS_USER", "DISCUSS_ID = ? and USER_ID = ?", 
				params);
		// delete returns the number of removed rows; zero, meaning no such membership existed,
		// gives false.
		if(i > 0){
			success = true;
		}
		return success;
	}
	
	/**
	 * 一次性获取讨论组中的用户简要详细信息
	 * @param discussId 讨论组ID
	 * @return 用户列表
	 */
	@Override
	public List<UserSimpleInfo> getDiscussUserInfo(long discussId){
		List<UserSimpleInfo> userSimpleInfos = new ArrayList<UserSimpleInfo>();
		// The left join keeps members that have no TB_USER row; their name columns come back null,
		// and the reader then leaves the display name unset.
		Cursor cs = readdb.rawQuery("select t1.USER_ID,t2.NICK_NAME, t2.USER_NAME ,t2.MARK_NAME from TB_DISCUSS_USER "+
				" t1\n left join TB_USER "+ 
				" t2 on t1.USER_ID= t2.USER_ID\n" +
				"where t1.DISCUSS_ID = ?",
				new String[]{String.valueOf(discussId)});
	    userSimpleInfos = listDiscussUserInfo(cs);
		return userSimpleInfos;
	}
	
	/**
	 * 根据讨论组id删除讨论组中所有的用户
	 * @param discussId 讨论组ID
	 * @return 如果讨论组存在并且删除成功返回true，否则返回false
	 */
	@Override
	public boolean deleteDiscussUser(long discussId) {
		if(writedb == null){
			return false;
		}
		boolean success = false;
		String[] params = new String[] { String.valueOf(discussId)};
		int i = writedb.delete("TB_DISCUSS_USER", "DISCUSS_ID = ? ", 
				params);
		// False both when the group had no member rows and when nothing was removed.
		if(i > 0){
			success = true;
		}
		return success;
	}

	/**
	 * 根据讨论组id获取讨论组中所有的用户信息
	 * @param discussId 讨论组id
	 * @return 讨论组中所有的用户信息
	 */
	@Override
	public List<DiscussUserVo> getDiscussUserList(long discussId) {
		if(readdb == null){
			return null;
		}
		List<DiscussUserVo> list = new ArrayList<DiscussUserVo>();
		String[] params = new String[] { String.valueOf(discussId)};
		Cursor cs = readdb.rawQuery("select * from TB_DISCUSS_USER where  DISCUSS_ID = ?",
				params);
		// listDiscussUser closes the cursor and returns an empty list on a read error, so only a
		// missing database gives null here.
		list = listDiscussUser(cs);
		return list;
	}
	
	/**
	 * 根据讨论组id，获取讨论组中用户ID的列表
	 * @param discussId 讨论组id
	 * @return 讨论组中所有的用户ID列表
	 */
	@Override
	public Set<Long> getDiscussUserIdSet(long discussId) {
		if (readdb == null) {
			return null;
		}
		
		// discussId is a long, so putting it straight into the SQL text cannot break the
		// statement.
		String sql = "select USER_ID from TB_DISCUSS_USER where DISCUSS_ID = " + discussId;
		Cursor cursor = readdb.rawQuery(sql, null);
		
		try {
			Set<Long> userIds = new HashSet<Long>();
			
			// The set drops duplicate USER_ID rows. An empty set means the group has no stored
			// members, while null means the database is missing or the read failed.
			while (cursor.moveToNext()) {
				int index = cursor.getColumnIndexOrThrow("USER_ID");
				userIds.add(cursor.getLong(index));
			}
			
			return userIds;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * 由Cursor构造获取讨论组用户列表
	 * @param cs
	 * @return
	 */
	private List<DiscussUserVo> listDiscussUser(Cursor cs) {
		List<DiscussUserVo> iDiscussUsers = new ArrayList<DiscussUserVo>();
		try {
			// Columns come from select *, so ID, DISCUSS_ID and USER_ID must exist. Otherwise
			// getColumnIndexOrThrow throws, and the partly built list is replaced by an empty one.
			while (cs.moveToNext()) {
				DiscussUserVo iDiscussUser = new DiscussUserVo();
				int indexId = cs.getColumnIndexOrThrow("ID");
				int indexDiscussId = cs.getColumnIndexOrThrow("DISCUSS_ID");
				int indexUserId = cs.getColumnIndexOrThrow("USER_ID");
				iDiscussUser.setId(cs.getLong(indexId));
				iDiscussUser.setDiscussId(cs.getLong(indexDiscussId));
				iDiscussUser.setUserId(cs.getLong(indexUserId));
				
				iDiscussUsers.add(iDiscussUser);
			}
		} catch (Exception e) {
			e.printStackTrace();
			iDiscussUsers = new ArrayList<DiscussUserVo>();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return iDiscussUsers;
	}
	
	/**
	 * list iDiscussUsers
	 * @param cs
	 * @return List<UserSimpleInfo>
	 */
	private List<UserSimpleInfo> listDiscussUserInfo(Cursor cs) {
		List<UserSimpleInfo> iDiscussUsers = new ArrayList<UserSimpleInfo>();
		try {
			while (cs.moveToNext()) {
				UserSimpleInfo iDiscussUser = new UserSimpleInfo();
				int userIdColumn = cs.getColumnIndexOrThrow("USER_ID");
				int nickIdColumn = cs.getColumnIndexOrThrow("NICK_NAME");
				int uNameColumn = cs.getColumnIndexOrThrow("USER_NAME");
				int markNameColumn = cs.getColumnIndexOrThrow("MARK_NAME");
				// USER_ID is read with getInt here, while the other readers use getLong.
				iDiscussUser.setId(cs.getInt(userIdColumn));
				// The display name prefers the remark name, then the nickname, then the user name,
				// and skips any null or empty value. Example: an empty MARK_NAME and a set
				// NICK_NAME give the nickname. If all three are empty, setAcc is never called.
				if(!TextUtils.isEmpty(cs.getString(markNameColumn))){
					iDiscussUser.setAcc(cs.getString(markNameColumn));
				}else if(!TextUtils.isEmpty(cs.getString(nickIdColumn))){
					iDiscussUser.setAcc(cs.getString(nickIdColumn));
				}else if(!TextUtils.isEmpty(cs.getString(uNameColumn))){
					iDiscussUser.setAcc(cs.getString(uNameColumn));
				}
				iDiscussUsers.add(iDiscussUser);
			}
		} catch (Exception e) {
			e.printStackTrace();
			iDiscussUsers = new ArrayList<UserSimpleInfo>();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		
		return iDiscussUsers;
	}
	
	/**
	 * discuss user by cursor
	 * @param cs
	 * @return DiscussUserVo
	 */
	private DiscussUserVo discussUserByCursor(Cursor cs) {
		DiscussUserVo iDiscussUser = null;
		try {
			// Only the first row is read. No row leaves the result null, any exception also gives
			// null, and the cursor is closed in every case.
			if (cs != null && cs.moveToFirst()) {
				iDiscussUser = new DiscussUserVo();
				int indexId = cs.getColumnIndexOrThrow("ID");
				int indexDiscussId = cs.getColumnIndexOrThrow("DISCUSS_ID");
				int indexUserId = cs.getColumnIndexOrThrow("USER_ID");
				
				iDiscussUser.setId(cs.getLong(indexId));
				iDiscussUser.setDiscussId(cs.getLong(indexDiscussId));
				iDiscussUser.setUserId(cs.getLong(indexUserId));
			}
		} catch (Exception e) {
			e.printStackTrace();
			iDiscussUser = null;
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return iDiscussUser;
	}
	
	/**
	 * convert Discuss_User vo 2 ContentValues
	 * @param discussId
	 * @param userId
	 * @return ContentValues
	 */
	private ContentValues convertDiscussUserVo(long discussId, long userId){
		ContentValues contentValues = null;
		// Zero in either id is treated as invalid and returns null instead of a value set.
		if(discussId == 0 || userId == 0){
			return contentValues;
		}
		
		contentValues = new ContentValues();
		contentValues.put("DISCUSS_ID", discussId);
		contentValues.put("USER_ID", userId);
		return contentValues;
	}
	

}
