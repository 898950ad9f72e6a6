package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.BIEvent;

/**
 * bi_onEvent: reports the page's event to the BI SDK.
 */
public class BIEventProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callbackName, JSCallback jsCallback) {
        BIEvent event = (BIEvent) data;
        String json;
        if (event.getEventKey() == null || event.getEventKey().isEmpty()) {
            json = JSONUtil.getInstance().addStatus(-1).addMessage("eventKey is empty.").build();
        } else {
            BIIntruder.instance().onEvent(context, event.getEventKey(), event.getExtData());
            json = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
        }
        JSEvent.callJSMethod(jsCallback, callbackName, json);
    }
}
