/*
 * Shares a ShareModel to Sina Weibo: when the activity is still running and the Weibo client is
 * installed, a scheduled Task builds a WeiboMultiMessage, and its onPostExecuteForeground step
 * hands the message to IWBAPI.shareMessage. The message can carry a webpage, a text and an image
 * object, and each is added only when the model has the fields it needs. The model's imageUrl is
 * rewritten during preparation, and later checks read the rewritten value. A Throwable from the
 * share call reports the failure, shows a toast, records a journal entry and finishes the
 * activity.
 */
package com.quavivik.share.weibo;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.share.Journal;
import com.quavivik.share.R;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.ShareUtils;
import com.quavivik.share.model.ShareModel;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;

import java.util.UUID;

public class WeiboShare {
    /**
     * Width and height, in pixels, of the thumbnail requested for the webpage object.
     */
    private static final int THUMB_DEFAULT_SIZE = 240;

    /**
     * The passed IWBAPI is only used later, in the task's onPostExecuteForeground step.
     */
    public static void shareToSinaWeibo(Activity activity, IWBAPI WBAPI, final ShareModel shareModel) {
        LogUtils.i("devuser", "shareToSinaWeibo start");
        sendWeiboMultiMessage(activity, WBAPI, shareModel);
    }

    /**
     * Returns null unless the model has a link or a shareMedia, so the message's mediaObject may
     * be left null.
     */
    private static WebpageObject buildWeiboWebPageObject(Activity activity, ShareModel model) {
        WebpageObject webpage = null;

        if (!TextUtils.isEmpty(model.link) || model.shareMedia != null) {

            webpage = new WebpageObject();
            webpage.identify = UUID.randomUUID().toString();
            webpage.title = model.shareTitle;
            webpage.description = model.description;
            webpage.defaultText = model.shareTitle + " " + model.description;
            // This writes the default into the model itself, so the image check in
            // sendWeiboMultiMessage, which runs afterwards, sees the default and skips building a
            // full-size image object from it.
            if (TextUtils.isEmpty(model.imageUrl)) {
                model.imageUrl = ShareManager.sDefaultImageLocal;
            }
            webpage.thumbData = ShareUtils.loadThumbBitmap(activity, model, THUMB_DEFAULT_SIZE, THUMB_DEFAULT_SIZE);
            // A shareMedia URL takes precedence over the model's link.
            webpage.actionUrl = model.shareMedia == null ? model.link : model.shareMedia.url;
        }

        return webpage;
    }

    /**
     * Nothing happens when the activity is null or already finishing.
     */
    private static void sendWeiboMultiMessage(Activity activity, IWBAPI WBAPI, final ShareModel shareModel) {
        if (activity != null && !activity.isFinishing()) {
            // Without the client, no task is scheduled; the activity is closed right after the
            // toast.
            if (!ShareUtils.isWeiBoInstalled(activity)) {
                Toast.makeText(activity, R.string.share_toast_no_weibo, Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
            TaskScheduler.execute(new Task<ShareModel, WeiboMultiMessage>(shareModel) {
                @Override
                protected WeiboMultiMessage onDoInBackground(ShareModel model) {
                    LogUtils.i("devuser", "shareToSinaWeibo prepare task start");
                    try {
                        // Waits 800 ms before preparing; an interruption or any other exception is
                        // only printed, and preparation continues.
                        Thread.sleep(800);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The processed URI replaces imageUrl before any builder reads it.
                    model.imageUrl = ShareUtils.processImageUri(activity, model.imageUrl);

                    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

                    weiboMessage.mediaObject = buildWeiboWebPageObject(activity, model);

                    // A text object needs both a title and a description; its actionUrl is set
                    // only when a link exists.
                    if (!TextUtils.isEmpty(model.shareTitle)
                            && !TextUtils.isEmpty(model.description)) {
                        TextObject textObject = new TextObject();
                        textObject.identify = UUID.randomUUID().toString();
                        textObject.title = model.shareTitle;
                        textObject.description = model.description;
                        if (!TextUtils.isEmpty(model.link)) {
                            textObject.actionUrl = model.link;
                        }
                        textObject.text = model.shareTitle + " " + model.description + " ";
                        weiboMessage.textObject = textObject;
                    }

                    // The default local image never becomes a full image object; it serves only as
                    // the webpage thumbnail.
                    if (!TextUtils.isEmpty(model.imageUrl) && !model.imageUrl.equals(ShareManager.sDefaultImageLocal)
                            && ShareUtils.isWeiBoInstalled(activity)) {
                        ImageObject imageObject = new ImageObject();
                        imageObject.identify = UUID.randomUUID().toString();
                        imageObject.title = TextUtils.isEmpty(model.shareTitle) ? "" : model.shareTitle;
                        imageObject.description = TextUtils.isEmpty(model.description) ? "" : model.description;
                        imageObject.actionUrl = model.link;
                        // The bitmap is loaded with 1024 by 1024 passed as its size bounds.
                        imageObject.setImageData(ShareUtils.loadBitmap(activity, model.imageUrl, 1024, 1024));
                        weiboMessage.imageObject = imageObject;
                    }

                    LogUtils.i("devuser", "shareToSinaWeibo prepare task end");
                    return weiboMessage;
                }

                @Override
                protected void onPostExecuteForeground(WeiboMultiMessage multiMessage) {
                    // Only the failure path finishes the activity here; after a successful call
                    // the activity is left open.
                    try {
                        LogUtils.i("devuser", "shareToSinaWeibo share start");
                        WBAPI.shareMessage(activity, multiMessage, true);
                        LogUtils.i("devuser", "shareToSinaWeibo share end");
                    } catch (Throwable e) {
                        ShareManager.instance(activity).onShareFail(shareModel, ShareChannel.CHANNEL_SINA_WEIBO);
                        ToastUtils.show(activity, ShareManager.instance(activity).getToastShareFail(activity));
                        Journal.record("10003", e.toString());
                        activity.finish();
                    }
                }
            });
        }
    }

}
