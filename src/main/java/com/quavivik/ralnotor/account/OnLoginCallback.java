/*
 * Listener for a login page flow: page start, a pre-finish step that must be acknowledged, page
 * finish, and the login result.
 */
package com.quavivik.ralnotor.account;

public interface OnLoginCallback {
    void onPageStart();

    /**
     * The implementation calls callback.onFinish to let the flow go on.
     */
    void onPrePageFinish(OnPrePageFinishCallback callback);

    void onPageFinish();

    void onLoginSuccess();

    void onLoginFailed(int reason, String message);

    /**
     * Empty implementation that callers subclass to override only the events they need; it never
     * calls the pre-finish callback.
     */
    class SimpleLoginCallback implements OnLoginCallback {
        @Override
        public void onPageStart() {

        }

        @Override
        public void onPrePageFinish(OnPrePageFinishCallback callback) {

        }

        @Override
        public void onPageFinish() {

        }

        @Override
        public void onLoginSuccess() {

        }

        @Override
        public void onLoginFailed(int reason, String message) {

        }
    }

    interface OnPrePageFinishCallback {
        void onFinish();
    }
}
