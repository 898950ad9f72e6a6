/*
 * Runs the cashier's network flow and a few UI chores through one shared instance. For both the
 * full and the mini cashier, a pre-order request returns a pay id and token, which are saved on
 * the activity. They are then used for a second request that loads the cashier data and channel
 * list. The activity is reached only through a weak reference, so a screen that is already
 * destroyed is skipped. Business errors and failures go to the caller's IndividualCallback.
 * Helpers also load the notice text, post text changes onto a view's thread, show a one-button
 * dialog and broadcast the pay result inside the app.
 */
package com.quavivik.pay.utlis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.pay.PaySDK;
import com.quavivik.pay.R;
import com.quavivik.pay.api.PayAPI;
import com.quavivik.pay.api.PayRestVolleyCallBack;
import com.quavivik.pay.api.constant.ErrorCode;
import com.quavivik.pay.api.model.sdk.req.ImmediatelyOrderInfo;
import com.quavivik.pay.api.model.sdk.req.PreOrderInfo;
import com.quavivik.pay.api.model.sdk.result.MiniPayCashResult;
import com.quavivik.pay.api.model.sdk.result.PayCashResult;
import com.quavivik.pay.api.model.sdk.result.PayNoticeBoardResult;
import com.quavivik.pay.api.model.sdk.result.PreMiniPayResult;
import com.quavivik.pay.api.model.sdk.result.PrePayResult;
import com.quavivik.pay.base.model.OrderInfoAdapter;
import com.quavivik.pay.ui.IndividualCallback;
import com.quavivik.pay.ui.MiniPayCashActivity;
import com.quavivik.pay.ui.PayCashActivity;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * <br>
 * Description: PaySDK帮助类
 */
public class PaySDKUtils {

    /**
     * Built eagerly when the class loads. The private constructor means getInstance() always
     * returns this one object, which holds no state of its own.
     */
    private static PaySDKUtils instance = new PaySDKUtils();

    private PaySDKUtils() {
    }

    public static PaySDKUtils getInstance() {
        return instance;
    }

