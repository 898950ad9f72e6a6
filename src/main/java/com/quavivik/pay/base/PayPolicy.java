package com.quavivik.pay.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavivik.pay.api.model.sdk.result.data.ChannelInfo;
import com.quavivik.pay.base.model.OrderInfoAdapter;

/**
 * 抽象支付类
 *
 * @param <ORDER> 订单信息
 * @param <CHANNEL> 渠道信息
 */
public abstract class PayPolicy<ORDER extends OrderInfoAdapter, CHANNEL extends ChannelInfo> {
    /**
     * 供外部调用的支付方法
     *
     * @param context
     * @param orderInfo 订单信息
     * @param channel 渠道信息
     * @param payCallback
     */
    public final void pay(Activity context, ORDER orderInfo, CHANNEL channel, PayCallback payCallback) {
        onPay(context, orderInfo, channel, payCallback);
    }

    /**
     * 具体的支付方法，在顶层支付方法之下抽象具体的支付去执行
     *  @param context
     * @param orderInfo 订单信息
     * @param channel
     * @param payCallback*/
    protected abstract void onPay(Activity context, ORDER orderInfo, CHANNEL channel, PayCallback payCallback);

    public void sendPayResultBroadcast(Context context, ORDER orderInfo,int resultCode, String payResultMsg){
        Intent intent = new Intent("com.quavivik.paysdk.pay_result")
                .putExtra("extra_pay_order_info", orderInfo)
                .putExtra("extra_pay_result_code", resultCode)
                .putExtra("extra_pay_result_message", payResultMsg)
                .setPackage(context.getPackageName());
        context.getApplicationContext().sendBroadcast(intent);
    }

}
