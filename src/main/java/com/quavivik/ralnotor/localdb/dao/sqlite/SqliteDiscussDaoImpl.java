/*
 * Stores discussion groups in the SQLite table TB_DISCUSS and reads them back as DiscussVo
 * objects. The constructor takes a writable and a readable handle from the helper for the given
 * user, and the methods return null, false or 0 when the handle they need is missing. Writes build
 * their column set through convertDiscussVo; single-row reads go through discussByCursor and
 * multi-row reads through listDiscussByCursor, and both close the cursor. Rows are addressed
 * either by the table's own ID column (the DbId methods) or by DISCUSS_ID. insertOrUpdateDiscuss
 * looks a group up with findDiscuss and then calls insertDiscuss or updateDiscuss.
 */
package com.quavivik.ralnotor.localdb.dao.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quavivik.ralnotor.localdb.MySQLiteOpenHelper;
import com.quavivik.ralnotor.localdb.dao.DiscussDao;
import com.quavivik.ralnotor.vo.DiscussVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 定义讨论组DAO层基本操作，依托于SqlliteDatabase实现
 */
public class SqliteDiscussDaoImpl implements DiscussDao {
	private final String TAG = SqliteDiscussDaoImpl.class.getSimpleName();
	/**
	 * Both handles stay null when the helper lookup returns null, which is why each method checks
	 * its handle before touching the database.
	 */
	private SQLiteDatabase writedb = null;
	private SQLiteDatabase readdb = null;
	
	/**
	 * 构造函数
	 * @param context Context对象
	 */
	public SqliteDiscussDaoImpl(Context context, String username) {
		MySQLiteOpenHelper helper = MySQLiteOpenHelper.getInstance(context, username);
		if (helper != null) {
			writedb = helper.getWritableDatabase();
			readdb = helper.getReadableDatabase();
		}
	}

	@Override
	public DiscussVo insertDiscuss(DiscussVo discuss) {
		if (writedb == null) {
			return null;
		}
		
		ContentValues cv = convertDiscussVo(discuss);
		// insert returns the new row id as a long, or -1 on failure; after the int cast a negative
		// value is treated as failure and null is returned. For example, a returned row id of 17
		// is written back with setId, so the caller's object now carries its ID column value.
		int insertID = (int) writedb.insert(
				"TB_DISCUSS", null, cv);
		if (insertID < 0) {
			discuss = null;
		} else {
			discuss.setId(insertID);
		}
		return discuss;
	}
	
	/**
	 * 修改指定旧id的讨论为给定id值
	 * @param oldID 旧id
	 * @param newID 新id
	 * @return
	 */
	@Override
	public boolean updateDiscussIdByDbId(long oldID, long newID) {
		if (writedb == null) {
			return false;
		}
		
		// Despite the parameter names, the first argument selects the row by its ID column and the
		// second becomes the new DISCUSS_ID. Both values are longs, so the concatenated SQL only
		// contains digits. The method returns true whenever execSQL does not throw, even if no row
		// matched.
		String sql = "UPDATE TB_DISCUSS SET DISCUSS_ID = " + newID +
					" where ID = " + oldID;
		writedb.execSQL(sql);
		return true;
	}

	@Override
	public boolean updateDiscuss(DiscussVo discuss) {
		if (writedb == null) {
			return false;
		}
		
		if (discuss == null) {
			return false;
		}
		ContentValues cv = convertDiscussVo(discuss);

		// The update is matched on DISCUSS_ID. It counts as success only when exactly one row
		// changed, so no match or a -1 from a missing handle gives false. Columns that
		// convertDiscussVo leaves out keep their stored values.
		return updateDiscuss(discuss.getDiscussId(),cv) == 1;
	}

	@Override
	public boolean deleteDiscuss(DiscussVo discuss) {
		if (writedb == null) {
			return false;
		}
		
		if (discuss == null) {
			return false;
		}
		// Deletion is keyed on DISCUSS_ID, not on the row's ID column.
		return deleteDiscuss(discuss.getDiscussId());
	}

	@Override
	public boolean deleteDiscuss(long discussId) {
		if (writedb == null) {
			return false;
		}
		
		int count = writedb.delete("TB_DISCUSS",
				"DISCUSS_ID = ? ",
				new String[] { Long.toString(discussId) });
		return (count > 0) ? true : false;
	}
	
