/*
 * Connects the Lamar account module to the app's session in SystemContext. It reports whether the
 * user is logged in, builds AccountInfo snapshots from the current UserVo, and starts manual login
 * and logout flows. Login is asynchronous. onLogin stores the caller's callback and subscribes to
 * account-change notifications, then starts the login. The next account change unsubscribes and
 * reports success with a fresh snapshot.
 */
package com.quavivik.ralnotor.lamar;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.login.LoginFlow;
import com.quavivik.ralnotor.module.login.LogoutFlow;
import com.quavivik.ralnotor.module.person.listener.OnAccountChangeListener;
import com.quavivik.ralnotor.services.AccountService;
import com.quavivik.ralnotor.vo.UserVo;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.lamar.account.AccountInfo;
import com.quavivik.lamar.account.AccountModule;

/**
 * Lamar 提供账号适配器
 */
public class AccountAdapter implements AccountModule.if_, OnAccountChangeListener {

    /**
     * Set by onLogin and never cleared, so onAccountChange always reports to the most recent login
     * caller.
     */
    private AccountModule.u2cb loginCallback;

    @Override
    public boolean isLoginUser() {
        // user type 2 is an anonymous user
        return SystemContext.getInstance().getUserType() != 2;
    }

    @Override
    public void getAccountInfo(AccountModule.u2ca callback) {
        // Answers synchronously from the current session, with no network call.
        callback.onAccountInfo(getCurrentAccountInfo());
    }

    @Override
    public void onLogin(AccountModule.u2cb loginCallback) {
        this.loginCallback = loginCallback;
        // Subscribes before starting the login so an account change raised during the flow still
        // reaches onAccountChange.
        ProxyFactory.getInstance().getUINotifyProxy().registerAccountChangeListener(this);
        AccountService.login(LoginFlow.FOREGROUND_MANUAL);
    }

    @Override
    public void onLogout() {
        AccountService.logout(LogoutFlow.LOGOUT_MANUAL);
    }

    @Override
    public void onAccountChange() {
        // Unsubscribes first, so each onLogin subscription yields at most one success report.
        ProxyFactory.getInstance().getUINotifyProxy().unregisterAccountChangeListener(this);

        if (loginCallback != null) {
            loginCallback.onLoginSuccess(getCurrentAccountInfo());
        }
    }

    /**
     * 获取当前用户信息
     */
    private AccountInfo getCurrentAccountInfo() {
        final UserVo userVo = SystemContext.getInstance().getUserVo();
        AccountInfo info = new AccountInfo();
        info.userId = userVo.getUserId();
        info.userName = userVo.getUserName();
        info.nickName = userVo.getNickName();
        info.accessToken = userVo.getAccessToken();
        info.refreshToken = userVo.getRefreshToken();
        // Uses the same user-type-2 anonymous test as isLoginUser.
        info.isAnonymous = userVo.getUserType() == 2;
        info.isThirdParty = userVo.getTokenType() == NativeEnumType.LoginTokenFromType.LOGIN_THIRD_PARTY_TYPE.value();
        return info;
    }
}
