package com.quavivik.account.app.register;

import android.content.Context;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountOption;
import com.quavivik.account.app.LoginActivity;

/**
 * 帐号 sdk 兼容层: opens the register page of the account's web package (its entry "register")
 * with a temporary option, as LoginActivity opens the login page.
 */
public class RegisterActivity extends LoginActivity {

    public static void start(Context ctx, AccountOption option) {
        AccountManager.instance().setTemporaryOption(option);
        loadAccountWebBrowser(ctx, "register");
    }
}