	@Override
	public synchronized boolean batchDeleteDiscuss(List<Long> discussIdsList) {
		if (writedb == null) {
			return false;
		}
		
		if (discussIdsList == null || discussIdsList.size() == 0) {
			return false;
		}
		
		// Builds the IN list from the ids. For example, [5, 9, 12] becomes "DISCUSS_ID in
		// (5,9,12)". A null or empty list has already been rejected above, so the clause is never
		// "in ()".
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < discussIdsList.size(); i++) {
			builder.append(discussIdsList.get(i));
			if (i != discussIdsList.size() - 1) {
				builder.append(",");
			}
		}
		String where = "DISCUSS_ID in (" + builder.toString()+")" ;
		
		int count = writedb.delete("TB_DISCUSS",
				where, null);
		return (count > 0) ? true : false;

	}
	
	@Override
	public boolean deleteDiscussByDbId(long discussDbId) {
		if (writedb == null) {
			return false;
		}
		
		// Matches the table's own ID column, which insertDiscuss stores into the vo through setId.
		int count = writedb.delete("TB_DISCUSS",
				"ID = ? ",
				new String[] { Long.toString(discussDbId) });
		return (count > 0) ? true : false;
	}

	 /** 
	 * @Title: insertOrUpdateDiscuss 
	 * @Description: 根据是否已经存在本条讨论组信息决定插入或者更新记录 
	 * @param @param discussVo
	 * @param @return 
	 * @return boolean 
	 * <pre>始终返回false</pre> 
	 */
	@Override
	public synchronized boolean  insertOrUpdateDiscuss(DiscussVo discussVo) {
		// A null argument throws here, since there is no null check before getDiscussId.
		DiscussVo discussItem = findDiscuss(discussVo.getDiscussId());
		if (discussItem == null) {	//当前讨论组ID在本地数据库不存在，执行插入操作
			// The insert path copies only the listed fields, and the discussion name is taken from
			// the topic. The avatar is not set, and the pinned flag stays at the new object's
			// default, so convertDiscussVo writes DISCUSS_IS_TOP from that default.
			DiscussVo insertDiscussVo = new DiscussVo();
	        
    		// The incoming create time is stored as the last chat time. It is also copied to the
    		// new vo's own create time, which is written to DISCUSS_CREATE_TIME.
    		insertDiscussVo.setCreateLastChatTime(discussVo.getDiscussCreateTime());
    		insertDiscussVo.setDiscussCreateTime(discussVo.getDiscussCreateTime());
    		insertDiscussVo.setTopic(discussVo.getTopic());
    		insertDiscussVo.setDiscussId(discussVo.getDiscussId());
			insertDiscussVo.setCreatorId(discussVo.getCreatorId());
			insertDiscussVo.setCreatorName(discussVo.getCreatorName());
			insertDiscussVo.setCreatorNick(discussVo.getCreatorNick());
			insertDiscussVo.setDiscussName(discussVo.getTopic());
			insertDiscussVo.setDiscussNotifyType(discussVo.getDiscussNotifyType());
			insertDiscussVo.setDiscussNum(discussVo.getDiscussNum());
			insertDiscuss(insertDiscussVo);
			
			return false;
		} 
		//数据库已经存在该讨论组记录，更新记录信息
		discussItem.setCreateLastChatTime(discussVo.getDiscussCreateTime());
		discussItem.setTopic(discussVo.getTopic());
		discussItem.setDiscussId(discussVo.getDiscussId());
		discussItem.setCreatorId(discussVo.getCreatorId());
		discussItem.setCreatorName(discussVo.getCreatorName());
		discussItem.setCreatorNick(discussVo.getCreatorNick());
		discussItem.setDiscussName(discussVo.getTopic());
		discussItem.setDiscussNotifyType(discussVo.getDiscussNotifyType());
		discussItem.setDiscussNum(discussVo.getDiscussNum());
		updateDiscuss(discussItem);
		return false;
	}
	
	@Override
	public DiscussVo findDiscuss(long discussId) {
		// The long is passed on as its decimal string and bound as the query argument.
		return findDiscuss(String.valueOf(discussId));
	}

	@Override
	public DiscussVo findDiscuss(String discussId) {
		if (readdb == null) {
			return null;
		}
		
		// An empty id returns null without running a query.
		if (TextUtils.isEmpty(discussId)) {
			return null;
		}

		String sql = "select * from TB_DISCUSS where  DISCUSS_ID = ?";
		String[] args = new String[] { discussId };

		Cursor cursor = readdb.rawQuery(sql, args);
		// Only the first matching row is mapped, and the cursor is closed inside discussByCursor.
		return discussByCursor(cursor);
	}

	@Override
	public DiscussVo findDiscussByDbId(long discussDbId) {
		return findDiscussByDbId(String.valueOf(discussDbId));
	}
	
	@Override
	public DiscussVo findDiscussByDbId(String discussDbId) {
		if (readdb == null) {
			return null;
		}
		
		if (TextUtils.isEmpty(discussDbId)) {
			return null;
		}

		String sql = "select * from TB_DISCUSS where  ID = ?";
		String[] args = new String[] { discussDbId };

		Cursor cursor = readdb.rawQuery(sql, args);
		return discussByCursor(cursor);
	}
	
	@Override
	public List<DiscussVo> listDiscuss() {
		if (readdb == null) {
			return null;
		}
		
		String sql = "SELECT * FROM TB_DISCUSS";
		Cursor cursor = readdb.rawQuery(sql, null);
		// An empty table gives an empty list; null means no read handle or an exception while
		// mapping rows.
		return listDiscussByCursor(cursor);
	}

	@Override
	public List<Integer> getDiscussIDList() {
		if(readdb == null){
			return null;
		}else{
			// Every column is selected, but listDiscussIdByCursor reads only DISCUSS_ID from each
			// row.
			String sql = "SELECT * FROM TB_DISCUSS";
			Cursor cursor = readdb.rawQuery(sql, null);
			return listDiscussIdByCursor(cursor);
		}
	}
	
	/**
	 * 根据游标获取讨论组id列表
	 * @param cursor Discuss Cursor
	 * @return discuss id list
	 */
	private List<Integer> listDiscussIdByCursor(Cursor cursor) {
        List<Integer> discussList = null;
		try {
            discussList = new ArrayList<Integer>();
            // The column index is looked up again for each row. Any exception, including a null
            // cursor, makes the method return null, and the finally block still closes the cursor.
            while (cursor.moveToNext()) {
                    int discussIdcol = cursor.getColumnIndexOrThrow("DISCUSS_ID");
                    discussList.add(cursor.getInt(discussIdcol));
            }
            return discussList;
		} catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                    cursor.close();
            }
        }
	}

	@Override
	public long getCreatorIdByDiscussId(long discussID) {
		// 0 serves both as the "not found / no database" result and as an id that is never
		// queried.
		if (readdb == null || discussID == 0) {
			return 0;
		}
		
		Cursor cursor = null;
		long creator_ID = 0;

		String sql = "select DISCUSS_CREATOR_ID from TB_DISCUSS where  DISCUSS_ID = ?";
		String[] args = new String[] { String.valueOf(discussID) };
		cursor = readdb.rawQuery(sql, args);
		try {
			if(cursor != null){

				if (cursor != null && cursor.moveToFirst()) {
					// Index 0 is DISCUSS_CREATOR_ID because the query selects only that column;
					// only the first matching row is read.
					creator_ID = cursor.getLong(0);
				}
			
			}
		} catch (Exception e) {
			e.printStackTrace();
			creator_ID = 0;
		}finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return creator_ID;
	}
	
	/**
	 * 修改讨论组
	 * @param id
	 * @param cv
	 * @return
	 */
	private int updateDiscuss(long id, ContentValues cv) {
		// Returns -1 without a write handle. This differs from the 0 of a no-match update, but
		// updateDiscuss(DiscussVo) treats both as failure.
		if (writedb == null) {
			return -1;
		}
		
		int count = writedb.update("TB_DISCUSS", cv,
				"DISCUSS_ID = ? ",
				new String[] { Long.toString(id) });
		return count;
	}

	/**
	 * 根据游标获取讨论组实体
	 * @param cursor Discuss Cursor
	 * @return discuss entity
	 */
	private DiscussVo discussByCursor(Cursor cursor) {
		// Returns null when the cursor is null or has no rows. There is no catch here, so a
		// missing column throws to the caller after the finally block closes the cursor.
		DiscussVo discuss = null;
		try {
			if (cursor == null) {
				return discuss;
			}

			if (cursor.moveToFirst()) {
				discuss = new DiscussVo();
				int dbidcol = cursor
						.getColumnIndexOrThrow("ID");
				int discussIdcol = cursor
						.getColumnIndexOrThrow("DISCUSS_ID");
				int discussNamecol = cursor
						.getColumnIndexOrThrow("DISCUSS_NAME");
				int discussAvatarcol = cursor
						.getColumnIndexOrThrow("DISCUSS_AVATAR");
				int discussIsTopcol = cursor
						.getColumnIndexOrThrow("DISCUSS_IS_TOP");
				int discussIsTopTimeCol = cursor
						.getColumnIndexOrThrow("DISCUSS_IS_TOP_TIME");
				int discussNotifyCol = cursor
						.getColumnIndexOrThrow("DISCUSS_NOTIFY_TYPE");
				int discussCreateCol = cursor
						.getColumnIndexOrThrow("DISCUSS_CREATE_TIME");
				int creatorIdcol = cursor
						.getColumnIndexOrThrow("DISCUSS_CREATOR_ID");
				int creatorNamecol = cursor
						.getColumnIndexOrThrow("DISCUSS_CREATOR_NAME");
				int creatorNickcol = cursor
						.getColumnIndexOrThrow("DISCUSS_CREATOR_NICK");
				int discussNumcol = cursor
						.getColumnIndexOrThrow("DISCUSS_NUM");
				int createLastTimeColindex = cursor
						.getColumnIndexOrThrow("DISCUSS_LAST_CHAT_TIME");
				int topicColindex = cursor
						.getColumnIndexOrThrow("DISCUSS_TOPIC");

				discuss.setId(cursor.getLong(dbidcol));
				discuss.setDiscussId(cursor.getLong(discussIdcol));
				discuss.setDiscussName(cursor.getString(discussNamecol));
				discuss.setDiscussAvatar(cursor.getString(discussAvatarcol));
				// The flag is stored as an integer, and only the value 1 reads back as pinned.
				discuss.setDiscussIsTop(cursor.getInt(discussIsTopcol) == 1);
				discuss.setDiscussIsTopTime(cursor.getLong(discussIsTopTimeCol));
				discuss.setDiscussNotifyType(cursor.getInt(discussNotifyCol));
				discuss.setDiscussCreateTime(cursor.getLong(discussCreateCol));
				discuss.setCreatorId(cursor.getLong(creatorIdcol));
				discuss.setCreatorName(cursor.getString(creatorNamecol));
				discuss.setCreatorNick(cursor.getString(creatorNickcol));
				discuss.setDiscussNum(cursor.getInt(discussNumcol));
				discuss.setCreateLastChatTime(cursor.getLong(createLastTimeColindex));
				discuss.setTopic(cursor.getString(topicColindex));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return discuss;
	}

	/**
	 * 根据游标获取讨论组列表
	 * @param cursor Discuss Cursor
	 * @return discuss list
	 */
	private List<DiscussVo> listDiscussByCursor(Cursor cursor) {
        List<DiscussVo> discussList = null;
		try {
                discussList = new ArrayList<DiscussVo>();
			// A null cursor throws on moveToNext; the catch turns that into a null result.
			while (cursor.moveToNext()) {
                    DiscussVo discuss = new DiscussVo();
                    int dbidcol = cursor.getColumnIndexOrThrow("ID");
                    int discussIdcol = cursor.getColumnIndexOrThrow("DISCUSS_ID");
                    int discussNamecol = cursor.getColumnIndexOrThrow("DISCUSS_NAME");
                    int discussAvatarcol = cursor.getColumnIndexOrThrow("DISCUSS_AVATAR");
                    int discussIsTopcol = cursor.getColumnIndexOrThrow("DISCUSS_IS_TOP");
                    int discussIsTopTimeCol = cursor.getColumnIndexOrThrow("DISCUSS_IS_TOP_TIME");
                    int discussNotifyCol = cursor.getColumnIndexOrThrow("DISCUSS_NOTIFY_TYPE");
                    int discussCreateCol = cursor.getColumnIndexOrThrow("DISCUSS_CREATE_TIME");
                    int creatorIdcol = cursor.getColumnIndexOrThrow("DISCUSS_CREATOR_ID");
                    int creatorNamecol = cursor.getColumnIndexOrThrow("DISCUSS_CREATOR_NAME");
                    int creatorNickcol = cursor.getColumnIndexOrThrow("DISCUSS_CREATOR_NICK");
                    int discussNumcol = cursor.getColumnIndexOrThrow("DISCUSS_NUM");
        			int createLastTimeColindex = cursor.getColumnIndexOrThrow("DISCUSS_LAST_CHAT_TIME");
        			int topicColindex = cursor.getColumnIndexOrThrow("DISCUSS_TOPIC");


                    discuss.setId(cursor.getLong(dbidcol));
                    discuss.setDiscussId(cursor.getLong(discussIdcol));
                    discuss.setDiscussName(cursor.getString(discussNamecol));
                    discuss.setDiscussAvatar(cursor.getString(discussAvatarcol));
                    discuss.setDiscussIsTop(cursor.getInt(discussIsTopcol) == 1);
                    discuss.setDiscussIsTopTime(cursor.getLong(discussIsTopTimeCol));
                    discuss.setDiscussNotifyType(cursor.getInt(discussNotifyCol));
                    discuss.setDiscussCreateTime(cursor.getLong(discussCreateCol));
                    discuss.setCreatorId(cursor.getLong(creatorIdcol));
                    discuss.setCreatorName(cursor.getString(creatorNamecol));
                    discuss.setCreatorNick(cursor.getString(creatorNickcol));
                    discuss.setDiscussNum(cursor.getInt(discussNumcol));
        			discuss.setCreateLastChatTime(cursor.getLong(createLastTimeColindex));
        			discuss.setTopic(cursor.getString(topicColindex));

                    discussList.add(discuss);
			}
			return discussList;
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
	 * 构造需更新的内容
	 * @param discussVO
	 * @return
	 */
	private ContentValues convertDiscussVo(DiscussVo discussVO) {
		// A null vo yields null values, which the write methods then pass on to the database call.
		if (discussVO == null) {
			return null;
		}

		ContentValues cv = new ContentValues();
		// -1 marks an unset discussion id. The column is then omitted, so an update leaves the
		// stored DISCUSS_ID alone.
		if (discussVO.getDiscussId() != -1L) {
			cv.put("DISCUSS_ID",
					discussVO.getDiscussId());
		}
		
		// Empty or null names and avatars are omitted, so an update keeps the stored text instead
		// of clearing it.
		if (!TextUtils.isEmpty(discussVO.getDiscussName())) {
			cv.put("DISCUSS_NAME",
					discussVO.getDiscussName());
		}
		
		if (!TextUtils.isEmpty(discussVO.getDiscussAvatar())) {
			cv.put("DISCUSS_AVATAR",
					discussVO.getDiscussAvatar());
		}
		
		// The pinned flag is always written. The pinned time is only written while pinned, so
		// unpinning leaves the old DISCUSS_IS_TOP_TIME in the row.
		cv.put("DISCUSS_IS_TOP",
				(discussVO.isDiscussIsTop()) ? 1 : 0);
		
		if(discussVO.isDiscussIsTop()){
			cv.put("DISCUSS_IS_TOP_TIME",
					discussVO.getDiscussIsTopTime());
		}
		
		// The notify type is written only when it differs from DEFAULT. An update back to DEFAULT
		// therefore leaves the stored type unchanged.
		if (discussVO.getDiscussNotifyType() != DiscussVo.NOTIFY_TYPE.DEFAULT
				.getValue()) {
			cv.put("DISCUSS_NOTIFY_TYPE",
					discussVO.getDiscussNotifyType());
		}
		
		// From here on, each column is written unconditionally. Null creator names, nicks or
		// topics are stored as NULL and overwrite existing values on update.
		cv.put("DISCUSS_CREATE_TIME",
				discussVO.getDiscussCreateTime());
		
		cv.put("DISCUSS_CREATOR_ID",
				discussVO.getCreatorId());
		
		cv.put("DISCUSS_CREATOR_NAME",
				discussVO.getCreatorName());
		
		cv.put("DISCUSS_CREATOR_NICK",
				discussVO.getCreatorNick());
		
		cv.put("DISCUSS_NUM",
				discussVO.getDiscussNum());
		
		cv.put("DISCUSS_LAST_CHAT_TIME",
				discussVO.getCreateLastChatTime());
		
		cv.put("DISCUSS_TOPIC",
				discussVO.getTopic());

		return cv;
	}

	

}
