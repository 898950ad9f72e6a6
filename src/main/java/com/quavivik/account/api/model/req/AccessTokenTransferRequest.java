package com.quavivik.account.api.model.req;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.model.base.BasicBuilder;
import com.quavivik.account.api.model.base.BasicRequest;

/**
 * Exchanges an access token for the web login cookie, valid for validHour hours.
 */
public class AccessTokenTransferRequest implements BasicRequest {

    @SerializedName("access_token")
    private final String accessToken;

    @SerializedName("validHour")
    private final int validHour;

    private AccessTokenTransferRequest(Builder builder) {
        accessToken = builder.accessToken;
        validHour = builder.validHour;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getValidHour() {
        return validHour;
    }

    public static class Builder implements BasicBuilder<AccessTokenTransferRequest> {
        private String accessToken;
        private int validHour;

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public Builder setValidHour(int validHour) {
            this.validHour = validHour;
            return this;
        }

        @Override
        public AccessTokenTransferRequest build() {
            return new AccessTokenTransferRequest(this);
        }
    }
}
