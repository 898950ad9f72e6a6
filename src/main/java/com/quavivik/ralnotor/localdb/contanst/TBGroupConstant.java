/*
 * Holds the table name, column names, flag values and SQL strings for a local SQLite table of
 * groups, with one row per stored group, an autoincrement ID, and an index on GROUP_ID. The create
 * statement builds the base columns, and each later ALTER TABLE or UPDATE string extends or
 * adjusts an existing table, so a table made by the create statement alone lacks every column
 * those strings add. Code that reads or writes rows builds its queries from these column
 * constants, and the int flags give the values kept in the matching columns.
 */
package com.quavivik.ralnotor.localdb.contanst;

public class TBGroupConstant
{
    public static final String TABLE_NAME = "TB_GROUP";
    
    public static final String CLM_ID = "ID";
    
    public static final String CLM_GROUP_ID = "GROUP_ID";
    
    public static final String CLM_GROUP_NAME = "GROUP_NAME";
    
    public static final String CLM_GROUP_CREATE_ID = "GROUP_CREATE_ID";
    
    public static final String CLM_GROUP_CREATE_TIME = "GROUP_CREATE_TIME";
    
    public static final String CLM_GROUP_TYPE = "GROUP_TYPE";
    
    public static final String CLM_GROUP_CATEGORY = "GROUP_CATEGORY";
    
    public static final String CLM_GROUP_MEMBER_COUNT = "GROUP_MEMBER_COUNT";
    
    public static final String CLM_GROUP_OFFLINE_MSG_COUNT = "GROUP_OFFLINE_MSG_COUNT";
    
    public static final String CLM_GROUP_USER_LIMIT = "GROUP_USER_LIMIT";
    
    public static final String CLM_GROUP_ACTIVE_USER_LIMIT = "GROUP_ACTIVE_USER_LIMIT";
    
    public static final String CLM_GROUP_MANAGER_LIMIT = "GROUP_MANAGER_LIMIT";
    
    public static final String CLM_GROUP_LIVE_LIMITED = "GROUP_LIVE_LIMITED";
    
    public static final String CLM_GROUP_USER_PROTECTION = "GROUP_USER_PROTECTION";
    
    public static final String CLM_GROUP_CHAT_LIMITED = "GROUP_CHAT_LIMITED";
    
    public static final String CLM_GROUP_CREATE_TYPE = "GROUP_CREATE_TYPE";
    
    public static final String CLM_GROUP_OPEN_TYPE = "GROUP_OPEN_TYPE";
    
    public static final String CLM_GROUP_VERIFY_TYPE = "GROUP_VERIFY_TYPE";
    
    public static final String CLM_GROUP_INTRO = "GROUP_INTRO";
    
    public static final String CLM_GROUP_AVATAR = "GROUP_AVATAR";
    
    public static final String CLM_GROUP_TAGS = "GROUP_TAGS";
    
    public static final String CLM_GROUP_COMMENT = "GROUP_COMMENT";
    
    public static final String CLM_GROUP_IS_TOP = "GROUP_IS_TOP";
    
    /**
     * GROUP_TOP_YES, GROUP_TOP_NO and GROUP_TOP_DEFAULT are 1, 0 and -1. Because GROUP_IS_TOP is
     * declared text, SQLite stores them as text, such as '1', and a reader has to convert them
     * back to int.
     */
    public static final int GROUP_TOP_YES = 1;
    
    public static final int GROUP_TOP_NO = 0;
    
    public static final int GROUP_TOP_DEFAULT = -1;
    
    public static final String CLM_GROUP_IS_NOTIFY = "GROUP_IS_NOTIFY";
    
    /**
     * For GROUP_IS_NOTIFY the mapping differs from GROUP_IS_TOP: "no" is -1 and the default is 0.
     * Code must not reuse the top constants for this column.
     */
    public static final int GROUP_NOTIFY_YES = 1;
    
    public static final int GROUP_NOTIFY_NO = -1;
    
    public static final int GROUP_NOTIFY_DEFAULT = 0;
    
    public static final String CLM_GROUP_IS_TOP_TIME = "GROUP_IS_TOP_TIME";
    
    public static final String CLM_GROUP_VERSION = "GROUP_VERSION";
    
    public static final String CLM_GROUP_LOCAL_VERSION = "GROUP_LOCAL_VERSION";
    
