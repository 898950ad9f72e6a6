package com.quavivik.account.api.model.req;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.model.base.BasicBuilder;
import com.quavivik.account.api.model.base.BasicRequest;

/**
 * Changes the user name or the e-mail of the account of the token.
 */
public class ModifyAccountRequest implements BasicRequest {

    @SerializedName("access_token")
    private final String accessToken;

    @SerializedName("user_name")
    private final String username;

    @SerializedName("email")
    private final String email;

    private ModifyAccountRequest(Builder builder) {
        accessToken = builder.accessToken;
        username = builder.username;
        email = builder.email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public static class Builder implements BasicBuilder<ModifyAccountRequest> {
        private String accessToken;
        private String username;
        private String email;

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        @Override
        public ModifyAccountRequest build() {
            return new ModifyAccountRequest(this);
        }
    }
}
