// Stand-in for PlayerKit's Volcengine player set-up (com.bytedance.playerkit, which no registry
// serves): the square's feed player only logs the app info of the config. Nothing in the project
// initialises the Volcengine player, so there is no config and config() answers null.
package com.bytedance.playerkit.player.volcengine;

public class VolcPlayerInit {
    private static Config sConfig;

    public static Config config() {
        return sConfig;
    }

    public static class Config {
        public AppInfo appInfo;
    }

    public static class AppInfo {
        public String appId;
        public String appName;
        public String appChannel;
        public String licenseUri;
    }
}
