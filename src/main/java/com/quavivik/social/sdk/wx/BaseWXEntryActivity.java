package com.quavivik.social.sdk.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.social.sdk.SocialSDK;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The activity WeChat calls back (the app's wxapi.WXEntryActivity extends it): it hands each
 * request and answer to the callback registered for its kind (sign-in, share, pay, mini program,
 * a message shown from WeChat), then closes.
 */
public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * A callback of one kind of WeChat exchange.
     */
    public interface OnWXCallback<Q extends BaseReq, P extends BaseResp> {

        void onWXReq(Context context, Q req);

        void onWXResp(Context context, P resp);
    }

    public interface OnWXSendAuthCallback extends OnWXCallback<SendAuth.Req, SendAuth.Resp> {
    }

    public interface OnSendMessageToWXCallback extends OnWXCallback<SendMessageToWX.Req, SendMessageToWX.Resp> {
    }

    public interface OnWXPayCallback extends OnWXCallback<PayReq, PayResp> {
    }

    public interface OnWXLaunchMiniProgramCallback extends OnWXCallback<WXLaunchMiniProgram.Req, WXLaunchMiniProgram.Resp> {
    }

    public interface OnShowMessageFromWXCallback extends OnWXCallback<ShowMessageFromWX.Req, ShowMessageFromWX.Resp> {
    }

    private static OnWXSendAuthCallback sOnWXSendAuthCallback;
    private static OnSendMessageToWXCallback sOnSendMessageToWXCallback;
    private static OnWXPayCallback sOnWXPayCallback;
    private static OnWXLaunchMiniProgramCallback sOnWXLaunchMiniProgramCallback;
    private static OnShowMessageFromWXCallback sOnShowMessageFromWXCallback;

    public static void setOnWXSendAuthCallback(OnWXSendAuthCallback callback) {
        sOnWXSendAuthCallback = callback;
    }

    public static void setOnSendMessageToWXCallback(OnSendMessageToWXCallback callback) {
        sOnSendMessageToWXCallback = callback;
    }

    public static void setOnWXPayCallback(OnWXPayCallback callback) {
        sOnWXPayCallback = callback;
    }

    public static void setOnWXLaunchMiniProgramCallback(OnWXLaunchMiniProgramCallback callback) {
        sOnWXLaunchMiniProgramCallback = callback;
    }

    public static void setOnShowMessageFromWXCallback(OnShowMessageFromWXCallback callback) {
        sOnShowMessageFromWXCallback = callback;
    }

    /** Hands the intent on after the subclass's onCreate, which may repair its extras first. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SocialSDK.getWXAPI(this).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        SocialSDK.getWXAPI(this).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        if (req instanceof ShowMessageFromWX.Req && sOnShowMessageFromWXCallback != null) {
            sOnShowMessageFromWXCallback.onWXReq(this, (ShowMessageFromWX.Req) req);
        } else if (req instanceof SendMessageToWX.Req && sOnSendMessageToWXCallback != null) {
            sOnSendMessageToWXCallback.onWXReq(this, (SendMessageToWX.Req) req);
        } else if (req instanceof SendAuth.Req && sOnWXSendAuthCallback != null) {
            sOnWXSendAuthCallback.onWXReq(this, (SendAuth.Req) req);
        }
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (sOnWXSendAuthCallback != null) {
                sOnWXSendAuthCallback.onWXResp(this, (SendAuth.Resp) resp);
            }
        } else if (resp instanceof SendMessageToWX.Resp) {
            if (sOnSendMessageToWXCallback != null) {
                sOnSendMessageToWXCallback.onWXResp(this, (SendMessageToWX.Resp) resp);
            }
        } else if (resp instanceof PayResp) {
            if (sOnWXPayCallback != null) {
                sOnWXPayCallback.onWXResp(this, (PayResp) resp);
            }
        } else if (resp instanceof WXLaunchMiniProgram.Resp) {
            if (sOnWXLaunchMiniProgramCallback != null) {
                sOnWXLaunchMiniProgramCallback.onWXResp(this, (WXLaunchMiniProgram.Resp) resp);
            }
        } else if (resp instanceof ShowMessageFromWX.Resp && sOnShowMessageFromWXCallback != null) {
            sOnShowMessageFromWXCallback.onWXResp(this, (ShowMessageFromWX.Resp) resp);
        }
        finish();
    }
}
