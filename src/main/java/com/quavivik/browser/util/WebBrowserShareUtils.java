/*
 * Turns page share requests into ShareModel objects and routes them either to a host-supplied
 * callback or to the built-in ShareManager. Both share overloads post their work to the main
 * looper and choose each callback from the per-page options before the SDK-wide one. Whichever
 * route is taken, they record the share through the inherited setBIEventForShare. Only the
 * built-in route calls setShareListener. Its listener sends analytics when sharing starts and
 * calls the page's named JS function with status 0 on success or -1 on failure.
 */
package com.quavivik.browser.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.R;
import com.quavivik.browser.base.BaseHJWebBrowserSDK;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.browser.model.ShareMiniProgramInfo;
import com.quavivik.browser.option.BaseWebBrowserOptions;
import com.quavivik.browser.processor.InstantShareInfoDataProcessor;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareModel;
import com.quavivik.share.wx.MiniProgramData;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBrowserShareUtils extends BaseWebBrowserShareUtils {

    public static void share(final Activity activity, final JSCallback callback, final ShareInfo shareInfo, final String source, final String responseShare,
                             final BaseWebBrowserOptions options) {
        // Posting to the main looper lets callers run on any thread; the model is built and the
        // share UI is shown on the main thread after this method has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ShareModel model = new ShareModel();
                model.shareTitle = shareInfo.getTitle();
                model.description = shareInfo.getDescription();
                model.link = shareInfo.getLink();
                model.imageUrl = shareInfo.getImageUrl();
                model.mTag = shareInfo.getExtraData();
                // Mini-program media is attached only when both user name and path are present;
                // otherwise the model is a plain link share.
                if (shareInfo.getUserName() != null && shareInfo.getPath() != null) {
                    model.shareMedia = new MiniProgramData(shareInfo.getUserName(),
                            shareInfo.getPath(),
                            shareInfo.getLink());
                }

                // Options win over the SDK-wide setting for each callback separately, so options
                // can supply one callback while the SDK supplies the other.
                BaseHJWebBrowserSDK.ShareCallback shareCallback = options != null && options.getShareCallback() != null ? options.getShareCallback() : HJWebBrowserSDK.getInstance().getShareCallback();
                BaseHJWebBrowserSDK.ResponseShareCallback responseShareCallback = options != null && options.getResponseShareCallback() != null ? options.getResponseShareCallback() : HJWebBrowserSDK.getInstance().getResponseShareCallback();
                // At most one route runs, in this order: shareCallback, then
                // responseShareCallback, then the built-in panel. Only the built-in panel gets a
                // listener that reports to page script; responseShareCallback receives the JS
                // callback and function name so it can report itself.
                if (shareCallback != null) {
                    shareCallback.onShare(activity, model);
                } else if (responseShareCallback != null) {
                    responseShareCallback.onShare(activity, model, callback, responseShare);
                } else {
                    ShareManager.instance(activity).showHalfScreenSharePanel(activity, model, shareInfo.getTitle());

                    setShareListener(activity, callback, source, responseShare);
                }
                // Runs on every route, including when a host callback handles the share.
                setBIEventForShare(activity, model, source);
            }
        });
    }

    public static void share(final Activity activity, final JSCallback callback, final ShareMiniProgramInfo shareInfo, final String source, final String responseShare,
                             final BaseWebBrowserOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ShareModel model = new ShareModel();
                model.shareTitle = shareInfo.getTitle();
                model.description = shareInfo.getDescription();
                model.imageUrl = shareInfo.getImageUrl();
                model.mTag = shareInfo.getExtraData();
                // Unlike the link share, media is always set here, and the link travels only
                // inside MiniProgramData, not in model.link.
                model.shareMedia = new MiniProgramData(shareInfo.getUserName(),
                        shareInfo.getPath(),
                        shareInfo.getLink());

                // Only one host callback is checked here; without it the built-in mini-program
                // share runs and reports back through setShareListener.
                BaseHJWebBrowserSDK.MiniProgramShareCallback miniProgramShareCallback = options != null && options.getMiniProgramShareCallback() != null ? options.getMiniProgramShareCallback() : HJWebBrowserSDK.getInstance().getMiniProgramShareCallback();
                if (miniProgramShareCallback != null) {
                    miniProgramShareCallback.onShareMiniProgram(activity, model);
                } else {
                    ShareManager.instance(activity).shareMiniProgram(activity, model);

                    setShareListener(activity, callback, source, responseShare);
                }

                setBIEventForShare(activity, model, source);
            }
        });
    }

    public static void setShareListener(final Context context, final JSCallback callback, final String source, final String shareCallback) {
        // The listener captures this call's callback, source and JS function name, and reports
        // results with those values.
        ShareManager.instance(context).setOnShareListener2(new ShareManager.OnShareListener2() {
            @Override
            public void onShareStart(ShareModel model, ShareChannel channel) {
                HashMap<String, String> map = new HashMap<>();
                try {
                    // mTag carries the page's extra data as a JSON object string; each top-level
                    // key is copied into the analytics map as a string.
                    String tag = (String) model.mTag;
                    if ((!TextUtils.isEmpty(tag))) {
                        JSONObject originalObject = new JSONObject(tag);
                        Iterator it = originalObject.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            map.put(key, originalObject.getString(key));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Set after the tag keys, so these three overwrite same-named keys from the extra
                // data: a tag of {"source":"x"} with source "menu" sends "menu".
                map.put("platform", InstantShareInfoDataProcessor.getPlatform(channel.getValue()));
                map.put("link", model.link);
                map.put("source", source);
                BIIntruder.instance().onSocialShareEvent(context, InstantShareInfoDataProcessor.getPlatform(channel.getValue()), model.link, map);
            }

            @Override
            public void onShareSuccess(ShareModel model, ShareChannel channel) {
                // Status 0, the share_success text and the platform name are serialised and passed
                // to the page function named by shareCallback.
                String result = JSONUtil.getInstance().addStatus(0).addMessage(context.getString(R.string.share_success))
                        .addExtraData("platform", InstantShareInfoDataProcessor.getPlatform(channel.getValue())).build();
                JSEvent.callJSMethod(callback, shareCallback, result);
            }

            @Override
            public void onShareCancel(ShareModel model, ShareChannel channel) {

            }

            @Override
            public void onShareFail(ShareModel model, ShareChannel channel) {
                // Same shape as success, but with status -1 and the share_fail text.
                String result = JSONUtil.getInstance().addStatus(-1).addMessage(context.getString(R.string.share_fail))
                        .addExtraData("platform", InstantShareInfoDataProcessor.getPlatform(channel.getValue())).build();
                JSEvent.callJSMethod(callback, shareCallback, result);
            }

            @Override
            public void noClientInstalled(Context context, ShareModel model, ShareChannel channel) {
                super.noClientInstalled(context, model, channel);
            }
        });
    }
}
