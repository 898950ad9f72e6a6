/*
 * Supplies React Native modules and view managers, with an optional Processor that lets the caller
 * add or provide them. Native modules always combine the processor's list, placed first, with
 * three built-in modules. JS modules and view managers come only from the processor and fall back
 * to empty lists when it is absent or returns null or an empty list.
 */
package com.quavivik.lamar.core.module;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.uimanager.ViewManager;
import com.quavivik.lamar.core.module.storage.StorageModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * lamar core
 * 默认的内置组件，可以通过使用方提供参数重新定义
 */
public class LamarPackage implements ReactPackage {

    /**
     * May be null; every create method checks for null before use.
     */
    private Processor packageProcessor;

    public LamarPackage(Processor processor) {
        this.packageProcessor = processor;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The processor's modules are added before the built-in navigator, storage and log
        // modules, so the built-ins always come last in the list.
        List<NativeModule> result = new ArrayList<>();

        List<NativeModule> list = null;
        if (packageProcessor != null) {
            list = packageProcessor.lamarNativeModules(reactContext);
            if (list != null && !list.isEmpty()) {
                result.addAll(list);
            }
        }

        result.add(new NavigatorModule(reactContext));
        result.add(new StorageModule(reactContext));
        result.add(new LogModule(reactContext));
        return result;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // A non-empty list from the processor is returned as the same instance, not a copy.
        if (packageProcessor != null) {
            List<Class<? extends JavaScriptModule>> list = packageProcessor.lamarJSModules();
            if (list != null && !list.isEmpty()) {
                return list;
            }
        }
        // Collections.emptyList() is immutable, so callers cannot add to this fallback.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        if (packageProcessor != null) {
            List<ViewManager> lamarViewManagers = packageProcessor.lamarViewManagers(reactContext);
            if (lamarViewManagers != null && !lamarViewManagers.isEmpty()) {
                return lamarViewManagers;
            }
        }
        return Collections.emptyList();
    }

    /**
     * Extension point for the caller. The bundleName property is stored but is not read anywhere
     * in this class.
     */
    public static abstract class Processor {
        private String bundleName;

        public String getBundleName() {
            return bundleName;
        }

        public void setBundleName(String bundleName) {
            this.bundleName = bundleName;
        }

        public abstract List<Class<? extends JavaScriptModule>> lamarJSModules();

        public abstract List<NativeModule> lamarNativeModules(final ReactApplicationContext reactContext);

        public abstract List<ViewManager> lamarViewManagers(final ReactApplicationContext reactContext);
    }
}
