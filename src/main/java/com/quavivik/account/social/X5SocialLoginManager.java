/*
 * Starts a social-platform login through a per-platform helper and handles every outcome through
 * one OnSocialLoginListener built in the constructor. When a helper reports success while the
 * current account is logged in and not a guest, the platform is bound to that account on the
 * server, with an analytics event recording the platform type and the result. Otherwise the login
 * info goes to the SocialBindCallback stored by the three-argument login, which also receives
 * failures and cancels. Unbinding sends the runtime token and platform to the SDK API and reports
 * to the IBindResultListener. A static helper records login-result analytics, and clear drops the
 * activity and the static BaseWXEntryActivity auth callback.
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

public class X5SocialLoginManager {

	/**
	 * 微信登录的实现
	 */
	private WeixinLogin mWeixinLogin;
	/**
	 * 微博登录的实现
	 */
	private WeiboLogin mWeiboLogin;

	/**
	 * 一键登录的实现
	 */
	private OnekeyLogin mOnekeyLogin;
	/**
	 * Receives bind, bind-failure and unbind results; set through setIBindResultListener or the
	 * login overload that takes it, and may stay null, which each use checks first.
	 */
	private IBindResultListener mIBindResultListener;
	/**
	 * Used for toasts, analytics events and the bind request callback; set in the constructor and
	 * set to null by clear().
	 */
	private Activity mActivity;
	/**
	 * Set only by login(Context, SocialPlatform, SocialBindCallback) and kept for later logins, so
	 * an earlier callback keeps receiving results until replaced.
	 */
	private SocialBindCallback mSocialBindCallback;

	/**
	 * 第三方平台回调监听
	 */
	private OnSocialLoginListener mOnSocialLoginListener;

	public X5SocialLoginManager(Activity context) {
		// 初始化事件监听
		mOnSocialLoginListener = new OnSocialLoginListener() {

			@Override
			public void onSuccess(SocialLoginInfo loginInfo) {
				LogUtils.d("onSocialLoginListener success : " + loginInfo);
				
				// A logged-in, non-guest account turns the social login into a bind of that
				// platform to the current account; anyone else, guests included, gets the login
				// info passed up so the caller can log in with it.
				if(AccountManager.instance().isLogin() && !AccountManager.instance().getUserInfo().isGuest()){
				    bindThirdParty(loginInfo);
				    LogUtils.i();
				}else{
                  	if (mSocialBindCallback != null) {
					mSocialBindCallback.onSocialBindSuccess(loginInfo);
					}
					LogUtils.i(loginInfo.toString());
				}
			}

			@Override
			public void onFail(String msg) {
				LogUtils.d("onSocialLoginListener failed : " + msg);
				if (mSocialBindCallback != null) {
					mSocialBindCallback.onSocialBindFail(msg);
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
		
		mActivity = context;
		// Created up front so getSsoHandler has a WeiboLogin to ask before any SINA login has been
		// started.
		mWeiboLogin = new WeiboLogin(context, mOnSocialLoginListener);
	}

	/**
	 * Each call builds a fresh helper for the given context with the shared listener and returns
	 * its login() result; WEIXIN, SINA and ONEKEY helpers replace their fields, QQ stays local,
	 * and a platform without a case returns true without starting anything.
	 */
	public boolean login(Context context, SocialPlatform socialPlatform) {
		switch (socialPlatform) {
		case PLATFORM_QQ:
			return new QQLogin(context, mOnSocialLoginListener).login();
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
	 * Same dispatch after storing the bind callback; here the WEIXIN helper stays local and
	 * mWeixinLogin is left unchanged.
	 */
	public boolean login(Context context , SocialPlatform socialPlatform,SocialBindCallback socialBindCallback){
		this.mSocialBindCallback = socialBindCallback;
		
		switch (socialPlatform) {
		case PLATFORM_QQ:
			return new QQLogin(context, mOnSocialLoginListener).login();
		case PLATFORM_WEIXIN:
			WeixinLogin weixinWebLogin = new WeixinLogin(context, mOnSocialLoginListener);
			return weixinWebLogin.login();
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

	public boolean login(Context context, SocialPlatform socialPlatform,
			IBindResultListener bindResultListener) {
		setIBindResultListener(bindResultListener);
		// The stored SocialBindCallback is left as it was, so failures and cancels still reach any
		// callback set earlier.
		return login(context, socialPlatform);
	}

	/**
	 * 取消绑定第三方
	 * 
	 * @param context
	 * @param platformInt
	 *            第三方标志
	 */
	public void unBind(final Context context, final int platformInt) {
		// Unbinding authenticates with the runtime token, while bindThirdParty sends
		// AccountManager's user token.
		final String token = RunTimeManager.instance().getToken();
		AccountSDKAPI
				.getInstance()
				.thirdPartUnbind(
						context,
						new ThirdPartUnBindRequest.Builder(token, platformInt)
								.build(),
						new AccountSDKAPIRestVolleyCallback<ThirdPartUnBindResponse>() {

							@Override
							public void doSuccess(ThirdPartUnBindResponse res) {
								ToastUtils.show(mActivity, R.string.unbind_success);
								if (mIBindResultListener != null) {
									mIBindResultListener.onUnbindSuccess(platformInt);
								}
								// The stored weibo token and UID are cleared after any successful
								// unbind, whichever platform was passed.
								SSOUtil.clearWeiboTokenAndUID(context);
							}

							@Override
							public boolean doFailed(int code,
									ThirdPartUnBindResponse res) {
								if (mIBindResultListener != null) {
									mIBindResultListener.onUnbindFail(platformInt);
								}
								return true;
							}
						});
	}

	/**
	 * 跳转联级选择的通用流程
	 * 
	 * @param intent
	 * @param main
	 */
	protected void startCascadeActivity(Intent intent, Activity main) {
			// The request code is fixed at 1, so the activity's onActivityResult must look for
			// that code.
			main.startActivityForResult(intent, 1);
	}

	/**
	 * 绑定第三方
	 * 
	 * @param socialLoginInfo
	 */
	public void bindThirdParty(final SocialLoginInfo socialLoginInfo) {
		
		
		// One event is built before the request and committed once, from whichever callback runs,
		// after a "result" entry is added.
		AccountBIHelper biUtils = AccountBIHelper.getInstance().buildEvent(mActivity, "account_thirdparty_bind");
		
		// The int platform value is mapped to its enum; a platform without a case adds no "type"
		// entry.
		switch (SocialPlatform.valueOf(socialLoginInfo.platformValue)) {
		case PLATFORM_QQ:
			biUtils.addExtData("type", "qq");
			break;
		case PLATFORM_WEIXIN:
			biUtils.addExtData("type", "wexin");
			break;		
		case PLATFORM_SINA :
			biUtils.addExtData("type", "weibo");
			break;
		case PLATFORM_ONEKEY :
			biUtils.addExtData("type", "onekey");
			break;
		case PLATFORM_HUAWEI :
			biUtils.addExtData("type", "huawei");
			break;
		default:
			break;
		}

		AccountAPI.bindThirdPart(socialLoginInfo.platformValue,
				socialLoginInfo.openID, socialLoginInfo.accessToken,
				AccountManager.instance().getUserToken(),
				new AccountApiCallBack<BaseAccountModel>(mActivity) {
					@Override
					public void onRequestSuccess(final BaseAccountModel t,int requestCode) {
						// Code 0 with a listener present shows the success toast and notifies it;
						// any other code, or a missing listener, shows the server's message, and
						// the event still records "success".
						if(t.getCode() == 0 && mIBindResultListener != null){
							if(mActivity != null){
								ToastUtils.show(mActivity, R.string.bind_success);
							}
							mIBindResultListener.onBindSuccess(socialLoginInfo.platformValue);
						}else{
							if(mActivity != null){
								ToastUtils.show(mActivity, t.getMessage());
							}
						}
						biUtils.addExtData("result", "success").commit();
					}

					@Override
					public boolean onRequestFail(final BaseAccountModel t, int requestCode) {
						// The superclass handles the failure first; the toast and listener run
						// only when the code is 0, while the event always records "fail" and the
						// code.
						super.onRequestFail(t, requestCode);
						if(t.getCode() ==0 ){
							if (mIBindResultListener != null) {
								ToastUtils.show(mActivity, R.string.bindfail_tryagain);
								mIBindResultListener.onBindFail(socialLoginInfo.platformValue);
							}
						}
						biUtils.addExtData("result", "fail").addExtData("return_code", String.valueOf(t.getCode())).commit();
						return true;
					}
				});
	}

	public void setIBindResultListener(IBindResultListener bindResultListener) {
		this.mIBindResultListener = bindResultListener;
	}

	public OnSocialLoginListener getOnSocialLoginListener() {
		return mOnSocialLoginListener;
	}
	
	/**
	 * Returns the handler of the current WeiboLogin, which is the constructor's instance until a
	 * SINA login replaces it.
	 */
	public IWBAPI getSsoHandler() {
		return mWeiboLogin.getSsoHandler();
	}

	public static void AddBindLoginBI(Context context, boolean isSuccess,
			int errorCode, int socialPlatform,boolean isThirdPartyFirstLogin) {
		String loginType = "";
		// Each platform maps to a fixed logintype, e.g. PLATFORM_SINA gives "4"; a platform
		// without a case sends an empty logintype.
		switch (SocialPlatform.valueOf(socialPlatform)) {
		case PLATFORM_QQ:
			loginType = "2";
			break;
		case PLATFORM_WEIXIN:
			loginType = "3";
			break;		
		case PLATFORM_SINA :
			loginType = "4";
			break;
		case PLATFORM_ONEKEY :
			loginType = "6";
			break;
		case PLATFORM_HUAWEI :
			loginType = "5";
			break;

		default:
			break;
		}

		String result = "";
		if (isSuccess) {
			result = "success";
		} else {
			// A failure with errorCode 1001 is recorded as "fail{1001}".
			result = "fail{" + errorCode + "}";
		}   
		
		AccountBIHelper.getInstance()
		               .buildEvent(context, "login_login_result")
		               .addExtData("result", result)
		               .addExtData("is_thirdpaty_first_login", isThirdPartyFirstLogin ? "1":"0")
		               .addExtData("logintype", loginType).commit();
		
		 // initial_login_result is sent only while the first-session flag is set, and the flag is
		 // marked finished after each call, whatever the result.
		 if(Prefs.isFirstUseAppSession()){
			 AccountBIHelper.getInstance()
             .buildEvent(context, "initial_login_result")
             .addExtData("result", result)
             .addExtData("is_thirdpaty_first_login", isThirdPartyFirstLogin? "1":"0")
             .addExtData("logintype", loginType).commit();
		 }
		 
		 Prefs.setIsFirstUseAppSessionFinished();
	}
	
	/**
	 * After this, bind success skips its toasts because mActivity is null.
	 */
	public  void clear(){
		mActivity = null;
	    BaseWXEntryActivity.setOnWXSendAuthCallback(null);
	}
}
