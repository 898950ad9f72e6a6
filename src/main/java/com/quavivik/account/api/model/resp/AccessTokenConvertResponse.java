package com.quavivik.account.api.model.resp;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.model.base.BasicResponce;
import java.io.Serializable;

/**
 * The access token and user of a web login cookie.
 */
public class AccessTokenConvertResponse extends BasicResponce<AccessTokenConvertResponse.Data> {

    public static class Data implements Serializable {

        @SerializedName("access_token")
        private String accessToken;

        @SerializedName("user_id")
        private String userId;

        public String getAccessToken() {
            return accessToken;
        }

        public String getUserId() {
            return userId;
        }

    }
}
