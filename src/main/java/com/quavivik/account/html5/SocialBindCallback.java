package com.quavivik.account.html5;

import com.quavivik.account.social.SocialLoginInfo;

/**
 * What a third-party sign-in started from the account web pages gave.
 */
public interface SocialBindCallback {

    void onSocialBindSuccess(SocialLoginInfo socialLoginInfo);

    void onSocialBindFail(String message);

    void onSocialBindCancel();
}
