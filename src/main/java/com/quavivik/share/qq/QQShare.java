/*
 * Builds QQ share requests from a ShareModel, either as a QZone post or as a message to a QQ
 * friend. Each public entry first calls checkQQInstallStatus. If the QQ package is missing,
 * ShareManager is told no client is installed, the activity is finished and no task is scheduled.
 * Otherwise a TaskScheduler task fills a Bundle from the model in onDoInBackground, using
 * ShareManager defaults for a missing title, link or image. onPostExecuteForeground then passes
 * that Bundle, with the caller's listener, to the Tencent object obtained from SocialSDK.
 */
package com.quavivik.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.ShareUtils;
import com.quavivik.share.model.AudioShareMedia;
import com.quavivik.share.model.ShareModel;
import com.quavivik.share.model.VideoShareMedia;
import com.quavivik.social.sdk.SocialSDK;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;

/**
 * QQ 分享 Entry
 */
public class QQShare
{
    /**
     * 分享消息到QQ空间
     *
     * @param activity
     * @param shareInfo 分享数据信息
     * @param listener
     */
    public static void shareToQZone(final Activity activity, ShareModel shareInfo,
            final IUiListener listener) {
        if (checkQQInstallStatus(activity, shareInfo, ShareChannel.CHANNEL_QQ_ZONE)) {
            TaskScheduler.execute(new TaskScheduler.Task<ShareModel, Bundle>(shareInfo) {
                @Override
                protected Bundle onDoInBackground(ShareModel shareModel) {
                    final Bundle bundle = new Bundle();

                    // The processed image value replaces the model field, so every later check in
                    // this method, including the targetUrl choice, sees the processed form rather
                    // than the caller's original value.
                    shareModel.imageUrl = (ShareUtils.processImageUri(activity, shareModel.imageUrl));
                    bundle.putInt("req_type", 1);
                    bundle.putString("title",
                            TextUtils.isEmpty(shareModel.shareTitle) ? ShareManager.sDefaultTitle : shareModel.shareTitle);
                    // An empty description becomes a single space rather than an empty string, so
                    // the summary key always carries at least one character.
                    bundle.putString("summary",
                            TextUtils.isEmpty(shareModel.description) ? " " : shareModel.description);

                    String url = shareModel.link;

                    // A media URL takes precedence over the page link, so for audio or video media
                    // the link is ignored.
                    if (shareModel.shareMedia instanceof AudioShareMedia) {
                        url = ((AudioShareMedia) shareModel.shareMedia).url;
                    } else if (shareModel.shareMedia instanceof VideoShareMedia) {
                        url = ((VideoShareMedia) shareModel.shareMedia).url;
                    }

                    // When the chosen URL is not a network address, an image-only model (empty
                    // title and description, network image) uses its image address as the target,
                    // and any other model falls back to ShareManager.sDefaultUrl. For example, an
                    // empty title, empty description, empty link and a network imageUrl give a
                    // targetUrl equal to that imageUrl.
                    if (!ShareUtils.isNetworkAddress(url)) {
                        // 兼容 空url且存在网络图片时默认进行图文分享
                        if (TextUtils.isEmpty(shareModel.shareTitle) && TextUtils.isEmpty(shareModel.description) && ShareUtils.isNetworkAddress(shareModel.imageUrl)) {
                            url = shareModel.imageUrl;
                        } else {
                            url = ShareManager.sDefaultUrl;
                        }
                    }

                    bundle.putString("targetUrl", url);
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    // The list always holds exactly one entry: the processed image, or
                    // ShareManager.sDefaultImageLocal when that is empty.
                    imageUrls.add(TextUtils.isEmpty(shareModel.imageUrl) ? ShareManager.sDefaultImageLocal : shareModel.imageUrl);
                    bundle.putStringArrayList("imageUrl", imageUrls);

                    return bundle;
                }

                protected void onPostExecuteForeground(Bundle bundle) {
                    SocialSDK.getTencent(activity).shareToQzone(activity, bundle, listener);
                }
            });
        }
    }

    /**
     * 分享消息给QQ好友
     *
     * @param activity
     * @param shareInfo 分享数据信息
     * @param listener
     */
    public static void shareToQQ(final Activity activity, ShareModel shareInfo, final IUiListener listener) {
        if (checkQQInstallStatus(activity, shareInfo, ShareChannel.CHANNEL_QQ_FRIEND)) {
            TaskScheduler.execute(new TaskScheduler.Task<ShareModel, Bundle>(shareInfo) {
                @Override
                protected Bundle onDoInBackground(ShareModel shareModel) {
                    final Bundle bundle = new Bundle();

                    shareModel.imageUrl = (ShareUtils.processImageUri(activity, shareModel.imageUrl));
                    // Unlike the QZone path, a link that is not a network address goes straight to
                    // ShareManager.sDefaultUrl, with no image-as-target fallback.
                    String url = ShareUtils.isNetworkAddress(shareModel.link) ? shareModel.link : ShareManager.sDefaultUrl;
                    String title = TextUtils.isEmpty(shareModel.shareTitle) ? ShareManager.sDefaultTitle : shareModel.shareTitle;
                    String imageUrl = TextUtils.isEmpty(shareModel.imageUrl) ? ShareManager.sDefaultImageLocal : shareModel.imageUrl;
                    // 1: default, 2: audio, 5: local image only
                    int shareType = 1;

                    // A local image with nothing else to share takes the type 5 branch. That
                    // branch writes its own keys, sends the processed path as imageLocalUrl and
                    // skips the common block below, so the sDefaultImageLocal fallback is never
                    // used here.
                    if (ShareUtils.isOnlyImageShare(shareModel) && ShareUtils.isLocalImage(shareModel.imageUrl)) {
                        shareType = 5;
                        bundle.putInt("req_type", 5);
                        bundle.putString("title", title);
                        bundle.putString("targetUrl", url);
                        bundle.putString("summary", shareModel.description);
                        bundle.putString("imageLocalUrl", shareModel.imageUrl);
                    } else if (shareModel.shareMedia instanceof AudioShareMedia) {
                        shareType = 2;
                        bundle.putInt("req_type", 2);
                        bundle.putString("audio_url", ((AudioShareMedia) shareModel.shareMedia).url);
                    } else if (shareModel.shareMedia instanceof VideoShareMedia) {
                        bundle.putInt("req_type", 1);
                        url = ((VideoShareMedia) shareModel.shareMedia).url;
                    }

                    // Types 1 and 2 share these keys. For audio, targetUrl still holds the page
                    // link or the default, alongside audio_url.
                    if (shareType != 5) {
                        bundle.putString("title", title);
                        bundle.putString("targetUrl", url);
                        bundle.putString("summary", shareModel.description);
                        bundle.putString("imageUrl", imageUrl);
                    }
                    return bundle;
                }

                protected void onPostExecuteForeground(Bundle bundle) {
                    SocialSDK.getTencent(activity).shareToQQ(activity, bundle, listener);
                }
            });
        }
    }

    private static boolean checkQQInstallStatus(Activity activity, ShareModel shareInfo, ShareChannel channel) {
        // The ShareManager callback runs before activity.finish(), and returning false keeps the
        // caller from scheduling any task.
        if (!isQQInstalled(activity)) {
            ShareManager.instance(activity).noClientInstalled(activity, shareInfo, channel);
            activity.finish();
            return false;
        }

        return true;
    }

    private static boolean isQQInstalled(Context context) {
        if (context == null) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is absent. The catch turns that into a null
            // packageInfo and a false result, and a null context also yields false.
            packageInfo = packageManager.getPackageInfo("com.tencent.mobileqq", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }
}
