/*
 * Holds one group's record as a plain mutable bean: an id, two version counters (full and lite), a
 * modification time and a status. Each value is read and written through its own getter and
 * setter, with no checks and no derived values.
 */
package com.quavivik.ralnotor.remote.vo;

/**
 * 类PatchGroupVo的功能说明:群组信息
 */
public class PatchGroupVo {
    /**
     * Defaults to 0 until set, like the other primitive fields, so an unset field is never null.
     */
    private long groupId;

    /** 房间Ver */
    private int ver;

    /** 精简版房间Ver */
    private int liteVer;

    /** 修改时间 */
    private long time;

    /** 状态 */
    private int status;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public int getLiteVer() {
        return liteVer;
    }

    public void setLiteVer(int liteVer) {
        this.liteVer = liteVer;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
