/*
 * Defines the local study table: its name, its column names, the create and index statements, and
 * three ALTER statements that each add one column. The create statement has only four columns, so
 * the allow-disturb column and the two square-avatar columns exist only after their ALTERs run.
 * SQLite rejects ADD COLUMN for a column that already exists, so each ALTER must run once, after
 * the create.
 */
package com.quavivik.ralnotor.localdb.contanst;

public class TBStudyConstant {
    /**
     * ralnotor local study
     */
    public static final String TABLE_NAME = "TB_STUDY";
    public static final String CLM_STUDY_ID = "STUDY_ID";// String
    public static final String CLM_STUDY_NAME = "STUDY_NAME";// String
    public static final String CLM_STUDY_TYPE = "STUDY_TYPE";// String
    public static final String CLM_STUDY_AVATAR = "STUDY_AVATAR";//String
    public static final String CLM_STUDY_ALLOW_DISTURB = "STUDY_ALLOW_DISTURB";//int
    public static final String CLM_STUDY_SQUARE_AVATAR = "STUDY_SQUARE_AVATAR";//String
    public static final String CLM_STUDY_SQUARE_AVATAR_GAP = "STUDY_SQUARE_AVATAR_GAP";//String

    public static final String STUDY_CREATE_SQL_V1 = "create table if not exists "
            + TABLE_NAME + " ("
            + CLM_STUDY_ID + " text primary key,"
            + CLM_STUDY_NAME + " text,"
            + CLM_STUDY_TYPE  + " text,"
            + CLM_STUDY_AVATAR + " text" + ");";

    public static final String STUDY_INDEX_SQL_V1 = "create index if not exists INDEX_"
            + TABLE_NAME + " on " +TABLE_NAME + "("
            +CLM_STUDY_ID+");";

    /**
     * Rows that exist when this runs read 1 in the new column, taken from its default.
     */
    public static final String STUDY_UPDATE_SQL_V27_V1 = "ALTER TABLE " + TABLE_NAME +" ADD COLUMN " + CLM_STUDY_ALLOW_DISTURB + " integer default 1;" ;

    // 添加小组广场头像字段
    public static final String STUDY_UPDATE_SQL_V38_V1 = "ALTER TABLE " + TABLE_NAME +" ADD COLUMN " + CLM_STUDY_SQUARE_AVATAR + " text;" ;

    // 添加小组广场头像gap
    public static final String STUDY_UPDATE_SQL_V40_V1 = "ALTER TABLE " + TABLE_NAME +" ADD COLUMN " + CLM_STUDY_SQUARE_AVATAR_GAP + " text;" ;
}
