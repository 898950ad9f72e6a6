/*
 * Column names and SQL text for TB_CONVERSATION, one row per conversation that also caches its
 * latest message, unread count and pinning state. The V1 statements create the table and index.
 * The versioned constants add columns or rewrite rows, and several of them read columns that
 * earlier ones add, so their relative order matters. CONVERSATION_DUPLICATE_SQL is not a migration
 * step; the open helper runs it on construction.
 */
package com.quavivik.ralnotor.localdb.contanst;

import com.quavivik.ralnotor.model.business.MessageVo;

public class TBConversationConstant {
	
	public static final String TABLE_NAME = "TB_CONVERSATION";
	
	public static final String CLM_ID = "ID";
	
	public static final String CLM_CATEGORY = "CATEGORY";//会话类型 Chat SysMessage
	public static final String CLM_LAST_LOCAL_ID_INDEX = "LAST_LOCAL_ID_INDEX";//最后一条消息id
	public static final String CLM_LAST_MSG_ID_INDEX = "LAST_MSG_ID_INDEX";//最后一条消息id
	public static final String CLM_READ_MSG_ID_INDEX = "READ_MSG_ID_INDEX";//已读消息id
	
	//增加消息信息，用于维护用户最后一条消息。
	public static final String CLM_MSG_FROM_ID = "FROM_ID";//消息发送人id
	/**
	 * Together with SUBJECT_DOMAIN and CATEGORY this forms the key that the duplicate cleanup
	 * groups on.
	 */
	public static final String CLM_SUBJECT_ID = "SUBJECT_ID";//消息接收人id/所属组id
	public static final String CLM_MSG_FROM_DOMAIN = "FROM_DOMAIN";//消息发送域
	public static final String CLM_MSG_TO_ID = "TO_ID";//消息接收人id/所属组id
	public static final String CLM_MSG_TO_DOMAIN = "TO_DOMAIN";//消息接收域
	/**
	 * V7_8 compares this column against the value of MessageVo.DOMAIN.Group.
	 */
	public static final String CLM_SUBJECT_DOMAIN = "SUBJECT_DOMAIN";//用于区分当前会话是单聊还是群聊
	public static final String CLM_MSG_CONTENT = "CONTENT";//消息内容
	public static final String CLM_MSG_CONTENT_TYPE = "CONTENT_TYPE";//消息类型
	public static final String CLM_MSG_CONTENT_BY = "CONTENT_BY";//消息说话人
	public static final String CLM_MSG_CREATE_TIME = "CREATE_TIME";//消息创建时间
	public static final String CLM_LAST_SERVER_MSG_ID = "LAST_SERVER_MSG_ID";//服务器最后一条消息
	public static final String CLM_SERVER_MSG_ID = "SERVER_MSG_ID";//服务器消息ID
	public static final String CLM_MSG_SEND_STATUS = "SEND_STATUS";//消息发送状态
	public static final String CLM_MSG_READ_STATUS = "READ_STATUS";//消息读取状态
	public static final String CLM_MSG_BRIEF_TEXT = "BRIEF_TEXT";//消息内容简略概述
	public static final String CLM_UNREAD_MSG_NUMBER = "UNREAD_MSG_NUMBER";//未读消息数量
	
	public static final String CLM_IS_FORBID = "IS_FORBID";//是否禁止接收消息
	public static final String CLM_UPDATE_TIME = "UPDATE_TIME";//会话更新时间
	public static final String CLM_TOP_INDEX = "TOP_INDEX";//会话置顶索引
	public static final String CLM_HAS_AT_MSG = "HAS_AT_MSG";//是否有@消息
	public static final String CLM_TOP_FLAG = "TOP_FLAG";//是否置顶
	public static final String CLM_OPERATE_TIME = "OPERATE_TIME";//操作时间（置顶比较）
	public static final String CLM_IS_NEW = "IS_NEW";//是新会话，用于更新判断
	public static final String CLM_SUB_SN = "SUB_SN";//消息类型 分为 进入课程和转播消息
	public static final String CLM_CONVERSATION_STATUS = "conversation_status";//当前会话用户状态
	
