package com.quavivik.account.html5.base;

/**
 * The login page's events, which answer through their policy.
 */
public interface LoginJSEventInterface<P extends LoginJSEventPolicyInterface> extends LoginJSEventPolicyInterface {

    P getPolicy();

    @Override
    default String do_account_getEnvironment() {
        return getPolicy().do_account_getEnvironment();
    }
}
