/*
 * Holds the SQL that builds and migrates the local cache database, as one string array per schema
 * version, with SQL_ALL listing them in version order. Version 1 creates the message, user, group,
 * conversation, room and other tables and their indexes with if-not-exists guards. Later versions
 * add columns, backfill or reset values, add tables and indexes, and drop the discuss tables.
 * Inside each array the order matters: a column is added before any UPDATE that fills it, as in
 * version 19, which adds OPERATE_TIME and then copies UPDATE_TIME into it. A few entries come from
 * TBMessageConstant, TBConversationConstant and TBGroupIdentityConstant.
 */
package com.quavivik.ralnotor.localdb;

import com.quavivik.ralnotor.localdb.contanst.TBConversationConstant;
import com.quavivik.ralnotor.localdb.contanst.TBGroupIdentityConstant;
import com.quavivik.ralnotor.localdb.contanst.TBMessageConstant;

/**
 * 本地缓存数据库初始化
 */
public class InitSql {
	//第一版
	public static final String SQL_ALL_V1[] = {
			//消息缓存表
			"create table if not exists TB_MESSAGE (ID integer primary key autoincrement not null,FROM_ID bigint,FROM_DOMAIN integer,TO_ID bigint,TO_DOMAIN integer,SUBJECT_ID bigint,SUBJECT_DOMAIN integer,CATEGORY integer,CONTENT varchar(4096),CONTENT_TYPE integer,CREATE_TIME bigint,SERVER_MSG_ID bigint,SEND_STATUS integer,READ_STATUS integer,BRIEF_TEXT text);",
			"create index if not exists INDEX_TB_MESSAGE on TB_MESSAGE(SUBJECT_ID,SUBJECT_DOMAIN,CATEGORY);",
			//用户
			"create table if not exists TB_USER (USER_ID text primary key,USER_NAME text,NICK_NAME text,MARK_NAME text,AVATAR_URL text,GENDER text,MOOD text,FLOWER_NUMBER text,IS_TEACHER text,IS_FAVORITE text,ONLINE_STATUS text,PINYIN text);",
			"create index if not exists INDEX_TB_USER on TB_USER(USER_ID);",
			//群
			"create table if not exists TB_GROUP (ID integer primary key autoincrement not null,GROUP_ID text,GROUP_NAME text,GROUP_CREATE_ID text,GROUP_CREATE_TIME text,GROUP_TYPE text,GROUP_MEMBER_COUNT text,GROUP_OFFLINE_MSG_COUNT text,GROUP_USER_LIMIT text,GROUP_MANAGER_LIMIT text,GROUP_CREATE_TYPE text,GROUP_INTRO text,GROUP_AVATAR text,GROUP_TAGS text,GROUP_COMMENT text,GROUP_IS_TOP text,GROUP_IS_TOP_TIME text,GROUP_IS_NOTIFY text);",
			"create index if not exists INDEX_TB_GROUP on TB_GROUP(GROUP_ID);",
			//课程
			"create table if not exists TB_STUDY (STUDY_ID text primary key,STUDY_NAME text,STUDY_TYPE text,STUDY_AVATAR text);",
			"create index if not exists INDEX_TB_STUDY on TB_STUDY(STUDY_ID);",
			//讨论组
			"create table if not exists TB_DISCUSS (ID integer primary key autoincrement not null,DISCUSS_ID text,DISCUSS_NAME text,DISCUSS_AVATAR text,DISCUSS_IS_TOP text,DISCUSS_IS_TOP_TIME text,DISCUSS_NOTIFY_TYPE text,DISCUSS_CREATE_TIME text,DISCUSS_CREATOR_ID text,DISCUSS_CREATOR_NAME text,DISCUSS_CREATOR_NICK text,DISCUSS_TOPIC text,DISCUSS_NUM text,DISCUSS_LAST_CHAT_TIME text);",
			"create index if not exists INDEX_TB_DISCUSS on TB_DISCUSS(DISCUSS_ID);",
			//最近会话
			"create table if not exists TB_CONVERSATION (ID integer primary key autoincrement not null,CATEGORY text,SUBJECT_DOMAIN text,SUBJECT_ID text,UPDATE_TIME text,IS_FORBID text,TOP_INDEX text,LAST_LOCAL_ID_INDEX text,LAST_MSG_ID_INDEX text,READ_MSG_ID_INDEX text);",
			"create index if not exists INDEX_TB_CONVERSATION on TB_CONVERSATION(SUBJECT_ID,CATEGORY);",
			//好友分组
			"create table if not exists TB_BUDDY_GROUP (ID integer primary key autoincrement not null,GROUP_ID text,GROUP_NAME text,GROUP_ORDER text,GROUP_TYPE text);",
			"create index if not exists INDEX_TB_BUDDY_GROUP on TB_BUDDY_GROUP(GROUP_ID);",
			//好友
			"create table if not exists TB_BUDDY (ID integer primary key autoincrement not null,BUDDY_ID text,GROUP_ID text,NICK_NAME text);",
			"create index if not exists INDEX_TB_BUDDY on TB_BUDDY(BUDDY_ID,GROUP_ID);",
			//讨论组用户
			"create table if not exists TB_DISCUSS_USER (ID integer primary key autoincrement not null,DISCUSS_ID text,USER_ID text);",
			"create index if not exists INDEX_TB_DISCUSS_USER on TB_DISCUSS_USER(DISCUSS_ID);",
			//归属小组
			"create table if not exists TB_USER_GROUP (ID integer primary key autoincrement not null,USER_ID text,GROUP_ID text);",
			"create index if not exists INDEX_TB_USER_GROUP on TB_USER_GROUP(GROUP_ID);",
			//群组用户
			"create table if not exists TB_GROUP_USER (ID integer primary key autoincrement not null,GROUP_ID text,USER_ID text,USER_GROUP_CARD text,USER_IDENTITY text);",
			"create index if not exists INDEX_TB_GROUP_USER on TB_GROUP_USER(GROUP_ID);",
			//搜索历史
			"create table if not exists TB_SEARCH_HISTORY (ID integer primary key autoincrement not null,CONTENT text,PINYIN text,IS_NUMBER text);",
			"create index if not exists INDEX_TB_SEARCH_HISTORY on TB_SEARCH_HISTORY(CONTENT);",
			//课室
			"create table if not exists TB_ROOM (ID integer primary key autoincrement not null,ROOM_ID text,ROOM_TYPE text,ROOM_NAME text,ROOM_AVATAR text,USER_COUNT text,ROOM_DESCRIPTION text,ROOM_WEB_URL text,ROOM_LANGUAGE text,ROOM_IS_TOP text,ROOM_IS_HOT text,ROOM_IS_COLLECT text,EVENT_ID text,EVENT_NAME text,EVENT_START_TIME text,EVENT_END_TIME text,ROOM_IS_COME text,ROOM_PINYIN text);",
			"create index if not exists INDEX_TB_ROOM on TB_ROOM(ROOM_ID,ROOM_TYPE);",
		};
	