	//Create SQL 获取创建表语句
	public static final String CONVERSATION_CREATE_SQL_V1 = 
			"create table if not exists TB_CONVERSATION " +
					"(ID integer primary key autoincrement not null," +
					"CATEGORY text," +
					"SUBJECT_DOMAIN text," +
					"SUBJECT_ID text," +
					"UPDATE_TIME text," +
					"IS_FORBID text," +
					"TOP_INDEX text," +
					"LAST_LOCAL_ID_INDEX text," +
					"LAST_MSG_ID_INDEX text," +
					"READ_MSG_ID_INDEX text);";
	
	/**
	 * SUBJECT_ID comes first, so lookups by subject alone, or by subject plus category, can use
	 * the index; SUBJECT_DOMAIN is not indexed.
	 */
	public static final String CONVERSATION_INDEX_SQL_V1 = 
			"create index if not exists INDEX_TB_CONVERSATION on TB_CONVERSATION(SUBJECT_ID,CATEGORY);";
	
	
	/**
	 * The V7 ALTERs give no defaults, so the columns they add read NULL in rows that already
	 * exist.
	 */
	public static final String CONVERSATION_UPDATE_SQL_V7_1 = "ALTER TABLE TB_CONVERSATION ADD COLUMN FROM_ID bigint;";
	
	public static final String CONVERSATION_UPDATE_SQL_V7_2 = "ALTER TABLE TB_CONVERSATION ADD COLUMN FROM_DOMAIN integer;";
	
	public static final String CONVERSATION_UPDATE_SQL_V7_3 = "ALTER TABLE TB_CONVERSATION ADD COLUMN TO_ID bigint;";
	
	public static final String CONVERSATION_UPDATE_SQL_V7_4 = "ALTER TABLE TB_CONVERSATION ADD COLUMN TO_DOMAIN integer;";
	
	public static final String CONVERSATION_UPDATE_SQL_V7_5 = "ALTER TABLE TB_CONVERSATION ADD COLUMN CONTENT varchar(4096);";
	
	public static final String CONVERSATION_UPDATE_SQL_V7_6 = "ALTER TABLE TB_CONVERSATION ADD COLUMN CONTENT_BY integer;";
	
	/**
	 * Must run before V7_8: this sets every row to 0, then V7_8 raises group-domain rows to 1. In
	 * the reverse order every row would end at 0.
	 */
	public static final String CONVERSATION_UPDATE_SQL_V7_7 = "UPDATE TB_CONVERSATION SET CONTENT_BY = 0";
	
	public static final String CONVERSATION_UPDATE_SQL_V7_8 = "UPDATE TB_CONVERSATION SET CONTENT_BY = 1 WHERE SUBJECT_DOMAIN = " + MessageVo.DOMAIN.Group.getValue() + ";";
	
	public static final String CONVERSATION_UPDATE_SQL_V7_9 = "ALTER TABLE TB_CONVERSATION ADD COLUMN CONTENT_TYPE integer;";
	
	public static final String CONVERSATION_UPDATE_SQL_V7_10 = "ALTER TABLE TB_CONVERSATION ADD COLUMN CREATE_TIME bigint;";
	
	public static final String CONVERSATION_UPDATE_SQL_V7_11 = "ALTER TABLE TB_CONVERSATION ADD COLUMN SERVER_MSG_ID bigint;";
	
	public static final String CONVERSATION_UPDATE_SQL_V7_12 = "ALTER TABLE TB_CONVERSATION ADD COLUMN SEND_STATUS integer;";
	
	public static final String CONVERSATION_UPDATE_SQL_V7_13 = "ALTER TABLE TB_CONVERSATION ADD COLUMN READ_STATUS integer;";
	
	public static final String CONVERSATION_UPDATE_SQL_V7_14 = "ALTER TABLE TB_CONVERSATION ADD COLUMN BRIEF_TEXT text;";
	
	public static final String CONVERSATION_UPDATE_SQL_V7_15 = "ALTER TABLE TB_CONVERSATION ADD COLUMN UNREAD_MSG_NUMBER integer;";
	
