package com.ralnotor.module.group;

/** A discussion of the group **/
public final class GroupDiscussListItem {

    /*package*/ final long discussId;

    /*package*/ final String name;

    /*package*/ final int verifyType;

    /*package*/ final String password;

    public GroupDiscussListItem(
            long discussId,
            String name,
            int verifyType,
            String password) {
        this.discussId = discussId;
        this.name = name;
        this.verifyType = verifyType;
        this.password = password;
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

    @Override
    public String toString() {
        return "GroupDiscussListItem{" + "discussId=" + discussId + "," + "name=" + name + "," + "verifyType=" + verifyType + "," + "password=" + password + "}";
    }
}
