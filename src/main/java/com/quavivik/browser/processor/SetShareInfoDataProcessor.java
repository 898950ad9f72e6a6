/*
 * Records share info from the page for later use instead of sharing at once. A null payload gets
 * status -1. Otherwise the info, the chosen URL and the JS method name are stored in ShareInstance
 * for this context, and the page gets status 0 with "success".
 */
package com.quavivik.browser.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class SetShareInfoDataProcessor implements BaseDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String method, JSCallback callback) {
        if (data == null) {
            JSEvent.callJSMethod(
                    callback,
                    method,
                    JSONUtil.getInstance().addStatus(-1)
                            .addMessage("set share info fail, maybe share data json was wrong.")
                            .build()
            );
        } else {
            ShareInfo shareInfo = (ShareInfo) data;
            // The WebView URL is preferred; when it is empty or null, the share link is used
            // instead. For example, an empty webViewUrl with a link set stores the link.
            String shareRealUrl = TextUtils.isEmpty(shareInfo.getWebViewUrl()) ? shareInfo.getLink() : shareInfo.getWebViewUrl();
            ShareInstance.getInstance().setShareInfo(context, shareInfo, shareRealUrl);
            // The method name is stored next to the share info, so code that reads ShareInstance
            // can address the same JS method.
            ShareInstance.getInstance().setShareJsCallBack(context, method);
            JSEvent.callJSMethod(
                    callback,
                    method,
                    JSONUtil.getInstance().addStatus(0)
                            .addMessage("success")
                            .build()
            );
        }
    }

}
