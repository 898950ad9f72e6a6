/*
 * Immutable request holding an access token plus the old and new passwords. It is created only
 * through its Builder, which takes all three values in its constructor. Gson annotations map the
 * fields to the JSON keys access_token, old_password and new_password.
 */
package com.quavivik.account.api.model.req;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.model.base.BasicBuilder;
import com.quavivik.account.api.model.base.BasicRequest;

public class ChangePasswordRequest implements BasicRequest {


    @SerializedName("access_token")
    private final String accessToken;

    @SerializedName("old_password")
    private final String oldPassword;

    @SerializedName("new_password")
    private final String newPassword;

    /**
     * Private, so build() is the only way in; the builder's three values are copied into final
     * fields.
     */
    private ChangePasswordRequest(Builder builder) {
        accessToken = builder.accessToken;
        oldPassword = builder.oldPassword;
        newPassword = builder.newPassword;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    @Override
    public String toString() {
        // Prints the token and both passwords exactly as they were given, with no masking.
        return "ChangePasswordRequest{" +
                "accessToken='" + accessToken + '\'' +
                ", oldPassword='" + oldPassword + '\'' +
                ", newPassword='" + newPassword + '\'' +
                '}';
    }

    public static class Builder implements BasicBuilder<ChangePasswordRequest> {
        private String accessToken;
        private String oldPassword;
        private String newPassword;

        /**
         * All three values are required by the constructor, but nothing checks them for null or
         * empty.
         */
        public Builder(String accessToken, String oldPassword, String newPassword) {
            this.accessToken = accessToken;
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }

        @Override
        public ChangePasswordRequest build() {
            return new ChangePasswordRequest(this);
        }
    }

}
