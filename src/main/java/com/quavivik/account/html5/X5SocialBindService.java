/*
 * Starts third-party social sign-in for an H5 account page through a process-wide singleton
 * holding one X5SocialLoginManager and the Context it was built from. registerContext must run
 * first, with an Activity, because it creates the manager that every bind method uses. Each public
 * bind method records a login_login analytics event, plus initial_login on the session's first
 * use, and then calls the four-argument bind. That bind starts the platform login and reports
 * early failures to the caller's SocialBindCallback. clear drops the context and manager so a
 * later getInstance can build a fresh instance.
 */
package com.quavivik.account.html5;

import android.app.Activity;
import android.content.Context;

import com.quavivik.account.IBindResultListener;
import com.quavivik.account.Prefs;
import com.quavivik.account.R;
import com.quavivik.account.bi.AccountBIHelper;
import com.quavivik.account.social.X5SocialLoginManager;
import com.quavivik.account.utils.AppUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.social.sdk.SocialPlatform;

public class X5SocialBindService implements IBindResultListener {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile X5SocialBindService sInstance;

    private X5SocialLoginManager mSocialLoginManager;
    private Context mContext;

    /**
     * The unsynchronized read skips the lock once the instance exists. The second check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static X5SocialBindService getInstance() {
        if (sInstance == null) {
            synchronized (X5SocialBindService.class) {
                if (sInstance == null) {
                    sInstance = new X5SocialBindService();
                }
            }
        }
        return sInstance;
    }

    private X5SocialBindService() {
    }

    /**
     * The context is cast to Activity, so an application or service context throws
     * ClassCastException. Calling this again replaces the manager, so only the latest Activity
     * drives later logins.
     */
    public void registerContext(Context context) {
        mContext = context;
        mSocialLoginManager = new X5SocialLoginManager((Activity) mContext);
    }

    /**
     * Sends logintype "4"; bindWeChat, bindQQ, bindHuaWei and bindOnekey repeat these steps with
     * "3", "2", "5" and "6" and their own platform value.
     */
    public void bindWeibo(SocialBindCallback socialBindCallback) {

        AccountBIHelper.getInstance().buildEvent(mContext, "login_login")
                .addExtData("logintype", "4").commit();
        if (Prefs.isFirstUseAppSession()) {
            AccountBIHelper.getInstance().buildEvent(mContext, "initial_login")
                    .addExtData("logintype", "4").commit();
        }
        // Passes this service as the IBindResultListener, so outcomes reported that way reach the
        // empty methods below, while early failures reach socialBindCallback.
        bind(mContext, SocialPlatform.PLATFORM_SINA.getValue(), this, socialBindCallback);
    }

    public void bindWeChat(SocialBindCallback socialBindCallback) {

        AccountBIHelper.getInstance().buildEvent(mContext, "login_login")
                .addExtData("logintype", "3").commit();
        if (Prefs.isFirstUseAppSession()) {
            AccountBIHelper.getInstance().buildEvent(mContext, "initial_login")
                    .addExtData("logintype", "3").commit();
        }
        bind(mContext, SocialPlatform.PLATFORM_WEIXIN.getValue(), this, socialBindCallback);
    }

    public void bindQQ(SocialBindCallback socialBindCallback) {

        AccountBIHelper.getInstance().buildEvent(mContext, "login_login")
                .addExtData("logintype", "2").commit();
        if (Prefs.isFirstUseAppSession()) {
            AccountBIHelper.getInstance().buildEvent(mContext, "initial_login")
                    .addExtData("logintype", "2").commit();
        }
        bind(mContext, SocialPlatform.PLATFORM_QQ.getValue(), this, socialBindCallback);
    }

    public void bindHuaWei(SocialBindCallback socialBindCallback) {

        AccountBIHelper.getInstance().buildEvent(mContext, "login_login")
                .addExtData("logintype", "5").commit();
        if (Prefs.isFirstUseAppSession()) {
            AccountBIHelper.getInstance().buildEvent(mContext, "initial_login")
                    .addExtData("logintype", "5").commit();
        }
        bind(mContext, SocialPlatform.PLATFORM_HUAWEI.getValue(), this, socialBindCallback);
    }

    public void bindOnekey(SocialBindCallback socialBindCallback) {

        AccountBIHelper.getInstance().buildEvent(mContext, "login_login")
                .addExtData("logintype", "6").commit();
        if (Prefs.isFirstUseAppSession()) {
            AccountBIHelper.getInstance().buildEvent(mContext, "initial_login")
                    .addExtData("logintype", "6").commit();
        }
        bind(mContext, SocialPlatform.PLATFORM_ONEKEY.getValue(), this, socialBindCallback);
    }

    @Override
    public void onBindSuccess(int platform) {
    }

    @Override
    public void onBindFail(int platform) {
    }

    @Override
    public void onUnbindSuccess(int platform) {
    }

    @Override
    public void onUnbindFail(int platform) {
    }

    @Deprecated
    private void bind(Context ctx, int platform, IBindResultListener listener) {
        mSocialLoginManager.setIBindResultListener(listener);
        boolean canBind = mSocialLoginManager.login(ctx, SocialPlatform.valueOf(platform));
        LogUtils.i("bind:" + platform + ",canBind:" + canBind);
        if (!canBind) {
            if (platform == SocialPlatform.PLATFORM_WEIXIN.getValue()) {
                ToastUtils.show(ctx, R.string.no_webchat);
            }
        }
    }

    /**
     * Only two cases report failure here: the Sina platform when the com.sina.weibo package is
     * absent, before any login attempt, and the WeChat platform when login cannot start. A refused
     * login on any other platform is only logged, and the callback hears nothing from this method.
     */
    private void bind(Context ctx, int platform, IBindResultListener bindResultListener, SocialBindCallback socialBindCallback) {
        if (!AppUtils.checkAppExists(ctx, "com.sina.weibo") && platform == SocialPlatform.PLATFORM_SINA.getValue()) {
            ToastUtils.show(ctx, R.string.no_weibo);
            socialBindCallback.onSocialBindFail("");
            return;
        }
        // The callback goes to login directly; the boolean says whether the platform flow could be
        // started.
        boolean canBind = mSocialLoginManager.login(ctx, SocialPlatform.valueOf(platform), socialBindCallback);
        LogUtils.i("bind:" + platform + ",canBind:" + canBind);
        // Set after login has started, replacing whatever listener the manager held before.
        mSocialLoginManager.setIBindResultListener(bindResultListener);
        if (!canBind) {
            if (platform == SocialPlatform.PLATFORM_WEIXIN.getValue()) {
                ToastUtils.show(ctx, R.string.no_webchat);
                socialBindCallback.onSocialBindFail("");
            }
        }
    }

    public X5SocialLoginManager getSocialLoginManager() {
        return mSocialLoginManager;
    }

    /**
     * sInstance is reset only when a manager existed, so calling clear before registerContext
     * keeps the same singleton, now with a null context.
     */
    public void clear() {
        mContext = null;
        if (mSocialLoginManager != null) {
            mSocialLoginManager.clear();
            mSocialLoginManager = null;
            sInstance = null;
        }
    }
}
