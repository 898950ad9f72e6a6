/*
 * Holds connection settings: connection limit, connect and response timeouts, retry count, sleep
 * between retries and a request target name. Values are gathered in the nested Builder, which
 * starts from fixed defaults and replaces any timeout below 1000 with the default. build passes
 * the builder to the constructor, which copies each value once; the options object exposes only
 * getters. createSimple yields an object with every default.
 */
package com.quavivik.interfaces.http;

/**
 * http链接配置类
 * <p/>
 * 参考建造者者模式
 */
public final class HttpConnectOptions {
    /**
     * 到目标主机最大链接数
     */
    private int maxConnections;
    /**
     * 链接超时
     */
    private int connectTimeout;
    /**
     * 响应超时
     */
    private int responseTimeout;
    /**
     * 请求失败后的需要尝试的请求次数。
     */
    private int maxRetries;
    /**
     * 请求失败之间的时间间隔。
     */
    private int retrySleepTimeMS;

    /**
     * 请求目标标识
     */
    private String requestTarget;

    /**
     * Values are copied at construction, so changing the builder afterwards does not alter options
     * already built.
     */
    public HttpConnectOptions(Builder builder) {
        maxConnections = builder.getMaxConnections();
        connectTimeout = builder.getConnectTimeout();
        responseTimeout = builder.getResponseTimeout();
        maxRetries = builder.getMaxRetries();
        retrySleepTimeMS = builder.getRetrySleepTimeMS();
        requestTarget = builder.getRequestTarget();
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getResponseTimeout() {
        return responseTimeout;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getRetrySleepTimeMS() {
        return retrySleepTimeMS;
    }

    public String getRequestTarget() {
        return requestTarget;
    }

    /**
     * Gives 10 connections, 10000 for both timeouts, 3 retries, a retry sleep of 1500 ms and
     * target "BaseApiTarget".
     */
    public static HttpConnectOptions createSimple() {
        return new Builder().build();
    }

    public static class Builder {
        // Default connection parameters.
        private static final int DEFAULT_MAX_CONNECTIONS = 10;
        /**
         * 10 * 1000 = 10000; also the replacement for any timeout under 1000.
         */
        private static final int DEFAULT_SOCKET_TIMEOUT = 10 * 1000;
        private static final int DEFAULT_MAX_RETRIES = 3;
        private static final int DEFAULT_RETRY_SLEEP_TIME_MILLIS = 1500;
        private static final String DEFAULT_REQUEST_TARGET = "BaseApiTarget";

        private int maxConnections = DEFAULT_MAX_CONNECTIONS;
        private int connectTimeout = DEFAULT_SOCKET_TIMEOUT;
        private int responseTimeout = DEFAULT_SOCKET_TIMEOUT;
        private int maxRetries = DEFAULT_MAX_RETRIES;
        private int retrySleepTimeMS = DEFAULT_RETRY_SLEEP_TIME_MILLIS;
        private String requestTarget = DEFAULT_REQUEST_TARGET;

        /**
         * Sets both timeouts to one value after the same under-1000 check, so 500 makes both
         * timeouts 10000 and 1000 is kept.
         */
        public Builder setTimeout(int timeout) {
            if (timeout < 1000) {
                timeout = DEFAULT_SOCKET_TIMEOUT;
            }
            setConnectTimeout(timeout);
            setResponseTimeout(timeout);
            return this;
        }

        public int getMaxConnections() {
            return maxConnections;
        }

        public Builder setMaxConnections(int maxConnections) {
            this.maxConnections = maxConnections;
            return this;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            // Values below 1000, including zero and negatives, fall back to the default: 999
            // becomes 10000, while 1000 stays 1000.
            this.connectTimeout = connectTimeout < 1000 ? DEFAULT_SOCKET_TIMEOUT : connectTimeout;
            return this;
        }

        public int getResponseTimeout() {
            return responseTimeout;
        }

        public Builder setResponseTimeout(int responseTimeout) {
            // Same floor as the connect timeout.
            this.responseTimeout = responseTimeout < 1000 ? DEFAULT_SOCKET_TIMEOUT : responseTimeout;
            return this;
        }

        public int getMaxRetries() {
            return maxRetries;
        }

        /**
         * Stored as given, with no check on zero or negative counts.
         */
        public Builder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public int getRetrySleepTimeMS() {
            return retrySleepTimeMS;
        }

        /**
         * Stored as given, with no lower bound unlike the timeouts.
         */
        public Builder setRetrySleepTimeMS(int retrySleepTimeMS) {
            this.retrySleepTimeMS = retrySleepTimeMS;
            return this;
        }

        public String getRequestTarget() {
            return requestTarget;
        }

        /**
         * Stored as given, so null replaces the default name.
         */
        public Builder setRequestTarget(String requestTarget) {
            this.requestTarget = requestTarget;
            return this;
        }

        /**
         * Each call makes a new options object from the builder's current values, so one builder
         * can produce several.
         */
        public HttpConnectOptions build() {
            return new HttpConnectOptions(this);
        }
    }
}
