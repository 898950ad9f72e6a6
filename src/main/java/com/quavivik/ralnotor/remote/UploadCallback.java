/*
 * Declares the listener that uploadFile calls with bytes written and total size.
 */
package com.quavivik.ralnotor.remote;

public interface UploadCallback {
	void onProgress(long bytesWritten, long totalSize);
}
