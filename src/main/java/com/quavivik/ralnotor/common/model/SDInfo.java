package com.quavivik.ralnotor.common.model;

/**
 * A storage volume: its path, free and total size in bytes.
 */
public class SDInfo {

    private String path;
    private long freeSize;
    private long totalSize;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getFreeSize() {
        return freeSize;
    }

    public void setFreeSize(long freeSize) {
        this.freeSize = freeSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
