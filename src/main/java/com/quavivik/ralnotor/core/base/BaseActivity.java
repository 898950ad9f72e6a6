/*
 * Gives subclasses deprecated shortcuts to the account held by the shared AccountManager: the
 * current user object, a login check, and that user's id.
 */
package com.quavivik.ralnotor.core.base;

import com.quavivik.ralnotor.uikit.AbstractActivity;

import o.AccountManager;
import o.UserAccount;

/**
 * 基本的Activity
 */
@Deprecated
public abstract class BaseActivity extends AbstractActivity {

    /**
     * 获取当前用户
     */
    @Deprecated
    protected UserAccount getAccount() {
        return AccountManager.getInstance().getCurrentUser();
    }

    /**
     * 校验用户是否登录
     */
    @Deprecated
    protected boolean isLoggedIn() {
        // Logged in means the account manager does not report user state 2.
        return !AccountManager.getInstance().isUserState(2);
    }

    /**
     * 获取用户ID
     */
    @Deprecated
    protected int getLoggedInUserId() {
        // Returns -1 when isLoggedIn() is false and only then reads the user id from getAccount().
        if (isLoggedIn()) {
            return getAccount().getUserId();
        }
        return -1;
    }

}
