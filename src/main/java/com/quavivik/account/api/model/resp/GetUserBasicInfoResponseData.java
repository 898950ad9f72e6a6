package com.quavivik.account.api.model.resp;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The basic information of an account; the mobile number comes Base64-encoded.
 */
public class GetUserBasicInfoResponseData implements Serializable {

    @SerializedName("user_id")
    private long userId;

    @SerializedName("user_name")
    private String username;

    @SerializedName("nick_name")
    private String nickName;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("email")
    private String email;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("signature")
    private String signature;

    @SerializedName("auditing")
    private boolean auditing;

    public long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isAuditing() {
        return auditing;
    }

}
