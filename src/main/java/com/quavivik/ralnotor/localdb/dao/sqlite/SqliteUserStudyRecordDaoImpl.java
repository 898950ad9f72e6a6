/*
 * Keeps a list of studied content items in TB_STUDY_RECORD of the per-user database returned by
 * MySQLiteOpenHelper. It supports inserts, deletes by content id or by parent id, a full clear,
 * and reads of the newest row or the newest fifty rows ordered by ID. The constructor opens a
 * readable and a writable handle once; write methods return false and read methods return null
 * when a handle is missing. convertContentValues maps a StudyRecordVo to columns on the way in,
 * while getStudyRecordFromCursor and getLastStudyRecord map columns back on the way out, closing
 * the cursor when done.
 */
package com.quavivik.ralnotor.localdb.dao.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavivik.ralnotor.localdb.MySQLiteOpenHelper;
import com.quavivik.ralnotor.localdb.dao.UserStudyRecordDao;
import com.quavivik.ralnotor.model.business.StudyRecordVo;

import java.util.ArrayList;
import java.util.List;

public class SqliteUserStudyRecordDaoImpl implements UserStudyRecordDao {

    private final String TAG = SqliteUserStudyRecordDaoImpl.class.getSimpleName();


    /**
     * Both database handles below stay null when getInstance returns null, and every method tests
     * its handle before use.
     */
    private MySQLiteOpenHelper mHelper;
    private SQLiteDatabase mReadableDB;
    private SQLiteDatabase mWritableDB;

    public SqliteUserStudyRecordDaoImpl(Context context, String uuid) {
        mHelper = MySQLiteOpenHelper.getInstance(context, uuid);

        if (mHelper != null) {
            mReadableDB = mHelper.getReadableDatabase();
            mWritableDB = mHelper.getWritableDatabase();
        }
    }

    /* (non-Javadoc)
     * @see com.quavivik.ralnotor.localdb.dao.UserStudyRecordDao#insertStudyRecord(com.quavivik.ralnotor.model.business.StudyRecordVo)
     */
    @Override
    public boolean insertStudyRecord(StudyRecordVo record) {
        boolean insertResult = false;

        if (null != mWritableDB) {

            // convertContentValues returns null for a null record or a negative content id, and
            // that null is passed on to insert as is.
            ContentValues cvs = convertContentValues(record);
            int ind = (int) mWritableDB.insert("TB_STUDY_RECORD", null, cvs);
            // insert returns -1 on failure, so any non-negative row id counts as success.
            if (ind >= 0) {
                insertResult = true;
            }
        }

        return insertResult;
    }

