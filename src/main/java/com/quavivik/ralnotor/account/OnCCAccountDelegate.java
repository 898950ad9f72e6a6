/*
 * Host-supplied source of the current tokens and token type, plus a switch for allowing anonymous
 * login.
 */
package com.quavivik.ralnotor.account;

public interface OnCCAccountDelegate {
    String getAccessToken();

    String getRefreshToken();

    int getTokenType();

    boolean enableAnonymous();
}
