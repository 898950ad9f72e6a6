/*
 * Asks WeChat for consent to receive one subscribe message, relays the outcome, and opens app
 * links passed from a mini program. startActivityFoSubscribeMessage stores the source activity,
 * business and identity in CCWXRouterConstants, raises the static SUBSCRIBE_MSG flag and starts
 * this activity. onCreate consumes the flag, maps the scene type to a request scene, sends the
 * request and finishes. The reply reaches onResp, which posts the openId to the server and reports
 * the result to a registered OnWechatListener or to the stored source activity. onNewIntent
 * installs a callback that routes message JSON to handleLaunchAppForMinProgram.
 */
package com.quavivik.ralnotor.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.ralnotor.LoadingActivity;
import com.quavivik.ralnotor.bridge.listener.wechat.OnWechatListener;
import com.quavivik.ralnotor.bridge.router.constant.CCWXRouterConstants;
import com.quavivik.ralnotor.bridge.service.wx.model.WXBindConfigModel;
import com.quavivik.ralnotor.common.utils.AppUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.model.BooleanResponseData;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.share.CCShareAPI;
import com.quavivik.ralnotor.wxapi.service.remote.WXRemoteApi;
import com.quavivik.social.sdk.SocialSDK;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信客户端回调Activity
 */
public class WXEntryActivity extends BaseWXEntryActivity {
    private static final String LOG_TAG = WXEntryActivity.class.getSimpleName();

    /**
     * Intent extra key that carries the scene type from the static starter to onCreate.
     */
    private static final String SCENE_TYPE = "scene_type";
    private static final String MIN_PROGRAM_LAUNCH_APP = "launchApp";
    private static final String WX_TEMPLATE_ID = "Rcd3QArPhmjJJdw1e5LKM2qs144kOtm0FbjlSisZCWU";
    /**
     * Shared by all instances; it is cleared after one onResp delivery, and while it is null
     * onResp reopens the stored source class instead.
     */
    private static OnWechatListener mOnWechatListener = null;
    /**
     * One-shot flag: only the starter sets it, and only when WeChat is installed, so an instance
     * created any other way sends no request.
     */
    private static boolean SUBSCRIBE_MSG = false;

    /**
     * Returns false and shows a toast when WeChat is missing, storing nothing; otherwise it stores
     * the routing data, starts this activity and returns true.
     */
    public static boolean startActivityFoSubscribeMessage(
            Activity activity,
            Class<? extends Activity> fromClazz,
            String business,
            String identity,
            String sceneType
    ) {
        if (SocialSDK.getWXAPI(activity).isWXAppInstalled()) {
            SUBSCRIBE_MSG = true;
            //初始化一些需要发送到object中的数据
            CCWXRouterConstants.Companion.setWX_FROM_CLAZZ(fromClazz);
            CCWXRouterConstants.Companion.setWX_FROM_BUSINESS(business);
            CCWXRouterConstants.Companion.setWX_FROM_IDENTITY(identity);
            Intent intent = new Intent();
            intent.putExtra(SCENE_TYPE, sceneType);
            intent.setClass(activity, WXEntryActivity.class);
            activity.startActivity(intent);
            return true;
        } else {
            ToastUtils.showLongToast(activity, "亲，你还没有安装微信哦!");
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rewrites the extInfo extras of the launching intent before anything else reads them; a
        // parse error finishes the activity.
        fixableSubscribeMessage();
        String sceneType = getIntent().getStringExtra(SCENE_TYPE);
        if (SUBSCRIBE_MSG) {
            // Cleared before sending so that a later instance does not repeat the request.
            SUBSCRIBE_MSG = false;
            SubscribeMessage.Req req = new SubscribeMessage.Req();
            // When sceneType matches none of the six constants, req.scene keeps its default value.
            if (sceneType.equals(CCWXRouterConstants.Companion.getWX_SCENE_TYPE_PROGRAM_REVERSE())) {
                req.scene = WXBindConfigModel.SCENE_TRAILER;
            } else if (sceneType.equals(CCWXRouterConstants.Companion.getWX_SCENE_TYPE_PROGRAM_REVIEW())) {
                req.scene = WXBindConfigModel.SCENE_REVIEW;
            } else if (sceneType.equals(CCWXRouterConstants.Companion.getWX_SCENE_TYPE_GROUP_IM())) {
                req.scene = WXBindConfigModel.SCENE_GROUP_IM;
            } else if (sceneType.equals(CCWXRouterConstants.Companion.getWX_SCENE_TYPE_APP_LIVE())) {
                req.scene = WXBindConfigModel.SCENE_LIVE_FINISH;
            } else if (sceneType.equals(CCWXRouterConstants.Companion.getWX_SCENE_TYPE_PERSONAL())) {
                req.scene = WXBindConfigModel.SCENE_PERSONAL;
            } else if (sceneType.equals(CCWXRouterConstants.Companion.getWX_SCENE_TYPE_SETTING())) {
                req.scene = WXBindConfigModel.SCENE_SETTING;
            }
            req.templateID = WX_TEMPLATE_ID;
            req.reserved = "aaa";

            // 调用api接口，发送数据到微信
            SocialSDK.getWXAPI(this).sendReq(req);
            // This instance exists only to send the request; the reply is handled in onResp.
            finish();
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.d(LOG_TAG, "onResp baseResp: " + baseResp);
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            String extInfo = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;
        }
        // Only subscribe-message responses are handled here, and every response, these included,
        // still reaches super.onResp at the end.
        if (baseResp instanceof SubscribeMessage.Resp) {
            SubscribeMessage.Resp resp = (SubscribeMessage.Resp) baseResp;
            LogUtils.d(LOG_TAG, "onResp wechatCode: " + resp.errCode);
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                LogUtils.d(LOG_TAG, "onResp openid: " + resp.openId);
                // A success with an empty openId is downgraded to ERR_USER_CANCEL, so no server
                // call is made and the code passed on below reads as not subscribed.
                if (TextUtils.isEmpty(resp.openId)) {
                    resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                } else {
                    handleWXBindBack(resp.openId, resp.scene);
                }
            }
            // A registered listener takes precedence; without one, the source class is reopened
            // with errCode as an extra.
            if (mOnWechatListener == null) {
                //如果有来源
                if (CCWXRouterConstants.Companion.getWX_FROM_CLAZZ() != null) {
                    Intent intent = new Intent();
                    intent.putExtra(
                            CCWXRouterConstants.Companion.getWX_INTENT_KEY_RESP_CODE(),
                            resp.errCode
                    );
                    intent.setClass(this, CCWXRouterConstants.Companion.getWX_FROM_CLAZZ());
                    // CLEAR_TOP brings an existing instance of the source activity forward and
                    // closes the activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Cleared so that a later response does not reopen the same source.
                    CCWXRouterConstants.Companion.setWX_FROM_CLAZZ(null);
                    startActivity(intent);
                }
            } else {
                mOnWechatListener.isSubscribe(resp.errCode == BaseResp.ErrCode.ERR_OK);
                // The listener is one-shot and must be set again for the next request.
                mOnWechatListener = null;
            }
            finish();
        }
        super.onResp(baseResp);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The callback is set before super.onNewIntent receives the intent, so it is already in
        // place when the new intent is passed on.
        CCShareAPI.init(this);//微信需要重新走一遍
        // 拿到Intent，交给微信使用
        setOnShowMessageFromWXCallback(new OnShowMessageFromWXCallback() {
            @Override
            public void onWXResp(Context context, ShowMessageFromWX.Resp resp) {

            }

            @Override
            public void onWXReq(Context context, ShowMessageFromWX.Req request) {
                // Only messages that carry a messageExt string are routed; all other requests are
                // ignored.
                if ((null != request) && (null != request.message) && (null != request.message.messageExt)) {
                    String json = request.message.messageExt;
                    handleLaunchAppForMinProgram(json);
                }
            }
        });
        super.onNewIntent(intent);
    }

