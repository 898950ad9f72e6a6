/*
 * Contract for a download backend: start a download with options and a tag, or cancel by tag.
 */
package com.quavivik.hsinterface.common.download;

public interface IDownload {
    void download(String url, String savePath, IDownloadCallback callback, DownloadOptions options, Object tag);
    void cancel(Object tag);
}
