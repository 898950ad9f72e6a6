package com.quavivik.download;

/**
 * States of a download task (the task_status column).
 */
public class DownloadStatus {

    /** Added and waiting for its turn. */
    public static final int STATUS_PENDING = 190;

    /** Handed to the engine, not yet receiving. */
    public static final int STATUS_STARTING = 191;

    public static final int STATUS_DOWNLOADING = 192;

    public static final int STATUS_PAUSED = 193;

    /** Stopped by an error; error_code says which. */
    public static final int STATUS_FAILED = 196;

    public static final int STATUS_COMPLETE = 197;
}
