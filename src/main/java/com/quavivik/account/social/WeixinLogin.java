/*
 * Runs the WeChat OAuth login. login() sends an authorization request tagged with a fresh random
 * state, and the WeChat entry activity later delivers the response to the callback this object
 * registered in its constructor. The callback checks the state, swaps the returned code for an
 * access token over HTTP and reports a SocialLoginInfo, a failure or a cancel to the shared
 * listener. Registration is static on BaseWXEntryActivity, so the most recently constructed
 * WeixinLogin receives responses, and each path that ends the exchange clears it.
 */
package com.quavivik.account.social;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.R;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.HttpHammer;
import com.quavivik.interfaces.http.IAPICallback;
import com.quavivik.social.sdk.SocialPlatform;
import com.quavivik.social.sdk.SocialSDK;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class WeixinLogin extends SocialLogin {

    /**
     * Holds the state sent with the last request; it is null until login runs, and while it is
     * null any response is rejected.
     */
    private String mState;

    private BaseWXEntryActivity.OnWXSendAuthCallback mOnWXSendAuthCallback = new BaseWXEntryActivity.OnWXSendAuthCallback() {

        @Override
        public void onWXReq(Context context, SendAuth.Req req) {

        }

        @Override
        public void onWXResp(Context context, SendAuth.Resp resp) {
            String code = resp.code;
            // An empty code is treated as the user cancelling.
            if (!TextUtils.isEmpty(code)) {
                // A state that differs from the one just sent, or no login at all, fails with the
                // generic retry message and unregisters without making any token request.
                if (mState == null || !mState.equals(resp.state)) {
                    if (mOnSocialLoginListener != null) {
                        mOnSocialLoginListener.onFail(mContext.getString(R.string.error_tryagain));
                    }
                    BaseWXEntryActivity.setOnWXSendAuthCallback(null);
                    return;
                }

                String getTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
                // Exchanges the code at WeChat's access_token endpoint, sending the app id, app
                // secret, code and grant type authorization_code; the response body arrives as a
                // JSON string.
                HttpHammer.INSTANCE.execute(new APIGetRequest(getTokenUrl, "")
                        .addQueryParam("appid", SocialSDK.getWeixinKey(context))
                        .addQueryParam("secret", SocialSDK.getWeixinSecret(context))
                        .addQueryParam("code", code)
                        .addQueryParam("grant_type", "authorization_code"), new IAPICallback() {


                    @Override
                    public void onRequestStart() {
                    }

                    @Override
                    public void onRequestSuccess(int statusCode, String result) {
                        try {
                            JSONObject tokenInfoJsonObj = new JSONObject(result);
                            // getString throws for any missing key, so a body without
                            // access_token, openid, expires_in or refresh_token ends in the catch
                            // with the retry message.
                            String accessToken = tokenInfoJsonObj.getString("access_token");
                            String openID = tokenInfoJsonObj.getString("openid");
                            String expiresIn = tokenInfoJsonObj.getString("expires_in");
                            String refreshToken = tokenInfoJsonObj.getString("refresh_token");

                            SocialLoginInfo socialLoginInfo = new SocialLoginInfo();
                            socialLoginInfo.openID = openID;
                            socialLoginInfo.accessToken = accessToken;
                            socialLoginInfo.refreshToken = refreshToken;
                            socialLoginInfo.expiresIn = expiresIn;
                            socialLoginInfo.platformValue = SocialPlatform.PLATFORM_WEIXIN.getValue();
                            if (mOnSocialLoginListener != null) {
                                mOnSocialLoginListener.onSuccess(socialLoginInfo);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mOnSocialLoginListener != null) {
                                mOnSocialLoginListener.onFail(mContext.getString(R.string.error_tryagain));
                            }
                        }
                        // Unregisters after both the success branch and the parse failure branch.
                        BaseWXEntryActivity.setOnWXSendAuthCallback(null);
                    }

                    @Override
                    public void onRequestFail(int statusCode, String message, Throwable exception) {
                        // The HTTP layer's message is passed on when present; otherwise the
                        // generic retry text is used.
                        if (message != null) {
                            if (mOnSocialLoginListener != null) {
                                mOnSocialLoginListener.onFail(message);
                            }
                        } else {
                            if (mOnSocialLoginListener != null) {
                                mOnSocialLoginListener.onFail(mContext.getString(R.string.error_tryagain));
                            }
                        }
                        BaseWXEntryActivity.setOnWXSendAuthCallback(null);
                    }

                    @Override
                    public void onRequestFinish() {

                    }
                }, "", HttpConnectOptions.createSimple());
            } else {
                // 微信登录取消
                if (mOnSocialLoginListener != null) {
                    mOnSocialLoginListener.onCancel();
                }
                BaseWXEntryActivity.setOnWXSendAuthCallback(null);
            }
        }

    };

    public WeixinLogin(Context context, OnSocialLoginListener onSocialLoginListener) {
        super(context, SocialPlatform.PLATFORM_WEIXIN, onSocialLoginListener);
        // Replaces whatever callback was registered before, including one from another
        // WeixinLogin.
        BaseWXEntryActivity.setOnWXSendAuthCallback(mOnWXSendAuthCallback);
    }

    @Override
    public boolean login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SocialSDK.getWeixinScope(mContext);
        // A new UUID is made on each call, so only the response to the latest request passes the
        // state check.
        mState = UUID.randomUUID().toString();
        req.state = mState;
        // Returns whether the WeChat API accepted the request, not whether the login succeeded.
        return SocialSDK.getWXAPI(mContext).sendReq(req);
    }
}
