package com.quavivik.hsibusiness.account;

import com.quavivik.account.api.model.UserInfo;

/**
 * 同步用户信息接口定义
 */
public interface ISyncUserInfoCallback {
    /**
     * 同步完成
     *
     * @param info 用户信息。网络请求失败为null
     */
    public void onSyncFinished(UserInfo info);
}
