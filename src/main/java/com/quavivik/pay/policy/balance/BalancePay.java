/*
 * Starts balance payment: onPay does no payment work itself but puts the balance channel info and
 * the order into an Intent and opens BalanceActivity, which collects the password and, when
 * needed, an SMS code. The PayCallback argument is not used.
 */
package com.quavivik.pay.policy.balance;

import android.app.Activity;
import android.content.Intent;

import com.quavivik.pay.api.model.sdk.result.data.PayCashData;
import com.quavivik.pay.base.PayCallback;
import com.quavivik.pay.base.PayPolicy;
import com.quavivik.pay.base.model.OrderInfo;
import com.quavivik.pay.ui.BalanceActivity;

public class BalancePay extends PayPolicy<OrderInfo, PayCashData.BalanceChannelInfo> {

    @Override
    protected void onPay(Activity activity, OrderInfo orderInfo, PayCashData.BalanceChannelInfo balanceChannelInfo, PayCallback payCallback) {
        Intent intent = new Intent(activity, BalanceActivity.class);
        intent.putExtra(BalanceActivity.EXTRA_BALANCE_CHANNELINFO, balanceChannelInfo);
        intent.putExtra(BalanceActivity.EXTRA_BALANCE_ORDERINFO, orderInfo);
        activity.startActivity(intent);
    }

}