    public static final String CLM_GROUP_LITE_VERSION = "GROUP_LITE_VERSION";
    
    public static final String CLM_GROUP_LOCAL_LITE_VERSION = "GROUP_LOCAL_LITE_VERSION";
    
    public static final String CLM_GROUP_APP_BIT_MASK = "GROUP_APP_BIT_MASK";
    
    public static final String CLM_GROUP_OTHER_BIT_MASK = "GROUP_OTHER_BIT_MASK";
    
    /**
     * The stored column name is GROUP_FUNCUSE_BIT_MASK, without the underscore the constant's own
     * name has, so queries must go through this constant rather than a typed-out name.
     */
    public static final String CLM_GROUP_FUNC_USE_BIT_MASK = "GROUP_FUNCUSE_BIT_MASK";
    
    public static final String CLM_GROUP_HAS_LINK_LEAGUE = "GROUP_HAS_LINK_LEAGUE";
    
    public static final String CLM_GROUP_SHOW_ID = "GROUP_SHOW_ID";
    
    public static final String CLM_GROUP_COMMENT_TIME = "GROUP_COMMENT_TIME";
    
    public static final String CLM_GROUP_IS_FULL = "GROUP_IS_FULL";
    
    /**
     * GROUP_IS_FULL has only 1 and 0, with no default constant. Its column is added by
     * GROUP_UPDATE_SQL_V8_1 without a DEFAULT, so rows that existed before hold NULL until
     * written.
     */
    public static final int GROUP_FULL_YES = 1;
    
    public static final int GROUP_FULL_NO = 0;
    
    public static final String CLM_GROUP_PRICE = "GROUP_PRICE";
    
    public static final String CLM_GROUP_IS_CHARGE = "GROUP_IS_CHARGE";
    
    public static final String CLM_GROUP_MODALITY = "GROUP_MODALITY";
    
    /**
     * The live-limited, user-protection and chat-limited pairs all use 1 for yes and 0 for no.
     * They match the columns added by GROUP_UPDATE_SQL_V20, V22 and V23_1.
     */
    public static final int GROUP_LIVE_LIMITED_YES = 1;
    
    public static final int GROUP_LIVE_LIMITED_NO = 0;
    
    public static final int GROUP_USER_PROTECTION_YES = 1;
    
    public static final int GROUP_USER_PROTECTION_NO = 0;
    
    public static final int GROUP_CHAT_LIMITED_YES = 1;
    
    public static final int GROUP_CHAT_LIMITED_NO = 0;
    
    public static final String CLM_GROUP_CHAT_BEGIN = "GROUP_CHAT_BEGIN";
    
    public static final String CLM_GROUP_CHAT_END = "GROUP_CHAT_END";
    
    /**
     * ID is an integer primary key with autoincrement, so SQLite never hands out the ID of a
     * deleted row again, and every other column is text. "if not exists" makes this a no-op when
     * the table is already there, so an older table keeps its old columns and still needs the
     * ALTER strings below.
     */
    public static final String GROUP_CREATE_SQL_V1 = "create table if not exists " + TABLE_NAME + " (" + CLM_ID
        + " integer primary key autoincrement not null," + CLM_GROUP_ID + " text," + CLM_GROUP_NAME + " text,"
        + CLM_GROUP_CREATE_ID + " text," + CLM_GROUP_CREATE_TIME + " text," + CLM_GROUP_TYPE + " text,"
        + CLM_GROUP_MEMBER_COUNT + " text," + CLM_GROUP_OFFLINE_MSG_COUNT + " text," + CLM_GROUP_USER_LIMIT + " text,"
        + CLM_GROUP_MANAGER_LIMIT + " text," + CLM_GROUP_CREATE_TYPE + " text," + CLM_GROUP_INTRO + " text,"
        + CLM_GROUP_AVATAR + " text," + CLM_GROUP_TAGS + " text," + CLM_GROUP_COMMENT + " text," + CLM_GROUP_IS_TOP
        + " text," + CLM_GROUP_IS_TOP_TIME + " text," + CLM_GROUP_IS_NOTIFY + " text);";
    
