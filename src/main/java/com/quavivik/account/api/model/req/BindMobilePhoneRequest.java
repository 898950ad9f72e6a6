package com.quavivik.account.api.model.req;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.model.base.BasicBuilder;
import com.quavivik.account.api.model.base.BasicRequest;

/**
 * Binds a mobile number, confirmed by its SMS code, to the account of the token.
 */
public class BindMobilePhoneRequest implements BasicRequest {

    @SerializedName("access_token")
    private final String accessToken;

    @SerializedName("mobile")
    private final String mobile;

    @SerializedName("sms_code")
    private final String smsCode;

    private BindMobilePhoneRequest(Builder builder) {
        accessToken = builder.accessToken;
        mobile = builder.mobile;
        smsCode = builder.smsCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public static class Builder implements BasicBuilder<BindMobilePhoneRequest> {
        private String accessToken;
        private String mobile;
        private String smsCode;

        public Builder(String accessToken, String mobile, String smsCode) {
            this.accessToken = accessToken;
            this.mobile = mobile;
            this.smsCode = smsCode;
        }

        @Override
        public BindMobilePhoneRequest build() {
            return new BindMobilePhoneRequest(this);
        }
    }
}
