/*
 * Immutable set of HTTP connection settings, built through the nested Builder: pool size, connect
 * and response timeouts, retry count, pause between retries and a request target name. The Builder
 * starts from defaults, and its setters adjust values and chain. build copies the current values
 * into a new HttpConnectOptions, so Builder changes made later do not affect options that were
 * already built.
 */
package com.quavivik.hsinterface.common.http;

public final class HttpConnectOptions {
    private int maxConnections;
    private int connectTimeout;
    private int responseTimeout;
    private int maxRetries;
    private int retrySleepTimeMS;
    private String requestTarget;

    /**
     * Copies every field from the builder at the moment of the call, so the builder can be reused
     * or changed afterwards.
     */
    public HttpConnectOptions(final HttpConnectOptions.Builder builder) {
        this.maxConnections = builder.getMaxConnections();
        this.connectTimeout = builder.getConnectTimeout();
        this.responseTimeout = builder.getResponseTimeout();
        this.maxRetries = builder.getMaxRetries();
        this.retrySleepTimeMS = builder.getRetrySleepTimeMS();
        this.requestTarget = builder.getRequestTarget();
    }

    public int getMaxConnections() {
        return this.maxConnections;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public int getResponseTimeout() {
        return this.responseTimeout;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    public int getRetrySleepTimeMS() {
        return this.retrySleepTimeMS;
    }

    public String getRequestTarget() {
        return this.requestTarget;
    }

    /**
     * Returns options with all Builder defaults: 10 connections, 10000 for both timeouts, 3
     * retries, a 1500 ms pause between retries and target BaseApiTarget.
     */
    public static HttpConnectOptions createSimple() {

        return new HttpConnectOptions.Builder().build();
    }

    public static class Builder {
        private static final String DEFAULT_REQUEST_TARGET = "BaseApiTarget";
        private static final int DEFAULT_MAX_CONNECTIONS = 10;
        private static final int DEFAULT_SOCKET_TIMEOUT = 10000;
        private static final int DEFAULT_MAX_RETRIES = 3;
        private static final int DEFAULT_RETRY_SLEEP_TIME_MILLIS = 1500;
        private int maxConnections;
        private int connectTimeout;
        private int responseTimeout;
        private int maxRetries;
        private int retrySleepTimeMS;
        private String requestTarget;

        /**
         * Sets both timeouts to one value, and anything below 1000 becomes 10000. For example,
         * setTimeout(500) gives 10000 for both, while setTimeout(2000) keeps 2000. The two setters
         * it calls apply the same floor again.
         */
        public HttpConnectOptions.Builder setTimeout(int timeout) {
            if (timeout < 1000) {
                timeout = DEFAULT_SOCKET_TIMEOUT;
            }

            this.setConnectTimeout(timeout);
            this.setResponseTimeout(timeout);

            return this;
        }

        /**
         * Fills in the defaults. requestTarget uses the same literal as DEFAULT_REQUEST_TARGET.
         */
        public Builder() {
            this.maxConnections = DEFAULT_MAX_CONNECTIONS;
            this.connectTimeout = DEFAULT_SOCKET_TIMEOUT;
            this.responseTimeout = DEFAULT_SOCKET_TIMEOUT;
            this.maxRetries = DEFAULT_MAX_RETRIES;
            this.retrySleepTimeMS = DEFAULT_RETRY_SLEEP_TIME_MILLIS;
            this.requestTarget = "BaseApiTarget";
        }


        public int getMaxConnections() {
            return this.maxConnections;
        }

        public HttpConnectOptions.Builder setMaxConnections(int maxConnections) {
            this.maxConnections = maxConnections;
            return this;
        }

        public int getConnectTimeout() {
            return this.connectTimeout;
        }

        /**
         * Values under 1000, including zero and negatives, are replaced by the 10000 default
         * rather than raised to 1000.
         */
        public HttpConnectOptions.Builder setConnectTimeout(int connectTimeout) {
            if (connectTimeout < 1000) {
                connectTimeout = DEFAULT_SOCKET_TIMEOUT;
            }

            this.connectTimeout = connectTimeout;
            return this;
        }

        public int getResponseTimeout() {
            return this.responseTimeout;
        }

        /**
         * Uses the same floor as setConnectTimeout: any value under 1000 falls back to 10000.
         */
        public HttpConnectOptions.Builder setResponseTimeout(int responseTimeout) {
            if (responseTimeout < 1000) {
                responseTimeout = DEFAULT_SOCKET_TIMEOUT;
            }

            this.responseTimeout = responseTimeout;
            return this;
        }

        public int getMaxRetries() {
            return this.maxRetries;
        }

        /**
         * Unlike the timeout setters, this one and the remaining setters store any value
         * unchecked, negatives included.
         */
        public HttpConnectOptions.Builder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public int getRetrySleepTimeMS() {
            return this.retrySleepTimeMS;
        }

        public HttpConnectOptions.Builder setRetrySleepTimeMS(int retrySleepTimeMS) {
            this.retrySleepTimeMS = retrySleepTimeMS;
            return this;
        }

        public String getRequestTarget() {
            return this.requestTarget;
        }

        public HttpConnectOptions.Builder setRequestTarget(String requestTarget) {
            this.requestTarget = requestTarget;
            return this;
        }

        /**
         * Each call creates a new, independent options object from the builder's current state.
         */
        public HttpConnectOptions build() {
            return new HttpConnectOptions(this);
        }
    }
}
