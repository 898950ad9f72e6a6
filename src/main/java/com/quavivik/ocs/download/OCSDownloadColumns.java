/*
 * Column names of the ocs_download table, used by the database helper for its SQL, with COLUMNS as
 * the projection that every helper query reads.
 */
package com.quavivik.ocs.download;

public class OCSDownloadColumns {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_DOWNLOAD_ID = "download_id";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_CLASS_ID = "class_id";
    public static final String COLUMN_CLASS_NAME = "class_name";
    public static final String COLUMN_LESSON_ID = "lesson_id";
    public static final String COLUMN_LESSON_NAME = "lesson_name";
    public static final String COLUMN_LESSON_INDEX = "lesson_index";
    public static final String COLUMN_LESSON_VERSION = "lesson_version";
    public static final String COLUMN_IS_LOCK = "islock";
    public static final String COLUMN_DOWNLOAD_URL = "download_url";
    public static final String COLUMN_PATH = "file_path";
    public static final String COLUMN_DOWNLOAD_STATUS = "download_status";
    public static final String COLUMN_FILE_SIZE = "file_size";
    public static final String COLUMN_DOWNLOADED_SIZE = "downloaded_size";
    public static final String COLUMN_ERROR_CODE = "error_code";
    public static final String COLUMN_ADD_TIME = "add_time";
    public static final String COLUMN_MODIFY_TIME = "modify_time";
    @Deprecated
    public static final String COLUMN_PROMPTED = "prompted";
    public static final String COLUMN_HTTP_STATUS = "http_status";
    public static final String COLUMN_USER_SIGN = "user_sign";
    public static final String COLUMN_TENANT_ID = "tenant_id";
    public static final String COLUMN_EXTRA = "extra";
    public static final String COLUMN_CLASS_KEY = "class_key";
    public static final String COLUMN_IS_SLICE_DOWNLOAD = "is_slice_download";
    /**
     * The order differs from the declaration order: class_key follows class_name and file_path
     * follows downloaded_size. Code reading a cursor built from this projection should therefore
     * look columns up by name, not by position. The deprecated prompted column is still listed
     * because the table still creates it.
     */
    public static final String[] COLUMNS = {"_id", "download_id", "user_id", "class_id", "class_name", "class_key", "lesson_id", "lesson_name", "lesson_index", "lesson_version", "islock", "download_url", "download_status", "file_size", "downloaded_size", "file_path", "error_code", "add_time", "modify_time", "prompted", COLUMN_HTTP_STATUS, "user_sign", "tenant_id", COLUMN_EXTRA, COLUMN_IS_SLICE_DOWNLOAD};
}
