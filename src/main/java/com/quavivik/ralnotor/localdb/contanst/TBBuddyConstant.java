/*
 * Column names and version-1 DDL for TB_BUDDY, which stores a buddy id, group id and nickname
 * under an autoincrement ID.
 */
package com.quavivik.ralnotor.localdb.contanst;

public class TBBuddyConstant {
	public static final String TABLE_NAME = "TB_BUDDY";
	
	/*
	 * 表格的每个列名
	 */
	public static final String CLM_ID = "ID";
	public static final String CLM_BUDDY_ID = "BUDDY_ID";
	public static final String CLM_GROUP_ID = "GROUP_ID";
	public static final String CLM_NICK_NAME = "NICK_NAME";
	
	/*
	 * 建表语句
	 */
	public static final String BUDDY_CREATE_SQL_V1 = 
			"create table if not exists TB_BUDDY " +
					"(ID integer primary key autoincrement not null," +
					"BUDDY_ID text,GROUP_ID text,NICK_NAME text);";
	/**
	 * Composite index with BUDDY_ID first, so lookups by BUDDY_ID alone or by both columns can use
	 * it.
	 */
	public static final String BUDDY_INDEX_SQL_V1 = 
			"create index if not exists INDEX_TB_BUDDY on TB_BUDDY(BUDDY_ID,GROUP_ID);";
}
