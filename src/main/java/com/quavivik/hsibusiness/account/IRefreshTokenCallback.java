package com.quavivik.hsibusiness.account;

/**
 * 刷新Token回调接口定义
 */
public interface IRefreshTokenCallback {
    /**
     * 账号刷新Token成功的回调
     */
    public void onRefreshSuccess();

    /**
     * 账号刷新Token失败的回调
     */
    public void onRefreshFailure();
}
