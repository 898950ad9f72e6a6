package com.quavivik.account.api.model.req;

import com.quavivik.account.api.model.base.BasicBuilder;
import com.quavivik.account.api.model.base.BasicRequest;
import com.quavivik.account.api.model.base.MappingSwapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the basic information (the nickname) of the account of the token. A value that was not
 * set is not sent.
 */
public class UpdateUserInfoRequest implements BasicRequest, MappingSwapper {

    private final String accessToken;
    private final String nickName;

    private UpdateUserInfoRequest(Builder builder) {
        accessToken = builder.accessToken;
        nickName = builder.nickName;
    }

    @Override
    public Map<String, Object> toMapping() {
        Map<String, Object> parameter = new HashMap<>(2);
        if (accessToken != null) {
            parameter.put("access_token", accessToken);
        }
        if (nickName != null) {
            parameter.put("nick_name", nickName);
        }
        return parameter;
    }

    public static class Builder implements BasicBuilder<UpdateUserInfoRequest> {
        private String accessToken;
        private String nickName;

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        @Override
        public UpdateUserInfoRequest build() {
            return new UpdateUserInfoRequest(this);
        }
    }
}
