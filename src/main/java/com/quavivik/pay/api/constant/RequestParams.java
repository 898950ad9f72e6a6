/*
 * Names the request parameter keys for token, opt, appId and payId.
 */
package com.quavivik.pay.api.constant;

public interface RequestParams {
    String PARAM_TOKEN = "token";
    String PARAM_OPT = "opt";
    String PARAM_APPID = "appId";
    String PARAM_PAYID = "payId";
}
