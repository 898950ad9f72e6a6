package com.quavivik.browser;

import java.util.Set;

/**
 * The registry of the business JS events, by name space (HJWBJSEventManager).
 */
public interface IWebBrowserJSEvent {

    void registerBusinessJSEvent(String name, BaseWebBrowserJSEvent event);

    void unregisterBusinessJSEvent(String name);

    Set<String> getRegisteredBusinessList();
}
