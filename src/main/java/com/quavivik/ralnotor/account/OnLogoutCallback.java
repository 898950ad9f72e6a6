/*
 * Notified once logout has succeeded.
 */
package com.quavivik.ralnotor.account;

public interface OnLogoutCallback {
    void onLogoutSuccess();
}
