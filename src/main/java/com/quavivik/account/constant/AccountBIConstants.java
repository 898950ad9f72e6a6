package com.quavivik.account.constant;

/**
 * Names the account statistics report under.
 */
public final class AccountBIConstants {

    /**
     * The page of the login and register screens: the browser activity that shows them.
     */
    public static final String WEB_BROWSER_ACTIVITY_NAME = "com.quavivik.browser.JSWebViewActivity";

    private AccountBIConstants() {
    }
}
