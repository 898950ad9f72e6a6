/*
 * Acts as one shared entry point for pass account operations. It forwards each HJPassApi call to
 * an implementation supplied through inject, and sends login interception to an optional
 * OnPassInterceptor. inject must run before init or any other forwarded call, because every
 * forwarding method uses passApi directly. Both fields are shared by all callers of getInstance,
 * and a later inject replaces them for everyone.
 */
package com.quavivik.ralnotor.account.pass;

import android.app.Application;
import android.content.Context;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;

public class CCPassHammer implements HJPassApi, OnPassInterceptor {

    /**
     * Receives every HJPassApi call; it stays null until inject is called.
     */
    private HJPassApi passApi;

    /**
     * Optional; when it is null, intercept lets login go ahead at once.
     */
    private OnPassInterceptor interceptor;

    private CCPassHammer() {

    }

    public static CCPassHammer getInstance() {
        return Holder.instance;
    }

    /**
     * Holder is loaded only on the first getInstance call, so the instance is created lazily, and
     * JVM class initialization creates it once even across threads.
     */
    private static class Holder {
        public static final CCPassHammer instance = new CCPassHammer();
    }

    /**
     * Overwrites both fields without checks. A null passInterceptor turns interception off, while
     * a null passApi makes later forwarding calls throw NullPointerException.
     */
    public void inject(HJPassApi passApi, OnPassInterceptor passInterceptor) {
        this.passApi = passApi;
        this.interceptor = passInterceptor;
    }

    @Override
    public void init(Application application) {
        passApi.init(application);
    }

    @Override
    public void loginHJAccount(Context context, boolean forceGoToRegister, final OnPassLoginCallback callback) {
        passApi.loginHJAccount(context, forceGoToRegister, callback);
    }

    @Override
    public void loginGuest(Application application, final OnAnonymousCallback callback) {
        passApi.loginGuest(application, callback);
    }

    @Override
    public void logoutHJAccount(Context context) {
        passApi.logoutHJAccount(context);
    }

    @Override
    public String getAvatar() {
        return passApi.getAvatar();
    }

    @Override
    public void uploadAvatar(String userId, String filePath, final ServiceCallBack<String> callback) {
        // The implementation always gets a non-null wrapper, so a null callback from the caller
        // simply drops the result.
        passApi.uploadAvatar(userId, filePath, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (callback != null) {
                    callback.onSuccess(s);
                }
            }

            @Override
            public void onFailure(Integer code, String message) {
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }
        });
    }

    @Override
    public void modifyNickName(String nickName, String token, final ServiceCallBack<Boolean> callBack) {
        // Same wrapping as uploadAvatar, so callBack may be null.
        passApi.modifyNickName(nickName, token, new ServiceCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (callBack != null) {
                    callBack.onSuccess(aBoolean);
                }
            }

            @Override
            public void onFailure(Integer code, String message) {
                if (callBack != null) {
                    callBack.onFailure(code, message);
                }
            }
        });
    }

    @Override
    public void requestClubAuthCookie(String passToken, ServiceCallBack<CookieModel> callback) {
        // Unlike uploadAvatar, the callback is passed straight through without a null-tolerant
        // wrapper.
        passApi.requestClubAuthCookie(passToken, callback);
    }

    @Override
    public void requestBasicInfo(String authCode, ServiceCallBack<PassUserBasicInfo> callback) {
        passApi.requestBasicInfo(authCode, callback);
    }

    /**
     * With no interceptor, login is never cancelled: doLogin runs synchronously on callBack, which
     * must then be non-null.
     */
    @Override
    public void intercept(Context context, boolean isHjAccount, OnLoginInterceptorCallBack callBack) {
        if (interceptor != null) {
            interceptor.intercept(context, isHjAccount, callBack);
        }
        else {
            callBack.doLogin(context);
        }
    }
}
