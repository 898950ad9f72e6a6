/*
 * Answers a JavaScript request to share a mini program by handing the parsed share data to the
 * mini program share callback registered for the context. It then registers a share listener whose
 * success and fail events are reported back to the page as JSON. A null model or a missing
 * callback ends the request early, and only the null model case replies to the page, with status
 * -1.
 */
package com.quavivik.browser.processor;

import android.app.Activity;
import android.content.Context;

import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.model.ShareMiniProgramInfo;
import com.quavivik.commbrowser.R;
import com.quavivik.common.util.LogUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareModel;

public class ShareMiniProgramProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(final Context context, D model, final String jsMethodHandler, final JSCallback jsCallback) {
        // A null model means the share data could not be parsed, so the page gets a failure reply
        // and nothing is shared.
        if (model == null) {
            JSEvent.callJSMethod(jsCallback, jsMethodHandler,
                    JSONUtil.getInstance().addStatus(-1).addMessage("share fail, maybe share data json was wrong.").build());
            return;
        }

        // The cast assumes the caller passes a ShareMiniProgramInfo to this processor; any other
        // model type throws ClassCastException.
        ShareMiniProgramInfo info = (ShareMiniProgramInfo) model;

        // Context must be an Activity, because the callback receives it cast to Activity.
        if (ShareInstance.getInstance().getMiniProgramShareCallback(context) != null && null != context) {
            ShareInstance.getInstance().getMiniProgramShareCallback(context).onShare((Activity) context, info, jsMethodHandler);

            ShareManager.instance(context).setOnShareListener2(new ShareManager.OnShareListener2() {
                @Override
                public void onShareSuccess(ShareModel shareModel, ShareChannel shareChannel) {
                    // The reply carries status 0 and the platform name that
                    // InstantShareInfoDataProcessor derives from the channel value, so the page
                    // learns where the content was shared.
                    String result = JSONUtil.getInstance()
                            .addStatus(0)
                            .addMessage(context.getString(R.string.share_success))
                            .addExtraData("platform", InstantShareInfoDataProcessor.getPlatform(shareChannel.getValue()))
                            .build();
                    JSEvent.callJSMethod(jsCallback, jsMethodHandler, result);
                }

                @Override
                public void onShareFail(ShareModel shareModel, ShareChannel shareChannel) {
                    String result = JSONUtil.getInstance()
                            .addStatus(-1)
                            .addMessage(context.getString(R.string.share_fail))
                            .addExtraData("platform", InstantShareInfoDataProcessor.getPlatform(shareChannel.getValue()))
                            .build();
                    JSEvent.callJSMethod(jsCallback, jsMethodHandler, result);
                }

                // Cancel and start send nothing to the page, so a cancelled share leaves the JS
                // handler without a reply.
                @Override
                public void onShareCancel(ShareModel shareModel, ShareChannel shareChannel) {
                    //cancel call back
                }

                @Override
                public void onShareStart(ShareModel shareModel, ShareChannel shareChannel) {
                    //start call back
                }
            });

        } else {
            LogUtils.e("no share call back");
        }

    }
}
