package com.quavivik.ocs.download;

/**
 * OCS下载的回调监听
 */
public interface OCSDownloadObserver extends BaseOCSDownloadManager.IDownloadObserver<OCSDownloadInfo> {
}
