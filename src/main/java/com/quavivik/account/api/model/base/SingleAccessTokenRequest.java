package com.quavivik.account.api.model.base;

import java.util.HashMap;
import java.util.Map;

/**
 * A request whose only parameter is the access token.
 */
public class SingleAccessTokenRequest implements BasicRequest, MappingSwapper {

    private final String accessToken;

    private SingleAccessTokenRequest(String accessToken) {
        this.accessToken = accessToken;
    }

    public static SingleAccessTokenRequest instance(String accessToken) {
        return new SingleAccessTokenRequest(accessToken);
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public Map<String, Object> toMapping() {
        Map<String, Object> parameter = new HashMap<>(1);
        parameter.put("access_token", accessToken);
        return parameter;
    }
}
