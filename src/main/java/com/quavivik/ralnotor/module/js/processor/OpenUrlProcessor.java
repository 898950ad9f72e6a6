/*
 * Passes a URL from web script to CCSchemeSDK.processLink with the flags true and false, then
 * reports success to the script. The boolean returned by processLink is ignored, so success is
 * sent whether or not the link was handled. Only OpenUrlWithNewWindowVo payloads are processed.
 */
package com.quavivik.ralnotor.module.js.processor;

import android.content.Context;

import com.quavivik.ralnotor.browser.vo.OpenUrlWithNewWindowVo;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class OpenUrlProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String method, JSCallback callback) {
        if (data instanceof OpenUrlWithNewWindowVo) {
            OpenUrlWithNewWindowVo vo = (OpenUrlWithNewWindowVo) data;

            CCSchemeSDK.getInstance().processLink(context, vo.getUrl(), true, false);

            JSEvent.callJSMethod(callback,
                    method,
                    JSONUtil.getInstance()
                            .addStatus(0)
                            .addMessage("success")
                            .build());
        }
    }
}
