/*
 * Exposes the widget module, reachable under the name "widget", with JS-callable methods that
 * answer a promise and native-triggered methods that forward events to JS. Most JS methods resolve
 * their promise with an empty string, then act on the WidgetView and record a "_from_js"
 * statistics event. Environment and user data come from the adapter passed to the constructor. The
 * first environment request also stores parsed BI parameters on the view.
 */
package com.quavivik.widget.module;

import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.widget.WidgetJSPromise;
import com.quavivik.widget.annotation.WidgetJSMethod;
import com.quavivik.widget.annotation.WidgetModule;
import com.quavivik.widget.annotation.WidgetNativeMethod;
import com.quavivik.widget.bi.BIParameter;
import com.quavivik.widget.browser.WidgetView;

/**
 * 框架内部Module
 */
@WidgetModule(name = "widget")
public class MainWidgetModule extends BaseModule {
    /**
     * Supplies the environment and user JSON; it is not null-checked, so a null adapter fails on
     * the first getEnvironment or getUser call.
     */
    private OnMainWidgetAdapter mainWidgetAdapter;

    public MainWidgetModule(WidgetView widgetView, OnMainWidgetAdapter mainWidgetAdapter) {
        super(widgetView);
        this.mainWidgetAdapter = mainWidgetAdapter;
    }

    @Override
    public String getName() {
        // WidgetModuleWrapper takes its name from the WidgetModule annotation, not from this
        // method, so the two must be kept equal by hand.
        return "widget";
    }

    @Override
    public void initialize() {

    }

    @Override
    public void destroy() {

    }

    @WidgetJSMethod(name = "getEnvironment")
    public void getEnvironment(String jsParamsJson, final WidgetJSPromise promise) {
        LogUtils.d("Widget_Log", "getEnvironment json = " + jsParamsJson);
        String environmentJson = mainWidgetAdapter.getWidgetEnvironment(widgetView);
        LogUtils.d("Widget_Log", "getEnvironment JSON = " + environmentJson);
        // The adapter's JSON is passed to JS unchanged, before any parsing, so a malformed
        // environment still reaches the caller.
        promise.onSuccess(environmentJson);

        // Only the first call with no BI parameter on the view parses the JSON into BIParameter;
        // later calls leave the stored value as it is.
        if (widgetView.getBIParameter() == null) {
            BIParameter biParameter = JSONUtils.optFromJsonString(environmentJson, BIParameter.class);
            widgetView.setBIParameter(biParameter);
        }
    }

    @WidgetJSMethod(name = "getUser")
    public void getUser(String jsParamsJson, final WidgetJSPromise callback) {
        LogUtils.d("Widget_Log", "getUser json = " + jsParamsJson);
        // The promise resolves only when the adapter calls onResult, which may happen later or on
        // another thread; if the adapter never calls back, the JS promise stays pending.
        mainWidgetAdapter.getUser(widgetView, new OnWidgetCallback<String>() {
            @Override
            public void onResult(String userJson) {
                LogUtils.d("Widget_Log", "getUser JSON = " + userJson);
                callback.onSuccess(userJson);
            }
        });

    }

    @WidgetJSMethod(name = "closeWidget")
    public void closeWidget(String jsParamsJson, final WidgetJSPromise promise) {
        LogUtils.d("Widget_Log", "onCloseWidget json = " + jsParamsJson);
        // The reply is sent before the view is closed, and the statistics event is recorded after
        // closing.
        promise.onSuccess("");
        widgetView.closeWidget();
        widgetView.statisticsEvent("widget_app_close");
    }

    @WidgetJSMethod(name = "maximize")
    public void maximizeWidget(String jsParamsJson, final WidgetJSPromise promise) {
        LogUtils.d("Widget_Log", "maximizeWidget json = " + jsParamsJson);
        promise.onSuccess("");
        widgetView.maximizeWidget();
        widgetView.statisticsEvent("widget_app_maximize_from_js");
    }

    @WidgetJSMethod(name = "minimize")
    public void minimizeWidget(String jsParamsJson, final WidgetJSPromise promise) {
        LogUtils.d("Widget_Log", "minimizeWidget json = " + jsParamsJson);
        promise.onSuccess("");
        widgetView.minimizeWidget();
        widgetView.statisticsEvent("widget_app_minimize_from_js");
    }

    @WidgetJSMethod(name = "show")
    public void show(String jsParamsJson, final WidgetJSPromise promise) {
        LogUtils.d("Widget_Log", "show json = " + jsParamsJson);
        promise.onSuccess("");
        widgetView.showWidget();
        widgetView.statisticsEvent("widget_app_show_from_js");
    }

    @WidgetJSMethod(name = "hide")
    public void hide(String jsParamsJson, final WidgetJSPromise promise) {
        LogUtils.d("Widget_Log", "hide json = " + jsParamsJson);
        promise.onSuccess("");
        widgetView.hideWidget();
        widgetView.statisticsEvent("widget_app_hide_from_js");
    }

    @WidgetJSMethod(name = "notify")
    public void notify(String jsParamsJson, final WidgetJSPromise promise) {
        LogUtils.d("Widget_Log", "notify json = " + jsParamsJson);
        promise.onSuccess("");
        // The raw parameter JSON goes to the view unparsed, and no statistics event is recorded
        // for notify.
        widgetView.notifyWidget(jsParamsJson);
    }

    /**
     * Native methods get no promise; they re-emit the native JSON to JS under the event name from
     * getEventName and record a "_from_native" event.
     */
    @WidgetNativeMethod(name = "onMaximize")
    public void nativeMaximize(String jsParamsJson) {
        LogUtils.d("Widget_Log", "onMaximize json = " + jsParamsJson);
        callJS(getEventName("onMaximize"), jsParamsJson);
        widgetView.statisticsEvent("widget_app_maximize_from_native");
    }

    @WidgetNativeMethod(name = "onMinimize")
    public void nativeMinimize(String jsParamsJson) {
        LogUtils.d("Widget_Log", "onMinimize json = " + jsParamsJson);
        callJS(getEventName("onMinimize"), jsParamsJson);
        widgetView.statisticsEvent("widget_app_minimize_from_native");
    }

    /**
     * Implemented by the host: the environment is returned synchronously, the user data
     * asynchronously through the callback.
     */
    public interface OnMainWidgetAdapter {
        /**
         * 获得应用程序的基本信息
         */
        String getWidgetEnvironment(WidgetView widgetView);

        /**
         * 获取用户相关信息
         */
        void getUser(WidgetView widgetView, OnWidgetCallback<String> onWidgetCallback);
    }
}
