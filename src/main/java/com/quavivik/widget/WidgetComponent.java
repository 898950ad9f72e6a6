/*
 * Connects a WidgetView to native modules. On construction it exposes a WidgetJSInterface to the
 * page's JavaScript under the name "HJApp". Registered modules are kept in two concurrent maps: by
 * class, for getModule, and by wrapper name, for getModuleWrapper. Calls back into the page go
 * through callJS on the same view.
 */
package com.quavivik.widget;

import com.quavivik.common.util.LogUtils;
import com.quavivik.widget.bi.BIParameter;
import com.quavivik.widget.browser.WidgetView;
import com.quavivik.widget.module.BaseModule;
import com.quavivik.widget.module.WidgetModuleWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WidgetComponent {
    protected WidgetView widgetView;
    private Map<Class<? extends BaseModule>, BaseModule> moduleMap = new ConcurrentHashMap<>();
    private Map<String, WidgetModuleWrapper> wrapperMap = new ConcurrentHashMap<>();

    public WidgetComponent(WidgetView widget) {
        this.widgetView = widget;
        initialize();
    }

    private void initialize() {
        WidgetJSInterface widgetJSInterface = new WidgetJSInterface(this);
        widgetView.addJavascript(widgetJSInterface, getInterfaceName());
    }

    public void addWidgetModule(BaseModule baseModule) {
        // A second module of the same class is rejected. The class entry is stored before the name
        // check below, so if that check throws, getModule still finds the module.
        if (moduleMap.containsKey(baseModule.getClass())) {
            throw new IllegalArgumentException("BaseModule: " + baseModule.getName() + " has been registered.");
        }
        moduleMap.put(baseModule.getClass(), baseModule);

        WidgetModuleWrapper wrapper = new WidgetModuleWrapper(baseModule);
        if (wrapperMap.containsKey(wrapper.getName())) {
            throw new IllegalArgumentException("BaseModule: " + wrapper.getName() + " has been registered.");
        }
        // Only wrappers added here are initialized; wrappers rebuilt by findModuleWrapper are
        // stored without this call.
        wrapper.initialize();
        wrapperMap.put(wrapper.getName(), wrapper);
    }

    public void callJS(String method, String params) {
        widgetView.callJS(method, params);
    }

    public WidgetModuleWrapper getModuleWrapper(String name) {
        // An empty name map triggers a rebuild from the class map. If both maps are empty, the
        // lookup logs and returns null.
        if (wrapperMap == null || wrapperMap.size() == 0) {
            findModuleWrapper();
        }

        WidgetModuleWrapper wrapper = wrapperMap.get(name);
        if (wrapper == null) {
            LogUtils.e("Widget_Log", "WidgetComponent do not contain the BaseModule named " + name);
        }
        return wrapper;
    }

    public <T extends BaseModule> T getModule(Class<T> moduleClass) {
        Object obj = moduleMap.get(moduleClass);
        if (obj == null) {
            return null;
        }
        // Class.cast returns the stored module already typed, so callers need no cast of their
        // own.
        return moduleClass.cast(obj);
    }

    private void findModuleWrapper() {
        if (moduleMap == null || moduleMap.size() == 0) {
            LogUtils.w("Widget_Log", "moduleList is empty");
            return;
        }
        for (BaseModule baseModule : moduleMap.values()) {
            WidgetModuleWrapper wrapper = new WidgetModuleWrapper(baseModule);
            if (wrapperMap.containsKey(wrapper.getName())) {
                throw new IllegalArgumentException("BaseModule: " + wrapper.getName() + " has been registered.");
            }
            wrapperMap.put(wrapper.getName(), wrapper);
        }
    }

    public BIParameter getBIParameter(){
        return widgetView.getBIParameter();
    }

    public String getInterfaceName() {
        return "HJApp";
    }


}
