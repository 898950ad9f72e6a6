package com.quavivik.pay.base;

import com.quavivik.pay.base.model.OrderInfoAdapter;

/**
 * 支付结果回调
 *
 */
public interface PayCallback<T extends OrderInfoAdapter> {
    /**
     * 支付结束回调
     *
     * @param orderInfo 订单信息
     * @param resultCode 支付结果码
     * @param payResultMsg 支付结果描述
     */
    void onPayFinished(T orderInfo, int resultCode, String payResultMsg);
}
