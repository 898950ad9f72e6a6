package com.quavivik.account.api.model.req;

import com.quavivik.account.api.model.base.BasicBuilder;
import com.quavivik.account.api.model.base.BasicRequest;
import com.quavivik.account.api.model.base.MappingSwapper;
import com.quavivik.account.utils.AccountUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets an access token for a user name and password; the password is sent encrypted, as the other
 * password requests send it.
 */
public class AuthorizeRequest implements BasicRequest, MappingSwapper {

    private final String username;
    private final String password;

    private AuthorizeRequest(Builder builder) {
        username = builder.username;
        password = builder.password;
    }

    @Override
    public Map<String, Object> toMapping() {
        Map<String, Object> parameter = new HashMap<>(2);
        parameter.put("user_name", username);
        parameter.put("password", AccountUtils.encryptPassword(password));
        return parameter;
    }

    public static class Builder implements BasicBuilder<AuthorizeRequest> {
        private final String username;
        private final String password;

        public Builder(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        public AuthorizeRequest build() {
            return new AuthorizeRequest(this);
        }
    }
}
