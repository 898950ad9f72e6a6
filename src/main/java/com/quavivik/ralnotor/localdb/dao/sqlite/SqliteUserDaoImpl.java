/*
 * Stores and reads user records in the TB_USER table of a per-user SQLite database. A helper
 * obtained for the given context and user name supplies the databases. Reads use one readable
 * database fetched when the object is built, and writes ask the helper for a writable one on each
 * call. convertUserVo turns a user into column values for the single-row insert and update
 * methods. The batch methods first read the set of stored ids, then insert or update inside one
 * transaction. Without a helper, each method returns false or null.
 */
package com.quavivik.ralnotor.localdb.dao.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quavivik.ralnotor.localdb.MySQLiteOpenHelper;
import com.quavivik.ralnotor.localdb.dao.UserDao;
import com.quavivik.ralnotor.model.business.UserInfoVo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SqliteUserDaoImpl implements UserDao {

	private final String TAG = SqliteUserDaoImpl.class.getSimpleName();
	
	/**
	 * Can be null when the helper lookup fails; every public method checks for that before
	 * touching the database.
	 */
	private MySQLiteOpenHelper mHelper;
	/**
	 * Fetched once in the constructor and shared by all read methods; it stays null when there is
	 * no helper, which makes those reads return null.
	 */
	private SQLiteDatabase readdb;
	
	public SqliteUserDaoImpl(Context context, String userName) {
		mHelper = MySQLiteOpenHelper.getInstance(context, userName);
		if (mHelper != null) {
			readdb = mHelper.getReadableDatabase();
		}
	}
	
	/**
	 * Returns null only when there is no helper, so callers treat null as "cannot write".
	 */
	private SQLiteDatabase getWriteDb() {
		if (mHelper != null) {
			return mHelper.getWritableDatabase();
		}
		return null;
	}
	
	@Override
	public boolean insertUser(UserInfoVo user) {
		SQLiteDatabase db = getWriteDb();
		if (db == null) {
			return false;
		}
		boolean result = false;
		ContentValues values = convertUserVo(user);
		// The return value of SQLiteDatabase.insert is the new row id, or -1 when the insert
		// fails, so any value other than -1 counts as success.
		int flag = 0;
		try{
			flag = (int) getWriteDb().insert("TB_USER", null,values);
		}catch(Exception e){
			e.printStackTrace();
		}
		if (flag != -1) {
			result = true;
		}
		return result;
	}

	@Override
	public boolean updateUser(UserInfoVo user) {
		SQLiteDatabase db = getWriteDb();
		if (db == null) {
			return false;
		}
		boolean result = false;
		if (user == null) {
			return result;
		}
		ContentValues values = convertUserVo(user);
		// Fields that convertUserVo leaves out, such as null strings or non-positive versions, are
		// not written, so the stored values for those columns stay as they are.
		int flag = updateUser(user.getUserId(), values);
		if (flag == 1) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Updates the row of the given user id.
	 * 
	 * @return the number of rows updated, or -1 without a writable database
	 */
	private int updateUser(long userId, ContentValues values) {
		if(getWriteDb() == null)
			return-1;
		// The id is bound as a parameter, so its text is never spliced into the SQL.
		int resultCode = getWriteDb().update("TB_USER",values,
				"USER_ID = ? ",new String[]{Long.toString(userId)});
		return resultCode;
	}

	@Override
	public boolean deleteUser(UserInfoVo user) {
		SQLiteDatabase db = getWriteDb();
		if (db == null) {
			return false;
		}
		boolean result = false;
		if (user == null) {
			return result;
		}
		int flag = getWriteDb().delete("TB_USER", "USER_ID = ? "
						, new String[]{Long.toString(user.getUserId())});
		if (flag > 0) {
			result = true;
		}
		return result;
	}

	@Override
	public UserInfoVo findUser(long userId) {
		// Passes the number on as decimal text, e.g. 42 becomes "42", which is bound to the
		// USER_ID parameter.
		return findUser(String.valueOf(userId));
	}
	
	@Override
	public UserInfoVo findUser(String userId) {
		if (readdb == null) {
			return null;
		}
		if (TextUtils.isEmpty(userId)) {
			return null;
		}
		UserInfoVo user = null ;
		String sql = "select * from TB_USER where  USER_ID = ?;";
		Cursor cursor = readdb.rawQuery(sql, new String []{userId});
		try {
			if (cursor != null && cursor.moveToFirst()) {
				user = new UserInfoVo();
				int userIdIdx = cursor.getColumnIndexOrThrow("USER_ID");
				int userNameIdx = cursor.getColumnIndexOrThrow("USER_NAME");
				int nickNameIdx = cursor.getColumnIndexOrThrow("NICK_NAME");
				int markNameIdx = cursor.getColumnIndexOrThrow("MARK_NAME");
				int avatarIdx = cursor.getColumnIndexOrThrow("AVATAR_URL");
				int genderIdx = cursor.getColumnIndexOrThrow("GENDER");
				int isTeacherIdx = cursor.getColumnIndexOrThrow("IS_TEACHER");
				int flowerNumberIdx = cursor.getColumnIndexOrThrow("FLOWER_NUMBER");
				int moodIdx = cursor.getColumnIndexOrThrow("MOOD");
				// only checks that the column exists, the value is not read
				cursor.getColumnIndexOrThrow("IS_FAVORITE");
				int onLineStatusIdx = cursor.getColumnIndexOrThrow("ONLINE_STATUS");
				int curVersionIdx = cursor.getColumnIndexOrThrow("CUR_VERSION");
				int serVersionIdx = cursor.getColumnIndexOrThrow("SER_VERSION");
				int curVersionFullIdx = cursor.getColumnIndexOrThrow("CUR_VERSION_FULL");
				int serVersionFullIdx = cursor.getColumnIndexOrThrow("SER_VERSION_FULL");
				user.setUserId(cursor.getInt(userIdIdx));
				user.setUserName(cursor.getString(userNameIdx));
				user.setNickName(cursor.getString(nickNameIdx));
				user.setAvatar(cursor.getString(avatarIdx));
				user.setGender(cursor.getString(genderIdx));
				user.setFlowerNumber(cursor.getInt(flowerNumberIdx));
				user.setMood(cursor.getString(moodIdx));
				// The stored flag counts as true only when it equals 1; any other number reads as
				// false.
				user.setTeacher(cursor.getInt(isTeacherIdx) == 1);
				user.setOnLineStatus(cursor.getInt(onLineStatusIdx));
				user.setMarkName(cursor.getString(markNameIdx));
				user.setCurVersion(cursor.getLong(curVersionIdx));
				user.setSerVersion(cursor.getLong(serVersionIdx));
				user.setCurVersionFull(cursor.getLong(curVersionFullIdx));
				user.setSerVersionFull(cursor.getLong(serVersionFullIdx));
			}
		} catch (Exception e) {
			e.printStackTrace();
			user = null;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return user;
	} 
	
	@Override
	public Set<Long> getUserIdSet() {
		if (readdb == null) {
			return null;
		}
		Cursor cursor = readdb.rawQuery("select USER_ID from TB_USER", null);
		Set<Long> users = null;
		try {
			if (cursor != null) {
				users = new HashSet<Long>();
				while (cursor.moveToNext()) {
					int userIdIdx = cursor.getColumnIndexOrThrow("USER_ID");
					long userId = cursor.getLong(userIdIdx);
					users.add(userId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			users = null;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return users;
	}
	
	
	@Override
	public synchronized boolean insertOrUpdate(List<UserInfoVo> users) {
		SQLiteDatabase db = getWriteDb();
		if (db == null || users == null) {
			return false;
		}
		Set<Long> existUsers = getUserIdSet();
		try {
			getWriteDb().beginTransaction();
			for (UserInfoVo user : users) {
				if (existUsers != null && existUsers.contains(Long.valueOf(user.getUserId()))) {
					updateUser(user);
				} else {
					insertUser(user);
				}
			}
			getWriteDb().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			getWriteDb().endTransaction();
		}
		return true;
	}
	
	
	@Override
	public synchronized boolean batchInsertUserInfoVoList(
			List<UserInfoVo> userInfoVos) {
		SQLiteDatabase db = getWriteDb();
		if (db == null || userInfoVos == null) {
			return false;
		}
		Set<Long> existCourseIds = getUserIdSet();
		try {
			getWriteDb().beginTransaction();
			for (UserInfoVo course : userInfoVos) {
				if (!existCourseIds.contains(Long.valueOf(course.getUserId()))) {
					insertUser(course);
				}
			}
			getWriteDb().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			getWriteDb().endTransaction();
		}
		return true;
	}
	
	/**
	 * Builds a comma separated list of the ids as escaped SQL literals.
	 */
	private String toSqlIdList(List<String> ids) {
		StringBuilder sqlIds = new StringBuilder();
		for (String id : ids) {
			if (sqlIds.length() > 0) {
				sqlIds.append(", ");
			}
			if (id == null) {
				sqlIds.append("NULL");
			} else {
				DatabaseUtils.appendEscapedSQLString(sqlIds, id);
			}
		}
		return sqlIds.toString();
	}
	
	@Override
	public Map<Integer, UserInfoVo> batchQueryUserVoList(List<String> ids) {
		if(this.readdb==null){
			return null;
		}
		if(ids==null||ids.size()==0){
			return null;
		}
		Map<Integer,UserInfoVo> infos = new HashMap<Integer,UserInfoVo>();
		
		String sqlIds = toSqlIdList(ids);
		// The ids are already escaped literals, so the values cannot end the IN list early.
		String sql = "select * from TB_USER where  USER_ID in ( "+ sqlIds +" )";
		
		Cursor cursor = readdb.rawQuery(sql,null);
		try{
			while (cursor.moveToNext()) {
				UserInfoVo userInfoVo = new UserInfoVo();

				int userIdIdx = cursor.getColumnIndexOrThrow("USER_ID");
				int userNameIdx = cursor.getColumnIndexOrThrow("USER_NAME");
				int nickNameIdx = cursor.getColumnIndexOrThrow("NICK_NAME");
				int markNameIdx = cursor.getColumnIndexOrThrow("MARK_NAME");
				int pinyinIdx = cursor.getColumnIndexOrThrow("PINYIN");
				int mar = cursor.getColumnIndexOrThrow("REMARK_PINYIN");
				int avatarIdx = cursor.getColumnIndexOrThrow("AVATAR_URL");
				
				userInfoVo.setUserId(cursor.getInt(userIdIdx));
				userInfoVo.setUserName(cursor.getString(userNameIdx));
				userInfoVo.setNickName(cursor.getString(nickNameIdx));
				// The MARK_NAME column is copied into the remark field here, while findUser puts
				// it in the mark name field.
				userInfoVo.setRemark(cursor.getString(markNameIdx));
				userInfoVo.setPinyin(cursor.getString(pinyinIdx));
				userInfoVo.setRemarkPinyin(cursor.getString(mar));
				userInfoVo.setAvatar(cursor.getString(avatarIdx));
				infos.put(userInfoVo.getUserId(), userInfoVo);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
				cursor=null;
			}
		}
		return infos;
	}

	@Override
	public Map<Integer, Long> getUserVersion(List<String> ids,int versionType) {
		if(this.readdb==null){
			return null;
		}
		if(ids==null||ids.size()==0){
			return null;
		}
		String version;
		if(versionType==1){
			version = "CUR_VERSION";
		}else{
			version = "CUR_VERSION_FULL";
		}
		
		Map<Integer,Long> infos = new HashMap<Integer,Long>();
		
		String sqlIds = toSqlIdList(ids);
		// The column name comes only from the two fixed choices above, so concatenating it into
		// the SQL adds no outside text.
		String sql = "select USER_ID, "+ version  
				+ " from TB_USER"
				+ " where USER_ID in ( "+ sqlIds +" )";
		
		Cursor cursor = readdb.rawQuery(sql,null);
		readdb.beginTransaction();
		try{
			while (cursor.moveToNext()) {
				int userIdIdx = cursor.getColumnIndexOrThrow("USER_ID");
				int versionIdx = cursor.getColumnIndexOrThrow(version);
				int userId = cursor.getInt(userIdIdx);
				long userVersion = cursor.getLong(versionIdx);
				infos.put(userId, userVersion);
			}
			readdb.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
				cursor=null;
			}
			// Runs after the cursor is closed, so the transaction ends whether or not reading
			// succeeded; without setTransactionSuccessful it is rolled back.
			readdb.endTransaction();
		}
		return infos;
	}
	
	
	/**
	 * USER_ID is always set. Null strings, a false teacher flag, a flower number of -1 and
	 * versions of zero or less are left out, so an update keeps the stored values for those
	 * columns. For example, a user with flower number -1 and current version 5 writes CUR_VERSION
	 * = 5 and no FLOWER_NUMBER.
	 */
	private ContentValues convertUserVo(UserInfoVo user) {
		if (user == null) {
			return null;
		}
		ContentValues values = new ContentValues();
		values.put("USER_ID", user.getUserId());
		if (user.getUserName() != null) {
			values.put("USER_NAME", user.getUserName());
		}
		if (user.getNickName() != null) {
			values.put("NICK_NAME", user.getNickName());
		}
		if (user.getMarkName() != null) {
			values.put("MARK_NAME", user.getMarkName());
		}
		if (user.getAvatar() != null) {
			values.put("AVATAR_URL", user.getAvatar());
		}
		if (user.getGender() != null) {
			values.put("GENDER", user.getGender());
		}
		if (user.isTeacher()) {
			values.put("IS_TEACHER", 1);
		}
		
		if (user.getFlowerNumber() != -1) {
			values.put("FLOWER_NUMBER", user.getFlowerNumber());
		}
		if (user.getMood() != null) {
			values.put("MOOD", user.getMood());
		}
		if(user.getPinyin()!=null){
			values.put("PINYIN", user.getPinyin());
		}
		if(user.getRemarkPinyin()!=null){
			values.put("REMARK_PINYIN", user.getRemarkPinyin());
		}
		
		if(user.getCurVersion()>0){
			values.put("CUR_VERSION", user.getCurVersion());
		}
		if(user.getSerVersion()>0){
			values.put("SER_VERSION", user.getSerVersion());
		}
		if(user.getCurVersionFull()>0){
			values.put("CUR_VERSION_FULL", user.getCurVersionFull());
		}
		if(user.getSerVersionFull()>0){
			values.put("SER_VERSION_FULL", user.getSerVersionFull());
		}
		return values;
	}

}
