/*
 * Drives social login and account binding for one Activity. Each login call builds a
 * platform-specific login object wired to the single shared mOnSocialLoginListener. When the
 * platform reports success, that listener binds the account on the server if a non-guest user is
 * signed in; otherwise it hands the result to the SocialBindCallback. Bind and unbind results go
 * to the IBindResultListener, and both paths record BI events. mActivity, mSocialBindCallback and
 * mIBindResultListener are shared state read by the asynchronous callbacks, and clear() detaches
 * the Activity and the WeChat callback when the owner is done.
 */
package com.quavivik.account.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavivik.account.AccountManager;
import com.quavivik.account.IBindResultListener;
import com.quavivik.account.Prefs;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.AccountApiCallBack;
import com.quavivik.account.api.AccountSDKAPI;
import com.quavivik.account.api.AccountSDKAPIRestVolleyCallback;
import com.quavivik.account.api.BaseAccountModel;
import com.quavivik.account.api.model.req.ThirdPartUnBindRequest;
import com.quavivik.account.api.model.resp.ThirdPartUnBindResponse;
import com.quavivik.account.bi.AccountBIHelper;
import com.quavivik.account.html5.SocialBindCallback;
import com.quavivik.account.utils.SSOUtil;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.social.sdk.SocialPlatform;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.sina.weibo.sdk.openapi.IWBAPI;

public class SocialLoginManager {
    private Activity mActivity;
    private WeixinLogin mWeixinLogin;
    private WeiboLogin mWeiboLogin;
    private OnekeyLogin mOnekeyLogin;
    private SocialBindCallback mSocialBindCallback;
    private IBindResultListener mIBindResultListener;

    public SocialLoginManager(Activity activity) {
        mActivity = activity;
        // Field initializers run before this constructor body, so mOnSocialLoginListener is
        // already set here even though it is declared below. Creating the Weibo login up front
        // means getSsoHandler has an object to use before any login call.
        mWeiboLogin = new WeiboLogin(mActivity, mOnSocialLoginListener);
    }

    private OnSocialLoginListener mOnSocialLoginListener = new OnSocialLoginListener() {

        @Override
        public void onSuccess(SocialLoginInfo socialLoginInfo) {
            LogUtils.d("onSocialLoginListener success, platformValue : " + socialLoginInfo.platformValue);
            // When a real user is signed in, the platform credentials are attached to that
            // account. A guest or signed-out user instead gets the raw info through
            // mSocialBindCallback, and if that is null the result is dropped.
            if (AccountManager.instance().isLogin() && !AccountManager.instance().getUserInfo().isGuest()) {// 已登录状态
                bindThirdParty(socialLoginInfo);
                LogUtils.i();
            } else {// 未登录状态
                if (mSocialBindCallback != null) {
                    mSocialBindCallback.onSocialBindSuccess(socialLoginInfo);
                }
                LogUtils.i("platformValue:" + socialLoginInfo.platformValue);
            }
        }

        @Override
        public void onFail(String errorInfo) {
            LogUtils.d("onSocialLoginListener failed : " + errorInfo);
            // Failure and cancel go only to mSocialBindCallback; nothing reaches
            // mIBindResultListener on these paths.
            if (mSocialBindCallback != null) {
                mSocialBindCallback.onSocialBindFail(errorInfo);
            }
        }

        @Override
        public void onCancel() {
            LogUtils.d("onSocialLoginListener cancel");
            if (mSocialBindCallback != null) {
                mSocialBindCallback.onSocialBindCancel();
            }
        }
    };

    /**
     * Returns the platform SDK's answer to starting the flow; a platform without a case returns
     * true and does nothing. This overload leaves mSocialBindCallback as an earlier call set it.
     * It keeps the WeChat, Weibo and one-key logins in fields, replacing any from a previous call.
     */
    public boolean login(Context context, SocialPlatform socialPlatform) {
        switch (socialPlatform) {
            case PLATFORM_QQ:
                QQLogin qqLogin = new QQLogin(context, mOnSocialLoginListener);
                return qqLogin.login();
            case PLATFORM_WEIXIN:
                mWeixinLogin = new WeixinLogin(context, mOnSocialLoginListener);
                return mWeixinLogin.login();
            case PLATFORM_SINA:
                mWeiboLogin = new WeiboLogin(context, mOnSocialLoginListener);
                return mWeiboLogin.login();
            case PLATFORM_ONEKEY:
                mOnekeyLogin = new OnekeyLogin(context, mOnSocialLoginListener);
                return mOnekeyLogin.login();
            default:
                return true;
        }
    }

