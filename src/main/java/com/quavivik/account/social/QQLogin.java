package com.quavivik.account.social;

import android.app.Activity;
import android.content.Context;

import com.quavivik.social.sdk.SocialPlatform;
import com.quavivik.social.sdk.SocialSDK;

/**
 * Sign-in through QQ: QQ's answer comes back to the activity's result and is handed on there
 * (SocialSDK.getTencent(context).handleLoginData with a QQLoginListener).
 */
public class QQLogin extends SocialLogin {

    public QQLogin(Context context, OnSocialLoginListener onSocialLoginListener) {
        super(context, SocialPlatform.PLATFORM_QQ, onSocialLoginListener);
    }

    @Override
    public boolean login() {
        if (!(mContext instanceof Activity)) {
            return false;
        }
        SocialSDK.getTencent(mContext).login((Activity) mContext, SocialSDK.getQQScope(),
                new QQLoginListener(mContext, mOnSocialLoginListener));
        return true;
    }
}
