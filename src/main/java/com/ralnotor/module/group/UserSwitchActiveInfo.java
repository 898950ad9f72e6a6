package com.ralnotor.module.group;

/** A user switched the group's activity **/
public final class UserSwitchActiveInfo {

    public UserSwitchActiveInfo() {
    }

    @Override
    public String toString() {
        return "UserSwitchActiveInfo{}";
    }
}
