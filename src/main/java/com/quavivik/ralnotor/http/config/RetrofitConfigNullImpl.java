/*
 * Fallback configuration used until a real one is set: no base url, no header or token
 * interceptors, BASIC logging and no proxy. Both token-taking variants ignore the token and defer
 * to getTokenInterceptor, so they also return null.
 */
package com.quavivik.ralnotor.http.config;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

public class RetrofitConfigNullImpl implements IRetrofitConfig
{
	@Override
	public String getBaseUrl()
	{
		return null;
	}

	@Override
	public Interceptor getHeaderInterceptor()
	{
		return null;
	}

	@Override
	public Interceptor getTokenInterceptor()
	{
		return null;
	}

	@Override
	public Interceptor getTokenInterceptor( String token )
	{
		return getTokenInterceptor();
	}

	@Override
	public Interceptor getTokenInterceptorWithForceToken( String token )
	{
		return getTokenInterceptor();
	}

	@Override
	public HttpLoggingInterceptor.Level getLogLevel()
	{
		return HttpLoggingInterceptor.Level.BASIC;
	}

	@Override
	public boolean supportProxy()
	{
		return false;
	}
}
