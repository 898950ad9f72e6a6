/*
 * Singleton front for the user's course study record DAO, fetched from DaoFactoryUtils on each
 * call. Saving first deletes what is stored under the record's lesson id and then inserts, so a
 * save replaces rather than adds. The other methods pass straight through to the DAO.
 */
package com.quavivik.ralnotor.course.manager;

import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.model.business.CourseStudyRecordVo;

import java.util.List;

public class CourseStudyRecordManager {
    private static CourseStudyRecordManager instance = null;
    private static final byte[] lock = new byte[]{};

    private CourseStudyRecordManager() {

    }

    public static CourseStudyRecordManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CourseStudyRecordManager();
                }
            }
        }
        return instance;
    }

    public boolean insertCourseStudyRecord(CourseStudyRecordVo courseStudyRecordVo) {
        // A null record is refused with false, and no delete or insert is attempted.
        if (courseStudyRecordVo == null) {
            return false;
        }

        // 先删除后添加
        DaoFactoryUtils.getUserCourseStudyRecordDao().deleteCourseStudyRecord(courseStudyRecordVo.getLessonId());
        // The delete result is ignored, so the returned value reflects only the insert.
        return DaoFactoryUtils.getUserCourseStudyRecordDao().insertCourseStudyRecord(courseStudyRecordVo);
    }

    public boolean deleteCourseStudyRecord(long lessonId) {
        return DaoFactoryUtils.getUserCourseStudyRecordDao().deleteCourseStudyRecord(lessonId);
    }

    public boolean clearCourseStudyRecord() {
        return DaoFactoryUtils.getUserCourseStudyRecordDao().clearCourseStudyRecord();
    }

    public CourseStudyRecordVo getLastCourseStudyRecord(long lessonId) {
        return DaoFactoryUtils.getUserCourseStudyRecordDao().getLastCourseStudyRecord(lessonId);
    }

    public List<CourseStudyRecordVo> queryCourseStudyRecordList() {
        return DaoFactoryUtils.getUserCourseStudyRecordDao().queryCourseStudyRecordList();
    }
}
