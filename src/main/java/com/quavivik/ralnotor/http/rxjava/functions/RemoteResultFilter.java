/*
 * RxJava map step that unwraps a single-data response. A null response throws with code -1 and an
 * unsuccessful one throws with the server's code; unlike the list filters, the data node is
 * returned without a null check.
 */
package com.quavivik.ralnotor.http.rxjava.functions;

import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

import io.reactivex.functions.Function;

import java.io.Serializable;

public class RemoteResultFilter< R extends Serializable > implements Function< BaseResponseSingleData< R >, R >
{
	@Override
	public R apply( BaseResponseSingleData< R > original ) throws Exception
	{
		// 1. original is null
		if( original == null )
		{
			throw new RemoteResultException( - 1, "result is null" );
		}

		// 2. request service is not success
		if( ! original.isSuccess() )
		{
			throw new RemoteResultException( original.getCode(), original.getMessage() );
		}

		return original.getData();
	}
}
