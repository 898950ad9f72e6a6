/*
 * Defines the local study record table: column names, a create statement keyed by an autoincrement
 * ID, an index on CONTENT_ID, and two ALTERs that add the parent id and parent name. PARENT_ID and
 * PARENT_NAME are not in the create statement, so they exist only after the V28 ALTERs run. Rows
 * created earlier hold NULL in both.
 */
package com.quavivik.ralnotor.localdb.contanst;

public class TBUserStudyRecord {
    /**
     * ralnotor local study
     */
    public static final String TABLE_NAME = "TB_STUDY_RECORD";
    public static final String CLM_ID = "ID";// int autoincrement
    public static final String CLM_CONTENT_ID = "CONTENT_ID";// String
    public static final String CLM_CONTENT_NAME = "CONTENT_NAME";// String
    public static final String CLM_CONTENT_STATUS = "CONTENT_STATUS";// int
    /**
     * The stored column is named COVER_DELETE, not CONTENT_DELETE, so raw SQL must use that name
     * or this constant.
     */
    public static final String CLM_CONTENT_DELETE = "COVER_DELETE";//int
    public static final String CLM_CONTENT_COVER_URL = "COVER_URL";//String
    public static final String CLM_CONTENT_TYPE = "CONTENT_TYPE";//int
    public static final String CLM_CONTENT_DURATION = "CONTENT_DURATION";//String
    public static final String CLM_STUDY_TIME = "STUDY_TIME";//String
    public static final String CLM_CREATE_TIME = "CREATE_TIME";//String
    public static final String CLM_GROUP_ID = "GROUP_ID";//String
    public static final String CLM_PARENT_ID = "PARENT_ID";//String
    public static final String CLM_PARENT_NAME = "PARENT_NAME";//String

    /**
     * The column order here differs from the order of the constants above, so reads by column
     * position must follow this statement.
     */
    public static final String USER_STUDY_RECORD_CREATE_SQL_V21 = "create table if not exists "
            + TABLE_NAME + " ("
            + CLM_ID + " integer primary key autoincrement not null,"
            + CLM_CONTENT_ID + " text,"//'内容id'
            + CLM_CONTENT_NAME + " text,"//'内容名称'
            + CLM_CONTENT_COVER_URL  + " text,"//'封面url'
            + CLM_CONTENT_DELETE  + " integer,"
            + CLM_CONTENT_STATUS  + " integer,"
            + CLM_CONTENT_TYPE  + " integer,"
            + CLM_CONTENT_DURATION  + " text,"
            + CLM_CREATE_TIME  + " text,"
            + CLM_STUDY_TIME  + " text,"
            + CLM_GROUP_ID  + " text" + ");";

    /**
     * The index is on CONTENT_ID only. With an autoincrement key, the same content id can appear
     * in many rows.
     */
    public static final String USER_STUDY_RECORD_INDEX_SQL_V21 = "create index if not exists INDEX_"
            + TABLE_NAME + " on " +TABLE_NAME + "("
            +CLM_CONTENT_ID+");";

    public static final String STUDY_UPDATE_SQL_V28_V1 = "ALTER TABLE " + TABLE_NAME +" ADD COLUMN " + CLM_PARENT_ID + " text;" ;

    public static final String STUDY_UPDATE_SQL_V28_V2 = "ALTER TABLE " + TABLE_NAME +" ADD COLUMN " + CLM_PARENT_NAME + " text;" ;
}
