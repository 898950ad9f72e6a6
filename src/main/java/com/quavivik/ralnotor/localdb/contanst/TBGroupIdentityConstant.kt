/*
 * Names the table, columns and SQL that hold one identity string per group id; the DAO runs the
 * create-table and index SQL, and the index on the group id column serves its lookups, updates and
 * deletes by group.
 */
package com.quavivik.ralnotor.localdb.contanst

/**
 * 群身份
 */
class TBGroupIdentityConstant {

    /**
     * Exposed through the companion so callers read them without an instance, for example
     * TBGroupIdentityConstant.TABLE_NAME.
     */
    companion object {

        val TABLE_NAME = "TB_GROUP_MANAGER"//表名

        val CLM_ID = "ID"//主键

        val CLM_GROUP_ID = "GROUP_ID"//群id

        val CLM_IDENTITY = "IDENTITY"//身份

        /**
         * 创建表的sql(V1)
         */
        val GROUP_MANAGER_CREATE_SQL_V1 = ("create table if not exists " + TABLE_NAME + " ("
                + CLM_ID + " integer primary key autoincrement not null,"
                + CLM_GROUP_ID + " text,"
                + CLM_IDENTITY + " text);")

        /**
         * 创建索引sql(V1)
         */
        val GROUP_MANAGER_INDEX_SQL_V1 = "create index if not exists INDEX_" + TABLE_NAME + " on " + TABLE_NAME + "(" + CLM_GROUP_ID + ");"
    }

}
