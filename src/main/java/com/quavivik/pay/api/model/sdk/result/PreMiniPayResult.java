package com.quavivik.pay.api.model.sdk.result;

import com.quavivik.pay.api.model.sdk.BaseResult;

/**
 * The placed mini order's pay id and token (postMiniPrePay).
 */
public class PreMiniPayResult extends BaseResult<PrePayResult.Data> {
}
