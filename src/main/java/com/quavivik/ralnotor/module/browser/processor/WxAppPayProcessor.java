/*
 * Starts a WeChat app payment requested from a web page. process checks the callback and the
 * payload on the calling thread, then posts launch to the main looper. launch resolves the app
 * key, checks that WeChat is installed, builds a PayReq from the payload and sends it. Every
 * failure is reported through WxAppPayBridge with code -1, and a request that was sent leaves the
 * callback registered with the bridge by arm.
 */
package com.quavivik.ralnotor.module.browser.processor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavivik.ralnotor.browser.vo.WXAppPayVo;
import com.quavivik.ralnotor.wxapi.WxAppPayBridge;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.social.sdk.SocialSDK;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxAppPayProcessor implements BaseDataProcessor {

    private static final String MSG_LAUNCH_FAIL = "唤起微信支付失败";
    private static final String MSG_NOT_INSTALLED = "请先安装微信";
    private static final String PACKAGE_VALUE = "Sign=WXPay";

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callbackId, JSCallback jsCallback) {
        // Without a callback or callback id there is nowhere to report to, so nothing is done, not
        // even an error reply.
        if (jsCallback == null || TextUtils.isEmpty(callbackId)) {
            return;
        }

        if (!(data instanceof WXAppPayVo)) {
            WxAppPayBridge.deliver(jsCallback, callbackId, -1, MSG_LAUNCH_FAIL);
            return;
        }

        WXAppPayVo payVo = (WXAppPayVo) data;
        // All six of these fields are required; packageValue is the only optional one and falls
        // back to PACKAGE_VALUE in launch.
        if (isBlank(payVo.getAppId())
                || isBlank(payVo.getPartnerId())
                || isBlank(payVo.getPrepayId())
                || isBlank(payVo.getNonceStr())
                || isBlank(payVo.getTimeStamp())
                || isBlank(payVo.getSign())) {
            WxAppPayBridge.deliver(jsCallback, callbackId, -1, MSG_LAUNCH_FAIL);
            return;
        }

        // The SDK work runs later on the main thread, so process returns before any result is
        // delivered.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> launch(context, payVo, callbackId, jsCallback));
    }

    private void launch(Context context, WXAppPayVo payVo, String callbackId, JSCallback jsCallback) {
        String wxKey = SocialSDK.getWeixinKey(context);
        if (TextUtils.isEmpty(wxKey)) {
            WxAppPayBridge.deliver(jsCallback, callbackId, -1, MSG_LAUNCH_FAIL);
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(context, wxKey);
        if (!api.isWXAppInstalled()) {
            WxAppPayBridge.deliver(jsCallback, callbackId, -1, MSG_NOT_INSTALLED);
            return;
        }

        api.registerApp(wxKey);

        PayReq req = new PayReq();
        req.appId = payVo.getAppId();
        req.partnerId = payVo.getPartnerId();
        req.prepayId = payVo.getPrepayId();
        req.packageValue = isBlank(payVo.getPackageValue()) ? PACKAGE_VALUE : payVo.getPackageValue();
        req.nonceStr = payVo.getNonceStr();
        req.timeStamp = payVo.getTimeStamp();
        req.sign = payVo.getSign();

        // arm stores the callback before sending; finish below is given no callback, so it relies
        // on this call having come first.
        WxAppPayBridge.arm(jsCallback, callbackId);
        boolean sent = api.sendReq(req);
        if (!sent) {
            WxAppPayBridge.finish(-1, MSG_LAUNCH_FAIL);
        }
    }

    private boolean isBlank(String value) {
        return TextUtils.isEmpty(value);
    }
}
