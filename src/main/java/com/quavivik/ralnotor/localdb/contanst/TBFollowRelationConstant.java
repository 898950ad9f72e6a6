/*
 * Column names and DDL for TB_FOLLOW_RELATION, keyed by a text USER_ID primary key. This allows
 * one row per user, with a state and a time that defaults to 0.
 */
package com.quavivik.ralnotor.localdb.contanst;

/**
 * 表格构造类
 */
public class TBFollowRelationConstant {
	
	public static final String TABLE_NAME = "TB_FOLLOW_RELATION";
	
	//数据表列名
	public static final String CLM_USER_ID = "USER_ID";
	public static final String CLM_RELATION_STATE = "RELATION_STATE";
	public static final String CLM_RELATION_TIME = "RELATION_TIME";
	
	//创建表
	public static final String FOLLOW_CREATE_SQL_V24_V1 = "create table if not exists " + TABLE_NAME + " (" + CLM_USER_ID + " text primary key, " + CLM_RELATION_STATE + " text, " + CLM_RELATION_TIME + " bigint default 0 );";

	public static final String FOLLOW_INDEX_SQL_V24_V2 = "create index if not exists INDEX_TB_FOLLOW_RELATION on TB_FOLLOW_RELATION(USER_ID);";
}
