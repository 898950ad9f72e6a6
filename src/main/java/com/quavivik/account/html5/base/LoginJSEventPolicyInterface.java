package com.quavivik.account.html5.base;

/**
 * What the login page's events answer that an app may decide itself (DefaultLoginJSEventPolicy is
 * the account SDK's).
 */
public interface LoginJSEventPolicyInterface {

    /**
     * The environment the login page asks for: its options, the previous user, the domains, as
     * the JSON answer of account_getEnvironment.
     */
    String do_account_getEnvironment();
}
