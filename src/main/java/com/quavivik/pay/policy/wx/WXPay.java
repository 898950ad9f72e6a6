/*
 * Starts a WeChat payment and turns the client's answer into a pay result. The constructor
 * registers a static pay callback on BaseWXEntryActivity, and onPay stores the order, checks the
 * client and sends a PayReq built from the order's signed fields. The pay response is mapped to a
 * status and message, sent with the stored order through sendPayResultBroadcast, and the callback
 * then unregisters itself.
 */
package com.quavivik.pay.policy.wx;

import android.app.Activity;
import android.content.Context;

import com.quavivik.common.util.ToastUtils;
import com.quavivik.pay.R;
import com.quavivik.pay.api.model.sdk.result.data.PayCashData;
import com.quavivik.pay.api.model.weixin.WeiXinOrderInfo;
import com.quavivik.pay.base.PayCallback;
import com.quavivik.pay.base.PayPolicy;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPay extends PayPolicy<WeiXinOrderInfo, PayCashData.NormalChannelInfo> {

    private WeiXinOrderInfo orderInfo;

    public WXPay() {
        // The callback is a static registration, so constructing another WXPay replaces it; it
        // reads the orderInfo field, which holds the order from the most recent onPay call.
        BaseWXEntryActivity.setOnWXPayCallback(new BaseWXEntryActivity.OnWXPayCallback() {
            @Override
            public void onWXReq(Context context, PayReq req) {

            }

            @Override
            public void onWXResp(Context context, PayResp resp) {
                // 5: pay command response
                if (resp.getType() == 5) {
                    int errcode = resp.errCode;
                    String str = resp.errStr;

                    int callbackStatus;
                    String msg;
                    // errCode 0 gives status 6 with the success text, -2 gives status 4 with the
                    // canceled text, and any other code, for example -1, gives status 3 with the
                    // fail text followed by "3 | " and errStr.
                    if (resp.errCode == 0) {
                        callbackStatus = 6;
                        msg = context.getString(R.string.pay_result_message_success);
                    } else if (resp.errCode == -2) {
                        callbackStatus = 4;
                        msg = context.getString(R.string.pay_result_message_canceled);
                    } else {
                        callbackStatus = 3;
                        msg = context.getString(R.string.pay_result_message_fail) + "3 | " + resp.errStr;
                    }
                    sendPayResultBroadcast(context, orderInfo, callbackStatus, msg);
                    // Unregistering here means this instance stops receiving responses after the
                    // first pay response.
                    BaseWXEntryActivity.setOnWXPayCallback(null);
                }
            }
        });
    }

    @Override
    protected void onPay(Activity activity, WeiXinOrderInfo orderInfo, PayCashData.NormalChannelInfo normalChannelInfo, PayCallback payCallback) {
        // Stored before the client check, so the response callback can attach this order to its
        // result.
        this.orderInfo = orderInfo;
        if (isPayEnable(activity, orderInfo.getAppId())) {
            IWXAPI wxAPI = WXAPIFactory.createWXAPI(activity, orderInfo.getAppId());
            wxAPI.registerApp(orderInfo.getAppId());
            PayReq request = new PayReq();
            request.appId = orderInfo.getAppId();
            request.partnerId = orderInfo.getPartnerId();
            request.prepayId = orderInfo.getPrepayId();
            request.packageValue = orderInfo.getPackageValue();
            request.nonceStr = orderInfo.getNonceStr();
            request.timeStamp = orderInfo.getTimeStamp();
            request.sign = orderInfo.getSign();
            wxAPI.sendReq(request);
        } else {
            // With no usable client no PayReq is sent and nothing is reported to
            // sendPayResultBroadcast; the user only sees a toast.
            ToastUtils.show(activity, activity.getString(R.string.msg_error_wx_no_client));
        }
    }

    /**
     * Builds its own IWXAPI, separate from the one onPay uses; any exception from the checks is
     * logged and treated as not available.
     */
    private boolean isPayEnable(Activity context, String appId) {
        boolean result = false;
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, appId);
        try {
            // WeChat client must be installed and support the pay API level
            result = wxapi.isWXAppInstalled() && wxapi.getWXAppSupportAPI() >= 0x22000001;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

}
