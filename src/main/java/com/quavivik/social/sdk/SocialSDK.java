package com.quavivik.social.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.PackageUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * The app's keys of the social platforms (WeChat, QQ, Weibo) and their APIs. The keys are set at
 * start (CCShareAPI.init); a WeChat key not set yet is read from the manifest meta-data
 * HJ_WEIXIN_KEY, HJ_WEIXIN_SCOPE and HJ_WEIXIN_SECRET.
 */
public final class SocialSDK {

    /**
     * The first WeChat API level that reads shared files through a FileProvider address.
     */
    private static final int WX_SUPPORT_FILE_PROVIDER_API = 0x27000D00;

    private static String sQQKey;
    private static String sQQScope;
    private static String sWeiboKey;
    private static String sWeiboScope;
    private static String sWeiboUrl;
    private static String sWeixinKey;
    private static String sWeixinScope;
    private static String sWeixinSecret;

    private static IWXAPI sWXAPI;
    private static String sWXAPIKey;
    private static IWBAPI sWBAPI;

    private SocialSDK() {
    }

    public static void setQQKey(String key, String scope) {
        sQQKey = key;
        sQQScope = scope;
    }

    public static void setWeiboKey(String key, String scope, String redirectUrl) {
        sWeiboKey = key;
        sWeiboScope = scope;
        sWeiboUrl = redirectUrl;
    }

    public static void setWeixinKey(String key, String scope, String secret) {
        sWeixinKey = key;
        sWeixinScope = scope;
        sWeixinSecret = secret;
    }

    public static String getWeixinKey(Context context) {
        return TextUtils.isEmpty(sWeixinKey) ? PackageUtils.getMetaData(context, "HJ_WEIXIN_KEY") : sWeixinKey;
    }

    public static String getWeixinScope(Context context) {
        return TextUtils.isEmpty(sWeixinScope) ? PackageUtils.getMetaData(context, "HJ_WEIXIN_SCOPE") : sWeixinScope;
    }

    public static String getWeixinSecret(Context context) {
        return TextUtils.isEmpty(sWeixinSecret) ? PackageUtils.getMetaData(context, "HJ_WEIXIN_SECRET") : sWeixinSecret;
    }

    /**
     * The WeChat API of the app's key, registered with WeChat; made again when the key changes.
     */
    public static synchronized IWXAPI getWXAPI(Context context) {
        String key = getWeixinKey(context);
        if (sWXAPI == null || !TextUtils.equals(key, sWXAPIKey)) {
            sWXAPI = WXAPIFactory.createWXAPI(context.getApplicationContext(), key, true);
            sWXAPI.registerApp(key);
            sWXAPIKey = key;
        }
        return sWXAPI;
    }

    /**
     * Whether WeChat is installed, so that a share or sign-in can go to it.
     */
    public static boolean isWXEnable(Context context) {
        return getWXAPI(context).isWXAppInstalled();
    }

    public static boolean isWXSupportFileProvider(Context context) {
        return getWXAPI(context).getWXAppSupportAPI() >= WX_SUPPORT_FILE_PROVIDER_API;
    }

    public static Tencent getTencent(Context context) {
        return Tencent.createInstance(sQQKey, context.getApplicationContext());
    }

    public static String getQQKey() {
        return sQQKey;
    }

    public static String getWeiboKey() {
        return sWeiboKey;
    }

    public static String getQQScope() {
        return sQQScope;
    }

    /**
     * Makes the Weibo API of the app's key the first time.
     */
    public static synchronized void initWebBoSDKIfNecessity() {
        if (sWBAPI == null) {
            Context context = RunTimeManager.instance().getApplicationContext();
            IWBAPI api = WBAPIFactory.createWBAPI(context);
            api.registerApp(context, new AuthInfo(context, sWeiboKey, sWeiboUrl, sWeiboScope));
            sWBAPI = api;
        }
    }

    public static IWBAPI getWBAPI() {
        return sWBAPI;
    }
}
