package com.quavivik.widget.module;

import com.quavivik.widget.browser.WidgetView;

/**
 * A module of native methods that a widget page calls (see WidgetModuleWrapper): the subclass
 * carries a WidgetModule annotation and marks its methods with WidgetJSMethod.
 */
public abstract class BaseModule {
    protected WidgetView widgetView;

    public BaseModule(WidgetView widgetView) {
        this.widgetView = widgetView;
    }

    public abstract String getName();

    public abstract void initialize();

    public abstract void destroy();

    /**
     * Runs HJApp.invokeFromNative(method, params) in the page.
     */
    public void callJS(String method, String params) {
        widgetView.callJS(method, params);
    }

    /**
     * The name under which the page hears this module's event, e.g. "widget.onMaximize".
     */
    protected String getEventName(String event) {
        return getName() + "." + event;
    }

    /**
     * An answer that the host gives later.
     */
    public interface OnWidgetCallback<T> {
        void onResult(T result);
    }
}
