package com.quavivik.account.api.model.resp;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.model.base.BasicResponce;
import java.io.Serializable;

/**
 * The new tokens of a refresh token.
 */
public class RefreshTokenResponse extends BasicResponce<RefreshTokenResponse.Data> {

    public static class Data implements Serializable {

        @SerializedName("access_token")
        private String accessToken;

        @SerializedName("refresh_token")
        private String refreshToken;

        @SerializedName("expire_in")
        private long expireIn;

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public long getExpireIn() {
            return expireIn;
        }

    }
}
