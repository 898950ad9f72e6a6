package com.quavivik.widget;

import android.webkit.JavascriptInterface;

import com.quavivik.common.util.LogUtils;
import com.quavivik.widget.module.WidgetModuleWrapper;

/**
 * The object the page sees under WidgetComponent.getInterfaceName(): its calls go to the modules
 * of the component.
 */
public class WidgetJSInterface {
    private final WidgetComponent component;

    public WidgetJSInterface(WidgetComponent component) {
        this.component = component;
    }

    /**
     * Calls the module's method; its promise answers the page's callback. An unknown module, or a
     * method that fails, answers the callback with an empty result.
     */
    @JavascriptInterface
    public void invoke(String moduleName, String methodName, String jsParamsJson, String promiseId,
                       String callbackData) {
        WidgetModuleWrapper wrapper = component.getModuleWrapper(moduleName);
        if (wrapper == null) {
            component.callJS(callbackData, "");
            return;
        }
        try {
            wrapper.invoke(methodName, jsParamsJson, promiseId, callbackData);
        } catch (Exception e) {
            LogUtils.e("Widget_Log", moduleName + "." + methodName + " failed: " + e);
            component.callJS(callbackData, "");
        }
    }
}
