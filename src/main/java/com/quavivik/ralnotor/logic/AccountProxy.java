package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.module.login.LoginFlow;
import com.quavivik.ralnotor.module.login.LoginParam;
import com.quavivik.ralnotor.module.login.LogoutFlow;
import com.quavivik.ralnotor.vo.UserVo;

/**
 * Login and logout of the class-room server for the account service.
 */
public interface AccountProxy {

    void login(LoginParam loginParam, ProxyCallBack<UserVo> callback);

    void logout(LogoutFlow logoutFlow, ProxyCallBack<Boolean> callback);

    /**
     * The login parameters of a flow: manual or automatic in the foreground, or in the background.
     */
    LoginParam getLoginParam(LoginFlow loginFlow);

    /**
     * Confirms the login to the server once per login session.
     */
    void answerLogin();
}
