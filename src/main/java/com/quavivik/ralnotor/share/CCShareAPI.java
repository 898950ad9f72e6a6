/*
 * Static entry points from app code into the share library. init hands SocialSDK key values read
 * through PackageUtils.getMetaData. setOnShareListener adapts ShareManager's callbacks to
 * OnShareListener, converting each model to CCShareModel and each channel to a platform string.
 * The five shareTo methods each convert a CCShareModel back to a library ShareModel and start
 * DummyActivity for one fixed channel.
 */
package com.quavivik.ralnotor.share;

import android.app.Activity;
import android.content.Context;

import com.quavivik.ralnotor.share.model.CCShareModel;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.share.DummyActivity;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareModel;
import com.quavivik.social.sdk.SocialSDK;

@SuppressWarnings("unused")
public class CCShareAPI {

    public static void init(Context context) {
        // Each platform gets its key and scope from the metadata; Weibo also receives a URL value,
        // and Weixin's third value comes from the secret entry.
        SocialSDK.setQQKey(PackageUtils.getMetaData(context, "HJ_QQ_KEY"), PackageUtils.getMetaData(context, "HJ_QQ_SCOPE"));
        SocialSDK.setWeiboKey(PackageUtils.getMetaData(context, "HJ_WEIBO_KEY"), PackageUtils.getMetaData(context, "HJ_WEIBO_SCOPE"), PackageUtils.getMetaData(context, "HJ_WEIBO_URL"));
        SocialSDK.setWeixinKey(PackageUtils.getMetaData(context, "HJ_WEIXIN_KEY"), PackageUtils.getMetaData(context, "HJ_WEIXIN_SCOPE"), PackageUtils.getMetaData(context, "HJ_WEIXIN_SECRET"));
    }

    /**
     * Wraps shareListener in a ShareManager.OnShareListener2 adapter. Each of its four callbacks
     * converts the model with CCShareModel.convert and maps the channel with
     * SharePlatformTool.getCCPlatform, so a channel outside the five known platforms reaches the
     * listener as an empty string.
     */
    public static void setOnShareListener(Context context, final OnShareListener shareListener) {
        ShareManager.instance(context).setOnShareListener2(new ShareManager.OnShareListener2() {
            @Override
            public void onShareStart(ShareModel model, ShareChannel channel) {
                shareListener.onShareStart(CCShareModel.convert(model), SharePlatformTool.getCCPlatform(channel));
            }

            @Override
            public void onShareSuccess(ShareModel model, ShareChannel channel) {
                shareListener.onShareSuccess(CCShareModel.convert(model), SharePlatformTool.getCCPlatform(channel));
            }

            @Override
            public void onShareFail(ShareModel model, ShareChannel channel) {
                shareListener.onShareFail(CCShareModel.convert(model), SharePlatformTool.getCCPlatform(channel));
            }

            @Override
            public void onShareCancel(ShareModel model, ShareChannel channel) {
                shareListener.onShareCancel(CCShareModel.convert(model), SharePlatformTool.getCCPlatform(channel));
            }
        });
    }

    /**
     * Counterpart of setOnShareListener; both work through ShareManager.instance(context).
     */
    public static void cleanShareListener(Context context) {
        ShareManager.instance(context).cleanShareListener();
    }

    /**
     * The five shareTo methods differ only in the ShareChannel constant they pass, so a new
     * channel needs its own method of the same shape.
     */
    public static void shareToWXFriends(Activity activity, CCShareModel shareModel) {
        DummyActivity.start(activity, CCShareModel.convert(shareModel), ShareChannel.CHANNEL_WX_FRIEND);
    }

    public static void shareToWXCircle(Activity activity, CCShareModel shareModel) {
        DummyActivity.start(activity, CCShareModel.convert(shareModel), ShareChannel.CHANNEL_WX_CIRCLE);
    }

    public static void shareToSinaWeibo(Activity activity, CCShareModel shareModel) {
        DummyActivity.start(activity, CCShareModel.convert(shareModel), ShareChannel.CHANNEL_SINA_WEIBO);
    }

    public static void shareToQQ(Activity activity, CCShareModel shareModel) {
        DummyActivity.start(activity, CCShareModel.convert(shareModel), ShareChannel.CHANNEL_QQ_FRIEND);
    }

    public static void shareToQZone(Activity activity, CCShareModel shareModel) {
        DummyActivity.start(activity, CCShareModel.convert(shareModel), ShareChannel.CHANNEL_QQ_ZONE);
    }

}
