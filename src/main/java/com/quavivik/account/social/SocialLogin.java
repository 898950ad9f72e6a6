package com.quavivik.account.social;

import android.content.Context;

import com.quavivik.social.sdk.SocialPlatform;

/**
 * A sign-in through one platform; login() starts it and the listener hears how it ended.
 */
public abstract class SocialLogin {

    protected final Context mContext;
    protected final SocialPlatform mSocialPlatform;
    protected final OnSocialLoginListener mOnSocialLoginListener;

    protected SocialLogin(Context context, SocialPlatform socialPlatform, OnSocialLoginListener onSocialLoginListener) {
        mContext = context;
        mSocialPlatform = socialPlatform;
        mOnSocialLoginListener = onSocialLoginListener;
    }

    /**
     * @return whether the sign-in could start (false when the platform's app is missing)
     */
    public abstract boolean login();
}
