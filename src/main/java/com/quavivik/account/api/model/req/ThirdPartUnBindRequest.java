package com.quavivik.account.api.model.req;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.model.base.BasicBuilder;
import com.quavivik.account.api.model.base.BasicRequest;

/**
 * Unbinds a third-party platform from the account of the token.
 */
public class ThirdPartUnBindRequest implements BasicRequest {

    @SerializedName("access_token")
    private final String accessToken;

    @SerializedName("third_party")
    private final int thirdPart;

    private ThirdPartUnBindRequest(Builder builder) {
        accessToken = builder.accessToken;
        thirdPart = builder.thirdPart;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getThirdPart() {
        return thirdPart;
    }

    public static class Builder implements BasicBuilder<ThirdPartUnBindRequest> {
        private String accessToken;
        private int thirdPart;

        public Builder(String accessToken, int thirdPart) {
            this.accessToken = accessToken;
            this.thirdPart = thirdPart;
        }

        @Override
        public ThirdPartUnBindRequest build() {
            return new ThirdPartUnBindRequest(this);
        }
    }
}
