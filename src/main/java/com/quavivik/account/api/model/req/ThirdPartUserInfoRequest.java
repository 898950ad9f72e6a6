package com.quavivik.account.api.model.req;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.model.base.BasicBuilder;
import com.quavivik.account.api.model.base.BasicRequest;

/**
 * Lists the third-party accounts bound to the account of the token.
 */
public class ThirdPartUserInfoRequest implements BasicRequest {

    @SerializedName("access_token")
    private final String accessToken;

    private ThirdPartUserInfoRequest(Builder builder) {
        accessToken = builder.accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public static class Builder implements BasicBuilder<ThirdPartUserInfoRequest> {
        private String accessToken;

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        @Override
        public ThirdPartUserInfoRequest build() {
            return new ThirdPartUserInfoRequest(this);
        }
    }
}
