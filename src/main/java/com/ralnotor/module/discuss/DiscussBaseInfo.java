package com.ralnotor.module.discuss;

/** 讨论组资料: its group, id, name, lock and active type **/
public final class DiscussBaseInfo {

    /*package*/ final long groupId;

    /*package*/ final long discussId;

    /*package*/ final String name;

    /*package*/ final int verifyType;

    /*package*/ final String password;

    /*package*/ final int activeType;

    public DiscussBaseInfo(
            long groupId,
            long discussId,
            String name,
            int verifyType,
            String password,
            int activeType) {
        this.groupId = groupId;
        this.discussId = discussId;
        this.name = name;
        this.verifyType = verifyType;
        this.password = password;
        this.activeType = activeType;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getDiscussId() {
        return discussId;
    }

    public String getName() {
        return name;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public String getPassword() {
        return password;
    }

    public int getActiveType() {
        return activeType;
    }

    @Override
    public String toString() {
        return "DiscussBaseInfo{" + "groupId=" + groupId + "," + "discussId=" + discussId + "," + "name=" + name + "," + "verifyType=" + verifyType + "," + "password=" + password + "," + "activeType=" + activeType + "}";
    }
}
