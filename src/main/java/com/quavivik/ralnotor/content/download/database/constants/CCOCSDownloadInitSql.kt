/*
 * Holds the schema statements for the download table, grouped by version. Version one creates
 * TB_OCS_DOWNLOAD and an index on USER_ID; version two adds the DOWNLOAD_ENABLED column.
 */
package com.quavivik.ralnotor.content.download.database.constants

object CCOCSDownloadInitSql {

    /**
     * table TB_OCS_DOWNLOAD sql
     */
    private val SQL_ALL_V1 = arrayOf(
            "create table if not exists TB_OCS_DOWNLOAD (ID integer primary key autoincrement not null," +
                    "USER_ID text, CONTENT_ID text, CONTENT_NAME text, CONTENT_URL text, COURSE_ID text, COURSE_NAME text, COURSE_URL text, GROUP_ID integer, GROUP_NAME text, " +
                    "STATUS integer, FILE_PATH text, ERROR_MSG text, ERROR_CODE text, IS_CHARGE integer, CONTENT_TYPE integer, EFFECTIVE_TIME text, OCS_ID text, COURSEWARE_ID text, LESSON_INDEX integer, " +
                    "LESSON_VERSION integer, SHOW_WATERMARK integer, HLS_URL text, AVERAGE_SPEED text, USER_SIGN text, TENANT_ID text, " +
                    "DOWNLOAD_URL text, DOWNLOAD_ID text, FILE_SIZE text, ADD_TIME text, MODIFY_TIME text, " +
                    "DOWNLOAD_SIZE text, VERSION_NUMBER text, DATA_COMPLEMENT integer, EXTRA_1 text, " +
                    "EXTRA_2 text, EXTRA_3 text" +
                    ");",

            "create index if not exists INDEX_TB_OCS_DOWNLOAD on TB_OCS_DOWNLOAD(USER_ID );")

    /**
     * SQLite rejects ADD COLUMN for a column that already exists, so this must run only on
     * databases that have version one but not yet version two.
     */
    private val SQL_ALL_V2 = arrayOf("ALTER TABLE TB_OCS_DOWNLOAD ADD COLUMN DOWNLOAD_ENABLED integer;")

    /**
     * Index i holds the statements for version i + 1; getSQL_ALL returns this array itself.
     */
    private val SQL_ALL = arrayOf(SQL_ALL_V1, SQL_ALL_V2)

    fun getSQL_ALL(): Array<Array<String>> {
        return SQL_ALL
    }
}
