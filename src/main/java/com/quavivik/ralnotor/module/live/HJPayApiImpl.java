/*
 * Wraps the pay SDK. initPaySDK configures it with a WeChat key from manifest meta-data and the
 * user domain, logging the time taken. postCheckAppClosed reports whether in-app payment is
 * closed, treating a failed request or missing data as closed. startMiniPayCashActivity opens the
 * cashier screen with the order parameters.
 */
package com.quavivik.ralnotor.module.live;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import android.content.Context;
import android.content.Intent;

import com.quavivik.ralnotor.business.tgroup.reward.object.PayOrderParamVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.pay.HJPayApi;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.pay.PaySDK;
import com.quavivik.pay.api.PayAPI;
import com.quavivik.pay.api.PayRestVolleyCallBack;
import com.quavivik.pay.api.model.sdk.req.PreOrderInfo;
import com.quavivik.pay.api.model.sdk.result.AppPayClosedResult;
import com.quavivik.pay.ui.MiniPayCashActivity;

import java.io.Serializable;

public class HJPayApiImpl implements HJPayApi {
    @Override
    public void initPaySDK(Context context) {
        // Times the three setup calls; for example, a start of 1000 and an end of 1045 logs [45].
        long lStartTime = System.currentTimeMillis();
        LogUtils.d("CCModuleBridge", "initPaySDK initTask start1");
        PaySDK.init(context); // 初始化支付SDK
        LogUtils.d("CCModuleBridge", "initPaySDK initTask start2");
        // The key comes from the manifest meta-data entry HJ_WEIXIN_KEY and is set after
        // PaySDK.init.
        PaySDK.setWXKey(context, PackageUtils.getMetaData(context, "HJ_WEIXIN_KEY"));
        LogUtils.d("CCModuleBridge", "initPaySDK initTask start3");
        PaySDK.setxUserDomain("cc");
        long lEndTime = System.currentTimeMillis();
        long lTotalTime = lEndTime - lStartTime;
        LogUtils.d("CCModuleBridge", String.format("initPaySDK initTaskz use time:[%d]", lTotalTime));
    }

    /**
     * 查询 1003 的应用内支付是否关闭，请求失败或无数据时按关闭处理
     *
     * @param context  上下文
     * @param userId   未使用
     * @param callback
     */
    @Override
    public void postCheckAppClosed(Context context, String userId, final ProxyCallBack<Boolean> callback) {
        PayAPI.getInstance().postCheckAppClosed(context, "1003", new PayRestVolleyCallBack<AppPayClosedResult>() {
            @Override
            protected boolean doSuccess(AppPayClosedResult appPayClosedResult) {
                // The base doSuccess runs first and its result is ignored; both handlers return
                // false after calling back.
                super.doSuccess(appPayClosedResult);
                if (appPayClosedResult != null && appPayClosedResult.getData() != null) {
                    callback.onSuccess(appPayClosedResult.getData().isClosed());
                } else {
                    callback.onSuccess(true);
                }
                return false;
            }

            @Override
            protected boolean doFailed(AppPayClosedResult appPayClosedResult) {
                callback.onSuccess(true);
                return false;
            }
        });
    }

    @Override
    public void startMiniPayCashActivity(Context context, PayOrderParamVo vo) {
        PreOrderInfo info = new PreOrderInfo();
        Intent intent = new Intent(context, MiniPayCashActivity.class);
        // The order parameter (JSON text) becomes the PreOrderInfo data, which reaches the activity under the
        // key "extra_info".
        info.setData(new Gson().fromJson(vo.getOrderParam(), JsonObject.class));
        // The cast selects the Serializable overload of putExtra.
        intent.putExtra("extra_info", (Serializable) info);
        context.startActivity(intent);
    }
}
