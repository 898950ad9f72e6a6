/*
 * Shared pay proxy that forwards Alipay configuration and order-list requests to the remote pay
 * service. Each method wraps the caller's ProxyCallBack in a ServiceCallBack that relays success
 * and failure unchanged. Parsing therefore happens in the service layer, and results reach the
 * caller already typed.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.logic.PayProxy;
import com.quavivik.ralnotor.model.pay.HJPayConfigVO;
import com.quavivik.ralnotor.model.pay.OrderVO;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;

public class PayProxyImpl implements PayProxy{
	
	private static byte[] lock = new byte[0]; 
	private static PayProxyImpl instance = null;
	
	private PayProxyImpl ( ) {
		
	}
	
	public static PayProxyImpl getInstance ( ) {
		if ( instance == null ) {
			// Double-checked under the static lock so only one PayProxyImpl is built even when
			// first calls race.
			synchronized ( lock ) {
				if ( instance == null ) {
					instance = new PayProxyImpl();
				}
				return instance;
			}
		} else {
			return instance;
		}
	}

	@Override
	public void getAlipayInfo(final ProxyCallBack<HJPayConfigVO> callback) {
		RemoteServiceFactory.getInstance().getPayService().getAlipayInfo(new ServiceCallBack<HJPayConfigVO>() {
			
			@Override
			public void onSuccess(HJPayConfigVO result) {
				callback.onSuccess(result);
			}
			
			@Override
			public void onFailure(Integer status, String errorMessage) {
				callback.onFailure(status, errorMessage);
			}
		});
	}

	@Override
	public void getMyOrders(String token, int pageIndex, int pageSize, int status,
			final ProxyCallBack<OrderVO> callback) {
		// Paging values and the status filter pass through untouched; inside onFailure, the
		// parameter named status shadows the filter argument.
		RemoteServiceFactory.getInstance().getPayService().getMyOrders(token, pageIndex, pageSize, status, new ServiceCallBack<OrderVO>() {
			
			@Override
			public void onSuccess(OrderVO result) {
				callback.onSuccess(result);
			}
			
			@Override
			public void onFailure(Integer status, String errorMessage) {
				callback.onFailure(status, errorMessage);
			}
		});
	}
}
