package com.quavivik.cdncheck.internal;

/**
 * The result of checking one CDN URL, reported as JSON: whether the response was fresh (it echoed
 * the request's timestamp), its status and server, and the DNS and server addresses seen.
 */
public class CDNCheckUploadData {

    public String host;

    public int httpCode;

    public boolean isFresh;

    public String appVersion;

    public String server;

    public String localDns;

    public String serverIP;

    public static class Builder {

        private final CDNCheckUploadData mData = new CDNCheckUploadData();

        public Builder host(String host) {
            mData.host = host;
            return this;
        }

        public Builder httpCode(int httpCode) {
            mData.httpCode = httpCode;
            return this;
        }

        public Builder isFresh(boolean isFresh) {
            mData.isFresh = isFresh;
            return this;
        }

        public Builder appVersion(String appVersion) {
            mData.appVersion = appVersion;
            return this;
        }

        public Builder server(String server) {
            mData.server = server;
            return this;
        }

        public CDNCheckUploadData build() {
            return mData;
        }
    }
}
