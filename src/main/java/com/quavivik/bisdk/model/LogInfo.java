package com.quavivik.bisdk.model;

/**
 * One line of the SDK's own log file and when it was written.
 */
public class LogInfo {
    private String info;
    private long timestamp;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
