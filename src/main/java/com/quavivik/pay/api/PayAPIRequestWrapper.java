/*
 * Adds the common pay headers to a request it is given and hands the same request back through
 * `getAPIRequest`. It changes the passed request itself rather than building a new one, so
 * `execute` is called on that object.
 */
package com.quavivik.pay.api;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.pay.PaySDK;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

public class PayAPIRequestWrapper {

    private RestVolleyRequest mAPIRequest = null;

    public PayAPIRequestWrapper(String token, RestVolleyRequest request) {
        mAPIRequest = request;
        mAPIRequest.addHeader("Device-Id", DeviceUtils.getDeviceID(RunTimeManager.instance().getApplication()));
        mAPIRequest.addHeader("User-Agent", RunTimeManager.instance().getUserAgent());
        // The token arrives from the caller; `PayAPI` always passes `RunTimeManager`'s current
        // token.
        mAPIRequest.addHeader("Access-Token", token);
        mAPIRequest.addHeader("xj_deviceType", "paysdk");
        // Carries "hj" unless `PaySDK.setxUserDomain` stored a non-empty value.
        mAPIRequest.addHeader("X-USER-DOMAIN", PaySDK.getxUserDomain());
    }

    public RestVolleyRequest getAPIRequest() {
        return mAPIRequest;
    }

}