    /**
     * Builds "create index if not exists INDEX_TB_GROUP on TB_GROUP(GROUP_ID);", which speeds
     * lookups and updates that filter on GROUP_ID. Running it a second time is harmless.
     */
    public static final String GROUP_INDEX_SQL_V1 = "create index if not exists INDEX_" + TABLE_NAME + " on "
        + TABLE_NAME + "(" + CLM_GROUP_ID + ");";
    
    /**
     * SQLite rejects ADD COLUMN for a column that already exists, so each ALTER string in this
     * file can succeed only once per database. A column added without a DEFAULT reads as NULL in
     * rows that were already present.
     */
    public static final String GROUP_UPDATE_SQL_V3_1 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_GROUP_CATEGORY + " text;";
    
    public static final String GROUP_UPDATE_SQL_V3_2 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_GROUP_OPEN_TYPE + " text;";
    
    public static final String GROUP_UPDATE_SQL_V3_3 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_GROUP_VERIFY_TYPE + " text;";
    
    public static final String GROUP_UPDATE_SQL_V3_4 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_GROUP_ACTIVE_USER_LIMIT + " text;";
    
    public static final String GROUP_UPDATE_SQL_V3_5 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_GROUP_APP_BIT_MASK + " text;";
    
    public static final String GROUP_UPDATE_SQL_V3_6 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_GROUP_HAS_LINK_LEAGUE + " text;";
    
    public static final String GROUP_UPDATE_SQL_V3_7 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_GROUP_SHOW_ID + " text;";
    
    public static final String GROUP_UPDATE_SQL_V13_4 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_GROUP_OTHER_BIT_MASK + " text;";
    
    /**
     * GROUP_UPDATE_SQL_V7_1 to V7_4 add the four version columns as text. The last of them,
     * GROUP_LOCAL_LITE_VERSION, is later overwritten in bulk by GROUP_UPDATE_SQL_V33_2.
     */
    public static final String GROUP_UPDATE_SQL_V7_1 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + CLM_GROUP_VERSION
        + " text;";
    
    public static final String GROUP_UPDATE_SQL_V7_2 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_GROUP_LOCAL_VERSION + " text;";
    
    public static final String GROUP_UPDATE_SQL_V7_3 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_GROUP_LITE_VERSION + " text;";
    
    public static final String GROUP_UPDATE_SQL_V7_4 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_GROUP_LOCAL_LITE_VERSION + " text;";
    
    public static final String GROUP_UPDATE_SQL_V8_1 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + CLM_GROUP_IS_FULL
        + " text;";
    
    public static final String GROUP_UPDATE_SQL_V8_2 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + CLM_GROUP_PRICE
        + " text;";
    
    public static final String GROUP_UPDATE_SQL_V8_3 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_GROUP_IS_CHARGE + " text;";
    
    public static final String GROUP_UPDATE_SQL_V20 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_GROUP_LIVE_LIMITED + " text;";
    
    public static final String GROUP_UPDATE_SQL_V22 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_GROUP_USER_PROTECTION + " text;";
    
    public static final String GROUP_UPDATE_SQL_V23_1 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_GROUP_CHAT_LIMITED + " text;";
    
    public static final String GROUP_UPDATE_SQL_V23_2 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_GROUP_CHAT_BEGIN + " text;";
    
    public static final String GROUP_UPDATE_SQL_V23_3 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_GROUP_CHAT_END + " text;";
    
    public static final String GROUP_UPDATE_SQL_V24_1 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_GROUP_COMMENT_TIME + " text;";
    
    /**
     * Unlike the other group columns, GROUP_MODALITY is integer with DEFAULT 0. SQLite fills that
     * default into existing rows, so they read 0 instead of NULL once the column is added.
     */
    public static final String GROUP_UPDATE_SQL_V33_1 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_GROUP_MODALITY + " integer DEFAULT 0;";
    
    /**
     * There is no WHERE clause, so this sets GROUP_LOCAL_LITE_VERSION to -1 in every row. The
     * column from GROUP_UPDATE_SQL_V7_4 must exist first, otherwise SQLite reports no such column.
     */
    public static final String GROUP_UPDATE_SQL_V33_2 = "UPDATE " + TABLE_NAME + " SET " + CLM_GROUP_LOCAL_LITE_VERSION
        + " = -1;";
    
    public static final String GROUP_UPDATE_SQL_V36_1 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
        + CLM_GROUP_FUNC_USE_BIT_MASK + " text;";
    
}
