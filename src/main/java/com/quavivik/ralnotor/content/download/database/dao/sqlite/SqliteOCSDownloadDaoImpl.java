package com.quavivik.ralnotor.content.download.database.dao.sqlite;

import static com.quavivik.ralnotor.content.download.database.constants.CCOCSDownloadConstant.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.content.download.database.CCOCSDownloadOpenHelper;
import com.quavivik.ralnotor.content.download.database.dao.CCOCSDownloadDao;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The download records of TB_OCS_DOWNLOAD. A record is one lesson of one user: USER_ID, CONTENT_ID
 * and COURSE_ID identify it (updateItemWithoutCourseId matches user and content only). Numbers
 * that the table declares as text are stored as their decimal text.
 */
public class SqliteOCSDownloadDaoImpl implements CCOCSDownloadDao {

    private static final String TAG = "SqliteOCSDownloadDaoImpl";

    /** Waiting (download, unzip, decode pending) and running (download, unzip, decode) states. */
    private static final String DOWNLOADING_OR_WAITING = "(188,190,300,307,191,192,197,301,302,304)";

    private static final String WHERE_ITEM = CLM_USER_ID + "=? AND " + CLM_CONTENT_ID + "=? AND " + CLM_COURSE_ID + "=?";
    private static final String WHERE_CONTENT = CLM_USER_ID + "=? AND " + CLM_CONTENT_ID + "=?";

    private final CCOCSDownloadOpenHelper openHelper;

    public SqliteOCSDownloadDaoImpl(Context context, String name) {
        openHelper = CCOCSDownloadOpenHelper.getInstance(context, name);
    }

    private static String[] itemArgs(OCSDownloadExtraVo vo) {
        return new String[]{String.valueOf(vo.getUserId()), vo.getContentId(), String.valueOf(vo.getCourseId())};
    }

    private static ContentValues toValues(OCSDownloadExtraVo vo) {
        ContentValues cv = new ContentValues();
        cv.put(CLM_USER_ID, String.valueOf(vo.getUserId()));
        cv.put(CLM_CONTENT_ID, vo.getContentId());
        cv.put(CLM_CONTENT_NAME, vo.getContentName());
        cv.put(CLM_CONTENT_URL, vo.getContentUrl());
        cv.put(CLM_COURSE_ID, String.valueOf(vo.getCourseId()));
        cv.put(CLM_COURSE_NAME, vo.getCourseName());
        cv.put(CLM_COURSE_URL, vo.getCourseUrl());
        cv.put(CLM_GROUP_ID, vo.getGroupId());
        cv.put(CLM_GROUP_NAME, vo.getGroupName());
        cv.put(CLM_STATUS, vo.getStatus());
        cv.put(CLM_FILE_PATH, vo.getFilePath());
        cv.put(CLM_ERROR_MESSAGE, vo.getErrorMsg());
        cv.put(CLM_ERROR_CODE, String.valueOf(vo.getErrorCode()));
        cv.put(CLM_IS_CHARGE, vo.isCharge() ? OCS_DOWNLOAD_IS_CHARGE_YES : OCS_DOWNLOAD_IS_CHARGE_NO);
        cv.put(CLM_CONTENT_TYPE, vo.getContentType());
        cv.put(CLM_EFFECTIVE_TIME, vo.getEffectiveEndTime());
        cv.put(CLM_OCS_ID, String.valueOf(vo.getOcsId()));
        cv.put(CLM_COURSEWARE_ID, String.valueOf(vo.getCoursewareId()));
        cv.put(CLM_LESSON_INDEX, vo.getLessonIndex());
        cv.put(CLM_LESSON_VERSION, vo.getLessonVersion());
        cv.put(CLM_HLS_URL, vo.getHlsUrl());
        cv.put(CLM_AVERAGE_SPEED, String.valueOf(vo.getAverageSpeed()));
        cv.put(CLM_USER_SIGN, vo.getUserSign());
        cv.put(CLM_TENANT_ID, vo.getTenantId());
        cv.put(CLM_DOWNLOAD_URL, vo.getDownloadUrl());
        cv.put(CLM_DOWNLOAD_ID, String.valueOf(vo.getDownloadId()));
        cv.put(CLM_FILE_SIZE, String.valueOf(vo.getFileSize()));
        cv.put(CLM_ADD_TIME, String.valueOf(vo.getAddTime()));
        cv.put(CLM_MODIFY_TIME, String.valueOf(vo.getModifyTime()));
        cv.put(CLM_DOWNLOAD_SIZE, String.valueOf(vo.getDownloadSize()));
        cv.put(CLM_VERSION_NUMBER, String.valueOf(vo.isOldVersion() ? OCS_DOWNLOAD_VERSION_NUMBER_OLD : OCS_DOWNLOAD_VERSION_NUMBER_NEW));
        cv.put(CLM_DOWNLOAD_ENABLED, vo.isDownloadEnabled() ? 1 : 0);
        return cv;
    }

