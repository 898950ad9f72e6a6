package com.ralnotor.module.discuss;

/** A member of the discussion **/
public final class DiscussUser {

    /*package*/ final DiscussUserInfo userInfo;

    public DiscussUser(
            DiscussUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public DiscussUserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        return "DiscussUser{" + "userInfo=" + userInfo + "}";
    }
}
