package com.quavivik.ralnotor.localdb.dao.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavivik.ralnotor.localdb.MySQLiteOpenHelper;
import com.quavivik.ralnotor.localdb.dao.ProtectionConfigDao;
import com.quavivik.ralnotor.model.content.CopyrightProtectionVo;
import com.quavivik.ralnotor.model.content.ProtectionConfigVo;

public class SqliteProtectionConfigDaoImpl implements ProtectionConfigDao {
	private SQLiteDatabase mWriteDB;
	private SQLiteDatabase mReadDB;

	/**
	 * Both handles come from the helper for this context and user id and stay null if getInstance
	 * returns null.
	 */
	public SqliteProtectionConfigDaoImpl(Context context, String userId) {
		MySQLiteOpenHelper mySQLiteOpenHelper = MySQLiteOpenHelper.getInstance(context, userId);
		if (mySQLiteOpenHelper != null) {
			mWriteDB = mySQLiteOpenHelper.getWritableDatabase();
			mReadDB = mySQLiteOpenHelper.getReadableDatabase();
		}
	}

	@Override
	public void insertOrUpdate(ProtectionConfigVo protectionConfigVo) {
		if (protectionConfigVo == null) {
			return;
		}
		ContentValues contentValues = convertContentValues(protectionConfigVo);
		if (contentValues == null) {
			return;
		}
		Cursor cursor;
		String sql = "SELECT * FROM TB_PROTECTION WHERE CONTENT_ID = "
				+ protectionConfigVo.getContentId();
		cursor = mReadDB.rawQuery(sql, null);
		// Any existing row for the content id, e.g. content 42, takes the update path, which
		// rewrites every row with that id. The query cursor is closed after either branch.
		if (cursor.getCount() > 0) {
			mWriteDB.update("TB_PROTECTION", contentValues, "CONTENT_ID = ? ",
					new String[] { String.valueOf(protectionConfigVo.getContentId()) });
		} else {
			mWriteDB.insert("TB_PROTECTION", null, contentValues);
		}
		cursor.close();
	}

	@Override
	public ProtectionConfigVo queryProjectionConfigVo(long contentId) {
		ProtectionConfigVo returnResult = null;
		CopyrightProtectionVo copyrightProtectionVo;
		String sql = "SELECT * FROM TB_PROTECTION WHERE CONTENT_ID = " + contentId;
		Cursor cursor = mReadDB.rawQuery(sql, null);
		try {
			// An empty result leaves returnResult null, so callers get null for content ids never
			// stored.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int businessTypePos = cursor.getColumnIndex("BUSINESS_TYPE");
				int contentIdPos = cursor.getColumnIndex("CONTENT_ID");
				int openProtectionPos = cursor.getColumnIndex("OPEN_PROTECTION");
				int copyrightTypePos = cursor.getColumnIndex("COPYRIGHT_TYPE");
				int fontSizePos = cursor.getColumnIndex("FONT_SIZE");
				int opacityRatePos = cursor.getColumnIndex("OPACITY_RATE");
				int freqRatePos = cursor.getColumnIndex("FREQUENT_RATE");
				int speedRatePos = cursor.getColumnIndex("SPEED_RATE");
				returnResult = new ProtectionConfigVo();
				returnResult.setBusinessType(cursor.getInt(businessTypePos));
				returnResult.setContentId(cursor.getLong(contentIdPos));
				returnResult.setOpenProtection(cursor.getInt(openProtectionPos));
				copyrightProtectionVo = new CopyrightProtectionVo();
				copyrightProtectionVo.setCopyrightType(cursor.getInt(copyrightTypePos));
				copyrightProtectionVo.setFontSize(cursor.getInt(fontSizePos));
				copyrightProtectionVo.setOpacityRate(cursor.getInt(opacityRatePos));
				copyrightProtectionVo.setFreqRate(cursor.getInt(freqRatePos));
				copyrightProtectionVo.setSpeedRate(cursor.getInt(speedRatePos));
				returnResult.setCopyrightProtection(copyrightProtectionVo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				// The cursor is closed even when reading a column throws; the exception is only
				// printed.
				cursor.close();
			}
		}
		return returnResult;
	}

	private ContentValues convertContentValues(ProtectionConfigVo protectionConfigVo) {
		if (protectionConfigVo == null) {
			return null;
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put("BUSINESS_TYPE", protectionConfigVo.getBusinessType());
		contentValues.put("CONTENT_ID", protectionConfigVo.getContentId());
		contentValues.put("OPEN_PROTECTION", protectionConfigVo.getOpenProtection
				());
		if (protectionConfigVo.getCopyrightProtection() != null) {
			contentValues.put("COPYRIGHT_TYPE", protectionConfigVo
					.getCopyrightProtection().getCopyrightType());
			contentValues.put("FONT_SIZE", protectionConfigVo
					.getCopyrightProtection().getFontSize());
			contentValues.put("FREQUENT_RATE", protectionConfigVo
					.getCopyrightProtection().getFreqRate());
			contentValues.put("OPACITY_RATE", protectionConfigVo
					.getCopyrightProtection().getOpacityRate());
			contentValues.put("SPEED_RATE", protectionConfigVo
					.getCopyrightProtection().getSpeedRate());
		}
		return contentValues;
	}
}