	public static final String CONVERSATION_UPDATE_SQL_V7_16 = "ALTER TABLE TB_CONVERSATION ADD COLUMN LAST_SERVER_MSG_ID integer;";
	
	/**
	 * No WHERE clause, so this empties the conversation table.
	 */
	public static final String CONVERSATION_UPDATE_SQL_V7_17 = "DELETE FROM TB_CONVERSATION;";
	
	/**
	 * DEFAULT 0 makes existing rows read 0 after the ALTER.
	 */
	public static final String CONVERSATION_UPDATE_SQL_V19_1 = "ALTER TABLE TB_CONVERSATION ADD COLUMN TOP_FLAG integer DEFAULT 0;";
	
	public static final String CONVERSATION_UPDATE_SQL_V19_2 = "ALTER TABLE TB_CONVERSATION ADD COLUMN OPERATE_TIME bigint DEFAULT 0;";
	
	/**
	 * Copies UPDATE_TIME into OPERATE_TIME for every row. It needs V19_2 to have added the column
	 * first, or the statement fails.
	 */
	public static final String CONVERSATION_UPDATE_SQL_V19_3 =  "UPDATE TB_CONVERSATION SET OPERATE_TIME = UPDATE_TIME;";
	
	public static final String CONVERSATION_UPDATE_SQL_V24_1 =  "ALTER TABLE TB_CONVERSATION ADD COLUMN IS_NEW integer;";
	
	public static final String CONVERSATION_UPDATE_SQL_V29_1 =  "ALTER TABLE TB_CONVERSATION ADD COLUMN SUB_SN integer DEFAULT 0;";
	
	/**
	 * No WHERE clause, so every existing row is set to the TRANSMIT value, replacing the 0 that
	 * V29_1 gave it.
	 */
	public static final String CONVERSATION_UPDATE_SQL_V29_2 =  "UPDATE TB_CONVERSATION SET SUB_SN = " + MessageVo.SUBSN.TRANSMIT.getValue() + ";";
	
	/**
	 * DEFAULT 1 also fills rows that exist when the column is added.
	 */
	public static final String CONVERSATION_UPDATE_SQL_V31_1 =  "ALTER TABLE TB_CONVERSATION ADD COLUMN conversation_status integer DEFAULT 1;";
	
	/**
	 * Deletes conversations of two categories; the numbers are taken from the MessageVo enums when
	 * the class loads.
	 */
	public static final String CONVERSATION_UPDATE_SQL_V35_1 =  "DELETE FROM TB_CONVERSATION WHERE CATEGORY = " + MessageVo.CATEGORY.OneJoinToMyGroup.getValue() 
			+ " or CATEGORY = " + MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue() + ";";
	
	// V14-V18 都需要执行的SQL语句
	public static final String CONVERSATION_UPDATE_SQL_V14_18 =  "ALTER TABLE TB_CONVERSATION ADD COLUMN HAS_AT_MSG integer;";
	
	//删除V15 中添加的讨论组相关会话
	public static final String MESSAGE_DELETE_DISCUSS_SQL_V15 = "DELETE FROM " + TABLE_NAME + " WHERE " + CLM_CATEGORY + " = " + MessageVo.CATEGORY.DiscussChat.getValue() + ";";
	
	//用于去除会话的重复的sql语句
	public static final String CONVERSATION_DUPLICATE_SQL = "delete from TB_CONVERSATION WHERE ID in (select ID from TB_CONVERSATION as t1 join (select SUBJECT_DOMAIN, SUBJECT_ID, CATEGORY from TB_CONVERSATION group by SUBJECT_DOMAIN, SUBJECT_ID, CATEGORY having count(*) > 1) as t2 " +
		"on t1.SUBJECT_DOMAIN=t2.SUBJECT_DOMAIN and t1.SUBJECT_ID=t2.SUBJECT_ID and t1.CATEGORY=t2.CATEGORY " +
		"where t1.ID not in (select max(ID) from TB_CONVERSATION group by SUBJECT_DOMAIN, SUBJECT_ID, CATEGORY));";
}
