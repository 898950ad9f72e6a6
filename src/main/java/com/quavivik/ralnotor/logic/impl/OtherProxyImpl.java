/*
 * Fetches a live count from the remote other-service and hands it to the caller as an Integer
 * through ProxyCallBack. The service returns raw JSON, which the success callback unwraps into a
 * BaseResponseVo. A failed status becomes onFailure with the server's status and message;
 * otherwise newLiveCount is read from the data payload. Transport failures from the service are
 * relayed to the caller unchanged.
 */
package com.quavivik.ralnotor.logic.impl;

import android.text.TextUtils;

import com.quavivik.android.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.logic.OtherProxy;
import com.quavivik.ralnotor.model.business.BaseResponseVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;

public class OtherProxyImpl implements OtherProxy{
	
	private static byte[] lock = new byte[0]; 
	private static OtherProxy instance = null;
	
	private OtherProxyImpl ( ) {
		
	}
	
	public static OtherProxy getInstance ( ) {
		if ( instance == null ) {
			// Locking on a private static array limits construction to one thread; the second null
			// check catches a thread that waited while another built the instance.
			synchronized ( lock ) {
				if ( instance == null ) {
					instance = new OtherProxyImpl();
				}
				return instance;
			}
		} else {
			return instance;
		}
	}
	
	@Override
	public void getLiveCount(String token, final ProxyCallBack<Integer> callBack) {
		RemoteServiceFactory.getInstance().getOtherService().getLiveCount(token, new ServiceCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				BaseResponseVo temp = LogicVoConvertUtils.convertJsonToBaseResponseVo(result) ;
				// An unreadable response and an empty data field both fail with status -1 and the
				// same message.
				if ( temp == null ) {
					callBack.onFailure(-1, "data is empty");
					return;
				}
				if ( temp.isSuccess()==false ) {
					callBack.onFailure(temp.getStatus(), temp.getMessage());
				} else {
					String data = temp.getData();
					if ( TextUtils.isEmpty(data) ) {
						callBack.onFailure(-1, "data is empty");
					} else {
						// A payload without newLiveCount is not a failure, e.g. data {} yields
						// onSuccess(0).
						int count = JSONUtils.getInt(data, "newLiveCount", 0);
						callBack.onSuccess(Integer.valueOf(count));
					}
				}
			}

			@Override
			public void onFailure(Integer status, String errorMessage) {
				callBack.onFailure(status, errorMessage);
			}
		});
	}

}
