package com.quavivik.ocs.playv5.listener;

/**
 * Download listener
 *
 */
public interface OCSDownloadListener {
    /**
     * Download callback. When task finished, it will call this method.
     */
    public void downloadCallback(int errorCode, Object result) throws Exception;
}
