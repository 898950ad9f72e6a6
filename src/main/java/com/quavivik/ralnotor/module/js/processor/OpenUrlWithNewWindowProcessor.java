/*
 * Opens a URL sent from web script. CCSchemeSDK.processLink gets the first chance, and a new
 * browser activity is started only when it returns false. The script receives status 0 with
 * "success" either way, but only for OpenUrlWithNewWindowVo payloads.
 */
package com.quavivik.ralnotor.module.js.processor;

import android.content.Context;

import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.browser.base.BaseHJWebBrowserSDK;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent;
import com.quavivik.ralnotor.browser.vo.OpenUrlWithNewWindowVo;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class OpenUrlWithNewWindowProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String method, JSCallback callback) {
        if (data instanceof OpenUrlWithNewWindowVo) {
            OpenUrlWithNewWindowVo vo = (OpenUrlWithNewWindowVo) data;

            // Unlike OpenUrlProcessor, both flags are false here, and the return value decides
            // whether the web page fallback is needed.
            if (!CCSchemeSDK.getInstance().processLink(context, vo.getUrl(), false, false)) {
                X5HJWebBrowserSDK.WebViewCallback webViewCallback = CCBrowserSDK.getInstance().getX5DefaultWebViewCallback();
                BaseHJWebBrowserSDK.ResponseShareCallback shareCallback = CCBrowserSDK.getInstance().getDefaultShareCallback();
                // The fallback page gets an empty title, a fresh CoreWebBrowserJSEvent, and the
                // default X5 web view and share callbacks from CCBrowserSDK.
                CCBrowserSDK.getInstance().startWebActivity(context, "", vo.getUrl(), new CoreWebBrowserJSEvent(), false, 2, webViewCallback, shareCallback, null);
            }

            JSEvent.callJSMethod(callback,
                    method,
                    JSONUtil.getInstance()
                            .addStatus(0)
                            .addMessage("success")
                            .build());
        }
    }
}
