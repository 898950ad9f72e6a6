/*
 * Holds the table name, columns and SQL for a local SQLite table of rooms, one row per stored room
 * with an autoincrement ID, plus an index on ROOM_ID and ROOM_TYPE. There are only create and
 * index statements, so every column exists from the first create and none is added later.
 */
package com.quavivik.ralnotor.localdb.contanst;

public class TBRoomConstant
{
    public static final String TABLE_NAME = "TB_ROOM";
    
    public static final String CLM_ID = "ID";
    
    public static final String CLM_ROOM_ID = "ROOM_ID";
    
    public static final String CLM_ROOM_TYPE = "ROOM_TYPE";
    
    public static final String CLM_ROOM_NAME = "ROOM_NAME";
    
    public static final String CLM_ROOM_AVATAR = "ROOM_AVATAR";
    
    public static final String CLM_USER_COUNT = "USER_COUNT";
    
    public static final String CLM_ROOM_DESCRIPTION = "ROOM_DESCRIPTION";
    
    public static final String CLM_ROOM_WEB_URL = "ROOM_WEB_URL";
    
    public static final String CLM_ROOM_LANGUAGE = "ROOM_LANGUAGE";
    
    public static final String CLM_ROOM_IS_TOP = "ROOM_IS_TOP";
    
    public static final String CLM_ROOM_IS_HOT = "ROOM_IS_HOT";
    
    public static final String CLM_ROOM_IS_COLLECT = "ROOM_IS_COLLECT";
    
    public static final String CLM_EVENT_ID = "EVENT_ID";
    
    public static final String CLM_EVENT_NAME = "EVENT_NAME";
    
    public static final String CLM_EVENT_START_TIME = "EVENT_START_TIME";
    
    public static final String CLM_EVENT_END_TIME = "EVENT_END_TIME";
    
    public static final String CLM_ROOM_IS_COME = "ROOM_IS_COME";
    
    public static final String CLM_ROOM_PINYIN = "ROOM_PINYIN";
    
    /**
     * Every column other than ID is text, including counts, flags and event start and end times.
     * SQLite stores numbers written to them as text, and sorting on them compares strings, so "10"
     * sorts before "9".
     */
    public static final String ROOM_CREATE_SQL_V1 = "create table if not exists " + TABLE_NAME + " (" + CLM_ID
        + " integer primary key autoincrement not null," + CLM_ROOM_ID + " text," + CLM_ROOM_TYPE + " text,"
        + CLM_ROOM_NAME + " text," + CLM_ROOM_AVATAR + " text," + CLM_USER_COUNT + " text," + CLM_ROOM_DESCRIPTION
        + " text," + CLM_ROOM_WEB_URL + " text," + CLM_ROOM_LANGUAGE + " text," + CLM_ROOM_IS_TOP + " text,"
        + CLM_ROOM_IS_HOT + " text," + CLM_ROOM_IS_COLLECT + " text," + CLM_EVENT_ID + " text," + CLM_EVENT_NAME
        + " text," + CLM_EVENT_START_TIME + " text," + CLM_EVENT_END_TIME + " text," + CLM_ROOM_IS_COME + " text,"
        + CLM_ROOM_PINYIN + " text);";
    
    /**
     * The index order is ROOM_ID then ROOM_TYPE, so it serves lookups by ROOM_ID alone or by both
     * columns. The index is not unique, so the same ROOM_ID may appear in several rows.
     */
    public static final String ROOM_INDEX_SQL_V1 = "create index if not exists INDEX_" + TABLE_NAME + " on "
        + TABLE_NAME + "(" + CLM_ROOM_ID + "," + CLM_ROOM_TYPE + ");";
    
}