    /**
     * preorder，从服务端获取PayId 和 Token后-获取PayCashBaseInfo
     *
     * @param activityWeakReference 当前Activity弱引用，以便拿到后续的PayData参数，以及相关参数传递
     * @param orderInfo             下单需要的信息实体
     */
    public void doPrePayOrder(final WeakReference<PayCashActivity> activityWeakReference, final PreOrderInfo orderInfo, final IndividualCallback individualCallback) {
        // The request runs with the application context, so the pending call does not keep the
        // activity alive. The activity is reached later only through the weak reference.
        PayAPI.getInstance().postPrePay(RunTimeManager.instance().getApplicationContext(),
                orderInfo,
                new RestVolleyCallback<PrePayResult>() {
                    @Override
                    public void onSuccess(int statusCode, PrePayResult result, Map<String, String> headers, boolean fromCache, long costTime, String orginalJSON) {
                        LogUtils.d(result + "");
                        // A response can arrive with a non-success business status. That status
                        // and the server message go to the callback, and the chain stops before
                        // anything is written to the activity.
                        if (result.getStatus() != ErrorCode.Status.SUCCESS.getStatus()) {
                            individualCallback.onErrored(result.getStatus(), result.getMessage());
                            return;
                        }
                        // The user may have left the screen while the request was in flight. Then
                        // get() is null, the base-info request is never sent, and the callback
                        // gets an error instead.
                        if (activityWeakReference != null && activityWeakReference.get() != null) {
                            // The pay id and token are saved on the activity first, so later steps
                            // on that screen can use them. They are then copied into a fresh
                            // ImmediatelyOrderInfo for the second request.
                            activityWeakReference.get().setPayId(result.getData().getPayId());
                            activityWeakReference.get().setToken(result.getData().getToken());
                            ImmediatelyOrderInfo baseInfo = new ImmediatelyOrderInfo();
                            baseInfo.setPayId(result.getData().getPayId());
                            baseInfo.setToken(result.getData().getToken());
                            // Chains into the second request, which reuses the same weak reference
                            // and callback.
                            doGetPayCashBaseInfo(activityWeakReference, baseInfo, individualCallback);
                        } else {
                            LogUtils.e("无法刷新数据，Activity对象已经被销毁！！！" + result.getStatus() + " | " + result.getMessage());
                            individualCallback.onErrored(result.getStatus(), result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(int statusCode, PrePayResult result, Map<String, String> headers, boolean fromCache, long costTime, String orginalJSON) {
                        // On a network or transport failure, a toast is shown and the callback
                        // gets the HTTP status code with a fixed message instead of a server
                        // message.
                        ToastUtils.show(RunTimeManager.instance().getApplicationContext(), "预付单请求出错。（网络或者其他）");
                        individualCallback.onErrored(statusCode, "网络出错！！");
                    }
                });
    }

    /**
     * preorder，从服务端获取PayId 和 Token后-获取PayCashBaseInfo
     *
     * @param activityWeakReference 当前Activity弱引用，以便拿到后续的PayData参数，以及相关参数传递
     * @param orderInfo             下单需要的信息实体
     */
    public void doPreMiniPayOrder(final WeakReference<MiniPayCashActivity> activityWeakReference, final PreOrderInfo orderInfo, final IndividualCallback individualCallback) {
        // Follows the same two-step flow as doPrePayOrder, but for the mini cashier. It calls the
        // mini pre-pay endpoint and chains into doGetMiniPayBaseInfo.
        PayAPI.getInstance().postMiniPrePay(RunTimeManager.instance().getApplicationContext(),

                orderInfo,
                new RestVolleyCallback<PreMiniPayResult>() {
                    @Override
                    public void onSuccess(int statusCode, PreMiniPayResult result, Map<String, String> headers, boolean fromCache, long costTime, String orginalJSON) {
                        LogUtils.d(result + "");
                        if (result.getStatus() != ErrorCode.Status.SUCCESS.getStatus()) {
                            individualCallback.onErrored(result.getStatus(), result.getMessage());
                            return;
                        }
                        if (activityWeakReference != null && activityWeakReference.get() != null) {
                            activityWeakReference.get().setPayId(result.getData().getPayId());
                            activityWeakReference.get().setToken(result.getData().getToken());
                            ImmediatelyOrderInfo baseInfo = new ImmediatelyOrderInfo();
                            baseInfo.setPayId(result.getData().getPayId());
                            baseInfo.setToken(result.getData().getToken());
                            doGetMiniPayBaseInfo(activityWeakReference, baseInfo, individualCallback);
                        } else {
                            LogUtils.e("无法刷新数据，Activity对象已经被销毁！！！" + result.getStatus() + " | " + result.getMessage());
                            individualCallback.onErrored(result.getStatus(), result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(int statusCode, PreMiniPayResult result, Map<String, String> headers, boolean fromCache, long costTime, String orginalJSON) {
                        ToastUtils.show(RunTimeManager.instance().getApplicationContext(), "预付单请求出错。（网络或者其他）");
                        individualCallback.onErrored(statusCode, "网络出错！！");
                    }
                });
    }


    /**
     * 获取PayCashDate
     *
     * @param activityWeakReference 当前所在的Activity引用--通过这个到时候设置内容
     * @param orderInfo             下单需要的信息
     */
    public void doGetPayCashBaseInfo(final WeakReference<PayCashActivity> activityWeakReference, final ImmediatelyOrderInfo orderInfo, final IndividualCallback individualCallback) {
        // A null order, or an empty pay id or token, only logs and returns. The callback is not
        // called, so the caller hears neither success nor error from this call.
        if (orderInfo == null) {
            LogUtils.e("ImmediatelyOrderinfo is null");
            return;
        }
        if (TextUtils.isEmpty(orderInfo.getPayId())
                || TextUtils.isEmpty(orderInfo.getToken())) {
            LogUtils.e("payid is null or token is null");
            return;
        }

        LogUtils.d(orderInfo + "");

        PayAPI.getInstance().getPayCashBaseInfo(RunTimeManager.instance().getApplicationContext(),
                orderInfo.getPayId(),
                orderInfo.getToken(),
                new RestVolleyCallback<PayCashResult>() {
                    @Override
                    public void onSuccess(int statusCode, PayCashResult result, Map<String, String> headers, boolean fromCache, long costTime, String orginalJSON) {
                        LogUtils.d(result + "");
                        if (result.getStatus() != ErrorCode.Status.SUCCESS.getStatus()) {
                            individualCallback.onErrored(result.getStatus(), result.getMessage());
                            return;
                        }
                        // The result is stored on the activity before the channel check below, so
                        // it is kept even when there are no channels to show.
                        if (activityWeakReference != null && activityWeakReference.get() != null) {
                            activityWeakReference.get().setCurPayCashInfo(result);
                        }

                        if (result.getStatus() == ErrorCode.Status.SUCCESS.getStatus()) {
                            // The cashier content is shown only when both the data and its channel
                            // list are present. If either is missing, nothing is shown and the
                            // callback is not called.
                            if (result.getData() != null && result.getData().getChannels() != null) {
                                if (activityWeakReference != null && activityWeakReference.get() != null) {
                                    activityWeakReference.get().showPayCashContent();
                                }
                            }
                        } else {
                            if (activityWeakReference != null && activityWeakReference.get() != null) {
                                activityWeakReference.get().showResultContent("获取支付信息失败！", true);
                                ToastUtils.show(activityWeakReference.get(), result.getMessage());
                                individualCallback.onErrored(result.getStatus(), result.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFail(int statusCode, PayCashResult result, Map<String, String> headers, boolean fromCache, long costTime, String orginalJSON) {
                        ToastUtils.show(RunTimeManager.instance().getApplicationContext(), "预付单请求出错。（网络或者其他）");
                        individualCallback.onErrored(statusCode, "网络出错！！");
                    }
                });
    }


    /**
     * 获取PayCashDate
     *
     * @param activityWeakReference 当前所在的Activity引用--通过这个到时候设置内容
     * @param orderInfo             下单需要的信息
     */
    public void doGetMiniPayBaseInfo(final WeakReference<MiniPayCashActivity> activityWeakReference, final ImmediatelyOrderInfo orderInfo, final IndividualCallback individualCallback) {
        if (orderInfo == null) {
            LogUtils.e("ImmediatelyOrderinfo is null");
            return;
        }
        if (TextUtils.isEmpty(orderInfo.getPayId())
                || TextUtils.isEmpty(orderInfo.getToken())) {
            LogUtils.e("payid is null or token is null");
            return;
        }

        PayAPI.getInstance().getMiniPayCashBaseInfo(RunTimeManager.instance().getApplicationContext(),
                orderInfo.getPayId(),
                orderInfo.getToken(),
                new PayRestVolleyCallBack<MiniPayCashResult>() {
                    @Override
                    protected boolean doSuccess(MiniPayCashResult payCashResult) {
                        LogUtils.d(payCashResult + "");
                        // A non-success status goes straight to the callback and stops here, as in
                        // the full cashier flow.
                        if (payCashResult.getStatus() != ErrorCode.Status.SUCCESS.getStatus()) {
                            individualCallback.onErrored(payCashResult.getStatus(), payCashResult.getMessage());
                            return false;
                        }
                        if (activityWeakReference != null && activityWeakReference.get() != null) {
                            // The mini result is stored on the activity whether or not a channel
                            // list came back.
                            activityWeakReference.get().setCurMiniPayCashResult(payCashResult);
                        }

                        if (payCashResult.getStatus() == ErrorCode.Status.SUCCESS.getStatus()) {
                            if (payCashResult.getData() != null && payCashResult.getData().getChannels() != null) {
                                if (activityWeakReference != null && activityWeakReference.get() != null) {
                                    activityWeakReference.get().showPayCashContent();
                                }
                            }
                        } else {
                            if (activityWeakReference != null && activityWeakReference.get() != null) {
                                activityWeakReference.get().showErrorContent("获取支付信息失败！", true);
                                ToastUtils.show(activityWeakReference.get(), payCashResult.getMessage());
                                individualCallback.onErrored(payCashResult.getStatus(), payCashResult.getMessage());
                            }
                        }

                        return false;
                    }

                    @Override
                    protected boolean doFailed(MiniPayCashResult payCashResult) {
                        // On failure the status and message come from the result object. The full
                        // cashier flow instead reports the HTTP status with a fixed text.
                        individualCallback.onErrored(payCashResult.getStatus(), payCashResult.getMessage());
                        return false;
                    }
                });
    }

    /**
     * 获取公告栏通知信息
     *
     * @param textView 显示的TextView
     */
    public void doGetPayNoticeBoard(final Context context, final TextView textView) {
        // Only the application context of the given context is passed on. The callbacks capture
        // just the TextView they update.
        PayAPI.getInstance().getCashNoticeboards(context.getApplicationContext(),
                new RestVolleyCallback<PayNoticeBoardResult>() {
                    @Override
                    public void onSuccess(int statusCode, final PayNoticeBoardResult result, Map<String, String> headers, boolean fromCache, long costTime, String orginalJSON) {
                        LogUtils.d("notice:" + result);
                        // A non-success status leaves the view as it was, neither filled nor
                        // hidden.
                        if (result.getStatus() != ErrorCode.Status.SUCCESS.getStatus()) {
                            return;
                        }
                        // Only a non-empty notice is shown. For an empty one, the view keeps
                        // whatever visibility and text it had.
                        if (result.getData() != null && !TextUtils.isEmpty(result.getData().getNoticeInfo())) {
                            // setText is posted to the view's queue, while visibility is set at
                            // once. The view can therefore become visible briefly before the new
                            // text lands.
                            textView.post(new Runnable() {
                                @Override
                                public void run() {
                                    textView.setText(result.getData().getNoticeInfo());
                                }
                            });
                            textView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(int statusCode, PayNoticeBoardResult result, Map<String, String> headers, boolean fromCache, long costTime, String orginalJSON) {
                        LogUtils.d("notice failed:" + result);
                        // A failed request hides the notice line.
                        textView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * post跑马灯线程。
     */
    public void updateText(final TextView textView, final Spanned str) {
        // Each updateText overload wraps the change in a Runnable posted to the view. Callers on
        // any thread can use them, and the text is applied on the UI thread in posting order.
        textView.post(new Runnable() {
            @Override
            public void run() {
                textView.setText(str);
            }
        });
    }

    public void updateText(final TextView textView, final String text) {
        textView.post(new Runnable() {
            @Override
            public void run() {
                textView.setText(text);
            }
        });
    }

    public void updateText(final TextView textView, final int strs) {
        textView.post(new Runnable() {
            @Override
            public void run() {
                // The string resource is resolved inside the Runnable, from the view's own
                // resources, at the moment it runs.
                String temp = textView.getResources().getString(strs);
                textView.setText(temp);
            }
        });
    }

    public void updateText(final TextView textView, final int strs, final Object... formatArgs) {
        textView.post(new Runnable() {
            @Override
            public void run() {
                // The resource is used as a format pattern. For example, a pattern "Paid %1$s"
                // with the argument "9.90" makes the view show "Paid 9.90".
                textView.setText(String.format(textView.getResources().getString(strs), formatArgs));
            }
        });
    }


    public void openDialog(Context context, String content) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show() runs before the window content is replaced. AlertDialog builds its own layout
        // when it is first shown, so content set earlier would be overwritten.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.paysdk_dialog);
        ((TextView) window.findViewById(R.id.paysdk_dialog_content)).setText(content);
        // The only button dismisses the dialog. No result is reported back to the caller.
        window.findViewById(R.id.paysdk_dialog_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
    }

    public <ORDER extends OrderInfoAdapter> void sendPayResultBroadcast(int retCode, String retMessage) {
        // Uses the application context, so sending does not depend on any activity still being
        // alive.
        Context appContext = RunTimeManager.instance().getApplicationContext();
        // setPackage limits delivery to receivers in this app's package. The extras carry the
        // current pay session together with the result code and message.
        appContext.sendBroadcast(
                new Intent("com.quavivik.paysdk.pay_result")
                        .setPackage(appContext.getPackageName())
                        .putExtra("extra_pay_order_info",
                                PaySDK.getPaySession())
                        .putExtra("extra_pay_result_code",
                                retCode)
                        .putExtra("extra_pay_result_message",
                                retMessage));
    }

}
