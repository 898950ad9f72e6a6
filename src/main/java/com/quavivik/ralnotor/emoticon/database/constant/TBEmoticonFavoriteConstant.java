/*
 * Defines the table and column names for favorited emoticons, plus the version-1 statement that
 * creates the table from those same names, so queries built on the constants match the schema.
 */
package com.quavivik.ralnotor.emoticon.database.constant;

/**
 * @description: 表情收藏表.
 */
public class TBEmoticonFavoriteConstant {
    public static final String TABLE_NAME = "TB_EMOTICON_FAVORITE";
    public static final String CLM_ID = "ID";
    public static final String CLM_EMOTICON_ID = "EMOTICON_ID";
    public static final String CLM_EMOTICON_GROUP_ID = "EMOTICON_GROUP_ID";
    public static final String CLM_EMOTICON_TYPE = "EMOTICON_TYPE";

    public static final String CLM_EMOTICON_ACCESS_VER = "EMOTICON_ACCESS_VER";
    public static final String CLM_EMOTICON_ACCESS = "EMOTICON_ACCESS";

    public static final String CLM_EMOTICON_ADD_TIME = "EMOTICON_ADD_TIME";

    /**
     * The "if not exists" clause lets this statement run against a database that already has the
     * table without failing. ID is filled in by SQLite on insert.
     */
    public static final String EMOTICON_FAVORITE_CREATE_SQL_V1 = "create table if not exists " + TABLE_NAME
            + " (" + CLM_ID + " integer primary key autoincrement not null,"
            + CLM_EMOTICON_ID + " text,"
            + CLM_EMOTICON_GROUP_ID + " text,"
            + CLM_EMOTICON_TYPE + " integer,"
            + CLM_EMOTICON_ACCESS_VER + " text,"
            + CLM_EMOTICON_ACCESS + " text,"
            + CLM_EMOTICON_ADD_TIME + " text);";
}
