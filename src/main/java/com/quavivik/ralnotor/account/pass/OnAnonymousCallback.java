package com.quavivik.ralnotor.account.pass;

/**
 * Receives the outcome of HJPassApi.loginGuest.
 */
public interface OnAnonymousCallback {

    /**
     * 游客登录成功
     * @param accessToken
     * @param refreshToken
     * @param tokenType
     */
    void onAnonymousSuccess(String accessToken,String refreshToken, int tokenType);

    /**
     * 游客登录失败
     * @param reason
     */
    void onAnonymousFailed(String reason);
}
