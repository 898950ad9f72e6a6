/*
 * RxJava map step for list responses that returns the data node itself as the list. A null
 * response or a missing list throws a RemoteResultException with a local negative code, and a
 * failed response throws with the server's code and message.
 */
package com.quavivik.ralnotor.http.rxjava.functions;

import com.quavivik.ralnotor.http.model.BaseResponseListData;

import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.List;

public class RemoteListResultFilter< R extends Serializable > implements Function< BaseResponseListData< R >, List< R > >
{
	public static final int ERROR_CODE_RESULT_FILTER_ORIGINAL_NULL = -1;
	public static final int ERROR_CODE_RESULT_FILTER_DATA_NODE_NULL = -2;

	@Override
	public List< R > apply( BaseResponseListData< R > original ) throws Exception
	{
		// 1. original is null
		if( original == null )
		{
			throw new RemoteResultException( ERROR_CODE_RESULT_FILTER_ORIGINAL_NULL, "original result is null" );
		}

		// 2. request service is not success
		if( !original.isSuccess() )
		{
			throw new RemoteResultException( original.getCode(), original.getMessage() );
		}

		// 3. result is null
		if( original.getData() == null )
		{
			throw new RemoteResultException( ERROR_CODE_RESULT_FILTER_DATA_NODE_NULL, "data node is null" );
		}

		return original.getData();
	}
}
