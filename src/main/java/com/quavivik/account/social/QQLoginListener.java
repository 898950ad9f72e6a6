/*
 * Receives the result of a QQ authorization and turns it into a SocialLoginInfo for the caller's
 * OnSocialLoginListener. On completion it reads openid, access_token and expires_in from the
 * response JSON, saves them in preferences and then reports success; a missing key becomes a
 * generic retry failure. Errors and cancellation are passed on unchanged, and warnings are
 * ignored. With a null listener every callback does nothing except the preference writes on
 * completion.
 */
package com.quavivik.account.social;

import android.content.Context;

import com.quavivik.account.R;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.social.sdk.SocialPlatform;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginListener implements IUiListener {

    private Context mContext;
    private OnSocialLoginListener mOnSocialLoginListener;

    public QQLoginListener(Context context, OnSocialLoginListener onSocialLoginListener) {
        this.mContext = context;
        this.mOnSocialLoginListener = onSocialLoginListener;
    }

    @Override
    public final void onComplete(Object response) {
        // The response is cast directly, so it must be a JSONObject; getString throws
        // JSONException for any missing key, which sends control to the catch.
        JSONObject obj = (JSONObject) response;
        try {
            String openID = obj.getString("openid");
            String accessToken = obj.getString("access_token");
            String expiresIn = obj.getString("expires_in");

            SocialLoginInfo socialLoginInfo = new SocialLoginInfo();
            socialLoginInfo.openID = openID;
            socialLoginInfo.accessToken = accessToken;
            socialLoginInfo.expiresIn = expiresIn;
            socialLoginInfo.platformValue = SocialPlatform.PLATFORM_QQ.getValue();

            // Preferences are opened on the application context from RunTimeManager, not on
            // mContext, and are written before the listener hears of success.
            Context context = RunTimeManager.instance().getApplicationContext();
            PreferenceHelper preferenceHelper = PreferenceHelper.instance(context);
            preferenceHelper.putString("pref_key_qq_open_id", openID);
            preferenceHelper.putString("pref_key_qq_token", accessToken);
            preferenceHelper.putString("pref_key_qq_expire", expiresIn);
            if (mOnSocialLoginListener != null) {
                mOnSocialLoginListener.onSuccess(socialLoginInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (mOnSocialLoginListener != null) {
                mOnSocialLoginListener.onFail(mContext.getString(R.string.error_tryagain));
            }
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

    @Override
    public void onWarning(int code) {

    }
}
