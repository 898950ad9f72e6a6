/*
 * Holds the one IRetrofitConfig that CCRetrofit reads on each call; it starts as
 * RetrofitConfigNullImpl and null arguments to the setter are ignored, so the getter never returns
 * null.
 */
package com.quavivik.ralnotor.http;

import com.quavivik.ralnotor.http.config.IRetrofitConfig;
import com.quavivik.ralnotor.http.config.RetrofitConfigNullImpl;

public class RetrofitConfig
{
	// 默认的RetrofitConfig为RetrofitConfigNullImpl，防止使用时为null
	private static IRetrofitConfig mRetrofitConfig = new RetrofitConfigNullImpl();

	public static void setRetrofitConfig( IRetrofitConfig retrofitConfig )
	{
		if( retrofitConfig != null )
		{
			RetrofitConfig.mRetrofitConfig = retrofitConfig;
		}
	}

	public static IRetrofitConfig getRetrofitConfig()
	{
		return mRetrofitConfig;
	}
}
