/*
 * Defines the local user table: column names, integer codes for flags and online status, the
 * create and index statements, and ALTERs that add the version and remark-pinyin columns. Every
 * column is declared text, so SQLite's type affinity stores the integer codes below in their text
 * form. The ALTERs assume a table built by the create statement. Like any ADD COLUMN, each one
 * fails if its column is already there.
 */
package com.quavivik.ralnotor.localdb.contanst;

public class TBUserConstant {

    /**
     * ralnotor user
     */
    public static final String TABLE_NAME = "TB_USER";
    public static final String CLM_USER_ID = "USER_ID";// String
    public static final String CLM_USER_NAME = "USER_NAME";// String
    public static final String CLM_NICK_NAME = "NICK_NAME";// String
    public static final String CLM_MARK_NAME = "MARK_NAME";//String
    public static final String CLM_AVATAR_URL = "AVATAR_URL";//String
    public static final String CLM_GENDER = "GENDER";//String
    public static final String CLM_MOOD = "MOOD";//String
    public static final String CLM_FLOWER_NUMBER = "FLOWER_NUMBER";//String
    public static final String CLM_IS_TEACHER = "IS_TEACHER";//String
    public static final String CLM_IS_FAVORITE = "IS_FAVORITE";//String
    public static final String CLM_ONLINE_STATUS = "ONLINE_STATUS";//String
    public static final String CLM_PINYIN = "PINYIN";//String
    /**
     * This pair and the FULL pair below are added by the V7 ALTERs, not by the create statement.
     * Rows that predate those ALTERs hold NULL in all four columns.
     */
    public static final String CLM_CUR_VERSION = "CUR_VERSION";//String
    public static final String CLM_SER_VERSION = "SER_VERSION";//String
    public static final String CLM_CUR_VERSION_FULL = "CUR_VERSION_FULL";//String
    public static final String CLM_SER_VERSION_FULL = "SER_VERSION_FULL";//String
    public static final String CLM_REMARK_PINYIN = "REMARK_PINYIN";//备注名拼音

    /**
     * Codes for IS_TEACHER, paired 0 and 1 in the same way as the favorite flags below.
     */
    public static final int NOT_TEACHER = 0;//不是老师
    public static final int IS_TEACHER = 1;//是老师

    public static final int NOT_FAVORITE = 0;//不是关注
    public static final int IS_FAVORITE = 1;//是关注

    /**
     * Status codes run from 0 to 10 with no gaps. ONLINE_STATUS_ONLINE_MOBILE comes last at 10,
     * not next to ONLINE_STATUS_ONLINE.
     */
    public static final int ONLINE_STATUS_ONLINE = 0;//在线
    public static final int ONLINE_STATUS_QUEUE = 1;//排队
    public static final int ONLINE_STATUS_MEETING = 2;//会议
    public static final int ONLINE_STATUS_BUSY = 3;//忙碌
    public static final int ONLINE_STATUS_LEAVE = 4;//离开
    public static final int ONLINE_STATUS_HIDE = 5;//隐身
    public static final int ONLINE_STATUS_OFFLINE = 6;//离线
    public static final int ONLINE_STATUS_REQUESTED = 7;//等待认证
    public static final int ONLINE_STATUS_NOTFRIENDS = 8;//陌生人
    public static final int ONLINE_STATUS_UNKNOW = 9;//未知
    public static final int ONLINE_STATUS_ONLINE_MOBILE = 10;//手机端在线

    public static final int VERSION_MINI = 1;
    public static final int VERSION_FULL = 2;

    /**
     * The primary key on USER_ID keeps one row per user id. A second insert with the same id fails
     * unless a conflict clause replaces or ignores it.
     */
    public static final String USER_CREATE_SQL_V1 = "create table if not exists "
            + TABLE_NAME + " ("
            + CLM_USER_ID + " text primary key,"//'用户id'
            + CLM_USER_NAME + " text,"
            + CLM_NICK_NAME  + " text,"
            + CLM_MARK_NAME + " text,"//备注名
            + CLM_AVATAR_URL + " text,"//头像
            + CLM_GENDER  + " text,"
            + CLM_MOOD  + " text,"
            + CLM_FLOWER_NUMBER + " text,"
            + CLM_IS_TEACHER  + " text,"
            + CLM_IS_FAVORITE  + " text,"
            + CLM_ONLINE_STATUS  + " text,"
            + CLM_PINYIN  + " text" + ");";//拼音

    public static final String USER_INDEX_SQL_V1 = "create index if not exists INDEX_"
            + TABLE_NAME + " on " +TABLE_NAME + "("
            +CLM_USER_ID+");";

    public static final String USER_UPDATE_SQL_V7_1 =  "ALTER TABLE " + TABLE_NAME +" ADD COLUMN " + CLM_CUR_VERSION + " text;" ;

    public static final String USER_UPDATE_SQL_V7_2 =  "ALTER TABLE " + TABLE_NAME +" ADD COLUMN " + CLM_SER_VERSION + " text;" ;

    public static final String USER_UPDATE_SQL_V7_3 =  "ALTER TABLE " + TABLE_NAME +" ADD COLUMN " + CLM_CUR_VERSION_FULL + " text;" ;

    public static final String USER_UPDATE_SQL_V7_4 =  "ALTER TABLE " + TABLE_NAME +" ADD COLUMN " + CLM_SER_VERSION_FULL + " text;" ;

    /**
     * Holds the pinyin of the remark name stored in MARK_NAME, kept apart from PINYIN, which the
     * create statement already defines.
     */
    public static final String USER_UPDATE_SQL_V7_5 =  "ALTER TABLE " + TABLE_NAME +" ADD COLUMN " + CLM_REMARK_PINYIN + " text;" ;

    //删除user_id=0的用户信息
    public static final String USER_DELETE_SQL_V10_1 =  "DELETE  FROM " + TABLE_NAME +" WHERE " + CLM_USER_ID + " = 0 " ;
}
