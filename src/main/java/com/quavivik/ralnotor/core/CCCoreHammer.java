/*
 * Singleton facade that forwards report and pay calls to implementations supplied through inject.
 * Each method checks its target and silently does nothing while that target is null, so calls made
 * before inject are dropped.
 */
package com.quavivik.ralnotor.core;

import android.content.Context;

import com.quavivik.ralnotor.business.tgroup.reward.object.PayOrderParamVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.core.pay.HJPayApi;
import com.quavivik.ralnotor.core.report.HJReportApi;

public class CCCoreHammer implements HJReportApi, HJPayApi {

    private CCCoreHammer() {
    }

    /**
     * The JVM creates the instance once, when getInstance first touches Holder.
     */
    private static class Holder {
        public static final CCCoreHammer instance = new CCCoreHammer();
    }

    public static CCCoreHammer getInstance() {
        return Holder.instance;
    }

    private HJReportApi hjReportApi;
    private HJPayApi mHJPayApi;

    /**
     * Replaces both targets at once; passing null for either one disables that group of calls.
     */
    public void inject(HJReportApi reportApi, HJPayApi payApi) {
        this.hjReportApi = reportApi;
        this.mHJPayApi = payApi;
    }

    @Override
    public void initReport(Context context) {
        if (hjReportApi != null) {
            hjReportApi.initReport(context);
        }
    }

    @Override
    public void initEvaluateReport(Context context) {
        if (hjReportApi != null) {
            hjReportApi.initEvaluateReport(context);
        }
    }

    @Override
    public void initPaySDK(Context context) {
        if (mHJPayApi != null) {
            mHJPayApi.initPaySDK(context);
        }
    }

    /**
     * When no pay implementation is injected the callback is never invoked, so callers must not
     * wait on it.
     */
    @Override
    public void postCheckAppClosed(Context context, String token, ProxyCallBack<Boolean> callBack) {
        if (mHJPayApi != null) {
            mHJPayApi.postCheckAppClosed(context, token, callBack);
        }
    }

    @Override
    public void startMiniPayCashActivity(Context context, PayOrderParamVo payParams) {
        if (mHJPayApi != null) {
            mHJPayApi.startMiniPayCashActivity(context, payParams);
        }
    }
}
