package com.quavivik.account.html5.base;

/**
 * The names the login page's events share.
 */
public interface LoginJSEventConstant {
}
