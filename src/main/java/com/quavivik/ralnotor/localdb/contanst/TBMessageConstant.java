/*
 * Holds the table name, columns and SQL for a local SQLite message table. Each row records sender,
 * receiver and subject as id-plus-domain pairs, along with category, content and status fields.
 * Besides create and index statements, the UPDATE and DELETE strings rewrite stored rows. Their
 * WHERE clauses embed the numeric values of MessageVo's DOMAIN, CATEGORY and PROPERTY enums, so
 * changing those values changes which rows the SQL touches. Several strings depend on one another
 * and must run in a set order, noted at each.
 */
package com.quavivik.ralnotor.localdb.contanst;

import com.quavivik.ralnotor.model.business.MessageVo;

public class TBMessageConstant
{
    public static final String TABLE_NAME = "TB_MESSAGE";
    
    public static final String CLM_ID = "ID";
    
    public static final String CLM_FROM_ID = "FROM_ID";
    
    public static final String CLM_FROM_DOMAIN = "FROM_DOMAIN";
    
    public static final String CLM_TO_ID = "TO_ID";
    
    public static final String CLM_TO_DOMAIN = "TO_DOMAIN";
    
    public static final String CLM_SUBJECT_ID = "SUBJECT_ID";
    
    public static final String CLM_SUBJECT_DOMAIN = "SUBJECT_DOMAIN";
    
    public static final String CLM_CATEGORY = "CATEGORY";
    
    public static final String CLM_CONTENT = "CONTENT";
    
    public static final String CLM_CONTENT_TYPE = "CONTENT_TYPE";
    
    public static final String CLM_CONTENT_BY = "CONTENT_BY";
    
    public static final String CLM_CREATE_TIME = "CREATE_TIME";
    
    public static final String CLM_SERVER_MSG_ID = "SERVER_MSG_ID";
    
    public static final String CLM_SEND_STATUS = "SEND_STATUS";
    
    public static final String CLM_READ_STATUS = "READ_STATUS";
    
    public static final String CLM_BRIEF_TEXT = "BRIEF_TEXT";
    
    public static final String CLM_SUB_SN = "SUB_SN";
    
    public static final String CLM_VOICE_PLAY_STTUS = "VOICE_PLAY_STATUS";
    
    public static final String CLM_OPERATOR_ID = "OPERATOR_ID";
    
    public static final String CLM_OPERATOR_TIME = "OPERATOR_TIME";
    
    public static final String CLM_NOTICE_ID = "NOTICE_ID";
    
    /**
     * CLM_SCORE, CLM_RANKNUM, CLM_RANKTYPE and CLM_VISIBILITY keep the CLM_ prefix in the stored
     * column name itself, unlike most columns here, so raw SQL must use that exact text.
     */
    public static final String CLM_SCORE = "CLM_SCORE";
    
    public static final String CLM_RANKNUM = "CLM_RANKNUM";
    
    public static final String CLM_RANKTYPE = "CLM_RANKTYPE";
    
    public static final String STUDY_BUTTON_TEXT = "STUDY_BUTTON_TEXT";
    
    public static final String CLM_VISIBILITY = "CLM_VISIBILITY";
    
    public static final String CLM_PROPERTY = "PROPERTY";
    
    /**
     * Ids and times are bigint and flags are integer, unlike the all-text tables beside it. SQLite
     * does not enforce the 4096 length on CONTENT, so longer text is stored as given.
     */
    public static final String MESSAGE_CREATE_SQL_V1 = "create table if not exists " + TABLE_NAME + " (" + CLM_ID
        + " integer primary key autoincrement not null,"
    
        + CLM_FROM_ID + " bigint," + CLM_FROM_DOMAIN + " integer,"
    
        + CLM_TO_ID + " bigint," + CLM_TO_DOMAIN + " integer,"
    
        + CLM_SUBJECT_ID + " bigint," + CLM_SUBJECT_DOMAIN + " integer,"
    
        + CLM_CATEGORY + " integer," + CLM_CONTENT + " varchar(4096)," + CLM_CONTENT_TYPE + " integer,"
    
        + CLM_CREATE_TIME + " bigint," + CLM_SERVER_MSG_ID + " bigint," + CLM_SEND_STATUS + " integer,"
        
        + CLM_READ_STATUS + " integer," + CLM_BRIEF_TEXT + " text);";
    
    // 音视频消息前面多加一列用来存储是否已播放
    public static final String MESSAGE_INSERT_SQL_V17_1 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_VOICE_PLAY_STTUS + " integer default 0;";
    
