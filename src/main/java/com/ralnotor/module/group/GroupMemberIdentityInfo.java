package com.ralnotor.module.group;

/** A member's identity in the group **/
public final class GroupMemberIdentityInfo {

    /*package*/ final long userId;

    /*package*/ final int identity;

    public GroupMemberIdentityInfo(
            long userId,
            int identity) {
        this.userId = userId;
        this.identity = identity;
    }

    public long getUserId() {
        return userId;
    }

    public int getIdentity() {
        return identity;
    }

    @Override
    public String toString() {
        return "GroupMemberIdentityInfo{" + "userId=" + userId + "," + "identity=" + identity + "}";
    }
}
