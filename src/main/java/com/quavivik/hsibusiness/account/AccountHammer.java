/*
 * Single shared facade that satisfies both IAccount and IUser by forwarding each call to two
 * delegates installed through inject. Session, navigation, token and listener calls go to the
 * IAccount delegate, while user name, id, token and info reads go to the IUser delegate. inject
 * must run before any other call, because until then both delegates are null and every forwarding
 * method throws NullPointerException.
 */
package com.quavivik.hsibusiness.account;

import com.quavivik.account.api.model.UserInfo;
import android.app.Activity;
import android.content.Context;

public class AccountHammer implements IAccount, IUser {
    private IAccount mAccount;
    private IUser mUser;
    private AccountHammer() {
    }
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    public static final AccountHammer INSTANCE = new AccountHammer();

    /**
     * Returns the same object as INSTANCE.
     */
    @Deprecated
    public static AccountHammer getInstance(){
        return INSTANCE;
    }

    /**
     * Replaces both delegates in one call. A later inject switches every following call to the new
     * pair, and passing null for either brings back the NullPointerException for its methods.
     */
    public void inject(IAccount account, IUser user) {
        mAccount = account;
        mUser = user;
    }

    @Override
    public Boolean isLoginIn() {
        // Return values, including a null Boolean, pass through exactly as the delegate gives
        // them.
        return mAccount.isLoginIn();
    }

    @Override
    public Boolean isLoginIn(boolean isOnlineRefreshToken) {
        return mAccount.isLoginIn(isOnlineRefreshToken);
    }

    @Override
    public Boolean isGuest() {
        return mAccount.isGuest();
    }

    @Override
    public Boolean isAnonymous() {
        return mAccount.isAnonymous();
    }

    @Override
    public void logout() {
        mAccount.logout();
    }

    @Override
    public boolean checkLogin(Context context, boolean bGotoLogin) {
        return mAccount.checkLogin(context, bGotoLogin);
    }

    @Override
    public boolean checkLogin(Context context, boolean bGotoLogin, boolean isOnlineRefreshToken) {
        return mAccount.checkLogin(context, bGotoLogin, isOnlineRefreshToken);
    }

    @Override
    public void gotoLogin(Context context) {
        mAccount.gotoLogin(context);
    }

    @Override
    public void gotoLogin(Context context, AccountOption option) {
        mAccount.gotoLogin(context, option);
    }

    @Override
    public void gotoRegister(Context context) {
        mAccount.gotoRegister(context);
    }

    @Override
    public void gotoRegister(Context context, AccountOption option) {
        mAccount.gotoRegister(context, option);
    }

    @Override
    public void gotoMyAccount(Context context) {
        mAccount.gotoMyAccount(context);
    }

    @Override
    public void gotoMyAccount(Context context, MyAccountPageOption option) {
        mAccount.gotoMyAccount(context, option);
    }

    @Override
    public void gotoBindPhone(Activity activity, String bindType) {
        mAccount.gotoBindPhone(activity, bindType);
    }

    @Override
    public void loginGuestAccount(Context context, ILoginCallback callback) {
        mAccount.loginGuestAccount(context, callback);
    }

    @Override
    public void syncUserInfo(ISyncUserInfoCallback callback) {
        mAccount.syncUserInfo(callback);
    }

    @Override
    public void refreshToken() {
        mAccount.refreshToken();
    }

    @Override
    public void refreshToken(IRefreshTokenCallback callback) {
        mAccount.refreshToken(callback);
    }

    /**
     * User properties come from mUser, not mAccount, so the two delegates can be different
     * objects.
     */
    @Override
    public String getUserName() {
        return mUser.getUserName();
    }

    @Override
    public Long getUserId() {
        return mUser.getUserId();
    }

    @Override
    public String getUserToken() {
        return mUser.getUserToken();
    }

    @Override
    public UserInfo getUserInfo() {
        return mUser.getUserInfo();
    }

    /**
     * Listener calls go to mAccount because IAccount extends IListenerManager of AccountObserver.
     */
    @Override
    public void registerListener(AccountObserver listener) {
        mAccount.registerListener(listener);
    }

    @Override
    public void unRegisterListener(AccountObserver listener) {
        mAccount.unRegisterListener(listener);
    }

    @Override
    public void clearAllListener() {
        mAccount.clearAllListener();
    }
}
