/*
 * Holds the name, columns and SQL text of the local search-history table: a create statement, an
 * index on the search content, and a later ALTER that adds the type column. The create statement
 * has no TYPE column, so that column exists only after the ALTER has run. Rows already in the
 * table at that point read NULL in TYPE.
 */
package com.quavivik.ralnotor.localdb.contanst;

public class TBSearchHistoryConstant {
    /**
     * Values for the TYPE column. That column is declared text, so SQLite's text affinity stores
     * an integer written there in its text form.
     */
    public static final int SEARCH_HISTORY_TYPE_DEFAULT = 0;
    public static final int SEARCH_HISTORY_TYPE_GROUP = 1;
    public static final int SEARCH_HISTORY_TYPE_ROOM = 2;

    /**
     * ralnotor local search history
     */
    public static final String TABLE_NAME = "TB_SEARCH_HISTORY";
    public static final String CLM_ID = "ID";// int autoincrement
    public static final String CLM_SEARCH_HISTORY_CONTENT = "CONTENT";// String
    public static final String CLM_SEARCH_HISTORY_IS_NUMBER = "IS_NUMBER";//String
    public static final String CLM_SEARCH_HISTORY_PINYIN = "PINYIN";// String
    public static final String CLM_SEARCH_HISTORY_TYPE = "TYPE";//String 类型, 0 为默认, 1 为群搜索, 2 为房间搜索

    public static final String SEARCH_HISTORY_CREATE_SQL_V1 = "create table if not exists "
            + TABLE_NAME + " ("
            + CLM_ID + " integer primary key autoincrement not null,"
            + CLM_SEARCH_HISTORY_CONTENT + " text,"
            + CLM_SEARCH_HISTORY_PINYIN  + " text,"
            + CLM_SEARCH_HISTORY_IS_NUMBER  + " text" + ");";

    public static final String SEARCH_HISTORY_INDEX_SQL_V1 = "create index if not exists INDEX_"
            + TABLE_NAME + " on " +TABLE_NAME + "("
            +CLM_SEARCH_HISTORY_CONTENT+");";

    // 添加type field
    public static final String SEARCH_HISTORY_UPDATE_SQL_V6_1 = "ALTER TABLE " + TABLE_NAME +" ADD COLUMN " + CLM_SEARCH_HISTORY_TYPE + " text;" ;


}
