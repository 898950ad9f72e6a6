package com.quavivik.js.api;

/**
 * A host that pages may name in network_request: its url in each environment (HJAPIConfig).
 */
public class HJAPI {

    private final String mApiName;
    private final String mAlphaUrl;
    private final String mBetaUrl;
    private final String mReleaseUrl;

    public HJAPI(String apiName, String alphaUrl, String betaUrl, String releaseUrl) {
        mApiName = apiName;
        mAlphaUrl = alphaUrl;
        mBetaUrl = betaUrl;
        mReleaseUrl = releaseUrl;
    }

    public String getAlphaUrl() {
        return mAlphaUrl;
    }

    public String getBetaUrl() {
        return mBetaUrl;
    }

    public String getReleaseUrl() {
        return mReleaseUrl;
    }
}
