package com.quavivik.account.api.model.req;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.model.base.BasicBuilder;
import com.quavivik.account.api.model.base.BasicRequest;

/**
 * Checks whether a user name can be used.
 */
public class ValidUserNameRequest implements BasicRequest {

    @SerializedName("user_name")
    private final String username;

    @SerializedName("access_token")
    private final String accessToken;

    private ValidUserNameRequest(Builder builder) {
        username = builder.username;
        accessToken = builder.accessToken;
    }

    public String getUsername() {
        return username;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public static class Builder implements BasicBuilder<ValidUserNameRequest> {
        private String username;
        private String accessToken;

        public Builder(String username) {
            this.username = username;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        @Override
        public ValidUserNameRequest build() {
            return new ValidUserNameRequest(this);
        }
    }
}
