/*
 * Names the columns of the group table that SliceGroupInfo reads from a Cursor and writes into
 * ContentValues; all eight appear in COLUMNS.
 */
package com.quavivik.ocs.slice.download.model;

/**
 * 各字段含义参照{@link com.quavivik.ocs.slice.download.model.SliceGroupInfo}
 */
public class SliceGroupColumns {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_GROUP_ID = "group_id";
    public static final String COLUMN_GROUP_STATUS = "group_status";
    /**
     * The downloaded byte count is stored under "group_downloaded", a key not matching the field
     * name.
     */
    public static final String COLUMN_DOWNLOADED_SIZE = "group_downloaded";
    public static final String COLUMN_TOTAL_SIZE = "total_size";
    public static final String COLUMN_TAG = "group_tag";
    public static final String COLUMN_ERROR_CODE = "error_code";
    public static final String COLUMN_HTTP_STATUS = "http_status";

    public static final String[] COLUMNS = new String[]{
            COLUMN_ID, COLUMN_GROUP_ID, COLUMN_GROUP_STATUS,
            COLUMN_DOWNLOADED_SIZE, COLUMN_TOTAL_SIZE, COLUMN_TAG,
            COLUMN_ERROR_CODE, COLUMN_HTTP_STATUS
    };
}
