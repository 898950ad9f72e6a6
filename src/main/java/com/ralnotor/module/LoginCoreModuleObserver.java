/*
 * Declares the login callbacks an app implements and registers through
 * LoginCoreModule.addObserver; every method is abstract and covers success, kick-outs, blocking,
 * error messages, time sync, logout and heartbeat timeout.
 */
package com.ralnotor.module;

import com.ralnotor.module.login.LoginUserInfo;

/**
 * 登陆逻辑相关
 */
public abstract class LoginCoreModuleObserver {

    public abstract void onLoginSuccess(LoginUserInfo userInfo);

    public abstract void onKickoutWithReason(String tip, String okTip, String redOKTip);

    public abstract void onKicked(int reason);

    public abstract void onBlock(long serverCode, String errMsg);

    public abstract void onGeneralErrorMsgNtf(String errMsg);

    public abstract void onSyncTime(int timestamp);

    public abstract void onLogout();

    public abstract void onHeartBeatTimeout(boolean enable);
}
