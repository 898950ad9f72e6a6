// Stand-in for the MultiThreadDownload library (com.aspsine:multithreaddownload), which no
// registry serves: why a download failed.
package com.aspsine.multithreaddownload;

public class DownloadException extends Exception {

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
