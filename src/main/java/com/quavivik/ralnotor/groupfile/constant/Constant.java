/*
 * String keys and a path used by the group file module; DOWNLOAD_PROGRESS_UPDATE is the payload
 * the adapter checks for progress-only refreshes.
 */
package com.quavivik.ralnotor.groupfile.constant;

public class Constant {
    public static final String DOWNLOAD_PROGRESS_UPDATE = "download_progress_update";
    public static final String KEY_DIR_ID = "dir_id";
    public static final String KEY_DIR_NAME = "dir_name";
    public static final String KEY_BUSINESS = "business";

    public static final String GROUP_FILE_PROTOCOL_PATH = "faq/100042";
}
