/*
 * Shares a ShareModel to WeChat, either to a chat (session scene) or to Moments (timeline scene).
 * When SocialSDK reports WeChat as usable, a task builds a SendMessageToWX.Req. It picks exactly
 * one media object from the model by a fixed priority: mini program, audio, video, link, bare
 * image, default webpage, then plain text. It then adds a title, description and thumbnail, and
 * onPostExecuteForeground sends the request through the SDK's WX API. Otherwise the missing client
 * is reported on the UI thread and the activity is finished. The model's imageUrl is rewritten
 * while the request is prepared.
 */
package com.quavivik.share.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.ShareUtils;
import com.quavivik.share.model.AudioShareMedia;
import com.quavivik.share.model.ShareModel;
import com.quavivik.share.model.VideoShareMedia;
import com.quavivik.social.sdk.SocialSDK;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;

public class WXShare {

    /**
     * Thumbnail edge in pixels for every message type except a bare image.
     */
    private static final int THUMB_SIZE_DEFAULT = 500;

    /**
     * Thumbnail edge in pixels used only when the message is a bare image ("img" type).
     */
    private static final int THUMB_SIZE_PURE_IMG = 480;

    public static void shareToWXFriends(Activity activity, final ShareModel shareModel) {
        shareToWX(activity, shareModel, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareToWXCircle(Activity activity, final ShareModel shareModel) {
        shareToWX(activity, shareModel, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Returns true once the task is scheduled, not when sharing succeeds, and false when WeChat is
     * unavailable; both public callers ignore the result.
     */
    private static boolean shareToWX(final Activity activity, final ShareModel shareModel, final int scene) {
        if (SocialSDK.isWXEnable(activity)) {
            TaskScheduler.execute(new TaskScheduler.Task<ShareModel, SendMessageToWX.Req>(shareModel) {

                @Override
                protected SendMessageToWX.Req onDoInBackground(final ShareModel model) {
                    // Normalised first, because the branches below test this value with
                    // isLocalImage, File.exists and plain emptiness checks.
                    model.imageUrl = ShareUtils.processImageUri(activity, model.imageUrl);

                    WXMediaMessage msg = new WXMediaMessage();
                    String type = "webpage";
                    WXMediaMessage.IMediaObject mediaObject;
                    // Mini programs are allowed only in the session scene; a MiniProgramData
                    // shared to the timeline falls through to the link, image or text branches.
                    boolean shareMiniProgram = supportShareMiniProgram(scene);
                    if (shareMiniProgram && model.shareMedia instanceof MiniProgramData) {
                        MiniProgramData miniProgramData = (MiniProgramData) model.shareMedia;
                        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                        miniProgramObject.webpageUrl = miniProgramData.webpageUrl;
                        miniProgramObject.miniprogramType = miniProgramData.miniProgramType;
                        miniProgramObject.path = miniProgramData.path;
                        miniProgramObject.userName = miniProgramData.userName;
                        mediaObject = miniProgramObject;
                        type = "miniprogram";
                    } else if (model.shareMedia instanceof AudioShareMedia) {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = ((AudioShareMedia) model.shareMedia).url;
                        mediaObject = webpage;
                    } else if (model.shareMedia instanceof VideoShareMedia) {
                        WXVideoObject videoObj = new WXVideoObject();
                        videoObj.videoUrl = ((VideoShareMedia) model.shareMedia).url;
                        // The same URL serves as both the normal and the low-bandwidth video
                        // source.
                        videoObj.videoLowBandUrl = ((VideoShareMedia) model.shareMedia).url;
                        mediaObject = videoObj;
                        type = "video";
                    } else if (!TextUtils.isEmpty(model.link)) {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = model.link;
                        mediaObject = webpage;
                    } else if (TextUtils.isEmpty(model.shareTitle) && TextUtils.isEmpty(model.description)
                            && !TextUtils.isEmpty(model.imageUrl)) {
                        if (ShareUtils.isLocalImage(model.imageUrl)) {
                            WXImageObject imageObj = new WXImageObject();
                            // On devices where FileProvider can be used, the file is passed as a
                            // content URI instead of a raw path.
                            if (SocialSDK.isWXSupportFileProvider(activity) && ShareUtils.checkAndroidNotBelowN()) {
                                File file = new File(model.imageUrl);
                                if (!file.exists()) {
                                    // Thrown out of onDoInBackground, so no request is built for a
                                    // missing file.
                                    throw new IllegalArgumentException("ShareModel.imageUrl error, path don't exist!");
                                } else {
                                    imageObj.imagePath = getFileUri(activity, file);
                                    mediaObject = imageObj;
                                    type = "img";
                                }
                            } else {
                                imageObj.imagePath = model.imageUrl;
                                mediaObject = imageObj;
                                type = "img";
                            }
                        } else {
                            // A remote image with no text is shared as a webpage whose URL is the
                            // image address itself.
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = model.imageUrl;
                            mediaObject = webpage;
                        }
                    } else if (!TextUtils.isEmpty(model.shareTitle) && !TextUtils.isEmpty(model.description)
                            && !TextUtils.isEmpty(model.imageUrl)) {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = ShareManager.sDefaultUrl;
                        mediaObject = webpage;
                    } else {
                        // Text fallback. For example, an empty title and description "hi" give
                        // sDefaultTitle + " hi ", while title "T" with no description gives just
                        // "T".
                        WXTextObject textObj = new WXTextObject();
                        textObj.text = "";
                        if (!TextUtils.isEmpty(model.shareTitle)) {
                            textObj.text += model.shareTitle;
                        } else {
                            textObj.text += ShareManager.sDefaultTitle;
                        }

                        if (!TextUtils.isEmpty(model.description)) {
                            textObj.text += (" " + model.description + " ");
                        }

                        mediaObject = textObj;
                        type = "text";
                    }

                    // Only bare images get the smaller thumbnail size below.
                    boolean isPureImage = type.equals("img");
                    msg.mediaObject = mediaObject;

                    msg.title = TextUtils.isEmpty(model.shareTitle) ? ShareManager.sDefaultTitle : model.shareTitle;
                    msg.description = model.description;
                    // The default local image is supplied as a thumbnail only for webpage, video
                    // and music objects; text, image and mini program messages without an image
                    // get no thumbnail.
                    if (TextUtils.isEmpty(model.imageUrl) && (mediaObject instanceof WXWebpageObject ||
                            mediaObject instanceof WXVideoObject || mediaObject instanceof WXMusicObject)) {
                        model.imageUrl = ShareManager.sDefaultImageLocal;
                    }
                    if (!TextUtils.isEmpty(model.imageUrl)) {
                        int width = isPureImage ? THUMB_SIZE_PURE_IMG : THUMB_SIZE_DEFAULT;
                        int height = isPureImage ? THUMB_SIZE_PURE_IMG : THUMB_SIZE_DEFAULT;
                        // The last argument reflects the scene, not the chosen object, so a plain
                        // link shared to a chat also passes true.
                        msg.thumbData = ShareUtils.loadThumbBitmap(activity, model, width, height, shareMiniProgram);
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.scene = scene;
                    // For example, a video share yields "video" followed by the current
                    // millisecond time.
                    req.transaction = buildTransaction(type);
                    req.message = msg;
                    return req;
                }

                @Override
                protected void onPostExecuteForeground(SendMessageToWX.Req req) {
                    SocialSDK.getWXAPI(activity).sendReq(req);
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any scene other than the session is reported as the Moments channel.
                    ShareChannel channel = scene == SendMessageToWX.Req.WXSceneSession ? ShareChannel.CHANNEL_WX_FRIEND : ShareChannel.CHANNEL_WX_CIRCLE;
                    ShareManager.instance(activity).noClientInstalled(activity, shareModel, channel);
                    activity.finish();
                }
            });
            return false;
        }


        return true;
    }

    /**
     * Returns null for a null or missing file. The authority is the package name plus
     * ".fileProvider", so a matching provider must be declared, or FileProvider.getUriForFile
     * throws.
     */
    private static String getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            Uri uriForFile = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);// 通过FileProvider创建一个content类型的Uri
            // Read access to the content URI is granted to the package named here, so the
            // receiving app can open the file.
            context.grantUriPermission("com.tencent.mm", uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uriForFile.toString();
        }
        return null;
    }

    private static String buildTransaction(final String type) {
        // A null type yields the bare timestamp; every call in this class passes a non-null type.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static boolean supportShareMiniProgram(int scene) {
        return scene == SendMessageToWX.Req.WXSceneSession;
    }
}
