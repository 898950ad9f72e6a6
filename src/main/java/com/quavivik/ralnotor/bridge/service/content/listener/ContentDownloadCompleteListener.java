/*
 * Single no-argument callback reporting that a content download has completed.
 */
package com.quavivik.ralnotor.bridge.service.content.listener;

public interface ContentDownloadCompleteListener {

    public void onDownloadComplete();
}
