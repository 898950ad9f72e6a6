/*
 * Base observer for DownloadInfo events that supplies an empty onWriteFile, overridden only when
 * needed.
 */
package com.quavivik.download;

import com.quavivik.download.model.DownloadInfo;

public abstract class DownloadObserver implements AbsDownloadManager.IDownloadObserver<DownloadInfo> {
	public void onWriteFile(long taskId, long index, long length) {
	}
}
