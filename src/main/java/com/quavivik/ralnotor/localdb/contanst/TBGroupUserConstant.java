/*
 * Holds the name, columns and SQL for a local table that links groups to users, one row per user
 * in a group, indexed on GROUP_ID, plus one UPDATE that resets every stored identity.
 */
package com.quavivik.ralnotor.localdb.contanst;

public class TBGroupUserConstant
{
    public static final String TABLE_NAME = "TB_GROUP_USER";
    
    public static final String CLM_ID = "ID";
    
    public static final String CLM_GROUP_ID = "GROUP_ID";
    
    public static final String CLM_USER_ID = "USER_ID";
    
    public static final String CLM_USER_GROUP_CARD = "USER_GROUP_CARD";
    
    public static final String CLM_USER_IDENTITY = "USER_IDENTITY";
    
    /**
     * Kept private and used only to build UPDATE_GROUP_USER_SQL_V8_1.
     */
    private static final int DEFAULT_USER_IDENTITY = -1;
    
    public static final String GROUP_USER_CREATE_SQL_V1 = "create table if not exists " + TABLE_NAME + " (" + CLM_ID
        + " integer primary key autoincrement not null," + CLM_GROUP_ID + " text," + CLM_USER_ID + " text,"
        + CLM_USER_GROUP_CARD + " text," + CLM_USER_IDENTITY + " text);";
    
    public static final String GROUP_USER_INDEX_SQL_V1 = "create index if not exists INDEX_" + TABLE_NAME + " on "
        + TABLE_NAME + "(" + CLM_GROUP_ID + ");";
    
    /**
     * Builds "UPDATE TB_GROUP_USER SET USER_IDENTITY = -1" with no WHERE, so every existing row
     * gets -1, stored as text.
     */
    public static final String UPDATE_GROUP_USER_SQL_V8_1 = "UPDATE " + TABLE_NAME + " SET " + CLM_USER_IDENTITY
        + " = " + DEFAULT_USER_IDENTITY;
}
