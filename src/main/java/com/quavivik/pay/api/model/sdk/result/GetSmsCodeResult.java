package com.quavivik.pay.api.model.sdk.result;

import com.quavivik.pay.api.model.sdk.BaseResult;

/**
 * The answer to an SMS code request (getSmsCode).
 */
public class GetSmsCodeResult extends BaseResult<Object> {
}
