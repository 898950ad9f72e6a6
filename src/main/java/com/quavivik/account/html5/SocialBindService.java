/*
 * Holds one process-wide social login manager for the account web pages, starts a bind through one
 * of several social platforms, and logs a BI login event for each attempt. registerContext must
 * run before any bind method, because it creates the manager from the given Activity, and the bind
 * methods use the context and manager without null checks. Each public bind method logs
 * "login_login", plus "initial_login" on a first app session, with its own logintype, and then
 * calls the four-argument bind. clear drops the context and, when a manager exists, clears it and
 * resets the singleton.
 */
package com.quavivik.account.html5;

import android.app.Activity;
import android.content.Context;

import com.quavivik.account.IBindResultListener;
import com.quavivik.account.Prefs;
import com.quavivik.account.R;
import com.quavivik.account.bi.AccountBIHelper;
import com.quavivik.account.social.SocialLoginManager;
import com.quavivik.account.utils.AppUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.social.sdk.SocialPlatform;

public class SocialBindService implements IBindResultListener{
    private Context mContext;
    private SocialLoginManager mSocialLoginManager;

    /**
     * Volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static SocialBindService sInstance;

    public static SocialBindService getInstance()
    {
        if (sInstance == null)
        {
            synchronized (SocialBindService.class)
            {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (sInstance == null)
                {
                    sInstance = new SocialBindService();
                }
            }
        }
        return sInstance;
    }

    private SocialBindService() {

    }

    /**
     * The context must be an Activity, because the cast throws ClassCastException otherwise. Each
     * call replaces the manager with a new one, and the old one is not cleared.
     */
    public void registerContext(Context mContext) {
        this.mContext = mContext;
        mSocialLoginManager = new SocialLoginManager((Activity) mContext);
    }

    public void bindWeibo(SocialBindCallback socialBindCallback){
        // Logintype codes used by these methods: 2 QQ, 3 WeChat, 4 Weibo, 5 Huawei, 6 one-key.
        AccountBIHelper.getInstance().buildEvent(mContext, "login_login").addExtData("logintype","4").commit();
        // On a first app session, a second "initial_login" event is sent in addition to
        // "login_login", with the same logintype.
        if(Prefs.isFirstUseAppSession()){
            AccountBIHelper.getInstance().buildEvent(mContext, "initial_login").addExtData("logintype","4").commit();
        }
        bind(mContext, SocialPlatform.PLATFORM_SINA.getValue(), this, socialBindCallback);
    }

    public void bindWeChat(SocialBindCallback socialBindCallback){
        AccountBIHelper.getInstance().buildEvent(mContext, "login_login").addExtData("logintype","3").commit();
        if(Prefs.isFirstUseAppSession()){
            AccountBIHelper.getInstance().buildEvent(mContext, "initial_login").addExtData("logintype","3").commit();
        }
        bind(mContext, SocialPlatform.PLATFORM_WEIXIN.getValue(), this, socialBindCallback);
    }

    public void bindQQ(SocialBindCallback socialBindCallback){
        AccountBIHelper.getInstance().buildEvent(mContext, "login_login").addExtData("logintype","2").commit();
        if(Prefs.isFirstUseAppSession()){
            AccountBIHelper.getInstance().buildEvent(mContext, "initial_login").addExtData("logintype","2").commit();
        }
        bind(mContext, SocialPlatform.PLATFORM_QQ.getValue(), this, socialBindCallback);
    }

    public void bindHuaWei(SocialBindCallback socialBindCallback){
        AccountBIHelper.getInstance().buildEvent(mContext, "login_login").addExtData("logintype","5").commit();
        if(Prefs.isFirstUseAppSession()){
            AccountBIHelper.getInstance().buildEvent(mContext, "initial_login").addExtData("logintype","5").commit();
        }
        bind(mContext, SocialPlatform.PLATFORM_HUAWEI.getValue(), this, socialBindCallback);
    }

    public void bindOnekey(SocialBindCallback socialBindCallback){
        AccountBIHelper.getInstance().buildEvent(mContext, "login_login").addExtData("logintype","6").commit();
        if(Prefs.isFirstUseAppSession()){
            AccountBIHelper.getInstance().buildEvent(mContext, "initial_login").addExtData("logintype","6").commit();
        }
        bind(mContext, SocialPlatform.PLATFORM_ONEKEY.getValue(), this, socialBindCallback);
    }

    /**
     * Variant without a callback: it sets the result listener before login, and on failure it only
     * shows the WeChat toast.
     */
    @Deprecated
    private void bind(Context context, int bind, IBindResultListener listener) {
        mSocialLoginManager.setIBindResultListener(listener);
        boolean canBind = mSocialLoginManager.login(context, SocialPlatform.valueOf(bind));
        LogUtils.i("bind:" + bind + ",canBind:" + canBind);
        if (!canBind) {
            if (bind == SocialPlatform.PLATFORM_WEIXIN.getValue()) {
                ToastUtils.show(context, R.string.no_webchat);
            }
        }
    }

    private void bind(Context context, int bind, IBindResultListener listener, SocialBindCallback socialBindCallback) {
        // The Weibo app check runs for every platform but only blocks a Sina bind. Without the
        // app, the caller gets a failure with an empty message and login never starts.
        boolean weiboAppExist   = AppUtils.checkAppExists(context, "com.sina.weibo");
        if(!weiboAppExist && bind == SocialPlatform.PLATFORM_SINA.getValue()){
            ToastUtils.show(context, R.string.no_weibo);
            socialBindCallback.onSocialBindFail("");
            return;
        }
        // login reports whether the platform flow could start. Here the result listener is set
        // after that call returns.
        boolean canBind = mSocialLoginManager.login(context, SocialPlatform.valueOf(bind), socialBindCallback);
        LogUtils.i("bind:" + bind + ",canBind:" + canBind);
        mSocialLoginManager.setIBindResultListener(listener);
        // Only WeChat gets a toast and a fail callback when login cannot start; for any other
        // platform a false result produces just the log line.
        if (!canBind) {
            if (bind == SocialPlatform.PLATFORM_WEIXIN.getValue()) {
                ToastUtils.show(context, R.string.no_webchat);
                socialBindCallback.onSocialBindFail("");
            }
        }
    }

    public SocialLoginManager getSocialLoginManager() {
        return mSocialLoginManager;
    }

    /**
     * These four bind-result callbacks do nothing; results for callers travel through the
     * SocialBindCallback given to login.
     */
    @Override
    public void onBindSuccess(int loginPlatformEnum) {

    }

    @Override
    public void onBindFail(int loginPlatformEnum) {

    }

    @Override
    public void onUnbindSuccess(int loginPlatformEnum) {

    }

    @Override
    public void onUnbindFail(int loginPlatformEnum) {

    }


    /**
     * mContext is always dropped. The manager is cleared and the singleton reset only when a
     * manager exists; if none exists, getInstance keeps returning this same instance.
     */
    public void clear() {
        mContext = null;
        if(mSocialLoginManager != null){
            mSocialLoginManager.clear();
            mSocialLoginManager = null;
            sInstance = null;
        }
    }
}
