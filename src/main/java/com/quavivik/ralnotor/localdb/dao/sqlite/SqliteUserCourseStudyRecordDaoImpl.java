/*
 * Records which lesson of a course a user studied, in TB_COURSE_STUDY_RECORD, and reads the
 * records back newest first by ID. The constructor takes both handles from the shared helper.
 * Write methods check mWritableDB and reads check mReadableDB, and each returns false or null when
 * its handle is missing. getLastCourseStudyRecord gives the newest row for one course, and
 * queryCourseStudyRecordList gives up to 200 of the newest rows across all courses. Both map the
 * same seven columns onto CourseStudyRecordVo.
 */
package com.quavivik.ralnotor.localdb.dao.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavivik.ralnotor.localdb.MySQLiteOpenHelper;
import com.quavivik.ralnotor.localdb.dao.UserCourseStudyRecordDao;
import com.quavivik.ralnotor.model.business.CourseStudyRecordVo;

import java.util.ArrayList;
import java.util.List;

public class SqliteUserCourseStudyRecordDaoImpl implements UserCourseStudyRecordDao {

    private final String          TAG = SqliteUserCourseStudyRecordDaoImpl.class.getSimpleName();
    private SQLiteDatabase        mReadableDB;
    private SQLiteDatabase        mWritableDB;

    public SqliteUserCourseStudyRecordDaoImpl(Context context, String path) {
        MySQLiteOpenHelper dbhelper
                = MySQLiteOpenHelper.getInstance(context, path);
        if (dbhelper != null) {
            mWritableDB = dbhelper.getWritableDatabase();
            mReadableDB = dbhelper.getReadableDatabase();
        }
    }

    @Override
    public boolean insertCourseStudyRecord(CourseStudyRecordVo courseStudyRecordVo) {
        // Every field is written as given; a null vo or a missing handle returns false without
        // writing.
        if (mWritableDB != null && courseStudyRecordVo != null) {
            ContentValues values = new ContentValues();
            values.put("COURSE_ID", courseStudyRecordVo.getCourseId());
            values.put("COURSE_NAME", courseStudyRecordVo.getCourseName());
            values.put("LESSON_ID", courseStudyRecordVo.getLessonId());
            values.put("LESSON_NAME", courseStudyRecordVo.getLessonName());
            values.put("COURSE_TYPE", courseStudyRecordVo.getCourseType());
            values.put("LESSON_DURATION",
                    courseStudyRecordVo.getLessonDuration());
            values.put("STUDY_TIME", courseStudyRecordVo.getStudyTime());

            long retVal = mWritableDB.insert("TB_COURSE_STUDY_RECORD",
                    null, values);

            // insert returns the new row ID, or -1 on failure, so only a positive ID counts as
            // success.
            return retVal > 0;
        } else {
            return false;
        }
    }

