package com.quavivik.account.html5.model;

import com.google.gson.annotations.SerializedName;

/**
 * What the login page sends when its login succeeded: the login cookie, the platform of a
 * third-party login (empty for an account login) and the password the user typed.
 */
public class LoginSuccessResult {

    @SerializedName("cookie")
    private String cookie;

    @SerializedName("platform")
    private String platform;

    @SerializedName("password")
    private String password;

    public String getCookie() {
        return cookie;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPassword() {
        return password;
    }
}
