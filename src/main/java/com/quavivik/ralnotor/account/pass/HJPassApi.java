package com.quavivik.ralnotor.account.pass;

import android.app.Application;
import android.content.Context;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;

/**
 * Pass account operations; results come back through callbacks, except getAvatar, which returns
 * its value directly.
 */
public interface HJPassApi {

    /**
     * pass sdk 初始化
     */
    void init(Application application);

    /**
     * pass 走登录页面登录
     */
    void loginHJAccount(Context context, boolean needRegister, OnPassLoginCallback callback);

    /**
     * pass 登录方式 游客模式
     */
    void loginGuest(Application application, OnAnonymousCallback callback);

    /**
     * pass 退出账号
     */
    void logoutHJAccount(Context context);

    /**
     * pass 获取头像
     */
    String getAvatar();

    /**
     * pass 上传头像
     */
    void uploadAvatar(String authCode, String filePath, ServiceCallBack<String> callback);

    /**
     * pass 修改昵称
     */
    void modifyNickName(String nickName, String token, ServiceCallBack<Boolean> callBack);

    /**
     * 获取圈子 cookie
     */
    void requestClubAuthCookie(String passToken, ServiceCallBack<CookieModel> callback);

    /**
     * 获取 pass 基本信息
     */
    void requestBasicInfo(String passToken, ServiceCallBack<PassUserBasicInfo> callback);
}
