package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.util.media.JSMediaPlayHelper;

/**
 * file_stopPlay: stops what file_startPlay plays.
 */
public class FileStopPlayProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callbackName, JSCallback jsCallback) {
        JSMediaPlayHelper.instance(context).stopPlay();
        JSEvent.callJSMethod(jsCallback, callbackName, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
    }
}
