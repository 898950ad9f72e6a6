/*
 * Keeps one process-wide holder for a single optional login/logout callback. setCallback replaces
 * any earlier callback rather than adding a second one.
 */
package com.quavivik.browser.account;

@Deprecated
public class WebBrowserAccountStatus {
    private static volatile WebBrowserAccountStatus sInstance;

    private LoginStatusCallback mCallback;

    public interface LoginStatusCallback {

        void onLogin();

        void onLogout();
    }

    private WebBrowserAccountStatus() {
        super();
    }

    /**
     * Double-checked locking: the volatile field lets the second null check, made under the class
     * lock, see a fully built instance, so only one is created.
     */
    public static WebBrowserAccountStatus getInstance() {
        if (null == sInstance) {
            synchronized (WebBrowserAccountStatus.class) {
                if (null == sInstance) {
                    sInstance = new WebBrowserAccountStatus();
                }
            }
        }
        return sInstance;
    }

    public LoginStatusCallback getCallback() {
        return mCallback;
    }

    public void setCallback(LoginStatusCallback callback) {
        mCallback = callback;
    }
}
