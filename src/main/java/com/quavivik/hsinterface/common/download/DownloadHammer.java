/*
 * Singleton front for downloads: each call is forwarded to an IDownload set through inject, and
 * the shorter download overloads pass null for the missing options and tag. inject must run before
 * any download or cancel, because mDownload starts null. A later inject replaces the target for
 * every caller.
 */
package com.quavivik.hsinterface.common.download;

public class DownloadHammer implements IDownload {

    private static volatile DownloadHammer sInstance = new DownloadHammer();

    public static DownloadHammer getInstance() {
        return sInstance;
    }

    private IDownload mDownload;

    private DownloadHammer() {

    }

    public void inject(IDownload download) {
        mDownload = download;
    }

    public void download(String url, String savePath, IDownloadCallback callback) {
        download(url, savePath, callback, null);
    }

    public void download(String url, String savePath, IDownloadCallback callback, DownloadOptions options) {
        download(url, savePath, callback, options, null);
    }

    @Override
    public void download(String url, String savePath, IDownloadCallback callback, DownloadOptions options, Object tag) {
        mDownload.download(url, savePath, callback, options, tag);
    }

    @Override
    public void cancel(Object tag) {
        mDownload.cancel(tag);
    }
}
