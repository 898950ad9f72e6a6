/*
 * Carries the settings for one login attempt: server host and port, flow, token type and
 * credentials. A caller chains Builder setters and calls build(), whose private constructor copies
 * the builder's values into public fields that can still be reassigned afterwards. toString gives
 * a summary for logs that hides tokens and the password.
 */
package com.quavivik.ralnotor.module.login;

import com.quavivik.icek.NativeEnumType;

/**
 * 登录参数
 */
public final class LoginParam
{
	/**
	 * Login kinds as plain ints; the default 0 of the loginType field equals ANONYMOUS_TYPE.
	 */
	public static final int ANONYMOUS_TYPE = 0;
	public static final int PASSWORD_LOGIN = 1;
	public static final int TOKEN_LOGIN = 2;
	
    public String serverHost;
    public int port;
    public boolean autoNetwork;
    public LoginFlow loginFlow;
    public int loginType;
    /**
     * Starts as the account token type; the constructor then overwrites it with the builder's
     * tokenType, which has the same default.
     */
    public int tokenType = NativeEnumType.LoginTokenFromType.LOGIN_ACCOUNT_TYPE.value();
    public String accessToken;
    public String refreshToken;
    public String userName;
    public String password;
    public boolean tcpAccelerate;

    /**
     * Copies every value the builder holds; loginType and tcpAccelerate have no builder
     * counterpart, so they start at 0 and false unless assigned on the public fields later.
     */
    private LoginParam(Builder builder) {
        serverHost = builder.serverHost;
        port = builder.port;
        autoNetwork = builder.autoNetwork;
        loginFlow = builder.loginFlow;

        tokenType = builder.tokenType;
        accessToken = builder.accessToken;
        refreshToken = builder.refreshToken;
        userName = builder.userName;
        password = builder.password;
    }

    /**
     * Prints each field in a fixed order, but a token or the password appears only as *** when set
     * and as null when absent, so a log shows whether a secret exists without its text; the user
     * name is printed as is.
     */
    public String toString() {
        StringBuilder loginParamString = new StringBuilder("");
        loginParamString.append("loginFlow = " + loginFlow);
        loginParamString.append(",loginType = " + loginType);
        loginParamString.append(",serverHost = " + serverHost);
        loginParamString.append(",port = " + port);
        loginParamString.append(",autoNetwork = " + autoNetwork);
        loginParamString.append(",tokenType = " + tokenType);
        loginParamString.append(",accessToken = " + (accessToken == null ? null : "***"));
        loginParamString.append(",refreshToken = " + (refreshToken == null ? null : "***"));
        loginParamString.append(",userName = " + userName);
        loginParamString.append(",password = " + (password == null ? null : "***"));
        loginParamString.append(",tcpAccelerate = " + tcpAccelerate);

        return loginParamString.toString();
    }


    /**
     * Mutable builder: each setter stores one value and returns this so calls chain, and build()
     * may be called more than once, giving a new LoginParam each time.
     */
    public static final class Builder {
        private String serverHost;
        private int port;
        private boolean autoNetwork;
        private LoginFlow loginFlow;

        /**
         * With no tokenType(...) call, build() passes on the account token type.
         */
        private int tokenType = NativeEnumType.LoginTokenFromType.LOGIN_ACCOUNT_TYPE.value();

        private String accessToken;
        private String refreshToken;
        public String userName;
        public String password;

        public Builder serverHost(String host) {
            serverHost = host;
            return this;
        }

        public Builder port(int value) {
            port = value;
            return this;
        }

        public Builder autoNetwork(boolean auto) {
            autoNetwork = auto;
            return this;
        }

        public Builder loginFlow(LoginFlow flow) {
            loginFlow = flow;
            return this;
        }

        public Builder tokenType(int type) {
            tokenType = type;
            return this;
        }

        public Builder accessToken(String token) {
            accessToken = token;
            return this;
        }

        public Builder refreshToken(String token) {
            refreshToken = token;
            return this;
        }

        public Builder userName(String name) {
            userName = name;
            return this;
        }

        public Builder password(String pwd) {
            password = pwd;
            return this;
        }

        /**
         * Values not set stay at Java defaults: null strings and flow, port 0, autoNetwork false.
         */
        public LoginParam build() {
            return new LoginParam(this);
        }
    }
}