	//第二版
	public static final String SQL_ALL_V2[] = {
	};
	
	//第三版
	public static final String SQL_ALL_V3[] = {
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_CATEGORY text;",
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_OPEN_TYPE text;",
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_VERIFY_TYPE text;",
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_ACTIVE_USER_LIMIT text;",
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_APP_BIT_MASK text;",
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_HAS_LINK_LEAGUE text;",
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_SHOW_ID text;",
	};
	//第四版
	public static final String SQL_ALL_V4[] = {
			"ALTER TABLE TB_USER_GROUP ADD COLUMN STATUS_CHAT_MSG_IN_LIVE text;",
			"ALTER TABLE TB_USER_GROUP ADD COLUMN STATUS_LIVE_MSG_IN_CHAT text;",
			"ALTER TABLE TB_USER_GROUP ADD COLUMN STATUS_ONLY_OWNER_MANAGER_MSG text;",
			"ALTER TABLE TB_USER_GROUP ADD COLUMN STATUS_GROUP_ANNOUNCEMENT_MSG text;",
			"ALTER TABLE TB_USER_GROUP ADD COLUMN STATUS_GROUP_CARD_ANNOUNCEMENT_MSG text;",
			"ALTER TABLE TB_USER_GROUP ADD COLUMN STATUS_GROUP_IS_NOTIFY text;",
	};
	
