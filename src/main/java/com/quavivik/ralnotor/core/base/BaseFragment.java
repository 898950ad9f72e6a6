package com.quavivik.ralnotor.core.base;

import com.quavivik.ralnotor.uikit.AbstractFragment;

import o.AccountManager;
import o.UserAccount;

/**
 * 基本的Fragment: the fragment of the older pages, with the current user as {@link BaseActivity}
 * gives it to the activities.
 */
@Deprecated
public abstract class BaseFragment extends AbstractFragment {

    /** 获取当前用户 */
    protected UserAccount getCurrentUser() {
        return AccountManager.getInstance().getCurrentUser();
    }

    /** 校验用户是否登录, as {@link BaseActivity#isLoggedIn()} */
    protected boolean isLoggedIn() {
        return !AccountManager.getInstance().isUserState(2);
    }
}
