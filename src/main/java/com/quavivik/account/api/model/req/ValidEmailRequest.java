package com.quavivik.account.api.model.req;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.model.base.BasicBuilder;
import com.quavivik.account.api.model.base.BasicRequest;

/**
 * Checks whether an e-mail can be used.
 */
public class ValidEmailRequest implements BasicRequest {

    @SerializedName("email")
    private final String email;

    @SerializedName("access_token")
    private final String accessToken;

    private ValidEmailRequest(Builder builder) {
        email = builder.email;
        accessToken = builder.accessToken;
    }

    public String getEmail() {
        return email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public static class Builder implements BasicBuilder<ValidEmailRequest> {
        private String email;
        private String accessToken;

        public Builder(String email) {
            this.email = email;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        @Override
        public ValidEmailRequest build() {
            return new ValidEmailRequest(this);
        }
    }
}
