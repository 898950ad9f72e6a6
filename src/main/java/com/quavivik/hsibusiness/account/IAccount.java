package com.quavivik.hsibusiness.account;

import com.quavivik.account.api.model.UserInfo;
import android.app.Activity;
import android.content.Context;

import com.quavivik.hsinterface.base.IListenerManager;

/**
 * 插拔式账号接口定义
 */
public interface IAccount extends IListenerManager<AccountObserver> {

    /**
     * 是否已登录账号
     */
    Boolean isLoginIn();

    /**
     * 是否已登录账号，能够获取用户token信息
     *
     * @param isOnlineRefreshToken Token失效时是否在线刷新Token
     */
    public Boolean isLoginIn(boolean isOnlineRefreshToken);

    /**
     * 是否为guest用户
     */
    public Boolean isGuest();

    /**
     * 是否为匿名用户
     */
    public Boolean isAnonymous();

    /**
     * 退出登录，非阻塞方法，请监听AccountObserver.onLogout()方法
     */
    void logout();

    /**
     * 检查登录，如果未登录，可选择是否跳转登录页。<br>
     * 注意：如果选择跳转登录页，请使用的返回值做if判断，否则可能产生递归调用
     *
     * @param bGotoLogin 如果未登录是否直接跳转登录页
     * @return 是否已登录账号，能够获取用户token信息
     */
    boolean checkLogin(Context context, boolean bGotoLogin);

    /**
     * 检查登录，如果未登录，可选择是否跳转登录页。<br>
     * 注意：如果选择跳转登录页，请使用返回值做if判断，否则可能产生递归调用
     *
     * @param bGotoLogin            如果未登录是否直接跳转登录页
     * @param isOnlineRefreshToken  Token失效时是否在线刷新Token
     */
    public boolean checkLogin(Context context, boolean bGotoLogin, boolean isOnlineRefreshToken);

    /**
     * 进入登录页，如果已经登录则不做操作
     */
    public void gotoLogin(Context context);

    /**
     * 进入登录页，如果已经登录则不做操作
     */
    public void gotoLogin(Context context, AccountOption option);

    /**
     * 进入注册页，如果已经登录则不做操作
     */
    public void gotoRegister(Context context);

    /**
     * 进入注册页，如果已经登录则不做操作
     */
    public void gotoRegister(Context context, AccountOption option);

    /**
     * 进入个人中心，如果未登录则跳转至登录页面。<br>
     * 此页面下负责退出账号、设置用户信息等操作。
     */
    void gotoMyAccount(Context context);

    /**
     * 进入个人中心，如果未登录则跳转至登录页面。<br>
     * 此页面下负责退出账号、设置用户信息等操作。
     */
    public void gotoMyAccount(Context context, MyAccountPageOption option);

    /**
     * 进入绑定手机页面
     *
     * @param bindType  绑定类型：wechat/qq/weibo
     */
    public void gotoBindPhone(Activity activity, String bindType);

    /**
     * 获取Guest用户
     */
    public void loginGuestAccount(Context context, ILoginCallback callback);

    /**
     * 同步用户信息
     */
    void syncUserInfo(ISyncUserInfoCallback callback);

    /**
     * 刷新Token
     */
    void refreshToken();

    /**
     * 刷新Token
     */
    void refreshToken(IRefreshTokenCallback callback);
}
