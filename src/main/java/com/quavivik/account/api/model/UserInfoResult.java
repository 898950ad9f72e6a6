package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

/**
 * The user of a web login cookie or a new guest account: {"status": 0, "message": "", "data":
 * {the UserInfo}}.
 */
public class UserInfoResult extends BaseAccountModel {

    @SerializedName("data")
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
