package com.quavivik.ralnotor.http.config;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Getters may return null, as RetrofitConfigNullImpl does. CCRetrofit drops null interceptors
 * before building clients.
 */
public interface IRetrofitConfig
{
    /**
     * get configured base url
     */
    String getBaseUrl();

    /**
     * get header interceptor to add some headers
     */
    Interceptor getHeaderInterceptor();

    /**
     * get token interceptor
     */
    Interceptor getTokenInterceptor();

    Interceptor getTokenInterceptor(String token);

    /**
     * 强制替换掉原来的token
     */
    Interceptor getTokenInterceptorWithForceToken(String token);

    /**
     * log level
     */
    HttpLoggingInterceptor.Level getLogLevel();

    /**
     * Read again each time CCRetrofit builds a client or a Retrofit.
     */
    boolean supportProxy();
}
