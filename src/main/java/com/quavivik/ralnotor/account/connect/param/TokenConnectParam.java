package com.quavivik.ralnotor.account.connect.param;

import com.quavivik.icek.NativeEnumType;
import com.quavivik.pb.login.RalteDorLogin;

import java.util.Arrays;

public class TokenConnectParam extends ConnectParam {
    private String accessToken;
    private String refreshToken;
    /**
     * Defaults to the anonymous login type number from NativeEnumType, so a caller that never
     * calls setTokenType sends that type.
     */
    private int tokenType = NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value();


    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public int getTokenType() {
        return tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    void extBuild(RalteDorLogin.LoginRequest.Builder builder) {
        RalteDorLogin.LoginRequestToken.Builder tokenBuilder = RalteDorLogin.LoginRequestToken.newBuilder();
        // Both tokens must be non-null here, since the protobuf string setters reject null.
        tokenBuilder.setToken(accessToken);
        tokenBuilder.setRefreshToken(refreshToken);
        // tokenType must be a RalteDorLogin.TokenType number; for an unknown number valueOf yields
        // no constant and the set fails.
        tokenBuilder.setType(RalteDorLogin.TokenType.valueOf(tokenType));

        builder.setExtension(RalteDorLogin.loginToken, tokenBuilder.build());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{accessToken,refreshToken});
    }

    @Override
    public String toString() {
        return "TokenConnectParam{" +
                "super='" + super.toString() + '\'' +
                "accessToken='" + (accessToken == null ? null : "***") + '\'' +
                ", refreshToken='" + (refreshToken == null ? null : "***") + '\'' +
                ", tokenType=" + tokenType +
                super.toString() +
                '}';
    }
}