    /**
     * 通过小程序启动APP
     */
    private void handleLaunchAppForMinProgram(String json) {
        boolean hasAppStarted = AppUtils.isAppStart(this);
        LogUtils.d(LOG_TAG, "handleLaunchAppForMinProgram json = " + json + ", hasAppStarted = " + hasAppStarted);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String type = JSONUtils.getString(jsonObject, "type", null);
            String params = JSONUtils.getString(jsonObject, "params", null);
            if (MIN_PROGRAM_LAUNCH_APP.equals(type)) {
                String url = JSONUtils.getString(params, "url", null);
                if (!TextUtils.isEmpty(url)) {
                    // If the app is already running, the index activity opens the Uri directly;
                    // otherwise LoadingActivity receives it as data with is_start_app false.
                    if (hasAppStarted) {
                        ActivityRouter.goIndexActivity(this, 2, null, Uri.parse(url), true);
                    } else {
                        Intent intent = new Intent(this, LoadingActivity.class);
                        intent.putExtra("is_start_app", false);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget report of the subscription, combining the stored business and identity with
     * the openId, scene and template. Both success and failure are only logged, and nothing waits
     * for the result.
     */
    private void handleWXBindBack(String openId, int scene) {
        LogUtils.d(LOG_TAG, "handleWXBindBack openId: " + openId);
        HashMap<String, Object> map = new HashMap<>();
        map.put("businessId", CCWXRouterConstants.Companion.getWX_FROM_BUSINESS());
        map.put("identity", CCWXRouterConstants.Companion.getWX_FROM_IDENTITY());
        map.put("openId", openId);
        map.put("scene", scene);
        map.put("templateId", WX_TEMPLATE_ID);
        map.put("type", 1);
        map.put("appConfigId", 1);
        TransformsExtKt.transform(CCRetrofit
                        .createServiceWithTokenInterceptor(WXRemoteApi.class)
                        .subscribeMessage(map))
                .subscribe(new Consumer<BooleanResponseData>() {
                    @Override
                    public void accept(BooleanResponseData data) throws Exception {
                        LogUtils.d(LOG_TAG, "handleWXBindBack accept success: " + data.isSuccess());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d(LOG_TAG, "handleWXBindBack accept throwable: " + throwable.getMessage());
                    }
                });
    }

    /**
     * 添加OnWechatListener
     */
    public static void setOnWechatListener(OnWechatListener listener) {
        // Only one listener is held at a time; a new call replaces the previous one.
        mOnWechatListener = listener;
    }

    /**
     * 移除OnWechatListener
     */
    public static void removeOnWechatListener() {
        mOnWechatListener = null;
    }

    private void fixableSubscribeMessage() {
        try {
            String extInfo = getIntent().getStringExtra("_wxappextendobject_extInfo");
            if (TextUtils.isEmpty(extInfo)) {
                return;
            }
            Uri uri = Uri.parse(extInfo);
            boolean isSubscribeMessage = !TextUtils.isEmpty(uri.getQueryParameter("wx_internal_resptype"));
            if (!isSubscribeMessage) {
                extInfo = "http://weixin/?" + extInfo;
            }
            getIntent().putExtra("_wxappextendobject_extInfo", extInfo);
            getIntent().putExtra("_wxobject_message_ext", extInfo);
        } catch (Exception throwable) {
            throwable.printStackTrace();
            finish();
        }
    }
}
