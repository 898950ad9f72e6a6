/*
 * Defines the course study record table: column names, a create statement for an
 * autoincrement-keyed table with course, lesson, type, duration and study-time columns, and an
 * index on COURSE_ID. The key is a generated ID, so nothing here stops several rows for the same
 * course and lesson.
 */
package com.quavivik.ralnotor.localdb.contanst;

/**
 * 课程学习记录
 */
public class TBUserCourseStudyRecord {
    /**
     * ralnotor local study
     */
    public static final String TABLE_NAME = "TB_COURSE_STUDY_RECORD";
    public static final String CLM_ID = "ID";// int autoincrement
    public static final String CLM_COURSE_ID = "COURSE_ID";// String
    public static final String CLM_LESSON_ID = "LESSON_ID";// String
    public static final String CLM_COURSE_NAME = "COURSE_NAME";// String
    public static final String CLM_LESSON_NAME = "LESSON_NAME";//String
    /**
     * The only integer column besides ID. Duration and study time are stored as text.
     */
    public static final String CLM_COURSE_TYPE = "COURSE_TYPE";//int
    public static final String CLM_LESSON_DURATION = "LESSON_DURATION";//String
    public static final String CLM_STUDY_TIME = "STUDY_TIME";//String

    public static final String USER_COURSE_STUDY_RECORD_CREATE_SQL_V27 = "create table if not exists "
            + TABLE_NAME + " ("
            + CLM_ID + " integer primary key autoincrement not null,"
            + CLM_COURSE_ID + " text, "//'课程id'
            + CLM_LESSON_ID + " text, "//'节id'
            + CLM_COURSE_NAME  + " text, "//'课程名称'
            + CLM_LESSON_NAME  + " text, "//'节名称'
            + CLM_COURSE_TYPE  + " integer, "//'课程类型'
            + CLM_LESSON_DURATION  + " text, "
            + CLM_STUDY_TIME  + " text" + ");";

    /**
     * Speeds up lookups that filter by course id.
     */
    public static final String USER_COURSE_STUDY_RECORD_INDEX_SQL_V27 = "create index if not exists INDEX_"
            + TABLE_NAME + " on " +TABLE_NAME + "("
            +CLM_COURSE_ID+" );";
}
