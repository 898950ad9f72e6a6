/*
 * Immutable request holding an access token and an agreement version, built through its Builder or
 * through newInstance. The builder starts with agreement version "0.1", and setAgreementVersion
 * can replace it before build(). Gson annotations map the fields to access_token and
 * agreement_version.
 */
package com.quavivik.account.api.model.req;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.model.base.BasicBuilder;
import com.quavivik.account.api.model.base.BasicRequest;

public class UserDeactivateRequest implements BasicRequest {

    @SerializedName("access_token")
    private final String accessToken;

    @SerializedName("agreement_version")
    private final String agreementVersion;

    private UserDeactivateRequest(Builder builder) {
        accessToken = builder.accessToken;
        agreementVersion = builder.agreementVersion;
    }

    /**
     * Shortcut for the common case: the request gets the builder's default agreement version
     * "0.1".
     */
    public static UserDeactivateRequest newInstance(String accessToken) {
        return new Builder(accessToken).build();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAgreementVersion() {
        return agreementVersion;
    }

    @Override
    public String toString() {
        return "UserDeactivateRequest{" +
                "accessToken='" + accessToken + '\'' +
                ", agreementVersion='" + agreementVersion + '\'' +
                '}';
    }

    public static class Builder implements BasicBuilder<UserDeactivateRequest> {
        private String accessToken;
        /**
         * Default kept when setAgreementVersion is never called.
         */
        private String agreementVersion = "0.1";

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        /**
         * Overrides the default, even with null, and returns the builder for chaining.
         */
        public Builder setAgreementVersion(String agreementVersion) {
            this.agreementVersion = agreementVersion;
            return this;
        }

        @Override
        public UserDeactivateRequest build() {
            // Copies the token and the current agreement version into a new request.
            return new UserDeactivateRequest(this);
        }
    }
}