    private static long textLong(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        if (i < 0 || c.isNull(i)) {
            return 0;
        }
        try {
            return Long.parseLong(c.getString(i).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? null : c.getString(i);
    }

    private static int integer(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
    }

    private static OCSDownloadExtraVo fromCursor(Cursor c) {
        OCSDownloadExtraVo vo = new OCSDownloadExtraVo();
        vo.setUserId((int) textLong(c, CLM_USER_ID));
        vo.setContentId(text(c, CLM_CONTENT_ID));
        vo.setContentName(text(c, CLM_CONTENT_NAME));
        vo.setContentUrl(text(c, CLM_CONTENT_URL));
        vo.setCourseId(textLong(c, CLM_COURSE_ID));
        vo.setCourseName(text(c, CLM_COURSE_NAME));
        vo.setCourseUrl(text(c, CLM_COURSE_URL));
        int groupIndex = c.getColumnIndex(CLM_GROUP_ID);
        vo.setGroupId(groupIndex < 0 || c.isNull(groupIndex) ? 0 : c.getLong(groupIndex));
        vo.setGroupName(text(c, CLM_GROUP_NAME));
        vo.setStatus(integer(c, CLM_STATUS));
        vo.setFilePath(text(c, CLM_FILE_PATH));
        vo.setErrorMsg(text(c, CLM_ERROR_MESSAGE));
        vo.setErrorCode((int) textLong(c, CLM_ERROR_CODE));
        vo.setCharge(integer(c, CLM_IS_CHARGE) == OCS_DOWNLOAD_IS_CHARGE_YES);
        vo.setContentType(integer(c, CLM_CONTENT_TYPE));
        vo.setEffectiveEndTime(text(c, CLM_EFFECTIVE_TIME));
        vo.setOcsId(textLong(c, CLM_OCS_ID));
        vo.setCoursewareId(textLong(c, CLM_COURSEWARE_ID));
        vo.setLessonIndex(integer(c, CLM_LESSON_INDEX));
        vo.setLessonVersion(integer(c, CLM_LESSON_VERSION));
        vo.setHlsUrl(text(c, CLM_HLS_URL));
        vo.setAverageSpeed(textLong(c, CLM_AVERAGE_SPEED));
        vo.setUserSign(text(c, CLM_USER_SIGN));
        vo.setTenantId(text(c, CLM_TENANT_ID));
        vo.setDownloadUrl(text(c, CLM_DOWNLOAD_URL));
        vo.setDownloadId(textLong(c, CLM_DOWNLOAD_ID));
        vo.setFileSize(textLong(c, CLM_FILE_SIZE));
        vo.setAddTime(textLong(c, CLM_ADD_TIME));
        vo.setModifyTime(textLong(c, CLM_MODIFY_TIME));
        vo.setDownloadSize(textLong(c, CLM_DOWNLOAD_SIZE));
        // A null or old version number is a record from before the upgrade.
        vo.setOldVersion(textLong(c, CLM_VERSION_NUMBER) != OCS_DOWNLOAD_VERSION_NUMBER_NEW);
        vo.setDownloadEnabled(integer(c, CLM_DOWNLOAD_ENABLED) == 1);
        return vo;
    }

    private List<OCSDownloadExtraVo> query(String selection, String[] args) {
        List<OCSDownloadExtraVo> result = new ArrayList<>();
        SQLiteDatabase db = openHelper.getReadableDatabase();
        try (Cursor c = db.query(TABLE_NAME, null, selection, args, null, null, CLM_ID + " ASC")) {
            while (c.moveToNext()) {
                result.add(fromCursor(c));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "query: %s", e.getMessage());
        }
        return result;
    }

    private boolean update(ContentValues cv, String where, String[] args) {
        try {
            return openHelper.getWritableDatabase().update(TABLE_NAME, cv, where, args) > 0;
        } catch (Exception e) {
            LogUtils.e(TAG, "update: %s", e.getMessage());
            return false;
        }
    }

    /** Inserts the lesson, or replaces the stored record of the same user, content and course. */
    @Override
    public boolean insertItem(OCSDownloadExtraVo extraVo) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            boolean ok = insert(db, extraVo);
            db.setTransactionSuccessful();
            return ok;
        } finally {
            db.endTransaction();
        }
    }

