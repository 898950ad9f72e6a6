/*
 * Opens in-app web pages for distribution features. Each method appends a fixed relative path to
 * the base URL stored under the config key "ct_web_browser_url_v6". It then passes the result to
 * CCBrowserSDK's web activity with an empty title argument and a false flag.
 */
package com.quavivik.ralnotor.distribution.router;

import android.content.Context;

import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.environment.AppConfigContext;

/**
 * 路由分发端在cc内部对应的界面
 * */
public class DistributionInnerRouter {

    // 创建直播课拼团,注意事项url
    private static final String CREATE_CHARGE_GROUP_TIP_PATH = "faq/100121";

    // 邀请推广人的 url
    private static final String PROMOTE_INVITE_PROMOTER = "m/distribution/manage/invite/";

    // 推广人联系的 url
    private static final String PROMOTE_PROMOTER_CONTACT = "m/distribution/promoter/contact/";

    /**
     * 推广人员用户协议
     * */
    public static void gotoPromoteUserAgreement(Context context, long promoterUserId) {
        // The promoter id is appended directly after the contact path, so id 42 gives base +
        // "m/distribution/promoter/contact/42". No "/" is inserted between the base and the path,
        // so the result is only well formed if the configured base ends with one.
        String nHttpUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + PROMOTE_PROMOTER_CONTACT + promoterUserId;
        CCBrowserSDK.getInstance().startWebActivity(context, "", nHttpUrl, false);
    }

    /**
     * 进入邀请分销商页面
     * */
    public static void gotoPromoteInvite(Context context) {
        String nHttpUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + PROMOTE_INVITE_PROMOTER;
        CCBrowserSDK.getInstance().startWebActivity(context, "", nHttpUrl, false);
    }

    /**
     * 创建直播课的拼团
     * */
    public static void gotoCreateProduct(Context context) {
        // This opens the FAQ page at path faq/100121 under the same base URL.
        String nHttpUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + CREATE_CHARGE_GROUP_TIP_PATH;
        CCBrowserSDK.getInstance().startWebActivity(context, "", nHttpUrl, false);
    }

}
