package com.ralnotor.module.group;

/** A user asks to join the group **/
public final class UserRequestJoinInfo {

    public UserRequestJoinInfo() {
    }

    @Override
    public String toString() {
        return "UserRequestJoinInfo{}";
    }
}
