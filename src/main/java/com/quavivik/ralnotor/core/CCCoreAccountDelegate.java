/*
 * Contract the host app implements to supply account tokens, a token type and whether anonymous
 * use is allowed.
 */
package com.quavivik.ralnotor.core;

/**
 * 账户代理
 */

public interface CCCoreAccountDelegate {
    public abstract String getAccessToken();
    public abstract String getRefreshToken();
    public abstract int getTokenType();

    public abstract boolean enableAnonymous();
}
