package com.quavivik.account.api.model.req;

import com.quavivik.account.api.model.base.BasicRequest;
import com.quavivik.account.api.model.base.MappingSwapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets a new access token for a refresh token.
 */
public class RefreshTokenRequest implements BasicRequest, MappingSwapper {

    private final String refreshToken;

    private RefreshTokenRequest(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public static RefreshTokenRequest instance(String refreshToken) {
        return new RefreshTokenRequest(refreshToken);
    }

    @Override
    public Map<String, Object> toMapping() {
        Map<String, Object> parameter = new HashMap<>(1);
        parameter.put("refresh_token", refreshToken);
        return parameter;
    }
}
