// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: Weibo sign-in and
// share. Here no Weibo client is installed: nothing is sent, and a call answers as without Weibo.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * The Weibo API of the app.
 */
public interface IWBAPI {

    void registerApp(Context context, AuthInfo authInfo);

    void authorize(Activity activity, WbAuthListener listener);

    void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly);

    /**
     * Hands the sign-in's answer, which comes back in an activity result, to the listener of
     * authorize.
     */
    void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Hands the share's answer, which comes back in an intent, to the callback.
     */
    void doResultIntent(Intent intent, WbShareCallback callback);
}
