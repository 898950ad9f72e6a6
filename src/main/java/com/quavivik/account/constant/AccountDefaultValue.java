package com.quavivik.account.constant;

import com.quavivik.account.AccountOption;

/**
 * The account SDK's defaults, in force until the app's own option is set (HJAccountSDK.init).
 */
public final class AccountDefaultValue {

    public static final AccountOption DEFAULT_ACCOUNT_OPTION = new AccountOption.AccountOptionBuilder().build();

    private AccountDefaultValue() {
    }
}
