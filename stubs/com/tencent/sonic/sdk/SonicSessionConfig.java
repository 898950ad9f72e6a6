/*
 * Stand-in for Tencent VasSonic (com.tencent.sonic:sdk), which no registry serves: the members the
 * browser calls. Sonic preloads and caches pages; here a session does no preloading: when its
 * client is ready it loads the url in the client's web view, as a page loads without Sonic.
 */
package com.tencent.sonic.sdk;

public class SonicSessionConfig {

    boolean mSupportLocalServer;
    boolean mAutoStartWhenCreate = true;

    public static class Builder {
        private final SonicSessionConfig mConfig = new SonicSessionConfig();

        public Builder setSupportLocalServer(boolean supportLocalServer) {
            mConfig.mSupportLocalServer = supportLocalServer;
            return this;
        }

        public Builder setAutoStartWhenCreate(boolean autoStartWhenCreate) {
            mConfig.mAutoStartWhenCreate = autoStartWhenCreate;
            return this;
        }

        public SonicSessionConfig build() {
            return mConfig;
        }
    }
}
