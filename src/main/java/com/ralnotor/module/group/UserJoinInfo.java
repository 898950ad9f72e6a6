package com.ralnotor.module.group;

/** A user joined the group **/
public final class UserJoinInfo {

    public UserJoinInfo() {
    }

    @Override
    public String toString() {
        return "UserJoinInfo{}";
    }
}
