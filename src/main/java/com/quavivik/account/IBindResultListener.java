package com.quavivik.account;

/**
 * What became of binding or unbinding a third-party account (its SocialPlatform value).
 */
public interface IBindResultListener {

    void onBindSuccess(int platform);

    void onBindFail(int platform);

    void onUnbindSuccess(int platform);

    void onUnbindFail(int platform);
}
