package com.quavivik.ralnotor.account;

/**
 * 用户登录状态
 */
public enum AccountStatus {
    /**
     * 未处于登录登出状态
     */
    STATUS_NONE,

    /**
     * 执行登录
     */
    STATUS_LOGIN_ING,

    /**
     * 登录失败
     */
    STATUS_LOGIN_FAILED,

    /**
     * 登录成功，已经建立好了长链接
     */
    STATUS_LOGIN_SUCCESS,

    /**
     * 执行登出
     */
    STATUS_LOGOUT_ING,

    /**
     * 登出成功
     */
    STATUS_LOGOUT_SUCCESS
}
