/*
 * Builds OkHttp clients and Retrofit service proxies from the process-wide RetrofitConfig, so
 * RetrofitConfig.setRetrofitConfig should run first or the null config gives a null base url and
 * no interceptors. createOkHttpClient and createRetrofit merge the same way: the configured header
 * interceptor goes first, then the caller's interceptors, with nulls dropped, and the result goes
 * to RetrofitHelper with the config's proxy flag. Every createService overload ends in
 * createRetrofit, filling in the configured base url when none is given, while createCommonService
 * skips the header interceptor.
 */
package com.quavivik.ralnotor.http;

import com.quavivik.ralnotor.http.utils.RetrofitHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class CCRetrofit
{
	/**
	 * 创建okhttpclient，统一配置
	 */
	public static OkHttpClient createOkHttpClient( Interceptor... interceptors )
	{
		Interceptor defaultInterceptor = RetrofitConfig.getRetrofitConfig().getHeaderInterceptor();

		// 是否支持代理
		boolean isSupportProxy = RetrofitConfig.getRetrofitConfig().supportProxy();

		// A single null argument arrives as the array {null}, so it still takes this branch; for
		// example, header H with arguments (null, A) yields [H, A], and with no header it yields
		// an empty array.
		if( interceptors != null && interceptors.length != 0 )
		{
			List< Interceptor > allInterceptors = new ArrayList<>();
			if( defaultInterceptor != null )
			{
				allInterceptors.add( defaultInterceptor );
			}
			for( Interceptor interceptor : interceptors )
			{
				if( interceptor != null )
				{
					allInterceptors.add( interceptor );
				}
			}
			return RetrofitHelper.createOkHttpClientWithInterceptor( isSupportProxy, allInterceptors.toArray( new Interceptor[ allInterceptors.size() ] ) );
		}
		else if( defaultInterceptor != null )
		{
			return RetrofitHelper.createOkHttpClientWithInterceptor( isSupportProxy, defaultInterceptor );
		}
		else
		{
			return RetrofitHelper.createOkHttpClientWithInterceptor( isSupportProxy );
		}
	}

	private static Retrofit createRetrofit( String baseUrl , Interceptor... interceptors )
	{
		Interceptor defaultInterceptor = RetrofitConfig.getRetrofitConfig().getHeaderInterceptor();

		// 是否支持代理
		boolean isSupportProxy = RetrofitConfig.getRetrofitConfig().supportProxy();

		if( interceptors != null && interceptors.length != 0 )
		{
			List< Interceptor > allInterceptors = new ArrayList<>();
			if( defaultInterceptor != null )
			{
				allInterceptors.add( defaultInterceptor );
			}
			for( Interceptor interceptor : interceptors )
			{
				if( interceptor != null )
				{
					allInterceptors.add( interceptor );
				}
			}

			return RetrofitHelper.createCommonRetrofit( baseUrl, isSupportProxy, allInterceptors.toArray( new Interceptor[ allInterceptors.size() ] ) );
		}
		else if( defaultInterceptor != null )
		{
			return RetrofitHelper.createCommonRetrofit( baseUrl, isSupportProxy, defaultInterceptor );
		}
		else
		{
			return RetrofitHelper.createCommonRetrofit( baseUrl, isSupportProxy );
		}
	}

	/**
	 * 创建retrofit下对应的服务的动态代理类
	 */
	public static < T > T createService( Class< T > service )
	{
		// The cast passes null as the array itself rather than as {null}, so createRetrofit falls
		// through to the header-only or bare branch.
		return createService( service, ( Interceptor[] ) null );
	}

	/**
	 * 创建retrofit下对应的服务的动态代理类
	 */
	public static < T > T createServiceWithTokenInterceptor( Class< T > service )
	{
		// Under the default null config the token interceptor is null, and createRetrofit drops it
		// like any null entry.
		return createService( service, RetrofitConfig.getRetrofitConfig().getTokenInterceptor() );
	}

	/**
	 * 创建retrofit下对应的服务的动态代理类
	 */
	public static < T > T createService( Class< T > service, Interceptor... interceptors )
	{
		String baseUrl = RetrofitConfig.getRetrofitConfig().getBaseUrl();
		return createService( service, baseUrl, interceptors );
	}

	public static < T > T createService( Class< T > service, String baseUrl, Interceptor... interceptors )
	{
		Retrofit retrofit = createRetrofit( baseUrl, interceptors );
		return retrofit.create( service );
	}


	/**
	 * The interceptors go to RetrofitHelper unchanged, with no header interceptor merged in and no
	 * null filtering.
	 */
	public static < T > T createCommonService( Class< T > service, String baseUrl, Interceptor... interceptors )
	{
		// 是否支持代理
		boolean isSupportProxy = RetrofitConfig.getRetrofitConfig().supportProxy();
		Retrofit retrofit = RetrofitHelper.createCommonRetrofit( baseUrl, isSupportProxy, interceptors );

		return retrofit.create( service );
	}

}
