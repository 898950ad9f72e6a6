package com.quavivik.pay.api.model.sdk.result;

import com.quavivik.pay.api.model.sdk.BaseResult;
import com.quavivik.pay.api.model.sdk.result.data.PayCashData;

/**
 * The cashier's order, customer and pay channels (getPayCashBaseInfo).
 */
public class PayCashResult extends BaseResult<PayCashData> {
}
