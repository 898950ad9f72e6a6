package com.quavivik.account.social;

/**
 * What a third-party sign-in gave: its token and user, an error text, or the user's cancel.
 */
public interface OnSocialLoginListener {

    void onSuccess(SocialLoginInfo socialLoginInfo);

    void onFail(String errorInfo);

    void onCancel();
}