    /**
     * Uses the same dispatch as the two-argument overload, but first installs the callback that
     * receives results for signed-out or guest users; the WeChat login here is held only in a
     * local.
     */
    public boolean login(Context context, SocialPlatform socialPlatform
            , SocialBindCallback socialBindCallback) {
        mSocialBindCallback = socialBindCallback;
        switch (socialPlatform) {
            case PLATFORM_QQ:
                QQLogin qqLogin = new QQLogin(context, mOnSocialLoginListener);
                return qqLogin.login();
            case PLATFORM_WEIXIN:
                WeixinLogin weixinLogin = new WeixinLogin(context, mOnSocialLoginListener);
                return weixinLogin.login();
            case PLATFORM_SINA:
                mWeiboLogin = new WeiboLogin(context, mOnSocialLoginListener);
                return mWeiboLogin.login();
            case PLATFORM_ONEKEY:
                mOnekeyLogin = new OnekeyLogin(context, mOnSocialLoginListener);
                return mOnekeyLogin.login();
            default:
                return true;
        }
    }

    /**
     * Stores the bind result listener before dispatching, so a bind triggered later by a
     * successful login reports to it.
     */
    public boolean login(Context context, SocialPlatform socialPlatform, IBindResultListener iBindResultListener) {
        setIBindResultListener(iBindResultListener);
        return login(context, socialPlatform);
    }

    /**
     * Asks the server to unlink the platform given by platformValue from the account identified by
     * the runtime token. On success it shows a toast, notifies the bind listener and clears the
     * stored Weibo token and uid whatever the platform was. On failure it only notifies the
     * listener and returns true.
     */
    public void unBind(final Context context, final int platformValue) {
        String token = RunTimeManager.instance().getToken();
        ThirdPartUnBindRequest unbindRequest = new ThirdPartUnBindRequest.Builder(token, platformValue).build();
        AccountSDKAPI.getInstance().thirdPartUnbind(context, unbindRequest,
                new AccountSDKAPIRestVolleyCallback<ThirdPartUnBindResponse>() {
                    @Override
                    public void doSuccess(ThirdPartUnBindResponse thirdPartUnBindResponse) {
                        ToastUtils.show(mActivity, R.string.unbind_success);
                        if (null != mIBindResultListener) {
                            mIBindResultListener.onUnbindSuccess(platformValue);
                        }
                        // 清空微博的token和uid
                        SSOUtil.clearWeiboTokenAndUID(context);
                    }

                    @Override
                    public boolean doFailed(int statusCode, ThirdPartUnBindResponse thirdPartUnBindResponse) {
                        if (null != mIBindResultListener) {
                            mIBindResultListener.onUnbindFail(platformValue);
                        }
                        return true;
                    }
                });
    }


