/*
 * Passes a page's share request to the share callback registered for this context, which decides
 * how to share, then listens on ShareManager to report the outcome to the same JS method. A null
 * payload gets status -1, and a missing share callback only logs. Unlike
 * InstantShareInfoDataProcessor, it neither picks the platform nor saves images itself.
 */
package com.quavivik.browser.processor;

import android.app.Activity;
import android.content.Context;

import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.model.ShareInfo;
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

public class ShareInfoDataProcessor implements BaseDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(final Context context, D data, final String method, final JSCallback callback) {
        if (data != null) {
            // The callback is looked up again on the next line rather than kept from this check.
            if (ShareInstance.getInstance().getShareCallback(context) != null && context != null) {
                final ShareInfo shareInfo = (ShareInfo) data;
                // The context is cast to Activity, and the JS method name is handed on with the
                // share info.
                ShareInstance.getInstance().getShareCallback(context).onShare((Activity) context, shareInfo,method);
                // The listener is set after onShare returns. Success sends status 0 and failure
                // -1, each with the share text and a "platform" extra from
                // InstantShareInfoDataProcessor.getPlatform; start and cancel send nothing.
                ShareManager.instance(context).setOnShareListener2(new ShareManager.OnShareListener2() {
                    @Override
                    public void onShareStart(ShareModel shareModel, ShareChannel shareChannel) {
                    }
                    @Override
                    public void onShareSuccess(ShareModel shareModel, ShareChannel shareChannel) {
                        String message = JSONUtil.getInstance().addStatus(0)
                                .addMessage(context.getString(R.string.share_success))
                                .addExtraData("platform", InstantShareInfoDataProcessor.getPlatform(shareChannel.getValue()))
                                .build();
                        JSEvent.callJSMethod(
                                callback,
                                method,
                                message);
                    }

                    @Override
                    public void onShareFail(ShareModel shareModel, ShareChannel shareChannel) {
                        String message = JSONUtil.getInstance().addStatus(-1)
                                .addMessage(context.getString(R.string.share_fail))
                                .addExtraData("platform", InstantShareInfoDataProcessor.getPlatform(shareChannel.getValue()))
                                .build();
                        JSEvent.callJSMethod(
                                callback,
                                method,
                                message);
                    }
                    @Override
                    public void onShareCancel(ShareModel shareModel, ShareChannel shareChannel) {
                    }
                });
            } else {
                // No share happens and the page gets no reply.
                LogUtils.e("no share call back");
            }
        } else {
            // The page learns of the failure right away with status -1.
            JSEvent.callJSMethod(
                    callback,
                    method,
                    JSONUtil.getInstance().addStatus(-1)
                            .addMessage("share fail,maybe share data json was wrong.")
                            .build()
            );
        }
    }
}
