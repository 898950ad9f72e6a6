/*
 * Stand-in for the PTG ad SDK (com.ptg.adsdk.lib): no registry serves it, and an ad service is not
 * rebuilt here. Only the members the app calls; the SDK starts, and every ad request answers that
 * no ad is available, so the program page shows no ad.
 */
package com.ptg.adsdk.lib;

import com.ptg.adsdk.lib.interf.PtgCustomController;

public class PtgSDKConfig {

    private PtgSDKConfig(Builder builder) {
    }

    public static class Builder {
        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setMediaId(String mediaId) {
            return this;
        }

        public Builder setMediaSecret(String mediaSecret) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setPtgCustomController(PtgCustomController controller) {
            return this;
        }

        public PtgSDKConfig build() {
            return new PtgSDKConfig(this);
        }
    }
}
