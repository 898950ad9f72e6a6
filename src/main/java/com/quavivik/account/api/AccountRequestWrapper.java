/*
 * Adds the shared account headers to an APIRequest: app key, an MD5 signature of the request
 * parameters, sign method, device id, user and business domains, User-Agent, access token and
 * Device-Id. The constructor does this straight away, using the parameters the request holds at
 * that moment. The signature is built by joining the non-empty key=value pairs in sorted order
 * with '&', appending the login secret, and taking the 32-character MD5 hash.
 */
package com.quavivik.account.api;

import android.text.TextUtils;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountRunTime;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.interfaces.http.APIRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class AccountRequestWrapper {

	/** 命名空间 */
	private static final String PARAM_APP_KEY = "hj_appkey";

	/** 签名字符串 */
	private static final String PARAM_APP_SIGN = "hj_appsign";

	/** 签名方法 */
	private static final String PARAM_SIGN_METHOD = "hj_signmethod";

	/** 设备ID */
	private static final String PARAM_DEVICE_ID = "hj_deviceId";

	/** x-user-domain */
	private static final String PARAM_X_USER_DOMAIN = "X-USER-DOMAIN";

	/** x-business-domain */
	private static final String PARAM_X_BUSINESS_DOMAIN = "X-BUSINESS-DOMAIN";

	/**
	 * The same object that was passed in. getWrappedRequest returns it with the headers already
	 * added.
	 */
	private APIRequest mAPIRequest;

    /**
     * Headers are built from the parameters already on the request, so parameters added after
     * wrapping are not covered by the signature.
     */
    public AccountRequestWrapper(APIRequest apiRequest) {
        mAPIRequest = apiRequest;
        // 添加公用的http请求头
        buildAccountAPIRequestHeaders(mAPIRequest, mAPIRequest.getRequestParams());
    }

    /**
     * 用来构建统一接口的请求 
     *
     * @param apiRequest
     * @param params
     * @return map
     */
    public static Map<String, String> buildAccountAPIRequestHeaders(APIRequest apiRequest, Map<String, Object> params) {			
        Map<String, String> map = new HashMap<String, String>();
		// 命名空间
        apiRequest.addHeader(PARAM_APP_KEY, AccountRunTime.instance().getLoginKey());

		// 签名字符串
        apiRequest.addHeader(PARAM_APP_SIGN, getSignString(params));
        
        // Names the hash that getSignString uses, so the two must change together.
        apiRequest.addHeader(PARAM_SIGN_METHOD, "md5");

		// 设备id
        apiRequest.addHeader(PARAM_DEVICE_ID, DeviceUtils.getDeviceID(AccountRunTime.instance()
				.getContext()));

		// X-USER-DOMAIN
		String tokenDomain = HJAccountSDK.getInstance().getAccountOption()
				.getUserDomain();
        apiRequest.addHeader(PARAM_X_USER_DOMAIN, tokenDomain);

		// X-BUSINESS-DOMAIN
		String businessDomain = HJAccountSDK.getInstance().getAccountOption()
				.getBusinessDomain();
		
        apiRequest.addHeader(PARAM_X_BUSINESS_DOMAIN, businessDomain);
        
        // The access token and device id are sent under two header names, one with the hj_ prefix
        // and one without.
        String accessToken = AccountManager.instance().getUserToken();
        String apiName = RunTimeManager.instance().getUserAgent();
        apiRequest.addHeader("User-Agent", apiName);
        apiRequest.addHeader("Access-Token", accessToken);
        apiRequest.addHeader("Device-Id", DeviceUtils.getDeviceID(AccountRunTime.instance()
                .getContext()));
		return map;
	}

    public APIRequest getWrappedRequest() {
        return mAPIRequest;
    }

	/**
	 * 根据请求参数，生成签名
	 * 
	 * @param paramMap
	 * @return string of 32MD5
	 */
	private static String getSignString(
			Map<String, Object> paramMap) {
		// With null or empty params, the string stays empty and the signature is the MD5 of the
		// login secret alone.
		String dataLinkSting = "";
		if (paramMap != null && paramMap.size() != 0) {
			List<String> keyValueList = new ArrayList<String>();

			for (String key : paramMap.keySet()) {
				Object va = paramMap.get(key);
				// Entries whose value is null or prints as an empty string are left out, so they
				// do not affect the signature.
				if (va != null && !TextUtils.isEmpty(va.toString())) {
					keyValueList.add(key + "=" + va);
				}
			}
			dataLinkSting = getDataSortLinkStrings(keyValueList);
		}
		// The secret is appended after the joined pairs with no separator. For example, "a=1&b=2"
		// followed by the secret is hashed as one string.
		String encryptRet = SecurityUtils.MD5.get32MD5String(dataLinkSting
				+ AccountRunTime.instance().getLoginSecret());
		return encryptRet;
	}

	/**
	 * ascii with binary string sort <br/>
	 * upper case first
	 * 
	 * @param dataList
	 * @return string
	 */
	private static String getDataSortLinkStrings(List<String> dataList) {
		if (ArrayUtils.isEmpty(dataList)) {
			return "";
		}
		// Sorts whole "key=value" strings by char code, so uppercase comes before lowercase, and
		// "a=2" comes before "ab=1" because '=' is lower than 'b'.
		Collections.sort(dataList);

		StringBuilder sb = new StringBuilder();
		for (String data : dataList) {
			sb.append(data);
			sb.append('&');
		}

		// Removes the trailing '&'. For example, the list ["b=2", "A=1"] gives "A=1&b=2".
		return sb.substring(0, sb.length() - 1);
	}
}
