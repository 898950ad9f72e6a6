/*
 * Receives named events from the hybrid page and answers each one through its callback id. Payment
 * events first acknowledge with status 0, set the user domain once, then open the full or mini
 * cashier. They pass either raw pre-pay data or a Gson-parsed immediate order, as
 * PaySDK.isPrePayEnable() selects. Success, failure and cancel events broadcast a result code with
 * a localized message, and the first two also store a status on PayCashActivity. Other events
 * check whether paying is closed, report the SDK version, or return the current H5 order's payment
 * fields.
 */
package com.quavivik.pay.js;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSEventEmitManager;
import com.quavivik.js.model.EventEmitResult;
import com.quavivik.pay.PaySDK;
import com.quavivik.pay.R;
import com.quavivik.pay.api.PayAPI;
import com.quavivik.pay.api.PayRestVolleyCallBack;
import com.quavivik.pay.api.model.h5.H5ImmediatelyOrderInfo;
import com.quavivik.pay.api.model.sdk.req.ImmediatelyOrderInfo;
import com.quavivik.pay.api.model.sdk.req.PreOrderInfo;
import com.quavivik.pay.api.model.sdk.result.AppPayClosedResult;
import com.quavivik.pay.ui.PayCashActivity;
import com.quavivik.pay.utlis.BIHelper;
import com.quavivik.pay.utlis.PaySDKUtils;
import com.quavivik.restvolley.GsonUtils;

/**
 * @desc hybrid 基类
 */
public class PaySDKjSEventEmitObserver implements JSEventEmitManager.JSEventEmitObserver {
    /**
     * Each name is a final String initialised with a literal, which is what lets onJSEmitEvent use
     * them as case labels.
     */
    protected final String E_NAME_OPEN_PAYCASH = "openNativePayCash";
    protected final String E_NAME_GET_APP_CLOSED = "getAppClosed";
    protected final String E_NAME_OPEN_MINCASH = "openNativePayMinCash";
    protected final String E_NAME_OPEN_SUCCESS_DIALOG = "openNativePaySuccess";
    protected final String E_NAME_OPEN_FAILED_DIALOG = "openNativePayFailed";
    protected final String E_NAME_OPEN_CANCEL_DAILOG = "openNativePayCancel";
    protected final String E_NAME_GET_SDK_VERSION = "getPaySDKVersion";
    protected final String E_NAME_OPEN_NOTIFYJS_FORM_SUBMIT = "getPaymentData"; //通知H5提交表单

    @Override
    public void onJSEmitEvent(EventEmitResult emitResult, final String callbackId, final JSCallback jsCallback) {
        // A name that matches no case falls to default and gets no reply at all on its callback
        // id.
        String eventName = emitResult.getEventName();
        switch (eventName) {
            case E_NAME_OPEN_PAYCASH:
                // The acknowledgement goes out before the cashier opens, so status 0 here only
                // means the event was received. The payment outcome reaches the page later through
                // the result events. configXUserDomain runs first so the domain is set before the
                // cashier starts.
                JSEvent.callJSMethod(jsCallback, callbackId, "{\"status\":0}");
                configXUserDomain();
                if (PaySDK.isPrePayEnable()) {
                    doPrePay(emitResult.getData());
                } else {
                    doImmediatelyPay(emitResult.getData());
                }
                break;
            case E_NAME_OPEN_MINCASH:
                JSEvent.callJSMethod(jsCallback, callbackId, "{\"status\":0}");
                configXUserDomain();
                if (PaySDK.isPrePayEnable()) {
                    doPreMiniPay(emitResult.getData());
                } else {
                    doImmediatelyMiniPay(emitResult.getData());
                }
                break;
            case E_NAME_GET_APP_CLOSED:
                String appCode = "1000";
                String packageName = RunTimeManager.instance().getApplicationContext().getPackageName();
                // Picks the app code sent with the closed check from the host package name. Two
                // listed packages get their own codes, and any other package, for example an
                // unlisted one, gets 1000.
                switch (packageName) {
                    case "com.quavivik.ralnotor":
                        appCode = "1002";
                        break;
                    case "com.quavivik.hjclass":
                        appCode = "1001";
                        break;
                    default:
                        appCode = "1000";
                        break;
                }
                PayAPI.getInstance().postCheckAppClosed(RunTimeManager.instance().getApplicationContext(),
                        appCode, new PayRestVolleyCallBack<AppPayClosedResult>() {
                            @Override
                            protected boolean doSuccess(AppPayClosedResult model) {
                                // Both branches reply with status 0; only the closed flag differs.
                                if (!model.getData().isClosed()) {
                                    JSEvent.callJSMethod(jsCallback, callbackId, "{\"status\":0, \"data\":{\"closed\":false}}");
                                } else {
                                    JSEvent.callJSMethod(jsCallback, callbackId, "{\"status\":0, \"data\":{\"closed\":true}}");
                                }
                                return false;
                            }

                            @Override
                            protected boolean doFailed(AppPayClosedResult model) {
                                // 消息需转义后再拼入 JSON
                                JSEvent.callJSMethod(jsCallback, callbackId, "{\"status\":0, \"data\":{\"closed\":true, \"msg\":" + new JsonPrimitive(String.valueOf(model.getMessage())).toString() + "}}");
                                return false;
                            }
                        });
                break;
            case E_NAME_OPEN_SUCCESS_DIALOG:
                JSEvent.callJSMethod(jsCallback, callbackId, "{\"status\":0}");
                BIHelper.getInstance().onCashierSucceed(RunTimeManager.instance().getApplicationContext());
                // Sets the shared static status on PayCashActivity before broadcasting code 1 with
                // the success string.
                PayCashActivity.statusData = new PayCashActivity.StatusData("0", "支付成功！", true, true);
                String resultMsg = RunTimeManager.instance().getApplicationContext().getResources().getString(R.string.pay_msg_order_pay_successed);
                PaySDKUtils.getInstance().sendPayResultBroadcast(1, resultMsg);
                break;
            case E_NAME_OPEN_FAILED_DIALOG:
                JSEvent.callJSMethod(jsCallback, callbackId, "{\"status\":0}");
                // Expects data with string fields code and message, which become the stored
                // status. The broadcast, however, carries code 3 and the generic failure string,
                // not the page's message.
                PayCashActivity.statusData = new PayCashActivity.StatusData(emitResult.getData().get("code").getAsString(),
                        emitResult.getData().get("message").getAsString(), true, false);
                resultMsg = RunTimeManager.instance().getApplicationContext().getResources().getString(R.string.pay_msg_order_pay_failed);
                PaySDKUtils.getInstance().sendPayResultBroadcast(3, resultMsg);
                break;
            case E_NAME_OPEN_CANCEL_DAILOG:
                // Cancel leaves PayCashActivity.statusData as it was and only broadcasts code 4.
                JSEvent.callJSMethod(jsCallback, callbackId, "{\"status\":0}");
                resultMsg = RunTimeManager.instance().getApplicationContext().getResources().getString(R.string.pay_msg_order_be_canceled);
                PaySDKUtils.getInstance().sendPayResultBroadcast(4, resultMsg);
                break;
            case E_NAME_GET_SDK_VERSION:
                JSEvent.callJSMethod(jsCallback, callbackId, "{\"status\":0, \"data\":{\"version\":\"" + PaySDK.getVersion() + "\"}}");
                break;
            case E_NAME_OPEN_NOTIFYJS_FORM_SUBMIT:
                doH5ImmediatelyPay(jsCallback, callbackId);
                break;
            default:
                break;
        }
    }

