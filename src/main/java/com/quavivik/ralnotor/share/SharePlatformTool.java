/*
 * Maps the five ShareChannel platforms to two sets of names. getPlatform gives labels such as "QQ"
 * or "WeixinSession", with "Other" for any other channel. getCCPlatform gives the ShareConstants
 * TYPE_ values, with an empty string for any other channel.
 */
package com.quavivik.ralnotor.share;

import com.quavivik.share.ShareChannel;

public class SharePlatformTool {

    public static String getPlatform(ShareChannel channel) {
        String mPlatForm;
        // A switch on a null channel throws NullPointerException before any case is tried.
        switch (channel) {
            case CHANNEL_QQ_FRIEND:
                mPlatForm = "QQ";
                break;
            case CHANNEL_QQ_ZONE:
                mPlatForm = "QZone";
                break;
            case CHANNEL_SINA_WEIBO:
                mPlatForm = "Weibo";
                break;
            case CHANNEL_WX_FRIEND:
                mPlatForm = "WeixinSession";
                break;
            case CHANNEL_WX_CIRCLE:
                mPlatForm = "WeixinTimeline";
                break;
            default:
                mPlatForm = "Other";
                break;
        }
        return mPlatForm;
    }

    /**
     * CCShareAPI passes this result to OnShareListener, so an unmatched channel arrives as ""
     * rather than null. For example, CHANNEL_WX_CIRCLE yields TYPE_WEIXINPENGYOU, "weixinpengyou".
     */
    public static String getCCPlatform(ShareChannel channel) {
        String mPlatForm;
        switch (channel) {
            case CHANNEL_QQ_FRIEND:
                mPlatForm = ShareConstants.TYPE_QQ;
                break;
            case CHANNEL_QQ_ZONE:
                mPlatForm = ShareConstants.TYPE_QZONE;
                break;
            case CHANNEL_SINA_WEIBO:
                mPlatForm = ShareConstants.TYPE_WEIBO;
                break;
            case CHANNEL_WX_FRIEND:
                mPlatForm = ShareConstants.TYPE_WEIXIN;
                break;
            case CHANNEL_WX_CIRCLE:
                mPlatForm = ShareConstants.TYPE_WEIXINPENGYOU;
                break;
            default:
                mPlatForm = "";
                break;
        }
        return mPlatForm;
    }

}
