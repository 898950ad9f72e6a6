package com.ralnotor.module;

import com.ralnotor.module.login.LoginUserInfo;

/** 登录结果回调: the result of one login through the native login module **/
public abstract class LoginObserver {

    public abstract void onSuccess(LoginUserInfo userInfo);

    public abstract void onFail(long errorCode);

    public abstract void onCancel();

    /** The account is banned for banDuration seconds, until endTime, for the reason desc. */
    public abstract void onBlock(long banDuration, long endTime, String desc);
}
