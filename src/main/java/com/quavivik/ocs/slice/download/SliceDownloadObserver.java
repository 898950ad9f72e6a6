/*
 * Fixes AbsDownloadManager.IDownloadObserver to SliceDownloadInfo and adds no members of its own.
 */
package com.quavivik.ocs.slice.download;

import com.quavivik.download.AbsDownloadManager;
import com.quavivik.ocs.slice.download.model.SliceDownloadInfo;

public interface SliceDownloadObserver extends AbsDownloadManager.IDownloadObserver<SliceDownloadInfo> {

}
