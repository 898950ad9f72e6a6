package com.quavivik.account.bi;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of the pass server to a login request of the login page: {"status": 0, "message":
 * "..."}; status 0 is a success.
 */
public class AccountJSLoginModel {

    @SerializedName("status")
    private int code = -1;

    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
