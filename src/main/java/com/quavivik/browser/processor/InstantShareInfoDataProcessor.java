/*
 * Shares web page content right away to the platform named in the request. When the ShareInfo
 * carries a base64 image, it first asks for storage permission and writes the image to a file in a
 * background task. It then either just confirms the save (download platform) or puts the file path
 * into imageUrl and shares. Without an image it shares directly. share() builds a ShareModel,
 * picks the ShareManager call by platform string and registers a listener that sends the result
 * back to the JS method; the static helpers turn ShareChannel values into platform names and
 * no-client texts.
 */
package com.quavivik.browser.processor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.browser.util.AppUtil;
import com.quavivik.browser.util.FileCacheUtils;
import com.quavivik.commbrowser.R;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.permissiondispatcher.CheckPermission;
import com.quavivik.permissiondispatcher.PermissionItem;
import com.quavivik.permissiondispatcher.PermissionListener;
import com.quavivik.restvolley.Task;
import com.quavivik.restvolley.TaskScheduler;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareModel;
import com.quavivik.share.wx.MiniProgramData;

public class InstantShareInfoDataProcessor implements BaseDataProcessor {

    /**
     * Platform names as the page sends them and as they are echoed back in the "platform" extra
     * data. share() dispatches only QQ, SinaWeibo, QZone, WXFriends and WXCircle; the others reach
     * its final branch.
     */
    public static final String SHARE_PLATFORM_WXCIRCLE = "WXCircle";
    public static final String SHARE_PLATFORM_WXFRIENDS = "WXFriends";
    public static final String SHARE_PLATFORM_QZONE = "QZone";
    public static final String SHARE_PLATFORM_QQ = "QQ";
    public static final String SHARE_PLATFORM_SINA_WEIBO = "SinaWeibo";
    public static final String SHARE_PLATFORM_TENCENT_WEIBO = "TencentWeibo";
    /**
     * Only saves the decoded image, without sharing; handled in onPostExecuteForeground.
     */
    public static final String SHARE_PLATFORM_DOWNLOAD = "download";

