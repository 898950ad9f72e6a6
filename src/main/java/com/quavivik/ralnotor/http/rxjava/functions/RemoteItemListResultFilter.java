/*
 * RxJava map step that unwraps item-list responses. A null response, an unsuccessful response or a
 * missing data node becomes a RemoteResultException, so the failure reaches onError; otherwise it
 * returns the data node's item list.
 */
package com.quavivik.ralnotor.http.rxjava.functions;

import com.quavivik.ralnotor.http.model.BaseResponseItemListData;

import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.List;

public class RemoteItemListResultFilter< R extends Serializable > implements Function< BaseResponseItemListData< R >, List< R > >
{
	/**
	 * These local codes are used only for null nodes; an unsuccessful response carries the
	 * server's own code instead.
	 */
	public static final int ERROR_CODE_RESULT_FILTER_ORIGINAL_NULL = -1;
	public static final int ERROR_CODE_RESULT_FILTER_DATA_NODE_NULL = -2;
	
	@Override
	public List< R > apply( BaseResponseItemListData< R > original ) throws Exception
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

		return original.getData().getItems();
	}
}
