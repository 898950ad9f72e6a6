/*
 * Holds one event-name constant for the login-button click.
 */
package com.quavivik.account.app;

public class AccountEventConstant {
    public static final String EVENT_COM_QUAVIVIK_PASS_ON_LOGIN_BTN_CLICKED = "com.quavivik.pass.onLoginBtnClicked";
}