    @Override
    public <D extends BaseJSModelData> void process(final Context context, D data, final String method, JSCallback callback) {
        if (data != null) {
            // Without a registered share callback for this context, nothing is shared and the page
            // gets no reply, only a log line.
            if (ShareInstance.getInstance().getShareCallback(context) != null && context != null) {
                final ShareInfo shareInfo = (ShareInfo) data;
                // A base64 image has to become a file before any share, because share() reads
                // imageUrl.
                if (!TextUtils.isEmpty(shareInfo.getBase64Image())) {
                    // A final copy of the callback, so the anonymous listener and task below can
                    // capture it.
                    final JSCallback jsCallback = callback;
                    CheckPermission.instance(context)
                            .check(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .rationalMessage(AppUtil.getAppName(context) + "需要您授予相应权限才能正常工作，在设置->应用->权限中开启存储权限")
                                    .needGotoSetting(true), new PermissionListener() {
                                @Override
                                public void permissionGranted() {
                                    // Decoding and writing happen in onDoInBackground; the
                                    // resulting path is handled in onPostExecuteForeground, where
                                    // the toast or share follows.
                                    TaskScheduler.execute(new Task<Object, String>(null) {

                                        @Override
                                        protected String onDoInBackground(Object param) {
                                            // The file name is derived from the base64 text itself
                                            // through getUniqueFileName. An empty result is
                                            // treated below as a failed save.
                                            return saveImage2SDCard(context, shareInfo.getBase64Image(), shareInfo.getPlatform());
                                        }

                                        @Override
                                        protected void onPostExecuteForeground(String result) {
                                            // Download requests end here with a toast either way;
                                            // the JS callback is not called for them.
                                            if (SHARE_PLATFORM_DOWNLOAD.equals(shareInfo.getPlatform())) {
                                                if (!TextUtils.isEmpty(result)) {
                                                    ToastUtils.show(context, "图片已保存至相册");
                                                } else {
                                                    ToastUtils.show(context, "保存失败");
                                                }
                                            } else {
                                                // For a real platform, the share starts only when a
                                                // path came back. A failed save gives neither a
                                                // toast nor a JS reply.
                                                if (!TextUtils.isEmpty(result)) {
                                                    // The saved file path replaces whatever imageUrl the
                                                    // page sent, so share() passes the local file on.
                                                    shareInfo.setImageUrl(result);
                                                    share(context, shareInfo, method, jsCallback);
                                                }
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void permissionDenied() {
                                    // A denial only shows a toast; the JS method is not called.
                                    ToastUtils.show(context, "需要您授予相应权限才能正常工作");
                                }
                            });
                } else {
                    // With no image to save, the imageUrl from the page is used as given.
                    share(context, shareInfo, method, callback);
                }
            } else {
                LogUtils.e("no share call back");
            }
        } else {
            JSEvent.callJSMethod(
                    callback,
                    method,
                    JSONUtil.getInstance().addStatus(-1)
                            .addMessage("share fail,maybe share data json was wrong.")
                            .build()
            );
        }
    }

    private String saveImage2SDCard(Context context, String base64, String platform) {
        return FileCacheUtils.base64ToFile(context, base64, FileCacheUtils.getUniqueFileName(base64), platform);
    }

    /**
     * Copies the page's fields into a ShareModel, starts the share chosen by exact platform match,
     * then registers the result listener. For example, "WXFriends" calls shareToWXFriends.
     * "TencentWeibo", "download" without an image, or a null platform reach the last branch and
     * get status -1 with the generic no-client text at once.
     */
    private void share(Context context, ShareInfo shareInfo, String method, JSCallback callback) {
        ShareModel shareModel = new ShareModel();
        shareModel.shareTitle = shareInfo.getTitle();
        shareModel.description = shareInfo.getDescription();
        shareModel.link = shareInfo.getLink();
        shareModel.imageUrl = shareInfo.getImageUrl();
        shareModel.mTag = shareInfo.getExtraData();
        // A mini program target is attached only when both userName and path are non-null; empty
        // strings still pass this test. The link is also given to MiniProgramData.
        if (shareInfo.getUserName() != null && shareInfo.getPath() != null) {
            shareModel.shareMedia = new MiniProgramData(shareInfo.getUserName(), shareInfo.getPath(), shareInfo.getLink());
        }
        if (TextUtils.equals(shareInfo.getPlatform(), SHARE_PLATFORM_QQ)) {
            // Each branch casts the context to Activity, so a non-Activity context fails here.
            ShareManager.instance(context).shareToQQ((Activity) context, shareModel);
            setOnShareListener(context, method, callback);
        } else if (TextUtils.equals(shareInfo.getPlatform(), SHARE_PLATFORM_SINA_WEIBO)) {
            ShareManager.instance(context).shareToSinaWeibo((Activity) context, shareModel);
            setOnShareListener(context, method, callback);
        } else if (TextUtils.equals(shareInfo.getPlatform(), SHARE_PLATFORM_QZONE)) {
            ShareManager.instance(context).shareToQZone((Activity) context, shareModel);
            setOnShareListener(context, method, callback);
        } else if (TextUtils.equals(shareInfo.getPlatform(), SHARE_PLATFORM_WXFRIENDS)) {
            ShareManager.instance(context).shareToWXFriends((Activity) context, shareModel);
            setOnShareListener(context, method, callback);
        } else if (TextUtils.equals(shareInfo.getPlatform(), SHARE_PLATFORM_WXCIRCLE)) {
            ShareManager.instance(context).shareToWXCircle((Activity) context, shareModel);
            setOnShareListener(context, method, callback);
        } else {
            JSEvent.callJSMethod(
                    callback,
                    method,
                    JSONUtil.getInstance().addStatus(-1)
                            .addMessage(context.getString(R.string.web_browser_no_client))
                            .build());
        }
    }

    /**
     * Sends the share result back to the same JS method, each reply with a "platform" extra.
     * Success gives status 0 with the success text, failure gives -1 with the failure text, and a
     * missing client gives -1 with a platform-specific text. Start and cancel send nothing, so a
     * cancelled share leaves the page without a reply.
     */
    private void setOnShareListener(final Context context, final String method, final JSCallback jsCallback) {
        ShareManager.instance(context).setOnShareListener2(new ShareManager.OnShareListener2() {
            @Override
            public void onShareStart(ShareModel shareModel, ShareChannel shareChannel) {

            }

            @Override
            public void onShareSuccess(ShareModel shareModel, ShareChannel shareChannel) {
                String message = JSONUtil.getInstance().addStatus(0)
                        .addMessage(context.getString(R.string.share_success))
                        .addExtraData("platform", getPlatform(shareChannel.getValue()))
                        .build();
                JSEvent.callJSMethod(
                        jsCallback,
                        method,
                        message);
            }

            @Override
            public void onShareFail(ShareModel shareModel, ShareChannel shareChannel) {
                String message = JSONUtil.getInstance().addStatus(-1)
                        .addMessage(context.getString(R.string.share_fail))
                        .addExtraData("platform", getPlatform(shareChannel.getValue()))
                        .build();
                JSEvent.callJSMethod(
                        jsCallback,
                        method,
                        message
                );
            }

            @Override
            public void noClientInstalled(Context context, ShareModel shareModel, ShareChannel shareChannel) {
                // Uses the context handed to this callback, which shadows the outer one.
                String noClientText = getNoClientInstalledMessage(context, shareChannel.getValue());
                String message = JSONUtil.getInstance().addStatus(-1)
                        .addMessage(noClientText)
                        .addExtraData("platform", getPlatform(shareChannel.getValue()))
                        .build();
                JSEvent.callJSMethod(
                        jsCallback,
                        method,
                        message
                );
            }

            @Override
            public void onShareCancel(ShareModel shareModel, ShareChannel shareChannel) {

            }
        });
    }

    // value is a ShareChannel value: 0 QQ, 1 QZone, 2 Tencent Weibo, 3 Sina Weibo, 4 WX friends, 5 WX circle
    public static String getNoClientInstalledMessage(Context context, int value) {
        // A null context yields an empty string, so the reply would carry an empty message.
        // Otherwise, for example, value 5 gives the WeChat text, 2 the Tencent Weibo text, and an
        // unlisted value such as 7 the generic text.
        if (context == null) {
            return "";
        } else {
            switch (value) {
                case 4:
                case 5:
                    return context.getString(R.string.web_browser_no_wechat_client);
                case 3:
                    return context.getString(R.string.web_browser_no_weibo_client);
                case 2:
                    return context.getString(R.string.web_browser_no_tencent_weibo_client);
                case 0:
                case 1:
                    return context.getString(R.string.web_browser_no_qq_client);
                default:
                    return context.getString(R.string.web_browser_no_client);
            }
        }
    }

    /**
     * Maps a ShareChannel value to the platform name the page uses, for example 4 to "WXFriends"
     * and 0 to "QQ"; unknown values give an empty string. ShareInfoDataProcessor uses it too.
     */
    public static String getPlatform(int value) {
        switch (value) {
            case 5:
                return SHARE_PLATFORM_WXCIRCLE;
            case 4:
                return SHARE_PLATFORM_WXFRIENDS;
            case 3:
                return SHARE_PLATFORM_SINA_WEIBO;
            case 2:
                return SHARE_PLATFORM_TENCENT_WEIBO;
            case 1:
                return SHARE_PLATFORM_QZONE;
            case 0:
                return SHARE_PLATFORM_QQ;
            default:
                return "";
        }
    }
}
