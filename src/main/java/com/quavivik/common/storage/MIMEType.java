package com.quavivik.common.storage;

/**
 * MIME types of the files the download manager fetches (DownloadInfo's mime type).
 */
public class MIMEType {
    /**
     * A lesson file of the OCS player.
     */
    public static final String OCS = "application/ocs";
}
