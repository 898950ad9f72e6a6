package com.quavivik.hsibusiness.account;

import com.quavivik.account.api.model.UserInfo;

/**
 * 插拔式账号数据接口变化监听
 */
public interface AccountObserver {
    //用户登录,用于登录状态监听，例如登录后刷新首页等等
    void onLogin(UserInfo userInfo);

    //用户退出登录，例如退出后刷新首页，清空本地缓存，清除内存中账户信息等等
    void onLogout();

    //账号信息修改,例如用户修改了用户名/头像后，刷新账户展示等等
    void onModifyAccount(UserInfo info);
}
