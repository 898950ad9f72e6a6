/*
 * Names the columns of the slice download table, which SliceDownloadInfo reads from a Cursor and
 * writes into ContentValues.
 */
package com.quavivik.ocs.slice.download.model;

/**
 * DB表字段
 * 各字段含义参照{@link com.quavivik.ocs.slice.download.model.SliceDownloadInfo}
 */
public class SliceDownloadColumns {
    /**
     * Keys don't follow the Java field names: the download id is stored as "task_id" and the file
     * size as "total_bytes".
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_GROUP_ID = "group_id";
    public static final String COLUMN_DOWNLOAD_ID = "task_id";
    public static final String COLUMN_DOWNLOAD_URL = "task_url";
    public static final String COLUMN_FILE_NAME = "task_filename";
    public static final String COLUMN_DOWNLOAD_STATUS = "download_status";
    public static final String COLUMN_FILE_SIZE = "total_bytes";
    public static final String COLUMN_DOWNLOADED_SIZE = "downloaded_bytes";
    public static final String COLUMN_PATH = "file_path";
    public static final String COLUMN_MD5 = "_md5";
    public static final String COLUMN_EXTRA = "extra";
    public static final String COLUMN_ADD_ENGINE_TIME = "add_engine_time";

    /**
     * Projection listing all twelve columns. Its order differs from the constants above, which
     * does not matter to SliceDownloadInfo because it looks up each column by name.
     */
    public static final String[] COLUMNS = new String[]{
            COLUMN_ID, COLUMN_GROUP_ID, COLUMN_DOWNLOAD_ID,
            COLUMN_DOWNLOAD_URL, COLUMN_DOWNLOAD_STATUS, COLUMN_FILE_NAME,
            COLUMN_FILE_SIZE, COLUMN_DOWNLOADED_SIZE, COLUMN_PATH,
            COLUMN_MD5, COLUMN_EXTRA, COLUMN_ADD_ENGINE_TIME
    };
}
