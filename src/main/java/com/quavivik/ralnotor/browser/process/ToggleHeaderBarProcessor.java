/*
 * Shows or hides the header bar when page script asks. It passes the flag to the context through
 * OnToggleHeaderBar and replies to the named JS callback with status 0.
 */
package com.quavivik.ralnotor.browser.process;

import android.content.Context;

import com.quavivik.ralnotor.browser.listener.OnToggleHeaderBar;
import com.quavivik.ralnotor.browser.vo.ToggleHeaderBarVo;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class ToggleHeaderBarProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callBackName, JSCallback callback) {
        // Payloads of other types are dropped with no reply.
        if (data == null || !(data instanceof ToggleHeaderBarVo)) {
            return;
        }
        boolean isShow = ((ToggleHeaderBarVo) data).isShow();
        // A context without this listener is skipped silently, and status 0 is still sent.
        if (context instanceof OnToggleHeaderBar) {
            ((OnToggleHeaderBar) context).showOrHideHeaderBar(isShow);
        }
        JSONUtil jsonUtil = JSONUtil.getInstance().addStatus(0);
        JSEvent.callJSMethod(callback, callBackName, jsonUtil.build());
    }
}