    /**
     * Links the platform credentials in socialLoginInfo to the signed-in account, sending the
     * platform value, openID, access token and user token to the server. A BI event tagged with
     * the platform type is committed when the request finishes, whether it succeeded or failed.
     */
    public void bindThirdParty(final SocialLoginInfo socialLoginInfo) {
        final AccountBIHelper biUtils = AccountBIHelper.getInstance().buildEvent(mActivity, "account_thirdparty_bind");
        SocialPlatform platform = SocialPlatform.valueOf(socialLoginInfo.platformValue);
        // Only these five platforms add a type tag; any other value leaves the event without one.
        switch (platform) {
            case PLATFORM_QQ:
                biUtils.addExtData("type", "qq");
                break;
            case PLATFORM_WEIXIN:
                biUtils.addExtData("type", "wexin");
                break;
            case PLATFORM_SINA:
                biUtils.addExtData("type", "weibo");
                break;
            case PLATFORM_ONEKEY:
                biUtils.addExtData("type", "onekey");
                break;
            case PLATFORM_HUAWEI:
                biUtils.addExtData("type", "huawei");
                break;
        }
        AccountAPI.bindThirdPart(socialLoginInfo.platformValue,
                socialLoginInfo.openID,
                socialLoginInfo.accessToken,
                AccountManager.instance().getUserToken(),
                new AccountApiCallBack<BaseAccountModel>(mActivity) {
                    @Override
                    public void onRequestSuccess(BaseAccountModel baseAccountModel, int position) {
                        // The success toast and onBindSuccess need both a zero code and a
                        // listener. A non-zero code, or a zero code with no listener, shows the
                        // server message instead. The BI result is recorded as success whenever
                        // this callback runs, whatever the code.
                        if (baseAccountModel.getCode() == 0 && null != mIBindResultListener) {// 绑定成功
                            if (mActivity != null) {
                                ToastUtils.show(mActivity, R.string.bind_success);
                            }
                            mIBindResultListener.onBindSuccess(socialLoginInfo.platformValue);
                        } else {
                            if (mActivity != null) {
                                ToastUtils.show(mActivity, baseAccountModel.getMessage());
                            }
                        }
                        biUtils.addExtData("result", "success").commit();
                    }

                    @Override
                    public boolean onRequestFail(BaseAccountModel baseAccountModel, int position) {
                        super.onRequestFail(baseAccountModel, position);
                        // After super's handling, the listener hears of a failure only when the
                        // code is zero. Every code goes into the BI record, so code 500 is stored
                        // as return_code "500".
                        if (baseAccountModel.getCode() == 0) {
                            if (null != mIBindResultListener) {
                                ToastUtils.show(mActivity, R.string.bindfail_tryagain);
                                mIBindResultListener.onBindFail(socialLoginInfo.platformValue);
                            }
                        }
                        biUtils.addExtData("result", "fail")
                                .addExtData("return_code", String.valueOf(baseAccountModel.getCode()))
                                .commit();
                        return true;
                    }

                });
    }

    /**
     * Launches with the fixed request code 1, so the result comes back to the Activity's
     * onActivityResult with that code.
     */
    protected void startCascadeActivity(Intent intent, Activity activity) {
        activity.startActivityForResult(intent, 1);
    }

    public void setIBindResultListener(IBindResultListener iBindResultListener) {
        mIBindResultListener = iBindResultListener;
    }

    public OnSocialLoginListener getOnSocialLoginListener() {
        return mOnSocialLoginListener;
    }

    /**
     * Returns the Weibo API of the most recent WeiboLogin, which login replaces on each Sina
     * request.
     */
    public IWBAPI getSsoHandler() {
        return mWeiboLogin.getSsoHandler();
    }

    /**
     * Commits a login_login_result event with the outcome and a login type code for each platform.
     * A failure with errCode 101 is recorded as fail{101}, and a platform without a case sends an
     * empty type.
     */
    public static void AddBindLoginBI(Context context, boolean isSuccess, int errCode, int socialLoginType, boolean isThirdpartyFirstLogin) {
        String loginType = "";
        SocialPlatform platform = SocialPlatform.valueOf(socialLoginType);
        switch (platform) {
            case PLATFORM_QQ:
                loginType = "2";
                break;
            case PLATFORM_HUAWEI:
                loginType = "5";
                break;
            case PLATFORM_SINA:
                loginType = "4";
                break;
            case PLATFORM_WEIXIN:
                loginType = "3";
                break;
            case PLATFORM_ONEKEY:
                loginType = "6";
                break;
        }
        AccountBIHelper.getInstance().buildEvent(context, "login_login_result")
                .addExtData("result", isSuccess ? "success" : "fail{" + errCode + "}")
                .addExtData("is_thirdpaty_first_login", isThirdpartyFirstLogin ? "1" : "0")
                .addExtData("logintype", loginType)
                .commit();

        // The initial_login_result copy is sent only while the first app session flag is set. The
        // session is marked finished after every call, whether or not this extra event was sent.
        if (Prefs.isFirstUseAppSession()) {
            AccountBIHelper.getInstance().buildEvent(context, "initial_login_result")
                    .addExtData("result", isSuccess ? "success" : "fail{" + errCode + "}")
                    .addExtData("is_thirdpaty_first_login", isThirdpartyFirstLogin ? "1" : "0")
                    .addExtData("logintype", loginType)
                    .commit();
        }
        Prefs.setIsFirstUseAppSessionFinished();
    }

    /**
     * Drops the Activity reference and unregisters the WeChat auth callback, so a later WeChat
     * response no longer reaches a WeixinLogin created here.
     */
    public void clear() {
        mActivity = null;
        BaseWXEntryActivity.setOnWXSendAuthCallback(null);
    }
}
