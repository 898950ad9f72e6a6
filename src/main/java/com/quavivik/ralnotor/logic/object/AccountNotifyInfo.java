/*
 * Carries a single AccountStatus for an account notification. The value is written through
 * setCurrentStatus, read through getAccountStatus, and rendered by toString.
 */
package com.quavivik.ralnotor.logic.object;

import com.quavivik.ralnotor.module.login.AccountStatus;

public class AccountNotifyInfo {
    private AccountStatus accountStatus;

    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    public void setCurrentStatus(AccountStatus accountStatus) {
        this.accountStatus = accountStatus;
    }

    /**
     * Builds the text with a StringBuilder; a null status prints as "null".
     */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AccountNotifyInfo{");
        sb.append(", accountStatus = ");
        sb.append(accountStatus);
        sb.append('}');
        return sb.toString();
    }
}