    /* (non-Javadoc)
     * @see com.quavivik.ralnotor.localdb.dao.UserStudyRecordDao#deleteStudyRecord(long)
     */
    @Override
    public boolean deleteStudyRecord(long id) {
        boolean result = false;

        if (null != mWritableDB) {
            String[] args = {String.valueOf(id)};
            String clause = "CONTENT_ID" + " = ?";
            if (mWritableDB.delete("TB_STUDY_RECORD", clause, args) > 0) {
                result = true;
            }
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.quavivik.ralnotor.localdb.dao.UserStudyRecordDao#deleteStudyRecordByParentId(long)
     */
    @Override
    public boolean deleteStudyRecordByParentId(long id) {
        boolean result = false;

        if (null != mWritableDB) {
            String[] args = {String.valueOf(id)};
            String clause = "PARENT_ID" + " = ?";
            if (mWritableDB.delete("TB_STUDY_RECORD", clause, args) > 0) {
                result = true;
            }
        }

        return result;
    }

    /* (non-Javadoc)
     * @see com.quavivik.ralnotor.localdb.dao.UserStudyRecordDao#clearStudyRecord()
     */
    @Override
    public boolean clearStudyRecord() {
        boolean result = false;

        if (null != mWritableDB) {

            // A null where clause deletes every row and returns the count, so clearing an already
            // empty table returns false.
            if (mWritableDB.delete("TB_STUDY_RECORD", null, null) > 0) {
                result = true;
            }
        }

        return result;
    }

    /* (non-Javadoc)
     * @see com.quavivik.ralnotor.localdb.dao.UserStudyRecordDao#getLastStudyRecord()
     */
    @Override
    public StudyRecordVo getLastStudyRecord() {
        StudyRecordVo vo = null;

        if (null == mReadableDB) {
            return vo;
        }

        StringBuilder sql = new StringBuilder();
        // Highest ID first with offset 0 and limit 1, which yields the single row with the largest
        // ID.
        sql.append("SELECT * FROM ").append("TB_STUDY_RECORD").append(" ORDER BY ")
                .append("ID").append(" DESC LIMIT 0,1;");

        Cursor cursor = mReadableDB.rawQuery(sql.toString(), null);

        if (null != cursor) {
            try {
                // On an empty table moveToFirst returns false and the next column read throws,
                // which the catch turns into a null result.
                cursor.moveToFirst();

                int contentId = cursor.getColumnIndexOrThrow("CONTENT_ID");
                int contentName = cursor.getColumnIndexOrThrow("CONTENT_NAME");
                int coverUrl = cursor.getColumnIndexOrThrow("COVER_URL");
                int coverDelete = cursor.getColumnIndexOrThrow("COVER_DELETE");
                int contentStatus = cursor.getColumnIndexOrThrow("CONTENT_STATUS");
                int contentType = cursor.getColumnIndexOrThrow("CONTENT_TYPE");
                int contentDuration = cursor.getColumnIndexOrThrow("CONTENT_DURATION");
                int studyTime = cursor.getColumnIndexOrThrow("STUDY_TIME");
                int createdTime = cursor.getColumnIndexOrThrow("CREATE_TIME");
                int groupId = cursor.getColumnIndexOrThrow("GROUP_ID");
                int parentId = cursor.getColumnIndexOrThrow("PARENT_ID");
                int parentName = cursor.getColumnIndexOrThrow("PARENT_NAME");

                // ID serves only for ordering and is not copied into the record.
                vo = new StudyRecordVo();

                vo.setContentId(cursor.getLong(contentId));
                vo.setContentName(cursor.getString(contentName));
                // The COVER_DELETE column is stored from and read back into the record's
                // contentDelete property.
                vo.setContentDelete(cursor.getInt(coverDelete));
                vo.setContentStatus(cursor.getInt(contentStatus));
                vo.setCoverUrl(cursor.getString(coverUrl));
                vo.setContentType(cursor.getInt(contentType));
                vo.setContentDuration(cursor.getInt(contentDuration));
                vo.setStudyTime(cursor.getInt(studyTime));
                vo.setCreatedTime(cursor.getString(createdTime));
                // GROUP_ID is read with getInt, while CONTENT_ID and PARENT_ID use getLong.
                vo.setGroupId(cursor.getInt(groupId));
                vo.setParentId(cursor.getLong(parentId));
                vo.setParentName(cursor.getString(parentName));

            } catch (Exception e) {
                e.printStackTrace();
                vo = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }


        return vo;
    }

    /* (non-Javadoc)
     * @see com.quavivik.ralnotor.localdb.dao.UserStudyRecordDao#queryStudyRecordList()
     */
    @Override
    public List<StudyRecordVo> queryStudyRecordList() {
        List<StudyRecordVo> list = null;

        if (null == mReadableDB) {
            return list;
        }

        StringBuilder sql = new StringBuilder();
        // LIMIT 0,50 skips no rows and returns at most fifty, highest ID first; for example, with
        // 70 rows only the 50 with the largest IDs come back.
        sql.append("SELECT * FROM ").append("TB_STUDY_RECORD").append(" ORDER BY ")
                .append("ID").append(" DESC LIMIT 0,50;");

        Cursor cursor = mReadableDB.rawQuery(sql.toString(), null);

        list = getStudyRecordFromCursor(cursor);

        return list;
    }


    /**
     * object to contentvalues
     */
    private ContentValues convertContentValues(StudyRecordVo vo) {
        if (null == vo) {
            return null;
        }

        // A negative content id yields null instead of column values.
        if (vo.getContentId() < 0) {
            return null;
        }

        ContentValues cvs = new ContentValues();

        cvs.put("CONTENT_ID", vo.getContentId());
        cvs.put("CONTENT_NAME", vo.getContentName());
        cvs.put("COVER_URL", vo.getCoverUrl());
        cvs.put("COVER_DELETE", vo.getContentDelete());
        cvs.put("CONTENT_STATUS", vo.getContentStatus());
        cvs.put("CONTENT_TYPE", vo.getContentType());
        cvs.put("CONTENT_DURATION", vo.getContentDuration());
        cvs.put("STUDY_TIME", vo.getStudyTime());
        // The created time is stored as given and read back with getString.
        cvs.put("CREATE_TIME", vo.getCreatedTime());
        cvs.put("GROUP_ID", vo.getGroupId());
        cvs.put("PARENT_ID", vo.getParentId());
        cvs.put("PARENT_NAME", vo.getParentName());

        return cvs;
    }

    /**
     * get study record from cursor
     */
    private List<StudyRecordVo> getStudyRecordFromCursor(Cursor cursor) {
        // Starts from an empty list, so a cursor with no rows gives an empty result rather than
        // null.
        List<StudyRecordVo> list = new ArrayList<StudyRecordVo>();
        StudyRecordVo vo = null;
        try {
            while (cursor.moveToNext()) {

                int contentId = cursor.getColumnIndexOrThrow("CONTENT_ID");
                int contentName = cursor.getColumnIndexOrThrow("CONTENT_NAME");
                int coverUrl = cursor.getColumnIndexOrThrow("COVER_URL");
                int coverDelete = cursor.getColumnIndexOrThrow("COVER_DELETE");
                int contentStatus = cursor.getColumnIndexOrThrow("CONTENT_STATUS");
                int contentType = cursor.getColumnIndexOrThrow("CONTENT_TYPE");
                int contentDuration = cursor.getColumnIndexOrThrow("CONTENT_DURATION");
                int studyTime = cursor.getColumnIndexOrThrow("STUDY_TIME");
                int createdTime = cursor.getColumnIndexOrThrow("CREATE_TIME");
                int groupId = cursor.getColumnIndexOrThrow("GROUP_ID");
                int parentId = cursor.getColumnIndexOrThrow("PARENT_ID");
                int parentName = cursor.getColumnIndexOrThrow("PARENT_NAME");

                vo = new StudyRecordVo();

                vo.setContentId(cursor.getLong(contentId));
                vo.setContentName(cursor.getString(contentName));
                vo.setContentDelete(cursor.getInt(coverDelete));
                vo.setContentStatus(cursor.getInt(contentStatus));
                vo.setCoverUrl(cursor.getString(coverUrl));
                vo.setContentType(cursor.getInt(contentType));
                vo.setContentDuration(cursor.getInt(contentDuration));
                vo.setStudyTime(cursor.getInt(studyTime));
                vo.setCreatedTime(cursor.getString(createdTime));
                vo.setGroupId(cursor.getInt(groupId));
                vo.setParentId(cursor.getLong(parentId));
                vo.setParentName(cursor.getString(parentName));

                list.add(vo);
            }
        } catch (Exception e) {
            // An exception stops the loop but keeps the records already added, so the returned
            // list may be partial.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }


}