    @Override
    public boolean deleteCourseStudyRecord(long lessonId) {
        boolean result = false;
        if (mWritableDB != null) {
            String[] whereArgs = {
                    String.valueOf(lessonId)
            };
            // Removes every row with this LESSON_ID, whatever course it belongs to.
            int deleteRows = mWritableDB.delete(
                    "TB_COURSE_STUDY_RECORD",
                    "LESSON_ID = ?",
                    whereArgs
            );

            if (deleteRows > 0) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean clearCourseStudyRecord() {
        if (mWritableDB != null) {
            int result = mWritableDB.delete(
                    "TB_COURSE_STUDY_RECORD",
                    null,
                    null
            );

            // An already empty table also gives false, because no rows were deleted.
            return result > 0;
        }

        return false;
    }

    @Override
    public CourseStudyRecordVo getLastCourseStudyRecord(long courseId) {
        if (mReadableDB == null) {
            return null;
        }

        CourseStudyRecordVo courseStudyRecordVo = null;
        // courseId is a long concatenated into the SQL, so it contributes only digits. LIMIT 0,1
        // means offset 0 and one row, which is the highest ID for that course.
        String sql = "SELECT * FROM TB_COURSE_STUDY_RECORD WHERE COURSE_ID = "
                + courseId + " ORDER BY ID DESC LIMIT 0,1;";
        Cursor cursor = mReadableDB.rawQuery(sql, null);
        if (cursor != null) {
            try {
                // With no matching row the column reads throw, and the catch turns that into a
                // null result.
                cursor.moveToFirst();
                int courseIdIndex =
                        cursor.getColumnIndexOrThrow("COURSE_ID");
                int courseNameIndex =
                        cursor.getColumnIndexOrThrow("COURSE_NAME");
                int lessonIdIndex =
                        cursor.getColumnIndexOrThrow("LESSON_ID");
                int lessonNameIndex =
                        cursor.getColumnIndexOrThrow("LESSON_NAME");
                int courseTypeIndex =
                        cursor.getColumnIndexOrThrow("COURSE_TYPE");
                int durationIndex =
                        cursor.getColumnIndexOrThrow("LESSON_DURATION");
                int studyTimeIndex =
                        cursor.getColumnIndexOrThrow("STUDY_TIME");

                courseStudyRecordVo = new CourseStudyRecordVo();

                courseStudyRecordVo.setCourseId(cursor.getLong(courseIdIndex));
                courseStudyRecordVo.setCourseName(cursor.getString(courseNameIndex));
                // The lesson ID and the three number fields are read as int, while the course ID
                // is read as long.
                courseStudyRecordVo.setLessonId(cursor.getInt(lessonIdIndex));
                courseStudyRecordVo.setLessonName(cursor.getString(lessonNameIndex));
                courseStudyRecordVo.setCourseType(cursor.getInt(courseTypeIndex));
                courseStudyRecordVo.setLessonDuration(cursor.getInt(durationIndex));
                courseStudyRecordVo.setStudyTime(cursor.getInt(studyTimeIndex));

            } catch (Exception e) {
                e.printStackTrace();
                courseStudyRecordVo = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return courseStudyRecordVo;
    }

    @Override
    public List<CourseStudyRecordVo> queryCourseStudyRecordList() {
        if (mReadableDB == null) {
            return null;
        }

        List<CourseStudyRecordVo> mCourseStudyRecordVoList
                = new ArrayList<CourseStudyRecordVo>();
        CourseStudyRecordVo courseStudyRecordVo = null;
        String sql = "SELECT * FROM TB_COURSE_STUDY_RECORD";
        // Caps the list at the 200 highest IDs. For example, with 250 stored rows the 50 oldest
        // are left out.
        sql = sql + " ORDER BY ID DESC LIMIT 0,200;";
        Cursor cursor = mReadableDB.rawQuery(sql, null);
        try {
            // The column indexes are looked up again for every row; a missing column throws into
            // the catch below.
            while (cursor.moveToNext()) {
                int courseIdIndex =
                        cursor.getColumnIndexOrThrow("COURSE_ID");
                int courseNameIndex =
                        cursor.getColumnIndexOrThrow("COURSE_NAME");
                int lessonIdIndex =
                        cursor.getColumnIndexOrThrow("LESSON_ID");
                int lessonNameIndex =
                        cursor.getColumnIndexOrThrow("LESSON_NAME");
                int courseTypeIndex =
                        cursor.getColumnIndexOrThrow("COURSE_TYPE");
                int durationIndex =
                        cursor.getColumnIndexOrThrow("LESSON_DURATION");
                int studyTimeIndex =
                        cursor.getColumnIndexOrThrow("STUDY_TIME");
                courseStudyRecordVo = new CourseStudyRecordVo();

                courseStudyRecordVo.setCourseId(cursor.getLong(courseIdIndex));
                courseStudyRecordVo.setCourseName(cursor.getString(courseNameIndex));
                courseStudyRecordVo.setLessonId(cursor.getInt(lessonIdIndex));
                courseStudyRecordVo.setLessonName(cursor.getString(lessonNameIndex));
                courseStudyRecordVo.setCourseType(cursor.getInt(courseTypeIndex));
                courseStudyRecordVo.setLessonDuration(cursor.getInt(durationIndex));
                courseStudyRecordVo.setStudyTime(cursor.getInt(studyTimeIndex));

                mCourseStudyRecordVoList.add(courseStudyRecordVo);
            }
        } catch (Exception e) {
            // The exception is swallowed, so the rows mapped before the failure are still
            // returned.
            e.printStackTrace();
        } finally {
            // The cursor is closed on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return mCourseStudyRecordVoList;
    }
}
