/*
 * An immutable value holding a group id, a time and two version numbers, set once in the
 * constructor and read through getters; the fields are package-private, so classes in this package
 * can also read them directly.
 */
package com.ralnotor.module.user;

public final class RecentGroupInfo {

    final long groupId;
    final long time;
    final long liteVer;
    final long fullVer;

    public RecentGroupInfo(final long groupId, final long time, final long liteVer, final long fullVer) {
        this.groupId = groupId;
        this.time = time;
        this.liteVer = liteVer;
        this.fullVer = fullVer;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getTime() {
        return time;
    }

    public long getLiteVer() {
        return liteVer;
    }

    public long getFullVer() {
        return fullVer;
    }

    /**
     * Renders all four fields as comma-separated name=value pairs inside braces.
     */
    @Override
    public String toString() {
        return "RecentGroupInfo{"
                + "groupId=" + groupId
                + ","
                + "time=" + time
                + ","
                + "liteVer=" + liteVer
                + ","
                + "fullVer=" + fullVer
                + "}";
    }


}
