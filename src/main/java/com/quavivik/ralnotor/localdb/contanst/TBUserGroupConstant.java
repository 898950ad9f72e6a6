/*
 * Defines the table that links users to groups. The create statement holds only ID, USER_ID and
 * GROUP_ID, and a series of ALTERs adds the per-group status columns and IDENTITY. Rows inserted
 * before an ALTER runs read NULL in that column. NULL matches none of the status codes below.
 */
package com.quavivik.ralnotor.localdb.contanst;

public class TBUserGroupConstant {
    public static final String TABLE_NAME = "TB_USER_GROUP";
    public static final String CLM_ID = "ID"; // int
    public static final String CLM_USER_ID = "USER_ID"; // String
    public static final String CLM_GROUP_ID = "GROUP_ID"; // String
    public static final String CLM_STATUS_CHAT_MSG_IN_LIVE = "STATUS_CHAT_MSG_IN_LIVE"; // String
    public static final String CLM_STATUS_LIVE_MSG_IN_CHAT = "STATUS_LIVE_MSG_IN_CHAT"; // String
    public static final String CLM_STATUS_ONLY_OWNER_MANAGER_MSG = "STATUS_ONLY_OWNER_MANAGER_MSG"; // String
    public static final String CLM_STATUS_GROUP_ANNOUNCEMENT_MSG = "STATUS_GROUP_ANNOUNCEMENT_MSG"; // String
    public static final String CLM_STATUS_GROUP_CARD_ANNOUNCEMENT_MSG = "STATUS_GROUP_CARD_ANNOUNCEMENT_MSG"; // String
    public static final String CLM_STATUS_GROUP_IS_NOTIFY = "STATUS_GROUP_IS_NOTIFY"; // String
    public static final String CLM_IDENTITY = "IDENTITY"; //String


    /**
     * Three-way status codes: 1 for yes, -1 for no, 0 for default. The status columns are text, so
     * SQLite affinity stores these in their text form.
     */
    public static final int STATUS_YES = 1;
    public static final int STATUS_NO = -1;
    public static final int STATUS_DEFAULT = 0;
    public static final int ANNOUNCEMENT_UPDATED = 1;
    public static final int ANNOUNCEMENT_NO_UPDATE = 0;

    public static final String USER_GROUP_CREATE_SQL_V1 = "create table if not exists "
            + TABLE_NAME + " ("
            + CLM_ID + " integer primary key autoincrement not null,"
            + CLM_USER_ID + " text,"// '用户id'
            + CLM_GROUP_ID + " text" + ");";

    /**
     * The index covers GROUP_ID only. It serves lookups by group, while lookups by USER_ID alone
     * scan the table.
     */
    public static final String USER_GROUP_INDEX_SQL_V1 = "create index if not exists INDEX_"
            + TABLE_NAME + " on " + TABLE_NAME + "(" + CLM_GROUP_ID + ");";

    /**
     * Each of the six V4 statements adds one column, and all must run after the create. Running
     * any one of them twice fails with a duplicate-column error, so a partly applied batch cannot
     * simply be run again from the start.
     */
    public static final String USER_GROUP_UPDATE_SQL_V4_1 = "ALTER TABLE " + TABLE_NAME
            + " ADD COLUMN " + CLM_STATUS_CHAT_MSG_IN_LIVE + " text;";

    public static final String USER_GROUP_UPDATE_SQL_V4_2 = "ALTER TABLE " + TABLE_NAME
            + " ADD COLUMN " + CLM_STATUS_LIVE_MSG_IN_CHAT + " text;";

    public static final String USER_GROUP_UPDATE_SQL_V4_3 = "ALTER TABLE " + TABLE_NAME
            + " ADD COLUMN " + CLM_STATUS_ONLY_OWNER_MANAGER_MSG + " text;";

    public static final String USER_GROUP_UPDATE_SQL_V4_4 = "ALTER TABLE " + TABLE_NAME
            + " ADD COLUMN " + CLM_STATUS_GROUP_ANNOUNCEMENT_MSG + " text;";

    public static final String USER_GROUP_UPDATE_SQL_V4_5 = "ALTER TABLE " + TABLE_NAME
            + " ADD COLUMN " + CLM_STATUS_GROUP_CARD_ANNOUNCEMENT_MSG + " text;";

    public static final String USER_GROUP_UPDATE_SQL_V4_6 = "ALTER TABLE " + TABLE_NAME
            + " ADD COLUMN " + CLM_STATUS_GROUP_IS_NOTIFY + " text;";

    public static final String USER_GROUP_UPDATE_SQL_V8_1 = "ALTER TABLE " + TABLE_NAME
            + " ADD COLUMN " + CLM_IDENTITY + " text;";

}
