package com.ralnotor.module.group;

/** A user left the group **/
public final class UserLeaveInfo {

    public UserLeaveInfo() {
    }

    @Override
    public String toString() {
        return "UserLeaveInfo{}";
    }
}