	//第五版
	public static final String SQL_ALL_V5[] = {
			"ALTER TABLE TB_MESSAGE ADD COLUMN CONTENT_BY integer;",
			"UPDATE TB_MESSAGE SET CONTENT_BY = 0",
			TBMessageConstant.GROUP_UPDATE_SQL_V5_3,
	};
	
	//第六版
	public static final String SQL_ALL_V6[] =  {
			"ALTER TABLE TB_SEARCH_HISTORY ADD COLUMN TYPE text;",
	};
	
	//第七版
	public static final String SQL_ALL_V7[] =  {
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_VERSION text;",
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_LOCAL_VERSION text;",
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_LITE_VERSION text;",
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_LOCAL_LITE_VERSION text;",
			
			"ALTER TABLE TB_USER ADD COLUMN CUR_VERSION text;",
			"ALTER TABLE TB_USER ADD COLUMN SER_VERSION text;",
			"ALTER TABLE TB_USER ADD COLUMN CUR_VERSION_FULL text;",
			"ALTER TABLE TB_USER ADD COLUMN SER_VERSION_FULL text;",
			"ALTER TABLE TB_USER ADD COLUMN REMARK_PINYIN text;",
			
			"ALTER TABLE TB_CONVERSATION ADD COLUMN FROM_ID bigint;",
			"ALTER TABLE TB_CONVERSATION ADD COLUMN FROM_DOMAIN integer;",
			"ALTER TABLE TB_CONVERSATION ADD COLUMN TO_ID bigint;",
			"ALTER TABLE TB_CONVERSATION ADD COLUMN TO_DOMAIN integer;",
			"ALTER TABLE TB_CONVERSATION ADD COLUMN CONTENT varchar(4096);",
			"ALTER TABLE TB_CONVERSATION ADD COLUMN CONTENT_BY integer;",
			"UPDATE TB_CONVERSATION SET CONTENT_BY = 0",
			TBConversationConstant.CONVERSATION_UPDATE_SQL_V7_8,
			"ALTER TABLE TB_CONVERSATION ADD COLUMN CONTENT_TYPE integer;",
			"ALTER TABLE TB_CONVERSATION ADD COLUMN CREATE_TIME bigint;",
			"ALTER TABLE TB_CONVERSATION ADD COLUMN SERVER_MSG_ID bigint;",			
			"ALTER TABLE TB_CONVERSATION ADD COLUMN SEND_STATUS integer;",
			"ALTER TABLE TB_CONVERSATION ADD COLUMN READ_STATUS integer;",
			"ALTER TABLE TB_CONVERSATION ADD COLUMN BRIEF_TEXT text;",
			"ALTER TABLE TB_CONVERSATION ADD COLUMN UNREAD_MSG_NUMBER integer;",
			"ALTER TABLE TB_CONVERSATION ADD COLUMN LAST_SERVER_MSG_ID integer;",
			"DELETE FROM TB_CONVERSATION;",
			"DELETE FROM TB_MESSAGE;",
	};
	//第八版
	public static final String SQL_ALL_V8[] =  {
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_IS_FULL text;",
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_PRICE text;",
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_IS_CHARGE text;",
			"ALTER TABLE TB_USER_GROUP ADD COLUMN IDENTITY text;",
			"UPDATE TB_GROUP_USER SET USER_IDENTITY = -1",
	};
	
