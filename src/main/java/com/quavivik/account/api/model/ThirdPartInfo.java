package com.quavivik.account.api.model;

import android.content.Context;

import com.quavivik.social.sdk.SocialPlatform;
import com.quavivik.social.sdk.SocialSDK;

/**
 * The names the account web pages give the third-party platforms ("qq", "wechat", "weibo",
 * "huawei", "onekey"), their SocialPlatform values, and the app's id at each.
 */
public final class ThirdPartInfo {

    private ThirdPartInfo() {
    }

    /**
     * The platform value of a name; PLATFORM_NULL's for an unknown one.
     */
    public static int getValue(String platformName) {
        if (platformName != null) {
            switch (platformName) {
                case "qq":
                    return SocialPlatform.PLATFORM_QQ.getValue();
                case "wechat":
                    return SocialPlatform.PLATFORM_WEIXIN.getValue();
                case "weibo":
                    return SocialPlatform.PLATFORM_SINA.getValue();
                case "huawei":
                    return SocialPlatform.PLATFORM_HUAWEI.getValue();
                case "onekey":
                    return SocialPlatform.PLATFORM_ONEKEY.getValue();
                default:
                    break;
            }
        }
        return SocialPlatform.PLATFORM_NULL.getValue();
    }

    public static String getPlatformName(int platformValue) {
        switch (SocialPlatform.valueOf(platformValue)) {
            case PLATFORM_QQ:
                return "qq";
            case PLATFORM_WEIXIN:
                return "wechat";
            case PLATFORM_SINA:
                return "weibo";
            case PLATFORM_HUAWEI:
                return "huawei";
            case PLATFORM_ONEKEY:
                return "onekey";
            default:
                return "";
        }
    }

    /**
     * The app's id at the platform (its WeChat, QQ or Weibo key); empty for the others.
     */
    public static String getAppID(Context context, int platformValue) {
        String appId;
        switch (SocialPlatform.valueOf(platformValue)) {
            case PLATFORM_QQ:
                appId = SocialSDK.getQQKey();
                break;
            case PLATFORM_WEIXIN:
                appId = SocialSDK.getWeixinKey(context);
                break;
            case PLATFORM_SINA:
                appId = SocialSDK.getWeiboKey();
                break;
            default:
                appId = null;
                break;
        }
        return appId == null ? "" : appId;
    }
}
