package com.quavivik.framework.account;

/**
 * The user that an {@link AbsAccountManager} keeps: the id and token that it hands to
 * RunTimeManager on login.
 */
public interface BaseUserInfo {

    long getUserId();

    String getToken();
}