	//第九版
	public static final String SQL_ALL_V9[] =  {
			TBMessageConstant.MESSAGE_UPDATE_SQL_V9_1,
			TBMessageConstant.MESSAGE_UPDATE_SQL_V9_2,
			TBMessageConstant.MESSAGE_UPDATE_SQL_V9_3,
			TBMessageConstant.MESSAGE_UPDATE_SQL_V9_4,
	};
	//第十版
	public static final String SQL_ALL_V10[] =  {
			"DELETE  FROM TB_USER WHERE USER_ID = 0 ",
	};
	//第11版
	public static final String SQL_ALL_V11[] =  {
			TBMessageConstant.MESSAGE_UPDATE_SQL_V11_1,
			TBMessageConstant.MESSAGE_UPDATE_SQL_V11_2,
	};
	//第12版
	public static final String SQL_ALL_V12[] =  {
			"ALTER TABLE TB_MESSAGE ADD COLUMN SUB_SN integer default 0;",
	};
	//第13版
	public static final String SQL_ALL_V13[] =  {
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_OTHER_BIT_MASK text;",
	};
	
	//第14版 @消息，增加字段
	public static final String SQL_ALL_V14[] =  {
			"ALTER TABLE TB_CONVERSATION ADD COLUMN HAS_AT_MSG integer;",
	};
	//第15版 删除讨论组
	public static final String SQL_ALL_V15[] =  {
			TBMessageConstant.MESSAGE_DELETE_DISCUSS_SQL_V15,
			"DROP TABLE TB_DISCUSS_USER;",
			"DROP TABLE TB_DISCUSS;",
			TBConversationConstant.MESSAGE_DELETE_DISCUSS_SQL_V15,
	};
	//第16版
	public static final String SQL_ALL_V16[] =  {
			TBMessageConstant.MESSAGE_UPDATE_SQL_V16_1,
	};
	//第17版 增加字段
	public static final String SQL_ALL_V17[] =  {
			"ALTER TABLE TB_MESSAGE ADD COLUMN VOICE_PLAY_STATUS integer default 0;",
	};
	//第18版 增加索引
	public static final String SQL_ALL_V18[] =  {
			"create index if not exists INDEX_GROUP_LIVE_MSG on TB_MESSAGE(SUBJECT_ID,SUBJECT_DOMAIN,SERVER_MSG_ID,SUBJECT_ID,CATEGORY);",
	};
	//第19版 增加字段 
	public static final String SQL_ALL_V19[] =  {
			"ALTER TABLE TB_CONVERSATION ADD COLUMN TOP_FLAG integer DEFAULT 0;",
			"ALTER TABLE TB_CONVERSATION ADD COLUMN OPERATE_TIME bigint DEFAULT 0;",
			"UPDATE TB_CONVERSATION SET OPERATE_TIME = UPDATE_TIME;",
	};
	//第20版，增加字段
	public static final String SQL_ALL_V20[] =  {
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_LIVE_LIMITED text;",
	};
	//21版, 学习记录
	public static final String SQL_ALL_V21[] =  {
			"create table if not exists TB_STUDY_RECORD (ID integer primary key autoincrement not null,CONTENT_ID text,CONTENT_NAME text,COVER_URL text,COVER_DELETE integer,CONTENT_STATUS integer,CONTENT_TYPE integer,CONTENT_DURATION text,CREATE_TIME text,STUDY_TIME text,GROUP_ID text);",
			"create index if not exists INDEX_TB_STUDY_RECORD on TB_STUDY_RECORD(CONTENT_ID);",
	};
	//22
	public static final String SQL_ALL_V22[] =  {
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_USER_PROTECTION text;",
	};
	//23
	public static final String SQL_ALL_V23[] =  {
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_CHAT_LIMITED text;",
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_CHAT_BEGIN text;",
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_CHAT_END text;",
	};
	//24
	public static final String SQL_ALL_V24[] =  {
			"ALTER TABLE TB_CONVERSATION ADD COLUMN IS_NEW integer;",
	};
	
