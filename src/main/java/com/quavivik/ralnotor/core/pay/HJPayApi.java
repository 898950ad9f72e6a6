/*
 * Contract for a payment module: initialize its SDK, open a mini cash-payment screen for an order,
 * and run a check named by a tag that reports a Boolean through a callback.
 */
package com.quavivik.ralnotor.core.pay;

import android.content.Context;

import com.quavivik.ralnotor.business.tgroup.reward.object.PayOrderParamVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;

public interface HJPayApi {
    void initPaySDK(Context context);

    void startMiniPayCashActivity(Context context, PayOrderParamVo param);

    void postCheckAppClosed(Context context, String tag, ProxyCallBack<Boolean> proxyCallBack);
}
