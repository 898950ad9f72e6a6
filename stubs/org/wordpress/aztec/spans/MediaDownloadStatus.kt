/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): where the
 * download of an audio span's file stands; its name is kept in the span's "status_download"
 * attribute.
 */
package org.wordpress.aztec.spans

enum class MediaDownloadStatus {
    DEFAULT, DOWNLOADING, DOWNLOADED, DOWNLOAD_ERROR
}
