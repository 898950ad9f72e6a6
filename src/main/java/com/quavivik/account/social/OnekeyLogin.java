/*
 * Starts the one-key login flow for the shared social login listener, with the actual work done by
 * OnekeyLoginHelper.
 */
package com.quavivik.account.social;

import android.content.Context;

import com.quavivik.account.OnekeyLoginHelper;
import com.quavivik.social.sdk.SocialPlatform;

public class OnekeyLogin extends SocialLogin {

    public OnekeyLogin(Context context, OnSocialLoginListener onSocialLoginListener){
        super(context, SocialPlatform.PLATFORM_ONEKEY, onSocialLoginListener);
    }

    @Override
    public boolean login() {
        // Passes the platform's int value and returns the helper's result unchanged.
        return OnekeyLoginHelper.login(mContext, mOnSocialLoginListener, mSocialPlatform.getValue());
    }
}
