package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.util.JSNetworkUtil;

/**
 * network_reachability: tells the page the network type (WIFI, WWAN, UNKNOWN or NONE).
 */
public class NetworkReachabilityDataProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callbackName, JSCallback jsCallback) {
        String json = JSONUtil.getInstance().addStatus(0).addMessage("success")
                .addExtraData("networkType", JSNetworkUtil.getNetworkType(context)).build();
        JSEvent.callJSMethod(jsCallback, callbackName, json);
    }
}
