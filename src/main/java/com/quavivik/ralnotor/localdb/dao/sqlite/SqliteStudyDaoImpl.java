/*
 * Maps StudyVo objects to rows of TB_STUDY keyed by STUDY_ID, and rows back to objects.
 * convertStudyVo builds the column values for inserts and updates, and getStudyVoFromCursor builds
 * an object from the current cursor row. The private list helpers walk a cursor and close it when
 * done. insertOrUpdate takes the existing IDs from getStudySet, then chooses update or insert for
 * each item inside one write transaction. Public methods return false or null when the handle they
 * check is null.
 */
package com.quavivik.ralnotor.localdb.dao.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.localdb.MySQLiteOpenHelper;
import com.quavivik.ralnotor.localdb.dao.StudyDao;
import com.quavivik.ralnotor.model.business.StudyVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SqliteStudyDaoImpl implements StudyDao {
    private final String   TAG = SqliteStudyDaoImpl.class.getSimpleName();

    public SqliteStudyDaoImpl(Context context, String path) {
        MySQLiteOpenHelper dbhelper = MySQLiteOpenHelper.getInstance(context, path);
        if (dbhelper != null) {
            writedb = dbhelper.getWritableDatabase();
            readdb = dbhelper.getReadableDatabase();
        }
    }

    @Override
    public boolean insertStudy(StudyVo vo) {
        if (this.writedb == null) {
            return false;
        }

        ContentValues values = convertStudyVo(vo);
        long retVal = writedb.insert("TB_STUDY", null, values);
        // insert returns -1 on failure and the new row ID otherwise, so only -1 counts as failure.
        return (int) retVal != -1;
    }

    @Override
    public boolean updateStudy(StudyVo vo) {
        if (this.writedb == null) {
            return false;
        }

        if (vo == null) {
            return false;
        }
        ContentValues values = convertStudyVo(vo);
        // The private overload returns the number of rows changed, or -1 with no handle. Success
        // needs exactly one row: no matching STUDY_ID (0) or several matches both give false.
        int retVal = updateStudy(vo.getStudyId(), values);

        return retVal == 1;
    }

    @Override
    public boolean deleteStudy(StudyVo vo) {
        if (this.writedb == null) {
            return false;
        }

        if (vo == null) {
            return false;
        }

        // Only the ID of the object is used; the row is deleted by STUDY_ID alone.
        return deleteStudy(vo.getStudyId());
    }

    @Override
    public boolean deleteStudy(long studyId) {
        if (this.writedb == null) {
            return false;
        }

        int retVal = writedb.delete("TB_STUDY", "STUDY_ID = ? ",
                                    new String[] { Long.toString(studyId) });
        // True when at least one row with that ID was removed.
        return retVal > 0;
    }

    @Override
    public StudyVo findStudy(long studyId) {
        // The long ID is turned into its decimal string and looked up through the String overload.
        return findStudy(String.valueOf(studyId));
    }

    @Override
    public StudyVo findStudy(String studyId) {
        if (this.readdb == null) {
            return null;
        }
        // A null or empty ID returns null without querying.
        if (TextUtils.isEmpty(studyId)) {
            return null;
        }

        StudyVo vo = null;
        String sql = "select * from TB_STUDY where  STUDY_ID = ?;";

        String[] bindArgs = new String[] { studyId };
        Cursor cursor = readdb.rawQuery(sql, bindArgs);
        if (cursor != null) {
            // Only the first matching row is mapped. The result stays null when no row matches or
            // when mapping fails.
            if (cursor.moveToFirst()) {
                vo = getStudyVoFromCursor(cursor);
            }
            cursor.close();
        }

        return vo;
    }

    @Override
    public boolean insertOrUpdate(List<StudyVo> list) {
        if (this.writedb == null) {
            return false;
        }

        if (list == null) {
            return false;
        }
        // The ID set is read once, before the loop. If two items in the list share an ID that is
        // not yet stored, both go to insertStudy.
        Set<Long> studySet = getStudySet();
        try {
            this.writedb.beginTransaction();

            for (StudyVo vo : list) {
                // A null item, or a null set after a failed read, routes the item to insertStudy.
                if (vo != null && studySet != null && studySet.contains(vo.getStudyId())) {
                    updateStudy(vo);
                } else {
                    insertStudy(vo);
                }
            }
            // insertStudy and updateStudy report failure by returning false rather than throwing,
            // so those failures still commit and the method returns true. Only a thrown exception
            // gives false.
            this.writedb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // When setTransactionSuccessful was skipped on the exception path, ending the
            // transaction rolls back the changes.
            this.writedb.endTransaction();
        }

        return true;
    }

    @Override
    public Set<Long> getStudySet() {
        if (this.readdb == null) {
            return null;
        }

        Set<Long> classSet = null;
        // All columns are selected, but only STUDY_ID is read. An empty table gives an empty set,
        // and a failure gives null.
        Cursor cur = this.readdb.rawQuery("select  * from TB_STUDY", null);
        try {
            classSet = new HashSet<Long>();
            while (cur.moveToNext()) {
                classSet.add(cur.getLong(cur.getColumnIndexOrThrow("STUDY_ID")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            classSet = null;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return classSet;
    }

    @Override
    public List<StudyVo> listStudy() {
        if (this.readdb == null) {
            return null;
        }
        Cursor cursor = this.readdb.rawQuery("SELECT * FROM TB_STUDY", null);
        List<StudyVo> list = listStudyByCursor(cursor);
        return list;
    }

    @Override
    public List<Integer> getStudyIdList() {
        if (this.readdb == null) {
            return null;
        }
        Cursor cursor = this.readdb.rawQuery("SELECT * FROM TB_STUDY", null);
        // IDs are read back as int by listStudyIdByCursor.
        List<Integer> studyIdsorList = listStudyIdByCursor(cursor);
        return studyIdsorList;
    }

    @Override
    public boolean deleteStudyList(List<Integer> studyIds) {
        if (this.readdb == null) {
            LogUtils.d(TAG, "the object of db is null");
            return false;
        }
        // Builds a comma-separated list of IDs. For example, [3, 7, 9] becomes "3,7,9", giving the
        // clause STUDY_ID in (3,7,9). The elements are Integers, so the text holds only their
        // decimal forms.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < studyIds.size(); i++) {
            sb.append(studyIds.get(i));
            if (i != studyIds.size() - 1) {
                sb.append(",");
            }
        }
        // The delete runs in its own write transaction and is committed right away.
        writedb.beginTransaction();
        String where = "STUDY_ID in (" + sb.toString() + ")";
        int count = writedb.delete("TB_STUDY", where, null);
        writedb.setTransactionSuccessful();
        writedb.endTransaction();
        return count > 0;
    }

    /**
     * Rows that fail to map come back as null and are skipped. An exception stops the loop but
     * keeps the rows mapped so far. The cursor is always closed here.
     */
    private List<StudyVo> listStudyByCursor(Cursor cursor) {
        List<StudyVo> list = new ArrayList<StudyVo>();
        StudyVo vo = null;
        try {
            while (cursor.moveToNext()) {
                vo = getStudyVoFromCursor(cursor);
                if (vo != null) {
                    list.add(vo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * A missing column or a read failure gives null for that row. The disturb flag is true only
     * for the stored value 1.
     */
    private StudyVo getStudyVoFromCursor(Cursor cursor) {
        StudyVo vo = null;
        try {
            vo = new StudyVo();
            int classIdIndex = cursor.getColumnIndexOrThrow("STUDY_ID");
            int classNameIndex = cursor.getColumnIndexOrThrow("STUDY_NAME");
            int classAvatarIndex = cursor.getColumnIndexOrThrow("STUDY_AVATAR");
            int typeIndex = cursor.getColumnIndexOrThrow("STUDY_TYPE");
            int isDisturbIndex = cursor.getColumnIndexOrThrow("STUDY_ALLOW_DISTURB");
            int headUrlIndex = cursor.getColumnIndexOrThrow("STUDY_SQUARE_AVATAR");
            int gapHeadUrlIndex = cursor.getColumnIndexOrThrow("STUDY_SQUARE_AVATAR_GAP");

            vo.setStudyId(cursor.getLong(classIdIndex));
            vo.setStudyName(cursor.getString(classNameIndex));
            vo.setStudyAvatar(cursor.getString(classAvatarIndex));
            vo.setStudyType(cursor.getInt(typeIndex));
            vo.setDisturb(cursor.getInt(isDisturbIndex) == 1 ? true : false);
            vo.setSquareHeadUrl(cursor.getString(headUrlIndex));
            vo.setSquareGapHeadUrl(cursor.getString(gapHeadUrlIndex));
        } catch (Exception e) {
            e.printStackTrace();
            vo = null;
        }
        return vo;
    }

    /**
     * On any failure this returns null, not a partial list.
     */
    private List<Integer> listStudyIdByCursor(Cursor cursor) {
        List<Integer> list = null;
        try {
            list = new ArrayList<Integer>();
            while (cursor.moveToNext()) {
                int classIdIndex = cursor.getColumnIndexOrThrow("STUDY_ID");
                list.add(cursor.getInt(classIdIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Returns -1 for a missing handle, so callers can tell that apart from 0 rows matched.
     */
    private int updateStudy(long studyId, ContentValues values) {
        if (this.writedb == null) {
            return -1;
        }

        int retVal = writedb.update("TB_STUDY", values, "STUDY_ID = ? ",
                                    new String[] { Long.toString(studyId) });
        return retVal;
    }

    /**
     * Empty text fields are left out of the values, so an update keeps the stored name or avatar.
     * For example, a vo with an empty name leaves STUDY_NAME unchanged. ID, type and the disturb
     * flag are always written, the flag as 1 or 0 to match getStudyVoFromCursor.
     */
    private ContentValues convertStudyVo(StudyVo vo) {
        if (vo == null) {
            return null;
        }

        ContentValues values = new ContentValues();

        values.put("STUDY_ID", vo.getStudyId());
        if (!TextUtils.isEmpty(vo.getStudyName())) {
            values.put("STUDY_NAME", vo.getStudyName());
        }

        if (!TextUtils.isEmpty(vo.getStudyAvatar())) {
            values.put("STUDY_AVATAR", vo.getStudyAvatar());
        }

        if (!TextUtils.isEmpty(vo.getSquareHeadUrl())) {
            values.put("STUDY_SQUARE_AVATAR", vo.getSquareHeadUrl());
        }
        if (!TextUtils.isEmpty(vo.getSquareGapHeadUrl())) {
            values.put("STUDY_SQUARE_AVATAR_GAP", vo.getSquareGapHeadUrl());
        }
        values.put("STUDY_TYPE", vo.getStudyType());
        values.put("STUDY_ALLOW_DISTURB", (vo.isDisturb() ? 1 : 0));
        return values;
    }

    /**
     * Both handles are set in the constructor and stay null if the helper was null.
     */
    private SQLiteDatabase writedb;
    private SQLiteDatabase readdb;
}
