/*
 * Immutable request holding a third-party platform code, an open id, the third party's access
 * token, the account access token and an optional third-party app id. The Builder takes the four
 * required values in its constructor, takes the app id through a chained setter, and build()
 * copies everything into final fields. Gson @SerializedName annotations give each field its
 * snake_case JSON key. toString prints every value, both tokens included.
 */
package com.quavivik.account.api.model.req;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.model.base.BasicBuilder;
import com.quavivik.account.api.model.base.BasicRequest;

public class BindThirdPartRequest implements BasicRequest {

    @SerializedName("third_party")
    private final int thirdParty;

    @SerializedName("open_id")
    private final String openId;

    @SerializedName("third_party_access_token")
    private final String thirdPartyAccessToken;

    @SerializedName("access_token")
    private final String accessToken;

    /**
     * Optional: stays null unless Builder.setThirdPartyAppId is called.
     */
    @SerializedName("third_party_app_id")
    private final String thirdPartyAppId;

    /**
     * Private, so instances come only from Builder.build(). Values are copied here, so later
     * setter calls on the same builder leave this object unchanged.
     */
    private BindThirdPartRequest(Builder builder) {
        thirdParty = builder.thirdParty;
        openId = builder.openId;
        thirdPartyAccessToken = builder.thirdPartyAccessToken;
        accessToken = builder.accessToken;
        thirdPartyAppId = builder.thirdPartyAppId;
    }

    public int getThirdParty() {
        return thirdParty;
    }

    public String getOpenId() {
        return openId;
    }

    public String getThirdPartyAccessToken() {
        return thirdPartyAccessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getThirdPartyAppId() {
        return thirdPartyAppId;
    }

    @Override
    public String toString() {
        return "BindThirdPartRequest{" +
                "thirdParty=" + thirdParty +
                ", openId='" + openId + '\'' +
                ", thirdPartyAccessToken='" + thirdPartyAccessToken + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", thirdPartyAppId='" + thirdPartyAppId + '\'' +
                '}';
    }

    public static class Builder implements BasicBuilder<BindThirdPartRequest> {
        private int thirdParty;
        private String openId;
        private String thirdPartyAccessToken;
        private String accessToken;
        private String thirdPartyAppId;

        /**
         * Required values come in here and none of them is checked for null or empty.
         */
        public Builder(int thirdParty, String openId, String thirdPartyAccessToken, String accessToken) {
            this.thirdParty = thirdParty;
            this.openId = openId;
            this.thirdPartyAccessToken = thirdPartyAccessToken;
            this.accessToken = accessToken;
        }

        /**
         * Returns the same builder so calls can be chained before build().
         */
        public Builder setThirdPartyAppId(String thirdPartyAppId) {
            this.thirdPartyAppId = thirdPartyAppId;
            return this;
        }

        @Override
        public BindThirdPartRequest build() {
            // Each call makes a new request from the builder's current values, so one builder can
            // produce several requests.
            return new BindThirdPartRequest(this);
        }
    }
}
