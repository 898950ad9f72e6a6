/*
 * Sends two payment requests. getAlipayInfo queries the pay gateway at RemoteContext's pay address
 * and sends an appkey, a fresh nonce and a signature from getSign as headers. getMyOrders fetches
 * a page of orders under ctmobile/api with path MyOrder and an access_token header. Both forward
 * to RemoteUtils.httpRequest and deliver results only through the callback.
 */
package com.quavivik.ralnotor.remote.http.impl;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.model.pay.HJPayConfigVO;
import com.quavivik.ralnotor.model.pay.OrderVO;
import com.quavivik.ralnotor.remote.RemoteContext;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.http.HttpRequestType;
import com.quavivik.ralnotor.remote.http.PayService;
import com.quavivik.ralnotor.utils.DesUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

public class PayServiceImpl implements PayService {

	private static byte[] lock = new byte[0];
	private static PayServiceImpl instance = null;

	private PayServiceImpl() {
	}

	/**
	 * Lazily builds one shared instance; the second null check inside the lock keeps two threads
	 * that both saw null from each creating one.
	 */
	public static PayServiceImpl getInstance() {
		if (null == instance) {
			synchronized (lock) {
				if (null == instance) {
					instance = new PayServiceImpl();
				}
				return instance;
			}
		}

		return instance;
	}

	private static final String PARAME_NONCEID = "nonceid";
	private static final String PARAME_APPKEY = "appkey";
	private static final String PARAME_SIGN = "sign";
	private static final String PARAME_OPT = "opt";
	private static final String PARAME_OPT_VALUE = "query_pay_gateway";
	private static final String PARAME_PAGE_SIZE = "pagesize";
	private static final String PARAME_PAGE_ID = "page";
	private static final String PARAME_USER_ID = "userid";
	
	private static final String PATH_MY_ORDER = "MyOrder";

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.quavivik.ralnotor.remote.http.PayService#getAlipayInfo
	 */
	@Override
	public void getAlipayInfo(ServiceCallBack<HJPayConfigVO> callback) {
		String url = RemoteContext.getInstance().getPayAddr();
		String path = PATH_VERSION;
		// A new random UUID on each call, so nonce and sign differ between requests; the same
		// value goes into both the nonceid header and getSign so the two agree.
		String nonoeId = UUID.randomUUID().toString();

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(PARAME_APPKEY, "YOUR_APP_KEY");
		headers.put(PARAME_NONCEID, nonoeId);
		String sign = getSign(nonoeId, "YOUR_APP_SECRET");
		headers.put(PARAME_SIGN, sign);

		HashMap<String, Object> params = new HashMap<String, Object>();
		// opt must stay equal to PARAME_OPT_VALUE, because getSign signs that fixed value rather
		// than reading this map.
		params.put(PARAME_OPT, PARAME_OPT_VALUE);
		sendHttpRequest(HttpRequestType.Get, url, path, headers, params,
				HJPayConfigVO.class, callback);
	}

	/**
	 * Declared below its use in getAlipayInfo, which Java allows because forward-reference limits
	 * apply only to initializers, not to method bodies.
	 */
	private static final String PATH_VERSION = "api/v1.0/";

	public String getSign(String nonce, String appSecret) {
		String sign = "";

		// Builds "nonceid=<nonce>&opt=query_pay_gateway", appends appSecret with no separator,
		// then returns DesUtils.Md5 of the whole string; the nonce and the secret are the only
		// inputs that vary.
		sign = PARAME_NONCEID + "=" + nonce + "&" + PARAME_OPT + "="
				+ PARAME_OPT_VALUE;
		sign = sign + appSecret;
		sign = DesUtils.Md5(sign);
		return sign;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.quavivik.ralnotor.remote.http.PayService#getMyOrders
	 */
	@Override
	public void getMyOrders(String accessToken, int page, int pageSize,
			int userId, ServiceCallBack<OrderVO> callback) {
		// The base comes from RemoteContext here, while CourseServiceImpl reads SystemContext.
		String url = RemoteContext.getInstance().getWebUrlAddr() + "ctmobile/api";
		String path = PATH_MY_ORDER;
		
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("access_token", accessToken);
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(PARAME_PAGE_SIZE, pageSize);
		params.put(PARAME_PAGE_ID, page);
		params.put(PARAME_USER_ID, userId);
		
		sendHttpRequest(HttpRequestType.Get, url, path, headers, params, OrderVO.class, callback);
	}

	private <D extends Serializable> void sendHttpRequest(HttpRequestType type,
			String url, String path, HashMap<String, String> headers,
			HashMap<String, Object> params, Class<D> returnDataType,
			ServiceCallBack<D> callback) {
		RemoteUtils.httpRequest(type, url, path, headers, params,
				returnDataType, callback);
	}

}
