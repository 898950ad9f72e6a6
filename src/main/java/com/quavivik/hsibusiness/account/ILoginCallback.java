package com.quavivik.hsibusiness.account;

import com.quavivik.account.api.model.UserInfo;

/**
 * 登录回调接口定义
 */
public interface ILoginCallback {
    /**
     * 账号登录成功的回调
     */
    void onLoginSuccess(UserInfo userInfo);

    /**
     * 账号登录失败的回调
     *
     * @param message 失败信息
     */
    void onLoginFailed(String message);
}
