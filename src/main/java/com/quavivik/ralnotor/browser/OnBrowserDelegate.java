/*
 * Builds, once in the constructor, a map from each BrowserSpec's Java interface name to that spec,
 * using the list a subclass returns; matchBrowserSpec then looks up by that name and returns null
 * when the name is absent.
 */
package com.quavivik.ralnotor.browser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class OnBrowserDelegate {

    private Map<String, BrowserSpec> handlerMap;

    public OnBrowserDelegate() {
        handlerMap = new ConcurrentHashMap<>();
        init();
    }

    private void init() {
        List<BrowserSpec> specList = getBrowserSpec();
        if (specList == null || specList.size() == 0) {
            return;
        }

        for (BrowserSpec spec : specList) {
            // Later duplicates replace earlier ones.
            handlerMap.put(spec.getJavaInterfaceName(), spec);
        }
    }

    public BrowserSpec matchBrowserSpec(String interfaceName) {
        return handlerMap.get(interfaceName);
    }

    public abstract List<BrowserSpec> getBrowserSpec();
}
