/*
 * Pays an Alipay order by passing its order string to PayTask.payV2 on a new thread, then maps the
 * returned resultStatus to a status code and message. Status 1 is success, 4 is cancel, and 3
 * covers failure, pending and every other outcome. Each outcome sends a result broadcast. Only
 * 9000 and 4000 also notify the PayCallback.
 */
package com.quavivik.pay.policy.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.quavivik.common.util.LogUtils;
import com.quavivik.pay.R;
import com.quavivik.pay.api.model.alipay.AliPayOrderInfo;
import com.quavivik.pay.api.model.sdk.result.data.PayCashData;
import com.quavivik.pay.base.PayCallback;
import com.quavivik.pay.base.PayPolicy;

import java.util.Map;

/**
 * 支付宝支付策略类
 */
public final class AliPay extends PayPolicy<AliPayOrderInfo, PayCashData.NormalChannelInfo> {

    /**
     * Returns as soon as the thread starts. The broadcast and the callback run later on that
     * payment thread, not on the caller's thread.
     */
    @Override
    protected void onPay(final Activity context, final AliPayOrderInfo orderInfo, PayCashData.NormalChannelInfo channelInfo, final PayCallback payCallback) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                Map<String, String> result = alipay.payV2(orderInfo.getOrderStr(),true);
                LogUtils.e(result.toString());
                LogUtils.e(result.get("result"));
                LogUtils.e(String.valueOf(result.keySet().toString()));
                String resultStatus = result.get("resultStatus");
                switch (resultStatus){
                    case "9000":
                        // 9000 代表成功
                        String orderPaySuccessed = context.getResources().getString(R.string.pay_msg_order_pay_successed);
                        sendPayResultBroadcast(context, orderInfo, 1, orderPaySuccessed);
                        if (payCallback != null) {
                            payCallback.onPayFinished(orderInfo, 1, orderPaySuccessed);
                        }
                        break;
                    case "8000":
                        // 8000 处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
                        sendPayResultBroadcast(context, orderInfo, 3, "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                        break;
                    case "6004":
                        // 6004 支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
                        sendPayResultBroadcast(context, orderInfo, 3, "支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                        break;
                    case "4000":
                        String orderPayFailedMessage = context.getResources().getString(R.string.pay_msg_order_pay_failed);
                        // 4000 支付失败
                        sendPayResultBroadcast(context, orderInfo, 3, orderPayFailedMessage);
                        if (payCallback != null) {
                            payCallback.onPayFinished(orderInfo, 3, orderPayFailedMessage);
                        }
                        break;
                    case "6001":
                        // 6001 用户中途取消
                        String orderPayCancel = context.getString(R.string.pay_msg_order_pay_cancel);
                        sendPayResultBroadcast(context, orderInfo, 4, orderPayCancel);
                        break;
                    case "5000":
                        // 5000 重复请求
                        sendPayResultBroadcast(context, orderInfo, 3, "重复请求");
                        break;
                    case "6002":
                        // 6002 网络连接出错
                        sendPayResultBroadcast(context, orderInfo, 3, "网络连接出错");
                        break;
                    default:
                        // 其他值判断为支付失败
                        String errMessage = result.get("memo");
                        sendPayResultBroadcast(context, orderInfo, 3, "其他支付错误 - " + errMessage);
                        break;
                }

            }
        };

        // Each pay call starts its own thread because payV2 blocks until Alipay returns a result.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
