package com.quavivik.hsibusiness.account;

import com.quavivik.account.api.model.UserInfo;

/**
 * 插拔式账号用户属性接口定义
 */
public interface IUser {
    /**
     * 获取用户名
     */
    String getUserName();

    /**
     * 获取用户ID
     */
    Long getUserId();

    /**
     * 获取用户token
     */
    String getUserToken();

    /**
     * 获取用户信息
     */
    UserInfo getUserInfo();
}