    private void doH5ImmediatelyPay(JSCallback jsCallback, String callbackId) {
        CallbackResult.Builder builder = CallbackResult.newBuilder(0);
        // Data is filled only when a session exists and its order is an H5ImmediatelyOrderInfo.
        // Otherwise the reply is status 0 with data left null.
        if (PaySDK.getPaySession() != null && PaySDK.getPaySession().getOrderInfo() instanceof H5ImmediatelyOrderInfo) {
            H5ImmediatelyOrderInfo info = (H5ImmediatelyOrderInfo) PaySDK.getPaySession().getOrderInfo();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("payId", info.getPayId());
            jsonObject.addProperty("token", info.getToken());
            jsonObject.addProperty("platformCode", info.getChannelInfo().getPlatformCode());
            // payNum carries the same value as payId.
            jsonObject.addProperty("payNum", info.getPayId());
            jsonObject.addProperty("bankCode", "");
            jsonObject.addProperty("directType", info.getChannelInfo().getDirectType());
            jsonObject.addProperty("channelType", info.getChannelInfo().getChannelType());
            jsonObject.addProperty("channelId", info.getChannelInfo().getChannelId());
            jsonObject.addProperty("cardType", info.getChannelInfo().getCardType());
            jsonObject.addProperty("userAgentType", "app");
            builder.setData(jsonObject);
        }
        JSEvent.callJSMethod(jsCallback, callbackId, GsonUtils.optToJsonString(builder.build()));
    }

    private void doPrePay(JsonObject jsonObject) {
        PreOrderInfo preOrderInfo = new PreOrderInfo();
        // The page's JSON goes through unparsed inside PreOrderInfo, unlike the immediate path,
        // which maps it onto ImmediatelyOrderInfo fields.
        preOrderInfo.setData(jsonObject);
        PaySDK.openPayCash(RunTimeManager.instance().getApplicationContext(), preOrderInfo);
    }

    private void doPreMiniPay(JsonObject jsonObject) {
        PreOrderInfo preOrderInfo = new PreOrderInfo();
        preOrderInfo.setData(jsonObject);
        PaySDK.openMiniPayCash(RunTimeManager.instance().getApplicationContext(), preOrderInfo);
    }

    private void doImmediatelyPay(JsonObject jsonObject) {
        // Gson matches keys to fields by name. Keys with no matching field are ignored, and
        // missing keys leave fields at their defaults.
        ImmediatelyOrderInfo eventData = new Gson().fromJson(jsonObject, ImmediatelyOrderInfo.class);
        PaySDK.openPayCash(RunTimeManager.instance().getApplicationContext(), eventData);
    }

    private void doImmediatelyMiniPay(JsonObject jsonObject) {
        ImmediatelyOrderInfo eventData = new Gson().fromJson(jsonObject, ImmediatelyOrderInfo.class);
        PaySDK.openMiniPayCash(RunTimeManager.instance().getApplicationContext(), eventData);
    }


    /**
     * 按包名配置 X-USER-DOMAIN
     */
    private void configXUserDomain() {
        // Acts only while no domain is set, so the first call decides it and later events leave it
        // alone. An empty package name, or any package except one listed, gets hj, and that listed
        // one gets cc. The second listed package also gets hj but logs an error saying
        // X-USER-DOMAIN should be defined and hj is being used by default.
        if (TextUtils.isEmpty(PaySDK.getxUserDomain())) {
            String packageName = RunTimeManager.instance().getApplication().getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                PaySDK.setxUserDomain("hj");
            } else if ("com.quavivik.ralnotor".equals(packageName)) {
                PaySDK.setxUserDomain("cc");
            } else {
                PaySDK.setxUserDomain("hj");
                if ("com.quavivik.hjclass".equals(packageName)) {
                    LogUtils.e("PaySDK要求定义'X-USER-DOMAIN'参数, 当前的应用默认设置为hj，需要注意！！！");
                }
            }
        }
    }
}
