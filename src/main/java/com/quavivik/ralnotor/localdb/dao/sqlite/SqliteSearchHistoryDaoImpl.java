/*
 * Keeps a user's search history in the TB_SEARCH_HISTORY table and reads it back newest first. The
 * constructor takes both database handles from the shared helper. Every method returns early with
 * no result, null or false when the handle it checks is null. insertOrUpdateSearchHistory keeps
 * each content string to one row: it checks with isContentInDB, deletes any match and inserts
 * again, so a repeated search moves to the newest ID. deleteFirstFromSearchHistory trims the
 * oldest row, and both querySearchHistory overloads return rows by descending ID up to a limit.
 */
package com.quavivik.ralnotor.localdb.dao.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.localdb.MySQLiteOpenHelper;
import com.quavivik.ralnotor.localdb.dao.SearchHistoryDao;
import com.quavivik.ralnotor.model.business.SearchHistoryVo;

import java.util.ArrayList;
import java.util.List;

public class SqliteSearchHistoryDaoImpl implements SearchHistoryDao{

	/**
	 * Both handles are assigned only when the helper is non-null; otherwise they stay null and the
	 * methods below return early.
	 */
	private SQLiteDatabase writedb;
	private SQLiteDatabase readdb;

	public SqliteSearchHistoryDaoImpl(Context context, String path) {
		MySQLiteOpenHelper dbhelper = MySQLiteOpenHelper.getInstance(context, path);
		if (dbhelper != null) {
			writedb = dbhelper.getWritableDatabase();
			readdb = dbhelper.getReadableDatabase();
		}
	}

	@Override
	public void insertSearchHistory(SearchHistoryVo searchHistoryVo) {
		
		if (writedb == null || searchHistoryVo == null) {
			LogUtils.d("TEST", "the object of db or searchHistoryVo is null");
			return;
		}

		// Only these four columns are written; the ID that orders the queries is not set here.
		ContentValues values = new ContentValues();
		values.put("CONTENT", searchHistoryVo.getContent());
		values.put("PINYIN", searchHistoryVo.getPinyin());
		values.put("IS_NUMBER", searchHistoryVo.getIsNumber());
		values.put("TYPE", searchHistoryVo.getType());

		writedb.insert("TB_SEARCH_HISTORY", null, values);
	}

	@Override
	public void deleteSearchHistory(String content) {
		
		String sql = null;
		Object[] bindArgs = null;

		if (readdb == null) {
			return;
		}
		
		// The content is bound as a parameter, so it is matched literally, and every row with
		// exactly that content is removed.
		sql = "delete from TB_SEARCH_HISTORY where CONTENT = ?";
		bindArgs = new Object[]{content};
		writedb.execSQL(sql, bindArgs);
	}

	@Override
	public void deleteFirstFromSearchHistory(int limit) {
		String sql = null;
		
		if (writedb == null) {
			LogUtils.d("TEST", "the object of db is null");
			return;
		}

		// removes the oldest entry once the history holds at least "limit" rows
		sql = "delete from TB_SEARCH_HISTORY where (select count(ID) as count from TB_SEARCH_HISTORY) >= "
					+ limit + " and ID = (select min(ID) as minId from TB_SEARCH_HISTORY)";
		
		// Example: with limit 20 and 20 rows the count subquery gives 20 >= 20, so the row with
		// the smallest ID is deleted, leaving 19; with 19 rows nothing is removed. Only one row
		// goes per call.
		writedb.execSQL(sql);
	}