    /**
     * The index orders SUBJECT_ID, SUBJECT_DOMAIN, CATEGORY, so it helps queries that filter on
     * SUBJECT_ID alone or with the columns after it, but not on CATEGORY alone.
     */
    public static final String MESSAGE_INDEX_SQL_V1 = "create index if not exists INDEX_" + TABLE_NAME + " on "
        + TABLE_NAME + "(" + CLM_SUBJECT_ID + "," + CLM_SUBJECT_DOMAIN + "," + CLM_CATEGORY + ");";
    
    /**
     * No WHERE clause, so it removes every message row.
     */
    public static final String MESSAGE_UPDATE_SQL_V7_1 = "DELETE FROM " + TABLE_NAME + ";";
    
    /**
     * Must run before GROUP_UPDATE_SQL_V5_2 and V5_3, which write CONTENT_BY and fail while the
     * column is missing.
     */
    public static final String GROUP_UPDATE_SQL_V5_1 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + CLM_CONTENT_BY
        + " integer;";
    
    /**
     * Sets CONTENT_BY to 0 on every row. It must run before V5_3, because running it afterwards
     * would turn the 1 that V5_3 writes on group-subject rows back into 0.
     */
    public static final String GROUP_UPDATE_SQL_V5_2 = "UPDATE " + TABLE_NAME + " SET " + CLM_CONTENT_BY + " = 0";
    
    public static final String GROUP_UPDATE_SQL_V5_3 = "UPDATE " + TABLE_NAME + " SET " + CLM_CONTENT_BY + " = 1"
        + " WHERE " + CLM_SUBJECT_DOMAIN + " = " + MessageVo.DOMAIN.Group.getValue();
    
    /**
     * For chat rows under the User subject domain whose FROM_ID is 1, this copies SUBJECT_ID into
     * TO_ID. For example, a row with SUBJECT_ID 42 ends with TO_ID 42.
     */
    public static final String MESSAGE_UPDATE_SQL_V9_1 = "UPDATE " + TABLE_NAME + " SET " + CLM_TO_ID + " = "
        + CLM_SUBJECT_ID + " WHERE " + CLM_CATEGORY + " = " + MessageVo.CATEGORY.Chat.getValue() + " AND "
        + CLM_SUBJECT_DOMAIN + " = " + MessageVo.DOMAIN.User.getValue() + " AND " + CLM_FROM_ID + " = 1";
    
    public static final String MESSAGE_UPDATE_SQL_V9_2 = "UPDATE " + TABLE_NAME + " SET " + CLM_TO_ID + " = "
        + CLM_SUBJECT_ID + " , " + CLM_FROM_DOMAIN + " = " + MessageVo.DOMAIN.User.getValue() + " WHERE "
        + CLM_CATEGORY + " = " + MessageVo.CATEGORY.DiscussChat.getValue() + " AND " + CLM_SUBJECT_DOMAIN + " = "
        + MessageVo.DOMAIN.Discuss.getValue();
    
    /**
     * Does the same rewrite as V9_2, but for group chat under the Group domain. Rows whose
     * FROM_DOMAIN equals the System value keep their TO_ID and sender domain.
     */
    public static final String MESSAGE_UPDATE_SQL_V9_3 = "UPDATE " + TABLE_NAME + " SET " + CLM_TO_ID + " = "
        + CLM_SUBJECT_ID + " , " + CLM_FROM_DOMAIN + " = " + MessageVo.DOMAIN.User.getValue() + " WHERE "
        + CLM_CATEGORY + " = " + MessageVo.CATEGORY.GroupChat.getValue() + " AND " + CLM_SUBJECT_DOMAIN + " = "
        + MessageVo.DOMAIN.Group.getValue() + " AND " + CLM_FROM_DOMAIN + " != "
        + MessageVo.DOMAIN.System.getValue();
    
    /**
     * SQLite evaluates every SET expression against the row as it was before the update, so
     * FROM_ID gets the old TO_ID. For example, a room row with TO_ID 5 and SUBJECT_ID 9 ends with
     * FROM_ID 5 and TO_ID 9; its TO_DOMAIN takes its SUBJECT_DOMAIN and FROM_DOMAIN becomes the
     * User value.
     */
    public static final String MESSAGE_UPDATE_SQL_V9_4 = "UPDATE " + TABLE_NAME + " SET " + CLM_FROM_DOMAIN + " = "
        + MessageVo.DOMAIN.User.getValue() + " , " + CLM_FROM_ID + " = " + CLM_TO_ID + " , " + CLM_TO_DOMAIN + " = "
        + CLM_SUBJECT_DOMAIN + " , " + CLM_TO_ID + " = " + CLM_SUBJECT_ID + " WHERE " + CLM_CATEGORY + " = "
        + MessageVo.CATEGORY.Room.getValue() + " AND " + CLM_SUBJECT_DOMAIN + " = "
        + MessageVo.DOMAIN.Room.getValue();
    
