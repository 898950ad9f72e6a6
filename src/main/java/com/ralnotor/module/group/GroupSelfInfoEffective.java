package com.ralnotor.module.group;

/** The term of the user's membership **/
public final class GroupSelfInfoEffective {

    /*package*/ final long expireTime;

    public GroupSelfInfoEffective(
            long expireTime) {
        this.expireTime = expireTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    @Override
    public String toString() {
        return "GroupSelfInfoEffective{" + "expireTime=" + expireTime + "}";
    }
}
