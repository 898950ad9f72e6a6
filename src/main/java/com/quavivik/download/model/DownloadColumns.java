package com.quavivik.download.model;

/**
 * The columns of the downloads table that a DownloadInfo is read from.
 */
public final class DownloadColumns {

    public static final String[] COLUMNS = {
            "_id", "task_id", "task_url", "task_priority", "task_status", "total_bytes", "downloaded_bytes",
            "file_path", "target_name", "task_filename", "task_timestamp", "plus_info_1", "plus_info_2",
            "plus_info_3", "error_code", "mime_type", "task_modify_time", "http_status", "_md5"
    };

    private DownloadColumns() {
    }
}
