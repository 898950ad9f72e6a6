/*
 * Decorates a RestVolleyRequest with the account service's headers, then applies any
 * caller-supplied headers and a retry policy, all inside the constructor. The defaults are the app
 * key, an MD5 signature of the request's URL parameters, the device ID, the user and business
 * domains, the user agent and the access token. getAPIRequest then returns the same object. The
 * signature is computed from getUrlParams at construction, so parameters set on the request
 * afterwards are not covered by it.
 */
package com.quavivik.account.api;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.quavivik.account.AccountRunTime;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AccountSDKAPIRequestWrapper {

	/**
	 * appkey
	 */
	private static final String PARAM_APP_KEY = "hj_appkey";
	
	/**
	 * 应用业务签名串
	 */
	private static final String PARAM_APP_SIGN = "hj_appsign";
	
	/**
	 * 签名方式
	 */
	private static final String PARAM_SIGN_METHOD = "hj_signmethod";
	
	/**
	 * 设备ID
	 */
	private static final String PARAM_DEVICE_ID = "hj_deviceId";
	
	/**
	 * 用户所属域
	 */
	private static final String PARAM_X_USER_DOMAIN = "X-USER-DOMAIN";
	
	/**
	 * 业务所属域
	 */
	private static final String PARAM_X_BUSINESS_DOMAIN = "X-BUSINESS-DOMAIN";
	
	private RestVolleyRequest mAPIRequest = null;
	
	public AccountSDKAPIRequestWrapper(RestVolleyRequest apiRequest, Map<String, String> header) {
		mAPIRequest = apiRequest;
		mAPIRequest.addHeader(PARAM_APP_KEY, AccountRunTime.instance().getLoginKey());
		// The request's URL parameters must already be in place, since they are read only here.
		mAPIRequest.addHeader(PARAM_APP_SIGN, getSignString(mAPIRequest.getUrlParams()));
		mAPIRequest.addHeader(PARAM_SIGN_METHOD, "md5");
		mAPIRequest.addHeader(PARAM_DEVICE_ID, DeviceUtils.getDeviceID(AccountRunTime.instance().getContext()));
		mAPIRequest.addHeader(PARAM_X_USER_DOMAIN, HJAccountSDK.getInstance().getAccountOption().getUserDomain());
		mAPIRequest.addHeader(PARAM_X_BUSINESS_DOMAIN, HJAccountSDK.getInstance().getAccountOption().getBusinessDomain());
		mAPIRequest.addHeader("Device-Id", DeviceUtils.getDeviceID(RunTimeManager.instance().getApplication()));
		mAPIRequest.addHeader("User-Agent", RunTimeManager.instance().getUserAgent());
		mAPIRequest.addHeader("Access-Token", RunTimeManager.instance().getToken());
		// Caller headers are added after all the defaults; a null map adds nothing.
		if (header != null) {
			for (Map.Entry<String, String> kp : header.entrySet()) {
				mAPIRequest.addHeader(kp.getKey(), kp.getValue());
			}
		}
		// Volley policy: a first timeout of 10 s, up to 3 retries, and a multiplier of 1 that
		// doubles the timeout on each retry, so attempts wait 10, 20, 40 and 80 s.
		mAPIRequest.setRetryPolicy(new DefaultRetryPolicy(10*1000, 3, 1));		
	}
	
	public RestVolleyRequest getAPIRequest() {
		return mAPIRequest;
	}
	
	private static String getSignString(Map<String, Object> parameters) {
		
		String baseString = "";
	
		// For a null or empty map, baseString stays empty and only the login secret is hashed.
		if (parameters != null && !parameters.isEmpty())
		{
			List<String> pars = new ArrayList<String>();
			for (String key : parameters.keySet()) {
				Object value = parameters.get(key);
				// Null values and values whose toString is empty are left out of the signed
				// string.
				if (value != null && !TextUtils.isEmpty(value.toString())) {
					pars.add(key + "=" + value);
				}
			}
			
			baseString = getDataSortLinkStrings(pars);
		}
		
		return SecurityUtils.MD5.get32MD5String(baseString + AccountRunTime.instance().getLoginSecret());
	}
	
	private static String getDataSortLinkStrings(List<String> datas) {
		if(ArrayUtils.isEmpty(datas)) {
			return "";
		}
	
		// Whole "key=value" strings are sorted. Example: {b=2, a=1, c=""} drops c and yields
		// "a=1&b=2", which is then followed by the secret.
		Collections.sort(datas);
		StringBuilder sb = new StringBuilder();
		for (String ps : datas) {
			sb.append(ps);
			sb.append('&');
		}
	
		// Drops the trailing '&' left by the loop.
		return sb.substring(0, sb.length() - 1);
	}

}
