/*
 * Defines the flag values, column names and SQL text for the single download table
 * TB_OCS_DOWNLOAD. The create statement builds the full table from the column constants, a
 * separate ALTER adds DOWNLOAD_ENABLED, and another statement indexes the table by user id. All
 * are compile-time string constants, so renaming a column constant changes every statement that
 * uses it.
 */
package com.quavivik.ralnotor.content.download.database.constants;

/**
 * 下载库 常量
 *
 *
 */

public class CCOCSDownloadConstant {

    //是否收费
    public static final int OCS_DOWNLOAD_IS_CHARGE_YES = 1;//是
    public static final int OCS_DOWNLOAD_IS_CHARGE_NO = 0;//否

    // 是否全量保存课件信息
    public static final int OCS_DOWNLOAD_DATA_COMPLEMENT_YES = 1;//是
    /**
     * Stored in DATA_COMPLEMENT, which the create statement declares as integer.
     */
    public static final int OCS_DOWNLOAD_DATA_COMPLEMENT_NO = 0;//否

    /**
     * 数据版本号，用于区分DB升级后的新老版数据，以便查询
     * */
    public static final int OCS_DOWNLOAD_VERSION_NUMBER_NEW = 1;
    /**
     * Stored in VERSION_NUMBER, which the create statement declares as text, so SQLite's text
     * affinity keeps these numbers as text. Null counts as old data alongside 0.
     */
    public static final int OCS_DOWNLOAD_VERSION_NUMBER_OLD = 0;

    /*表*/
    public static final String TABLE_NAME = "TB_OCS_DOWNLOAD";

    /*字段*/
    /* base */
    public static final String CLM_ID = "ID";                           //id             INTEGER 主键
    public static final String CLM_USER_ID = "USER_ID";                 //用户id         TEXT
    public static final String CLM_CONTENT_ID = "CONTENT_ID";           //内容id，课件id TEXT
    public static final String CLM_CONTENT_NAME = "CONTENT_NAME";       //内容名称       TEXT
    public static final String CLM_CONTENT_URL = "CONTENT_URL";         //内容图片Url    TEXT
    public static final String CLM_COURSE_ID = "COURSE_ID";             //课程id         TEXT
    public static final String CLM_COURSE_NAME = "COURSE_NAME";         //课程名称       TEXT
    public static final String CLM_COURSE_URL = "COURSE_URL";           //课程图片Url    TEXT

    public static final String CLM_GROUP_ID = "GROUP_ID";               //拓展组件id     INTEGER
    public static final String CLM_GROUP_NAME = "GROUP_NAME";           //拓展组件名称   TEXT
    public static final String CLM_STATUS = "STATUS";                   //下载状态       INTEGER
    public static final String CLM_FILE_PATH = "FILE_PATH";             //文件路径   TEXT
    public static final String CLM_ERROR_MESSAGE = "ERROR_MSG";         //错误信息   TEXT
    public static final String CLM_ERROR_CODE = "ERROR_CODE";           //错误码     TEXT
    public static final String CLM_IS_CHARGE = "IS_CHARGE";             //是否收费 INTEGER 0：否 1：是
    public static final String CLM_CONTENT_TYPE = "CONTENT_TYPE";       //内容类型  INTEGER
    public static final String CLM_EFFECTIVE_TIME = "EFFECTIVE_TIME";   //课件有效期   TEXT

    public static final String CLM_OCS_ID = "OCS_ID";
    public static final String CLM_COURSEWARE_ID = "COURSEWARE_ID";//课件ID
    public static final String CLM_LESSON_INDEX = "LESSON_INDEX";//课程编号
    public static final String CLM_LESSON_VERSION = "LESSON_VERSION";//课件版本
    public static final String CLM_SHOW_WATERMARK = "SHOW_WATERMARK";
    public static final String CLM_HLS_URL = "HLS_URL";
    public static final String CLM_AVERAGE_SPEED = "AVERAGE_SPEED";//速度
    public static final String CLM_USER_SIGN = "USER_SIGN";
    public static final String CLM_TENANT_ID = "TENANT_ID";
    public static final String CLM_DOWNLOAD_URL = "DOWNLOAD_URL";
    public static final String CLM_DOWNLOAD_ID = "DOWNLOAD_ID";
    /**
     * FILE_SIZE, ADD_TIME, MODIFY_TIME and DOWNLOAD_SIZE are all declared text in the create
     * statement, so numbers written to them are kept as text.
     */
    public static final String CLM_FILE_SIZE = "FILE_SIZE";
    public static final String CLM_ADD_TIME = "ADD_TIME";
    public static final String CLM_MODIFY_TIME = "MODIFY_TIME";

