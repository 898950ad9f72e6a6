/*
 * Holds the settings passed to the privacy-policy flow: a result callback, an extra string for
 * event reporting, and whether to exit the app. Builder collects them, and build copies them into
 * a new instance, so later Builder changes do not reach options already built.
 */
package com.quavivik.privacypolicy;

import com.quavivik.privacypolicy.option.PrivacyPolicyResultCallback;

/**
 * Description: 隐私政策选项
 */
public class PrivacyOptions {

    private Attribute mAttribute = new Attribute();

    private PrivacyOptions(Builder builder) {
        mAttribute.resultCallback = builder.resultCallback;
        mAttribute.biEventExtra = builder.biEventExtra;
        mAttribute.isExitApp = builder.isExitApp;
    }

    public String getBIEventExtra() {
        return mAttribute.biEventExtra;
    }

    public PrivacyPolicyResultCallback getResultCallback() {
        return mAttribute.resultCallback;
    }

    public boolean isExitApp() {
        return mAttribute.isExitApp;
    }

    public static class Builder extends Attribute {

        public Builder setResultCallback(PrivacyPolicyResultCallback callback) {
            this.resultCallback = callback;
            return this;
        }

        public Builder setBIEventExtra(String extra) {
            this.biEventExtra = extra;
            return this;
        }

        /**
         * Returns void, so this call cannot sit in a setter chain and must be a separate
         * statement.
         */
        public void setExitApp(boolean isExitApp) {
            this.isExitApp = isExitApp;
        }

        public PrivacyOptions build() {
            return new PrivacyOptions(this);
        }
    }

    private static class Attribute {

        PrivacyPolicyResultCallback resultCallback;
        String biEventExtra;
        /**
         * Defaults to true when the builder never calls setExitApp.
         */
        boolean isExitApp = true;
    }
}
