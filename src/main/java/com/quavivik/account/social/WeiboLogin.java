/*
 * Starts Weibo authorization through the Weibo SDK and reports the outcome to the shared listener
 * as a SocialLoginInfo. The constructor makes sure the SDK is initialised and keeps its IWBAPI.
 * login() runs authorize, delaying only the first call on each instance by 500 ms, and authorize
 * needs an Activity context. On success the uid and token are also saved through SSOUtil before
 * the listener is told.
 */
package com.quavivik.account.social;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.quavivik.account.utils.SSOUtil;
import com.quavivik.social.sdk.SocialPlatform;
import com.quavivik.social.sdk.SocialSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;

import java.util.concurrent.TimeUnit;

public class WeiboLogin extends SocialLogin {

    private final IWBAPI mSsoHandler;

    public WeiboLogin(Context context, OnSocialLoginListener onSocialLoginListener) {
        super(context, SocialPlatform.PLATFORM_SINA, onSocialLoginListener);
        SocialSDK.initWebBoSDKIfNecessity();
        mSsoHandler = SocialSDK.getWBAPI();
    }

    public IWBAPI getSsoHandler() {
        return mSsoHandler;
    }

    /**
     * The flag belongs to each instance, so every new WeiboLogin delays its first authorization
     * again.
     */
    boolean isFirst = true;

    @Override
    public boolean login() {
        // The first authorization is delayed by 500 ms.
        if (isFirst) {
            isFirst = false;
            // A Handler built with no arguments posts to the calling thread's Looper, so login
            // must run on a thread that has one, normally the main thread. login returns true at
            // once, before authorization has started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    authorize();
                }
            }, 500);
        } else {
            authorize();
        }
        return true;
    }

    private void authorize() {
        // The SDK's authorize takes an Activity; with a null or non-Activity context a short toast
        // is shown and the listener is never called.
        if (null != mContext && mContext instanceof Activity) {
            mSsoHandler.authorize((Activity) mContext, new WbAuthListener() {
                @Override
                public void onComplete(Oauth2AccessToken oauth2AccessToken) {
                    String openID = oauth2AccessToken.getUid();
                    String accessToken = oauth2AccessToken.getAccessToken();
                    // Converts the absolute expiry time to whole remaining seconds, truncated: an
                    // expiry 7,200,900 ms from now becomes "7200".
                    String expiresIn = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(oauth2AccessToken.getExpiresTime() - System.currentTimeMillis()));

                    SocialLoginInfo socialLoginInfo = new SocialLoginInfo();
                    socialLoginInfo.openID = openID;
                    socialLoginInfo.accessToken = accessToken;
                    socialLoginInfo.expiresIn = expiresIn;
                    socialLoginInfo.platformValue = mSocialPlatform.getValue();

                    SSOUtil.saveWeiboTokenAndUID(mContext, openID, accessToken);
                    if (mOnSocialLoginListener != null) {
                        mOnSocialLoginListener.onSuccess(socialLoginInfo);
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    if (mOnSocialLoginListener != null) {
                        mOnSocialLoginListener.onFail(uiError.errorMessage);
                    }
                }

                @Override
                public void onCancel() {
                    if (mOnSocialLoginListener != null) {
                        mOnSocialLoginListener.onCancel();
                    }
                }
            });
        } else {
            Toast.makeText(mContext, "SocialSDK 初始化失败", Toast.LENGTH_SHORT).show();
        }
    }
}
