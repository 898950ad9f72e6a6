package com.quavivik.pay.api.model.sdk.result;

import com.quavivik.pay.api.model.sdk.BaseResult;
import com.quavivik.pay.api.model.sdk.result.data.ImmediatelyPayData;

/**
 * What pays the order on the chosen channel (postImmediatelyPay).
 */
public class ImmediatelyPayResult extends BaseResult<ImmediatelyPayData> {
}
