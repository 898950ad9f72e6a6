package com.quavivik.widget.module;

import com.quavivik.common.util.LogUtils;
import com.quavivik.widget.WidgetJSPromise;
import com.quavivik.widget.annotation.WidgetJSMethod;
import com.quavivik.widget.annotation.WidgetModule;
import com.quavivik.widget.annotation.WidgetNativeMethod;
import com.quavivik.widget.browser.WidgetView;

/**
 * The widget's messages over the host's connection: the page sends through the adapter, and the
 * host pushes what arrives (messages, users' status changes) to the page.
 */
@WidgetModule(name = "socket")
public class SocketWidgetModule extends BaseModule {
    private OnSocketWidgetAdapter socketWidgetAdapter;

    public SocketWidgetModule(WidgetView widgetView, OnSocketWidgetAdapter socketWidgetAdapter) {
        super(widgetView);
        this.socketWidgetAdapter = socketWidgetAdapter;
    }

    @Override
    public String getName() {
        return "socket";
    }

    @Override
    public void initialize() {

    }

    @Override
    public void destroy() {

    }

    @WidgetJSMethod(name = "sendMessage")
    public void sendMessage(String jsParamsJson, final WidgetJSPromise promise) {
        LogUtils.d("Widget_Log", "sendMessage json = " + jsParamsJson);
        socketWidgetAdapter.sendMessage(widgetView, jsParamsJson, new OnWidgetCallback<String>() {
            @Override
            public void onResult(String result) {
                promise.onSuccess(result);
            }
        });
    }

    @WidgetNativeMethod(name = "onMessage")
    public void nativeMessage(String json) {
        LogUtils.d("Widget_Log", "onMessage json = " + json);
        callJS(getEventName("onMessage"), json);
    }

    @WidgetNativeMethod(name = "onStatusChanged")
    public void nativeStatusChanged(String json) {
        LogUtils.d("Widget_Log", "onStatusChanged json = " + json);
        callJS(getEventName("onStatusChanged"), json);
    }

    /**
     * The host sends the page's message on its connection and answers with the result.
     */
    public interface OnSocketWidgetAdapter {
        void sendMessage(WidgetView widgetView, String message, OnWidgetCallback<String> callback);
    }
}
