/*
 * Immutable request holding an access token and a password, built only through its Builder.
 * Besides the Gson-annotated fields, it implements MappingSwapper: toMapping returns a two-entry
 * map in which the password has passed through AccountUtils.encryptPassword. The field itself
 * keeps the value as it was given. toString never prints that raw value.
 */
package com.quavivik.account.api.model.req;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.model.base.BasicBuilder;
import com.quavivik.account.api.model.base.BasicRequest;
import com.quavivik.account.api.model.base.MappingSwapper;
import com.quavivik.account.utils.AccountUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置密码
 */

public class SetPasswordRequest implements BasicRequest, MappingSwapper {

    @SerializedName("access_token")
    private final String accessToken;

    @SerializedName("password")
    private final String password;

    private SetPasswordRequest(Builder builder) {
        accessToken = builder.accessToken;
        password = builder.password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        // Prints a fixed "******" placeholder for the original password and the encrypted form for
        // the password entry, so the raw password never appears. Each call runs encryptPassword
        // again.
        return new StringBuffer("SetPasswordRequest{")
                .append("accessToken='").append(accessToken).append('\'')
                .append(", origin-password='").append("******").append('\'')
                .append(", password='").append(AccountUtils.encryptPassword(password)).append('\'')
                .append('}').toString();
    }

    @Override
    public Map<String, Object> toMapping() {
        // Initial capacity 2 matches the two entries put below.
        HashMap<String, Object> parameter = new HashMap<>(2);

        parameter.put("access_token", getAccessToken());
        // The map carries the encrypted password under "password", while the password field keeps
        // the raw value.
        parameter.put("password", AccountUtils.encryptPassword(getPassword()));

        return parameter;
    }

    public static class Builder implements BasicBuilder<SetPasswordRequest> {
        private String accessToken;
        private String password;

        public Builder(String accessToken, String password) {
            this.accessToken = accessToken;
            this.password = password;
        }

        @Override
        public SetPasswordRequest build() {
            return new SetPasswordRequest(this);
        }
    }
}
