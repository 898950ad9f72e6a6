/*
 * Handles a page-script request to turn the header bar's immersive mode on or off. It passes the
 * flag to the hosting context when that context implements OnHeaderBarSetImmersive. It then
 * answers the named JS callback with status 0.
 */
package com.quavivik.ralnotor.browser.process;

import android.content.Context;

import com.quavivik.ralnotor.browser.listener.OnHeaderBarSetImmersive;
import com.quavivik.ralnotor.browser.vo.HeaderBarImmersiveVo;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class HeaderBarImmersiveProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callBackName, JSCallback callback) {
        // A payload of any other type returns without calling back, so the page gets no reply.
        if (data == null || !(data instanceof HeaderBarImmersiveVo)) {
            return;
        }
        HeaderBarImmersiveVo v = (HeaderBarImmersiveVo) data;
        boolean isImmersive = v.isImmersive();
        // When the context lacks this listener, nothing changes, yet the reply still reports
        // status 0.
        if (context instanceof OnHeaderBarSetImmersive) {
            ((OnHeaderBarSetImmersive) context).setHeaderBarImmersive(isImmersive);
        }
        JSONUtil jsonUtil = JSONUtil.getInstance().addStatus(0);
        JSEvent.callJSMethod(callback, callBackName, jsonUtil.build());
    }
}
