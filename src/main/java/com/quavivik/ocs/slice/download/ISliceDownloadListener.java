/*
 * Callback contract for slice downloads: one status update per DownloadInfo, file-write increments
 * with an id and total length, and progress for an array of DownloadInfo.
 */
package com.quavivik.ocs.slice.download;

import com.quavivik.download.model.DownloadInfo;

public interface ISliceDownloadListener {

    void onUpdateDownloadStatus(DownloadInfo downloadInfo);

    void onWriteFile(long fileSizeAdded, long id, long totalFileLength);

    void onDownloadProgress(DownloadInfo[] downloadInfoList);
}