    private static boolean insert(SQLiteDatabase db, OCSDownloadExtraVo vo) {
        ContentValues cv = toValues(vo);
        if (db.update(TABLE_NAME, cv, WHERE_ITEM, itemArgs(vo)) > 0) {
            return true;
        }
        return db.insert(TABLE_NAME, null, cv) != -1;
    }

    @Override
    public boolean insertItems(List<? extends OCSDownloadExtraVo> extraVos) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            boolean ok = true;
            for (OCSDownloadExtraVo vo : extraVos) {
                ok &= insert(db, vo);
            }
            db.setTransactionSuccessful();
            return ok;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean updateItem(OCSDownloadExtraVo extraVo) {
        return update(toValues(extraVo), WHERE_ITEM, itemArgs(extraVo));
    }

    /** Matches user and content only, so a record stored under another course id takes the new one. */
    @Override
    public boolean updateItemWithoutCourseId(OCSDownloadExtraVo extraVo) {
        return update(toValues(extraVo), WHERE_CONTENT,
                new String[]{String.valueOf(extraVo.getUserId()), extraVo.getContentId()});
    }

    @Override
    public boolean updateOCSDownloadStatus(OCSDownloadExtraVo extraVo, int status) {
        ContentValues cv = new ContentValues();
        cv.put(CLM_STATUS, status);
        return update(cv, WHERE_ITEM, itemArgs(extraVo));
    }

    @Override
    public boolean updateOCSDownloadUserSign(OCSDownloadExtraVo extraVo, String userSign) {
        ContentValues cv = new ContentValues();
        cv.put(CLM_USER_SIGN, userSign);
        return update(cv, WHERE_ITEM, itemArgs(extraVo));
    }

    @Override
    public boolean updateOCSDownloadFileInfo(OCSDownloadExtraVo extraVo, String filePath, String fileSize) {
        ContentValues cv = new ContentValues();
        cv.put(CLM_FILE_PATH, filePath);
        cv.put(CLM_FILE_SIZE, fileSize);
        return update(cv, WHERE_ITEM, itemArgs(extraVo));
    }

    @Override
    public boolean updateOCSDownloadErrorInfo(OCSDownloadExtraVo extraVo, String errorMsg, int errorCode) {
        ContentValues cv = new ContentValues();
        cv.put(CLM_ERROR_MESSAGE, errorMsg);
        cv.put(CLM_ERROR_CODE, String.valueOf(errorCode));
        return update(cv, WHERE_ITEM, itemArgs(extraVo));
    }

