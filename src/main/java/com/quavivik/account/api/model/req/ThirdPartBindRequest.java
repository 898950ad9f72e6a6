package com.quavivik.account.api.model.req;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.model.base.BasicBuilder;
import com.quavivik.account.api.model.base.BasicRequest;

/**
 * Binds a third-party account to an account given by its user name and password.
 */
public class ThirdPartBindRequest implements BasicRequest {

    @SerializedName("access_token")
    private final String accessToken;

    @SerializedName("open_id")
    private final String openId;

    @SerializedName("third_party")
    private final int thirdPart;

    @SerializedName("user_name")
    private final String username;

    @SerializedName("password")
    private final String password;

    @SerializedName("third_party_app_id")
    private final String thirdPartAppId;

    private ThirdPartBindRequest(Builder builder) {
        accessToken = builder.accessToken;
        openId = builder.openId;
        thirdPart = builder.thirdPart;
        username = builder.username;
        password = builder.password;
        thirdPartAppId = builder.thirdPartAppId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public int getThirdPart() {
        return thirdPart;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getThirdPartAppId() {
        return thirdPartAppId;
    }

    public static class Builder implements BasicBuilder<ThirdPartBindRequest> {
        private String accessToken;
        private String openId;
        private int thirdPart;
        private String username;
        private String password;
        private String thirdPartAppId;

        public Builder(String accessToken, String openId, int thirdPart, String username, String password) {
            this.accessToken = accessToken;
            this.openId = openId;
            this.thirdPart = thirdPart;
            this.username = username;
            this.password = password;
        }

        public Builder setThirdPartAppId(String thirdPartAppId) {
            this.thirdPartAppId = thirdPartAppId;
            return this;
        }

        @Override
        public ThirdPartBindRequest build() {
            return new ThirdPartBindRequest(this);
        }
    }
}
