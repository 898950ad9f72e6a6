/*
 * Lifecycle states of an account's login and logout, from none to done.
 */
package com.quavivik.ralnotor.module.login;

public enum AccountStatus {
    STATUS_NONE,
    STATUS_LOGIN_ING,
    STATUS_LOGIN_FAILED,
    STATUS_LOGIN_SUCCESS,
    STATUS_LOGOUT_ING,
    STATUS_LOGOUT_SUCCESS
}
