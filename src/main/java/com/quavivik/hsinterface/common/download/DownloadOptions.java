/*
 * Holds a timeout and request headers for a download, built through the nested Builder. A new
 * Builder starts with a timeout of 10000 and an empty header map, and addHeader overwrites any
 * repeated key. build hands over the builder's map itself, so adding headers to the same builder
 * afterwards also changes options already built.
 */
package com.quavivik.hsinterface.common.download;

import java.util.HashMap;
import java.util.Map;

public class DownloadOptions {
    public Long timeout;
    public Map<String ,String> headers;

    private static Long DEFAULT_TIMEOUT = 10*1000L;

    private DownloadOptions(Builder builder) {
        timeout = builder.timeout;
        headers = builder.headers;
    }

    public static final class Builder {
        private Long timeout ;
        private Map<String ,String> headers;

        public Builder() {
            timeout = DEFAULT_TIMEOUT;
            headers = new HashMap<>();
        }

        public Builder timeout(Long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder addHeader(String key, String val) {
            headers.put(key, val);
            return this;
        }


        public DownloadOptions build() {
            return new DownloadOptions(this);
        }
    }
}
