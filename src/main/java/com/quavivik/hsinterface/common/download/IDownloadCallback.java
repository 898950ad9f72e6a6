/*
 * Receives a download's events, each with its URL: start, progress with current and total bytes,
 * failure with the exception, and success with the file. The last three also carry the response
 * code and OkHttp headers.
 */
package com.quavivik.hsinterface.common.download;

import com.squareup.okhttp.Headers;

import java.io.File;

public interface IDownloadCallback {
    void onDownloadStart(String url);
    void onDownloadProgress(String url, long currentBytes, long totalBytes, File file, int responseCode, Headers headers);
    void onDownloadFailure(String url, Exception ex, int responseCode, Headers headers);
    void onDownloadSuccess(String url, File file, int responseCode, Headers headers);
}
