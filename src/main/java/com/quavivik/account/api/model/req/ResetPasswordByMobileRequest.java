/*
 * Immutable request holding a validation token, an SMS code and a new password. Its Builder takes
 * all three in its constructor, and build() copies them into final fields. Gson annotations map
 * the fields to valid_token, sms_code and password.
 */
package com.quavivik.account.api.model.req;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.model.base.BasicBuilder;
import com.quavivik.account.api.model.base.BasicRequest;

public class ResetPasswordByMobileRequest implements BasicRequest {

    @SerializedName("valid_token")
    private final String validToken;

    @SerializedName("sms_code")
    private final String smsCode;

    @SerializedName("password")
    private final String password;


    /**
     * Reached only through Builder.build(); it copies the three builder values as they are.
     */
    private ResetPasswordByMobileRequest(Builder builder) {
        validToken = builder.validToken;
        smsCode = builder.smsCode;
        password = builder.password;
    }

    public String getValidToken() {
        return validToken;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        // Includes the password unmasked, alongside the token and SMS code.
        return "ResetPasswordByMobileRequest{" +
                "validToken='" + validToken + '\'' +
                ", smsCode='" + smsCode + '\'' +
                ", password='" + password + '\'' +
                '}';
    }


    public static class Builder implements BasicBuilder<ResetPasswordByMobileRequest> {

        private String validToken;
        private String smsCode;
        private String password;

        /**
         * All three values are required; none is validated here.
         */
        public Builder(String validToken, String smsCode, String password) {
            this.validToken = validToken;
            this.smsCode = smsCode;
            this.password = password;
        }

        @Override
        public ResetPasswordByMobileRequest build() {
            return new ResetPasswordByMobileRequest(this);
        }
    }
}