    @Override
    public boolean updateOCSDownloadModifyTime(OCSDownloadExtraVo extraVo, Long modifyTime) {
        ContentValues cv = new ContentValues();
        cv.put(CLM_MODIFY_TIME, modifyTime == null ? null : String.valueOf(modifyTime));
        return update(cv, WHERE_ITEM, itemArgs(extraVo));
    }

    @Override
    public boolean updateOCSDownloadSize(OCSDownloadExtraVo extraVo, long downloadSize, long fileSize) {
        ContentValues cv = new ContentValues();
        cv.put(CLM_DOWNLOAD_SIZE, String.valueOf(downloadSize));
        cv.put(CLM_FILE_SIZE, String.valueOf(fileSize));
        return update(cv, WHERE_ITEM, itemArgs(extraVo));
    }

    @Override
    public boolean updateOCSDownloadEffectiveTime(OCSDownloadExtraVo extraVo, String effectTime) {
        ContentValues cv = new ContentValues();
        cv.put(CLM_EFFECTIVE_TIME, effectTime);
        return update(cv, WHERE_ITEM, itemArgs(extraVo));
    }

    @Override
    public boolean updateOCSDownloadEnabledStatus(OCSDownloadExtraVo extraVo, boolean enabled) {
        ContentValues cv = new ContentValues();
        cv.put(CLM_DOWNLOAD_ENABLED, enabled ? 1 : 0);
        return update(cv, WHERE_ITEM, itemArgs(extraVo));
    }

    @Override
    public OCSDownloadExtraVo queryItemById(long userId, String contentId) {
        List<OCSDownloadExtraVo> items = query(WHERE_CONTENT, new String[]{String.valueOf(userId), contentId});
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public OCSDownloadExtraVo queryItemById(long userId, String contentId, long classId) {
        List<OCSDownloadExtraVo> items = query(WHERE_ITEM, new String[]{String.valueOf(userId), contentId, String.valueOf(classId)});
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public boolean deleteItems(List<? extends OCSDownloadExtraVo> items) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            boolean ok = true;
            for (OCSDownloadExtraVo vo : items) {
                ok &= db.delete(TABLE_NAME, WHERE_ITEM, itemArgs(vo)) > 0;
            }
            db.setTransactionSuccessful();
            return ok;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean deleteItem(OCSDownloadExtraVo extraVo) {
        return openHelper.getWritableDatabase().delete(TABLE_NAME, WHERE_ITEM, itemArgs(extraVo)) > 0;
    }

    @Override
    public boolean queryDownloadingOrWaiting(long userId) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        try (Cursor c = db.query(TABLE_NAME, new String[]{CLM_ID},
                CLM_USER_ID + "=? AND " + CLM_STATUS + " IN " + DOWNLOADING_OR_WAITING,
                new String[]{String.valueOf(userId)}, null, null, null, "1")) {
            return c.moveToFirst();
        }
    }

    @Override
    public List<OCSDownloadExtraVo> queryCompleteItemsByStatus(long userId, int status) {
        return query(CLM_USER_ID + "=? AND " + CLM_STATUS + "=?", new String[]{String.valueOf(userId), String.valueOf(status)});
    }

    @Override
    public List<OCSDownloadExtraVo> queryAllItems() {
        return query(null, null);
    }

    @Override
    public List<OCSDownloadExtraVo> queryUnCompleteItems(long userId, int status) {
        return query(CLM_USER_ID + "=? AND (" + CLM_STATUS + " IS NULL OR " + CLM_STATUS + "<>?)",
                new String[]{String.valueOf(userId), String.valueOf(status)});
    }

    @Override
    public List<OCSDownloadExtraVo> queryItemsOfClass(long userId, long classId) {
        return query(CLM_USER_ID + "=? AND " + CLM_COURSE_ID + "=?", new String[]{String.valueOf(userId), String.valueOf(classId)});
    }
}
