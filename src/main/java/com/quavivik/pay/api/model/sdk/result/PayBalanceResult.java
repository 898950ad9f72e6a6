/*
 * Binds BaseResult to PayBalanceFailedData as its data type, adding no members.
 */
package com.quavivik.pay.api.model.sdk.result;

import com.quavivik.pay.api.model.sdk.BaseResult;
import com.quavivik.pay.api.model.sdk.result.data.PayBalanceFailedData;

public class PayBalanceResult extends BaseResult<PayBalanceFailedData> {
}