    /**
     * Not part of OCS_DOWNLOAD_CREATE_SQL_V1. A table gets this column only after
     * OCS_DOWNLOAD_UPDATE_SQL_V1 runs, and rows that predate it read null, which counts as not
     * allowed.
     */
    public static final String CLM_DOWNLOAD_ENABLED = "DOWNLOAD_ENABLED";//是否允许下载：1：是 0或null：否

    public static final String CLM_DOWNLOAD_SIZE = "DOWNLOAD_SIZE"; //已下载大小
    public static final String CLM_VERSION_NUMBER = "VERSION_NUMBER";   //课件库版本号，1：升级后的版本，0或null：升级前的版本

    public static final String CLM_DATA_COMPLEMENT = "DATA_COMPLEMENT";   //是否全量保存课件信息，1：是，0：否

    /* 扩展字段*/
    public static final String CLM_EXTRA_1 = "EXTRA_1";
    public static final String CLM_EXTRA_2 = "EXTRA_2";
    public static final String CLM_EXTRA_3 = "EXTRA_3";

    /**
     * CREATE TABLE IF NOT EXISTS leaves an existing table untouched, so columns added to this
     * statement never reach a table that already exists; those need an ALTER like
     * OCS_DOWNLOAD_UPDATE_SQL_V1. AUTOINCREMENT keeps ID values rising and never reuses the id of
     * a deleted row.
     */
    public static final String OCS_DOWNLOAD_CREATE_SQL_V1 = "create table if not exists " + TABLE_NAME + " (" +
            CLM_ID + " integer primary key autoincrement not null," +
            CLM_USER_ID + " text, " +
            CLM_CONTENT_ID + " text, " +
            CLM_CONTENT_NAME + " text, " +
            CLM_CONTENT_URL + " text, " +
            CLM_COURSE_ID + " text, " +
            CLM_COURSE_NAME + " text, " +
            CLM_COURSE_URL + " text, " +
            CLM_GROUP_ID + " integer, " +
            CLM_GROUP_NAME + " text, " +
            CLM_STATUS + " integer, " +
            CLM_FILE_PATH + " text, " +
            CLM_ERROR_MESSAGE + " text, " +
            CLM_ERROR_CODE + " text, " +
            CLM_IS_CHARGE + " integer, " +
            CLM_CONTENT_TYPE + " integer, " +
            CLM_EFFECTIVE_TIME + " text, " +
            CLM_OCS_ID + " text, " +
            CLM_COURSEWARE_ID + " text, " +
            CLM_LESSON_INDEX + " integer, " +
            CLM_LESSON_VERSION + " integer, " +
            CLM_SHOW_WATERMARK + " integer, " +
            CLM_HLS_URL + " text, " +
            CLM_AVERAGE_SPEED + " text, " +
            CLM_USER_SIGN + " text, " +
            CLM_TENANT_ID + " text, " +
            CLM_DOWNLOAD_URL + " text, " +
            CLM_DOWNLOAD_ID + " text, " +
            CLM_FILE_SIZE + " text, " +
            CLM_ADD_TIME + " text, " +
            CLM_MODIFY_TIME + " text, " +
            CLM_DOWNLOAD_SIZE + " text, " +
            CLM_VERSION_NUMBER + " text, " +
            CLM_DATA_COMPLEMENT + " integer, " +
            CLM_EXTRA_1 + " text, " +
            CLM_EXTRA_2 + " text, " +
            CLM_EXTRA_3 + " text);";

    /**
     * SQLite rejects ADD COLUMN for a column that already exists, so this must run exactly once
     * per table; a second run throws SQLException.
     */
    public static final String OCS_DOWNLOAD_UPDATE_SQL_V1 =
            "ALTER TABLE " + TABLE_NAME +
                    " ADD COLUMN " + CLM_DOWNLOAD_ENABLED + " integer;";

    /**
     * Builds the index INDEX_TB_OCS_DOWNLOAD on USER_ID. IF NOT EXISTS makes a repeat run a no-op.
     */
    public static final String OCS_DOWNLOAD_INDEX_SQL_V1 = "create index if not exists INDEX_" + TABLE_NAME + " on " + TABLE_NAME + "(" + CLM_USER_ID + " );";
}
