package com.quavivik.ralnotor.download.vo;

import java.io.Serializable;

/**
 * A file download of DownloadTaskManager: its name, address and local path, its progress in
 * percent, bytes done and in all, its speed as shown, and its status (0 not started, 1 connecting,
 * 3 downloading, 4 paused, 5 failed, 6 done, 8 waiting for a free slot).
 */
public class DownloadVo implements Serializable {

    private String name;
    private String url;
    private String filePath;
    private int status;
    private int progress;
    private long finishedSize;
    private long totalSize;
    private String downloadPerSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The status as a word, for logs.
     */
    public String getStatusText() {
        switch (status) {
            case 0:
                return "not started";
            case 1:
                return "connecting";
            case 3:
                return "downloading";
            case 4:
                return "paused";
            case 5:
                return "failed";
            case 6:
                return "done";
            case 8:
                return "waiting";
            default:
                return String.valueOf(status);
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getDownloadPerSize() {
        return downloadPerSize;
    }

    public void setDownloadPerSize(String downloadPerSize) {
        this.downloadPerSize = downloadPerSize;
    }
}
