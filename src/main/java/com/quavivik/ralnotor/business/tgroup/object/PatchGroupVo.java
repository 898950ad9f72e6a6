package com.quavivik.ralnotor.business.tgroup.object;

/**
 * A group of the user's lists with its versions (full and lite), when it was last active and
 * the user's identity in it; the versions tell which groups to fetch again.
 */
public class PatchGroupVo {

    private long groupId;
    private int ver;
    private int liteVer;
    private long time;
    private int identity;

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

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }
}
