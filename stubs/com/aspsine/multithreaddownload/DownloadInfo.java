// Stand-in for the MultiThreadDownload library (com.aspsine:multithreaddownload), which no
// registry serves: the record of one download, kept by its tag. Its status uses the codes of the
// app's DownloadVo: 0 not started, 1 connecting, 3 downloading, 4 paused, 5 failed, 6 done.
package com.aspsine.multithreaddownload;

import java.io.File;

public class DownloadInfo {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_PROGRESS = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_FAILED = 5;
    public static final int STATUS_COMPLETE = 6;

    private final String tag;
    private String name;
    private String uri;
    private File dir;
    private long finished;
    private long length;
    private int progress;
    private int status;

    public DownloadInfo(String tag, String name, String uri, File dir) {
        this.tag = tag;
        this.name = name;
        this.uri = uri;
        this.dir = dir;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    void setUri(String uri) {
        this.uri = uri;
    }

    public File getDir() {
        return dir;
    }

    public void setDir(File dir) {
        this.dir = dir;
    }

    public long getFinished() {
        return finished;
    }

    void setFinished(long finished) {
        this.finished = finished;
    }

    public long getLength() {
        return length;
    }

    void setLength(long length) {
        this.length = length;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
