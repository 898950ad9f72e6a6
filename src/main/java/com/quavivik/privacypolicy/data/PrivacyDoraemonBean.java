package com.quavivik.privacypolicy.data;

/**
 * The Doraemon config "policy.json": {"config": {"privacyPolicy": {"url": "...", "version": "3"}}}.
 * The Data part is also what PrivacyCache keeps in preferences for the last downloaded version.
 */
public class PrivacyDoraemonBean {

    private Config config;

    public Config getConfig() {
        return config;
    }

    public static class Config {

        private Data privacyPolicy;

        public Data getPrivacyPolicy() {
            return privacyPolicy;
        }
    }

    public static class Data {

        private String url;
        private String version;

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }
    }
}
