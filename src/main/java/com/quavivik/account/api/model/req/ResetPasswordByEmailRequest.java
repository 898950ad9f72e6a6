package com.quavivik.account.api.model.req;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.model.base.BasicBuilder;
import com.quavivik.account.api.model.base.BasicRequest;

/**
 * Sends the password reset mail for a validated account.
 */
public class ResetPasswordByEmailRequest implements BasicRequest {

    @SerializedName("valid_token")
    private final String validToken;

    private ResetPasswordByEmailRequest(Builder builder) {
        validToken = builder.validToken;
    }

    public String getValidToken() {
        return validToken;
    }

    public static class Builder implements BasicBuilder<ResetPasswordByEmailRequest> {
        private String validToken;

        public Builder(String validToken) {
            this.validToken = validToken;
        }

        @Override
        public ResetPasswordByEmailRequest build() {
            return new ResetPasswordByEmailRequest(this);
        }
    }
}
