/*
 * Adapts Retrofit's callback for single-data responses into two hooks: a successful body passes
 * its data to onSuccess, while HTTP errors, empty bodies, business failures and transport failures
 * all reach onFail with a code and message.
 */
package com.quavivik.ralnotor.http.callback;

import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RemoteServiceCallback< T extends Serializable > implements Callback< BaseResponseSingleData< T > >
{
	/**
	 * Local codes are negative so they stay apart from the HTTP status codes that onFail receives
	 * for non-2xx replies.
	 */
	protected final int SERVER_STATUS_OFFLINE = -1;
	protected final int SERVER_STATUS_PARSER_ERROR = -2;
	protected final int SERVER_STATUS_UNKNOWN = -3;
	protected final int SERVER_STATUS_SUCCESS = 0;

	public abstract void onSuccess( T result );

	public abstract void onFail( int code , String msg );

	@Override
	public void onResponse( Call< BaseResponseSingleData< T > > call , Response< BaseResponseSingleData< T > > response )
	{
		if( response.isSuccessful() )
		{
			BaseResponseSingleData< T > responseSingleData = response.body();
			if( responseSingleData != null )
			{
				if( responseSingleData.isSuccess() )
				{
					onSuccess(responseSingleData.getData());

				}
				else
				{
					onFail(responseSingleData.getCode(), responseSingleData.getMessage() );
				}
			}
			else
			{
				// A 2xx reply with no parsed body, such as an empty response, is reported as
				// unknown with an empty message.
				onFail(SERVER_STATUS_UNKNOWN, "");
			}
		}
		else
		{
			// 服务器异常
			onFail(response.code(), response.message() );

		}
	}

	@Override
	public void onFailure( Call< BaseResponseSingleData< T > > call , Throwable t )
	{
		// 请求服务器失败
		onFail(SERVER_STATUS_OFFLINE, t.getMessage());
	}
}