	@Override
	public List<SearchHistoryVo> querySearchHistory(int limit) {
		
		if (readdb == null) {
			return null;
		}

		List<SearchHistoryVo> list = new ArrayList<SearchHistoryVo>();
		// Newest first by ID; the limit is passed as a string bind argument, so limit 10 returns
		// the ten highest IDs.
		String sql = "select CONTENT as CONTENT, PINYIN as PINYIN, IS_NUMBER as IS_NUMBER, TYPE as TYPE  from TB_SEARCH_HISTORY order by ID desc limit ?";
		String[] selectionArgs = {String.valueOf(limit)};
		Cursor cursor = readdb.rawQuery(sql, selectionArgs);
		// The rows are mapped inside a transaction that is marked successful only if every row
		// maps. The finally block always closes the cursor and ends the transaction.
		readdb.beginTransaction();

		try {
			int contentIndex = 0;
			int pinyinIndex = 0;
			int isNumIndex = 0;
			int typeIndex = 0;
			while (cursor != null && cursor.moveToNext()) {
				
				contentIndex = cursor.getColumnIndexOrThrow("CONTENT");
				pinyinIndex = cursor.getColumnIndexOrThrow("PINYIN");
				isNumIndex = cursor.getColumnIndexOrThrow("IS_NUMBER");
				typeIndex = cursor.getColumnIndexOrThrow("TYPE");
				
				SearchHistoryVo vo = new SearchHistoryVo();
				vo.setContent(cursor.getString(contentIndex));
				vo.setPinyin(cursor.getString(pinyinIndex));
				vo.setIsNumber(cursor.getInt(isNumIndex));
				vo.setType(cursor.getInt(typeIndex));
				list.add(vo);
			}
			readdb.setTransactionSuccessful();
			
		} catch (Exception e) {
			// The exception is swallowed, so the caller gets the rows mapped before the failure,
			// possibly an empty list.
			e.fillInStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			readdb.endTransaction();
		}
		return list;
	}
	
	@Override
	public boolean isContentInDB(String content){
		if (readdb == null) {
			return false;
		}
		String[] whereArgs = { content };
		// This is an exact match; any one matching row makes the result true, and the cursor is
		// closed on both paths.
		Cursor cursor = readdb.rawQuery("select CONTENT from TB_SEARCH_HISTORY where CONTENT = ?", whereArgs);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}

	@Override
	public List<SearchHistoryVo> querySearchHistory(String keyword, int limit) {
		
		if (readdb == null) {
			return null;
		}

		List<SearchHistoryVo> list = new ArrayList<SearchHistoryVo>();
		String sql = "select CONTENT as CONTENT, PINYIN as PINYIN, IS_NUMBER as IS_NUMBER, TYPE as TYPE  from TB_SEARCH_HISTORY where CONTENT LIKE ?  or PINYIN LIKE ?  order by ID desc limit ?";
		// The keyword is wrapped in % so LIKE finds it anywhere in the content or the pinyin. For
		// example, "bei" matches "beijing". A null keyword becomes the text "%null%", and % or _
		// inside the keyword act as wildcards.
		String[] selectionArgs = {String.valueOf("%" + keyword + "%"), String.valueOf("%" + keyword + "%"), String.valueOf(limit)};
		Cursor cursor = readdb.rawQuery(sql, selectionArgs);
		readdb.beginTransaction();

		try {
			int contentIndex = 0;
			int pinyinIndex = 0;
			int isNumIndex = 0;
			int typeIndex = 0;
			while (cursor != null && cursor.moveToNext()) {
				
				contentIndex = cursor.getColumnIndexOrThrow("CONTENT");
				pinyinIndex = cursor.getColumnIndexOrThrow("PINYIN");
				isNumIndex = cursor.getColumnIndexOrThrow("IS_NUMBER");
				typeIndex = cursor.getColumnIndexOrThrow("TYPE");
				
				SearchHistoryVo vo = new SearchHistoryVo();
				vo.setContent(cursor.getString(contentIndex));
				vo.setPinyin(cursor.getString(pinyinIndex));
				vo.setIsNumber(cursor.getInt(isNumIndex));
				vo.setType(cursor.getInt(typeIndex));
				list.add(vo);
			}
			readdb.setTransactionSuccessful();
			
		} catch (Exception e) {
			e.fillInStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			readdb.endTransaction();
		}
		return list;
	}

	@Override
	public void deleteAllHistory() {
		if (readdb == null) {
			return;
		}

		// Removes every row in the table.
		String sql = "delete from TB_SEARCH_HISTORY";
		writedb.execSQL(sql);
	}

	@Override
	public void insertOrUpdateSearchHistory(SearchHistoryVo vo) {
		
		// Null or empty content returns without writing anything.
		if(readdb == null || TextUtils.isEmpty(vo.getContent())){
			return;
		}
		
		// Deleting first and then inserting gives the entry a new, higher ID, so it lists first in
		// querySearchHistory.
		if(isContentInDB(vo.getContent()) == true){
			deleteSearchHistory(vo.getContent());
		}
		insertSearchHistory(vo);
	}

}
