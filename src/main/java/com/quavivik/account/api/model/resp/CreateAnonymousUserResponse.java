package com.quavivik.account.api.model.resp;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.model.base.BasicResponce;
import java.io.Serializable;

/**
 * The guest account that the server created.
 */
public class CreateAnonymousUserResponse extends BasicResponce<CreateAnonymousUserResponse.Data> {

    public static class Data implements Serializable {

        @SerializedName("user_id")
        private long userId;

        @SerializedName("user_name")
        private String userName;

        @SerializedName("access_token")
        private String accessToken;

        @SerializedName("refresh_token")
        private String refreshToken;

        @SerializedName("expire_in")
        private long expireIn;

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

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
