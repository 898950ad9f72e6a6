/*
 * Turns share data from a web page into a ShareModel and passes it to the share handler that
 * applies, all on the main thread. Each share overload posts its work to the main looper, so it
 * can be called from a non-UI thread. A handler set on the per-call options comes first, then the
 * one on the X5HJWebBrowserSDK singleton, and the built-in ShareManager is the fallback. Only in
 * the ShareManager branch does setShareListener register a listener. That listener reports share
 * starts to BIIntruder and reports success or failure to the page through JSEvent.callJSMethod
 * under the given callback name. setBIEventForShare runs after every branch.
 */
package com.quavivik.browser.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.browser.X5WebBrowserOptions;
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
import com.quavivik.x5browser.R;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class X5WebBrowserShareUtils extends BaseWebBrowserShareUtils {


    /**
     * 处理分享文章
     */
    public static void share(Activity activity, JSCallback callback, ShareInfo shareInfo,
                             String source, String callbackName,
                             BaseWebBrowserOptions options) {

        // The work is posted rather than run inline, so share returns before the model is built.
        // The captured activity and shareInfo must stay usable until the Runnable runs on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ShareModel model = new ShareModel();
                model.shareTitle = shareInfo.getTitle();
                model.description = shareInfo.getDescription();
                model.link = shareInfo.getLink();
                model.imageUrl = shareInfo.getImageUrl();
                model.mTag = shareInfo.getExtraData();


                // Mini-program media is attached only when both user name and path are non-null. A
                // page that gives a path but no user name leaves shareMedia unset.
                if (shareInfo.getUserName() != null && shareInfo.getPath() != null)
                    model.shareMedia = new MiniProgramData(shareInfo.getUserName(), shareInfo.getPath(), shareInfo.getLink());

                // A callback on the per-call options overrides the SDK-wide one. A null options
                // object or a null callback on it falls through to the singleton.
                BaseHJWebBrowserSDK.ShareCallback shareCallback = null;
                if (options != null && options.getShareCallback() != null) {
                    shareCallback = options.getShareCallback();
                } else {
                    shareCallback = X5HJWebBrowserSDK.getInstance().getShareCallback();
                }

                BaseHJWebBrowserSDK.ResponseShareCallback responseShareCallback = null;
                if (options != null && options.getResponseShareCallback() != null) {
                    responseShareCallback = options.getResponseShareCallback();
                } else {
                    responseShareCallback = X5HJWebBrowserSDK.getInstance().getResponseShareCallback();
                }

                // A plain shareCallback wins even when a responseShareCallback also exists. Only
                // the response variant gets the JSCallback and callback name, so it can answer the
                // page itself. Only the default branch shows the panel and then wires the JS
                // listener.
                if (shareCallback != null) {
                    shareCallback.onShare(activity, model);
                } else if (responseShareCallback != null) {
                    responseShareCallback.onShare(activity, model, callback, callbackName);
                } else {
                    ShareManager.instance(activity).showHalfScreenSharePanel(activity, model, shareInfo.getTitle());
                    setShareListener(activity, callback, source, callbackName);
                }
                // The BI event is recorded even when a custom callback handles the share.
                setBIEventForShare(activity, model, source);
            }
        });
    }

    /**
     * In this overload shareCallback is the name of the page's JS function, not a callback object.
     * MiniProgramData is always attached here, with no null checks on user name or path.
     */
    public static void share(Activity activity, JSCallback callback, ShareMiniProgramInfo info,
                             String source, String shareCallback, X5WebBrowserOptions options) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ShareModel model = new ShareModel();
                model.shareTitle = info.getTitle();
                model.description = info.getDescription();
                model.imageUrl = info.getImageUrl();
                model.mTag = info.getExtraData();
                model.shareMedia = new MiniProgramData(info.getUserName(), info.getPath(), info.getLink());
                BaseHJWebBrowserSDK.MiniProgramShareCallback miniProgramShareCallback = null;
                if (options != null && options.getMiniProgramShareCallback() != null) {
                    miniProgramShareCallback = options.getMiniProgramShareCallback();
                } else {
                    miniProgramShareCallback = X5HJWebBrowserSDK.getInstance().getMiniProgramShareCallback();
                }

                // There is no response-style callback in this path. A custom mini-program handler
                // gets no JSCallback, so any reply to the page is up to it.
                if (miniProgramShareCallback != null) {
                    miniProgramShareCallback.onShareMiniProgram(activity, model);
                } else {
                    ShareManager.instance(activity).shareMiniProgram(activity, model);
                    setShareListener(activity, callback, source, shareCallback);
                }
                setBIEventForShare(activity, model, source);
            }
        });
    }


    /**
     * The url parameter ends up as the "source" entry of the BI extra data. jsCallback and
     * shareCallback are used only to answer the page on success or failure.
     */
    public static void setShareListener(final Context activity, final JSCallback jsCallback, final String
            url, final String shareCallback) {
        ShareManager.instance(activity).setOnShareListener2(new ShareManager.OnShareListener2() {

            @Override
            public void onShareStart(ShareModel model, ShareChannel channel) {
                HashMap<String, String> extraDataMap = new HashMap<>();
                try {
                    // mTag carries the page's extra data as a JSON object string, as set from
                    // getExtraData in share. A null or empty string leaves the map empty.
                    String extraData = (String) model.mTag;
                    if (!TextUtils.isEmpty(extraData)) {
                        JSONObject extraDataJson = new JSONObject(extraData);
                        Iterator<String> iterator = extraDataJson.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // getString turns non-string values into text, so {"id":7} yields "id"
                            // -> "7". A parse error stops the copy, and the keys put below are
                            // still added.
                            extraDataMap.put(key, extraDataJson.getString(key));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These fixed keys are put after the page's keys, so they overwrite page keys of
                // the same name. For example, a page-supplied "source" is replaced by url.
                extraDataMap.put("platform", InstantShareInfoDataProcessor.getPlatform(channel.getValue()));
                extraDataMap.put("link", model.link);
                extraDataMap.put("source", url);

                BIIntruder.instance().onSocialShareEvent(activity, InstantShareInfoDataProcessor.getPlatform(channel.getValue()), model.link, extraDataMap);
            }


            // A cancel sends nothing back, so the page's callback is never invoked on cancel.
            @Override
            public void onShareCancel(ShareModel model, ShareChannel channel) {
            }


            @Override
            public void onShareSuccess(ShareModel model, ShareChannel channel) {
                // Success is reported with status 0 and failure with -1. Each reply carries a
                // localized message and the platform name derived from the channel value.
                String response = JSONUtil.getInstance().addStatus(0)
                        .addMessage(activity.getString(R.string.share_success))
                        .addExtraData("platform", InstantShareInfoDataProcessor.getPlatform(channel.getValue()))
                        .build();
                JSEvent.callJSMethod(jsCallback, shareCallback, response);
            }


            @Override
            public void onShareFail(ShareModel model, ShareChannel channel) {
                String response = JSONUtil.getInstance().addStatus(-1)
                        .addMessage(activity.getString(R.string.share_fail))
                        .addExtraData("platform", InstantShareInfoDataProcessor.getPlatform(channel.getValue()))
                        .build();
                JSEvent.callJSMethod(jsCallback, shareCallback, response);
            }


            @Override
            public void noClientInstalled(Context context, ShareModel model, ShareChannel shareChannel) {
                // Leaves handling of a missing client app to OnShareListener2's own
                // implementation. No reply is sent to the page in this case.
                super.noClientInstalled(context, model, shareChannel);
            }
        });
    }

}