    /**
     * Changes only FROM_DOMAIN on discuss chat rows, the same sender-domain change V9_2 makes, and
     * leaves TO_ID as it is.
     */
    public static final String MESSAGE_UPDATE_SQL_V11_1 = "UPDATE " + TABLE_NAME + " SET " + CLM_FROM_DOMAIN + " = "
        + MessageVo.DOMAIN.User.getValue() + " WHERE " + CLM_CATEGORY + " = "
        + MessageVo.CATEGORY.DiscussChat.getValue() + " AND " + CLM_SUBJECT_DOMAIN + " = "
        + MessageVo.DOMAIN.Discuss.getValue();
    
    /**
     * Unlike V9_3, this has no System exclusion, so every group chat row under the Group domain
     * gets FROM_DOMAIN set to the User value.
     */
    public static final String MESSAGE_UPDATE_SQL_V11_2 = "UPDATE " + TABLE_NAME + " SET " + CLM_FROM_DOMAIN + " = "
        + MessageVo.DOMAIN.User.getValue() + " WHERE " + CLM_CATEGORY + " = "
        + MessageVo.CATEGORY.GroupChat.getValue() + " AND " + CLM_SUBJECT_DOMAIN + " = "
        + MessageVo.DOMAIN.Group.getValue();
    
    public static final String MESSAGE_INSERT_SQL_V12_1 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + CLM_SUB_SN
        + " integer default 0;";
    
    public static final String MESSAGE_DELETE_DISCUSS_SQL_V15 = "DELETE FROM " + TABLE_NAME + " WHERE " + CLM_CATEGORY
        + " = " + MessageVo.CATEGORY.DiscussChat.getValue() + ";";
    
    /**
     * Holds exactly the SQL text of MESSAGE_UPDATE_SQL_V11_2, so running it repeats that update on
     * whatever rows match at that time.
     */
    public static final String MESSAGE_UPDATE_SQL_V16_1 = MESSAGE_UPDATE_SQL_V11_2;
    
    /**
     * Named INDEX_GROUP_LIVE_MSG rather than INDEX_TB_MESSAGE, so it is created alongside the
     * index from MESSAGE_INDEX_SQL_V1 instead of being skipped by "if not exists".
     */
    public static final String MESSAGE_INDEX_SQL_V18 = "create index if not exists INDEX_GROUP_LIVE_MSG on " + TABLE_NAME
        + "(" + CLM_SUBJECT_ID + "," + CLM_SUBJECT_DOMAIN + "," + CLM_SERVER_MSG_ID + "," + CLM_SUBJECT_ID + ","
        + CLM_CATEGORY + ");";
    
    /**
     * SQLite fills an added column's DEFAULT into rows already present, so existing messages read
     * the numeric value of MessageVo.PROPERTY.Normal.
     */
    public static final String MESSAGE_INSERT_SQL_V31_1 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + CLM_PROPERTY
        + " integer DEFAULT " + MessageVo.PROPERTY.Normal.getValue() + ";";
    
    public static final String MESSAGE_INSERT_SQL_V31_2 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_OPERATOR_ID + " bigint DEFAULT 0;";
    
    public static final String MESSAGE_INSERT_SQL_V31_3 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_OPERATOR_TIME + " bigint DEFAULT 0;";
    
    /**
     * Deletes rows in either the OneJoinToMyGroup or the OneInviteMeToOtherGroup category and
     * keeps all others.
     */
    public static final String MESSAGE_UPDATE_SQL_V35_1 = "DELETE FROM " + TABLE_NAME + " WHERE " + CLM_CATEGORY
        + " = " + MessageVo.CATEGORY.OneJoinToMyGroup.getValue() + " or " + CLM_CATEGORY + " = "
        + MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue() + ";";
    
    public static final String MESSAGE_UPDATE_SQL_V37_1 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + CLM_NOTICE_ID
        + " integer default 0;";
    
    public static final String MESSAGE_UPDATE_SQL_V39_1 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + CLM_SCORE
        + " integer default 0;";
    
    public static final String MESSAGE_UPDATE_SQL_V39_2 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + CLM_RANKNUM
        + " integer default 0;";
    
    public static final String MESSAGE_UPDATE_SQL_V39_3 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + CLM_RANKTYPE
        + " integer default 0;";
    
    /**
     * The column name comes from STUDY_BUTTON_TEXT, which lacks the CLM_ prefix used by the other
     * column constants. Existing rows read the text default rather than NULL.
     */
    public static final String MESSAGE_UPDATE_SQL_V41_1 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + STUDY_BUTTON_TEXT + " text default '';";
    
    public static final String MESSAGE_UPDATE_SQL_V42_1 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + CLM_VISIBILITY
        + " integer default 0;";
    
}
