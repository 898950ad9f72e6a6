package com.quavivik.widget;

import com.quavivik.common.util.LogUtils;
import com.quavivik.widget.module.BaseModule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to one call of the page: onSuccess sends {"promiseId": ..., "data": ...} to the
 * page's callback.
 */
public class WidgetJSPromise {
    private final BaseModule module;
    private final String promiseId;
    private final String callbackData;

    public WidgetJSPromise(BaseModule module, String promiseId, String callbackData) {
        this.module = module;
        this.promiseId = promiseId;
        this.callbackData = callbackData;
    }

    public void onSuccess(String data) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("promiseId", promiseId);
            answer.put("data", data);
        } catch (JSONException e) {
            LogUtils.e("Widget_Log", "WidgetJSPromise: " + e.getMessage());
        }
        module.callJS(callbackData, answer.toString());
    }
}