	//25
	public static final String SQL_ALL_V25[] =  {
			//关注关系
			"create table if not exists TB_FOLLOW_RELATION (USER_ID text primary key, RELATION_STATE text, RELATION_TIME bigint default 0 );",
			"create index if not exists INDEX_TB_FOLLOW_RELATION on TB_FOLLOW_RELATION(USER_ID);",
	};
	//26
	public static final String SQL_ALL_V26[] =  {
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_COMMENT_TIME text;",
	};
	
	//27
	public static final String SQL_ALL_V27[] =  {
			"ALTER TABLE TB_STUDY ADD COLUMN STUDY_ALLOW_DISTURB integer default 1;",
	};
	//28
	public static final String SQL_ALL_V28[] =  {
			"ALTER TABLE TB_STUDY_RECORD ADD COLUMN PARENT_ID text;",
			"ALTER TABLE TB_STUDY_RECORD ADD COLUMN PARENT_NAME text;",
	};
	
	//29
	public static final String SQL_ALL_V29[] =  {
			//课程学习记录
			"create table if not exists TB_COURSE_STUDY_RECORD (ID integer primary key autoincrement not null,COURSE_ID text, LESSON_ID text, COURSE_NAME text, LESSON_NAME text, COURSE_TYPE integer, LESSON_DURATION text, STUDY_TIME text);",
			"create index if not exists INDEX_TB_COURSE_STUDY_RECORD on TB_COURSE_STUDY_RECORD(COURSE_ID );",
			
			"ALTER TABLE TB_CONVERSATION ADD COLUMN SUB_SN integer DEFAULT 0;",
			TBConversationConstant.CONVERSATION_UPDATE_SQL_V29_2,			
	};
	
	//30
	public static final String SQL_ALL_V30[] =  {
			"create table if not exists TB_PROTECTION (BUSINESS_TYPE integer,CONTENT_ID  text primary key,COPYRIGHT_TYPE text,FONT_SIZE integer,FREQUENT_RATE integer,OPACITY_RATE integer,SPEED_RATE integer,OPEN_PROTECTION integer);",
			"create index if not exists INDEX_TB_PROTECTION on TB_PROTECTION(CONTENT_ID);",
	};

	//31
	public static final String SQL_ALL_V31[] =  {
			TBMessageConstant.MESSAGE_INSERT_SQL_V31_1,
			"ALTER TABLE TB_MESSAGE ADD COLUMN OPERATOR_ID bigint DEFAULT 0;",
			"ALTER TABLE TB_MESSAGE ADD COLUMN OPERATOR_TIME bigint DEFAULT 0;",
	};
	
	//32 增加会话状态
	public static final String SQL_ALL_V32[] =  {
			"ALTER TABLE TB_CONVERSATION ADD COLUMN conversation_status integer DEFAULT 1;",
	};
	
	//33 增加课程模态
	public static final String SQL_ALL_V33[] =  {
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_MODALITY integer DEFAULT 0;",
			"UPDATE TB_GROUP SET GROUP_LOCAL_LITE_VERSION = -1;",
	};
	
	//34 群身份
	public static final String SQL_ALL_V34[] =  {
			TBGroupIdentityConstant.Companion.getGROUP_MANAGER_CREATE_SQL_V1(),
			TBGroupIdentityConstant.Companion.getGROUP_MANAGER_INDEX_SQL_V1(),
	};
	//35
	public static final String SQL_ALL_V35[] =  {
			TBMessageConstant.MESSAGE_UPDATE_SQL_V35_1,
			TBConversationConstant.CONVERSATION_UPDATE_SQL_V35_1,
	};
	
	//36 增加群功能
	public static final String SQL_ALL_V36[] =  {
			"ALTER TABLE TB_GROUP ADD COLUMN GROUP_FUNCUSE_BIT_MASK text;",
	};
	
