package com.quavivik.pay.api.model.sdk.result;

import com.quavivik.pay.api.model.sdk.BaseResult;
import com.quavivik.pay.api.model.sdk.result.data.MiniPayCashData;

/**
 * The mini cashier's order and channels (getMiniPayCashBaseInfo).
 */
public class MiniPayCashResult extends BaseResult<MiniPayCashData> {
}
