// Stand-in for the AMPS ad SDK (xyz.calretra.amps), an ad network that no registry serves. It is
// not rebuilt: the SDK starts, and every ad request answers as a network with no ad to fill.
package xyz.calretra.amps.init;

import java.util.Map;

import xyz.calretra.amps.config.AMPSPrivacyConfig;

/**
 * The app's id and name for the SDK, extra settings and the privacy config.
 */
public class AMPSInitConfig {

    private String mAppId;
    private String mAppName;
    private Map<String, Object> mLocalExtraMap;
    private AMPSPrivacyConfig mPrivacyConfig;

    public static class Builder {
        private final AMPSInitConfig mConfig = new AMPSInitConfig();

        public Builder setAppId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            mConfig.mAppName = appName;
            return this;
        }

        public Builder setLocalExtraMap(Map<String, Object> localExtraMap) {
            mConfig.mLocalExtraMap = localExtraMap;
            return this;
        }

        public Builder setAMPSPrivacyConfig(AMPSPrivacyConfig privacyConfig) {
            mConfig.mPrivacyConfig = privacyConfig;
            return this;
        }

        public AMPSInitConfig build() {
            return mConfig;
        }
    }
}
