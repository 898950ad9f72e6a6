/*
 * Holds the table and column names for recently used emoticons, plus the version-1 statement that
 * creates the table from the same constants, so the schema and any query using them name identical
 * columns.
 */
package com.quavivik.ralnotor.emoticon.database.constant;

/**
 * @description: 最近使用表情表.
 */
public class TBEmoticonRecentConstant {
    public static final String TABLE_NAME = "TB_EMOTICON_RECENT";
    public static final String CLM_ID = "ID";
    public static final String CLM_EMOTICON_ID = "EMOTICON_ID";
    public static final String CLM_EMOTICON_GROUP_ID = "EMOTICON_GROUP_ID";
    public static final String CLM_EMOTICON_TYPE = "EMOTICON_TYPE";
    public static final String CLM_EMOTICON_HINT = "EMOTICON_HINT";
    public static final String CLM_EMOTICON_SOURCE_KEY = "EMOTICON_SOURCE_KEY";
    public static final String CLM_EMOTICON_SOURCE_PATH = "EMOTICON_SOURCE_PATH";
    public static final String CLM_EMOTICON_LAST_UPDATE_TIME = "EMOTICON_LAST_UPDATE_TIME";

    /**
     * Apart from the autoincrement ID, EMOTICON_TYPE is the only integer column. Every other
     * value, including the last update time, is stored as text, so sorting by that time compares
     * strings.
     */
    public static final String EMOTICON_RECENT_CREATE_SQL_V1 = "create table if not exists " + TABLE_NAME
            + " (" + CLM_ID + " integer primary key autoincrement not null,"
            + CLM_EMOTICON_ID + " text,"
            + CLM_EMOTICON_GROUP_ID + " text,"
            + CLM_EMOTICON_TYPE + " integer,"
            + CLM_EMOTICON_HINT + " text,"
            + CLM_EMOTICON_SOURCE_KEY + " text,"
            + CLM_EMOTICON_SOURCE_PATH + " text,"
            + CLM_EMOTICON_LAST_UPDATE_TIME + " text);";
}
