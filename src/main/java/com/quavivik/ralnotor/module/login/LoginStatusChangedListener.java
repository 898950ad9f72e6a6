/*
 * Base listener for account status changes whose default onStatusChanged only logs the old and new
 * status; subclasses override it to react.
 */
package com.quavivik.ralnotor.module.login;

import com.quavivik.ralnotor.utils.LogUtils;

public abstract class LoginStatusChangedListener {
    public void onStatusChanged(AccountStatus oldStatus, AccountStatus currentStatus) {
        LogUtils.d(String.format("login status has been changed,old=%s,current=%s", oldStatus, currentStatus));
    }
}