	//37 增加消息关联Id
	public static final String SQL_ALL_V37[] =  {
			"ALTER TABLE TB_MESSAGE ADD COLUMN NOTICE_ID integer default 0;",
	};
	
	//38 课程广场封面
	public static final String SQL_ALL_V38[] =  {
			"ALTER TABLE TB_STUDY ADD COLUMN STUDY_SQUARE_AVATAR text;",
	};
	
	/**
	 * 39 消息中添加分数与排名
	 */
	public static final String SQL_ALL_V39[] = {
			"ALTER TABLE TB_MESSAGE ADD COLUMN CLM_SCORE integer default 0;",
			"ALTER TABLE TB_MESSAGE ADD COLUMN CLM_RANKNUM integer default 0;",
			"ALTER TABLE TB_MESSAGE ADD COLUMN CLM_RANKTYPE integer default 0;",
	};
	
	
	/**
	 * 课程广场小高度封面
	 */
	public static final String SQL_ALL_V40[] =  {
			"ALTER TABLE TB_STUDY ADD COLUMN STUDY_SQUARE_AVATAR_GAP text;",
	};
	
	//41 学习按钮文字
	public static final String SQL_ALL_V41[] =  {
			"ALTER TABLE TB_MESSAGE ADD COLUMN STUDY_BUTTON_TEXT text default '';",
	};
	
	/**
	 * 增加消息可见性字段
	 */
	public static final String SQL_ALL_V42[] = {
			"ALTER TABLE TB_MESSAGE ADD COLUMN CLM_VISIBILITY integer default 0;",
	};
	
	/**
	 * Position i holds the statements of version i+1, so SQL_ALL[0] is SQL_ALL_V1 and SQL_ALL[41]
	 * is SQL_ALL_V42. The empty SQL_ALL_V2 still takes its slot so that later versions keep their
	 * numbers. New versions go only at the end, because inserting or reordering would shift every
	 * later index onto the wrong statements. Java's forward-reference check requires the version
	 * arrays to be declared above this one. Unlike the create statements, the ADD COLUMN entries
	 * have no if-not-exists guard, so replaying a version that adds columns on a database that
	 * already has them fails on the duplicate column.
	 */
	public static final String SQL_ALL[][] = {
			SQL_ALL_V1, 
			SQL_ALL_V2,
			SQL_ALL_V3,
			SQL_ALL_V4,
			SQL_ALL_V5,
			SQL_ALL_V6,
			SQL_ALL_V7,
			SQL_ALL_V8,
			SQL_ALL_V9,
			SQL_ALL_V10,
			SQL_ALL_V11,
			SQL_ALL_V12, 
			SQL_ALL_V13, 
			SQL_ALL_V14,
			SQL_ALL_V15,
			SQL_ALL_V16,
			SQL_ALL_V17,
			SQL_ALL_V18,
			SQL_ALL_V19,
			SQL_ALL_V20, 
			SQL_ALL_V21,
			SQL_ALL_V22,
			SQL_ALL_V23,
			SQL_ALL_V24,
			SQL_ALL_V25,
			SQL_ALL_V26,
			SQL_ALL_V27,
			SQL_ALL_V28,
			SQL_ALL_V29,
			SQL_ALL_V30,
			SQL_ALL_V31,
			SQL_ALL_V32,
			SQL_ALL_V33,
			SQL_ALL_V34,
			SQL_ALL_V35,
			SQL_ALL_V36,
			SQL_ALL_V37,
			SQL_ALL_V38,
			SQL_ALL_V39,
			SQL_ALL_V40,
			SQL_ALL_V41,
			SQL_ALL_V42,
	};

	/**
	 * Equals the number of versions, 42 here, so appending SQL_ALL_V43 to SQL_ALL raises it to 43
	 * with no other edit. It comes from an array length, so it is not a compile-time constant. It
	 * is set when this class initializes, after SQL_ALL, and other classes read the current value
	 * rather than an inlined copy.
	 */
	public static final int DATABASE_VERSION = SQL_ALL.length;
}
