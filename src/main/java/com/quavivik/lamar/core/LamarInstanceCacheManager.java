/*
 * Keeps per-bundle queues of pre-warmed ReactInstanceManagers in a lazily created singleton.
 * registerLamarBundle builds a manager for a loaded bundle file, starts creating its React context
 * in the background and appends it to the queue for that bundle name. getReactInstanceManager
 * hands out one queued manager and asks LamarSDK to load and queue a replacement, while developer
 * mode builds a fresh manager on the JS main module name instead. clear destroys every queued
 * manager.
 */
package com.quavivik.lamar.core;

import android.app.Application;

import com.facebook.react.JSCConfig;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;
import com.quavivik.common.util.LogUtils;
import com.quavivik.lamar.core.module.LamarPackage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.facebook.react.shell.MainReactPackage;

public class LamarInstanceCacheManager {

    /**
     * Zero-length array used only as the monitor for creating the singleton.
     */
    private static byte[] lock = new byte[0];

    private static LamarInstanceCacheManager instance = null;

    /**
     * Maps bundle name to a FIFO queue; a manager leaves its queue when handed out, so each one
     * goes to a single caller.
     */
    private Map<String, ConcurrentLinkedQueue<ReactInstanceManager>> queueMap = new HashMap<>();

    private LamarInstanceCacheManager() {
        // singleton
    }

    public static LamarInstanceCacheManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LamarInstanceCacheManager();
                }
            }
        }
        return instance;
    }

    public void registerLamarBundle(Application application, LamarConfigure configure, String localBundlePath) {
        ReactInstanceManager instanceManager = createReactInstanceManager(application, configure, localBundlePath);

        // Starting context creation now lets a later screen take a manager whose context is
        // already being built.
        instanceManager.createReactContextInBackground();
        putReactInstanceManager(configure.bundleName, instanceManager);
    }

    public ReactInstanceManager getReactInstanceManager(Application application, LamarConfigure configure) {
        ReactInstanceManager reactInstanceManager = null;
        if (configure.developerSupport) {
            reactInstanceManager = createReactInstanceManager(application, configure, null);
        } else {
            // Returns null when the bundle has no queue or its queue is empty, for example before
            // its first load succeeded.
            reactInstanceManager = getReactInstanceManager(configure.bundleName);
            // Queues a replacement for the next request; when it becomes available depends on the
            // loader's callback.
            LamarSDK.getInstance().registerLamar(application, configure);
        }
        return reactInstanceManager;
    }

    public void clear() {
        for (ConcurrentLinkedQueue<ReactInstanceManager> queue : getQueueMap().values()) {
            ReactInstanceManager instanceManager;
            while ((instanceManager = queue.poll()) != null) {
                // Each polled manager is destroyed before the map is emptied, so the managers
                // removed here are not left alive.
                instanceManager.destroy();
            }
        }
        getQueueMap().clear();
    }

    private void putReactInstanceManager(String bundleName, ReactInstanceManager instanceManager) {
        ConcurrentLinkedQueue<ReactInstanceManager> queue = getQueueMap().get(bundleName);
        // The first manager for a bundle creates its queue; putting an existing queue back changes
        // nothing.
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<>();
        }
        queue.add(instanceManager);
        getQueueMap().put(bundleName, queue);
        LogUtils.d(LamarConstants.LOG_TAG, bundleName + "-----> 新增ReactInstanceManager");
        LogUtils.d(LamarConstants.LOG_TAG, bundleName + "-----> size = " + queue.size());
    }

    private ReactInstanceManager createReactInstanceManager(Application application, LamarConfigure configure, String localBundlePath) {
        ReactInstanceManager.Builder builder = ReactInstanceManager.builder();

        builder.setApplication(application)
                .setUseDeveloperSupport(configure.developerSupport)
                .setJSCConfig(JSCConfig.EMPTY)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
                    @Override
                    public void handleException(Exception e) {
                        // The handler is looked up when the exception happens, so one set on
                        // LamarSDK later still applies.
                        if (LamarSDK.getInstance().getExceptionHandler() != null) {
                            LamarSDK.getInstance().getExceptionHandler().handleException(e);
                        } else {
                            e.printStackTrace();
                        }
                    }
                });

        // Developer mode names the JS main module; otherwise the bundle comes from the given local
        // file path.
        if (configure.developerSupport) {
            builder.setJSMainModuleName(configure.bundleName);
        } else {
            builder.setJSBundleFile(localBundlePath);
        }

        if (configure.processor != null) {
            // The processor learns which bundle its package serves before the package is added.
            configure.processor.setBundleName(configure.bundleName);
            builder.addPackage(new LamarPackage(configure.processor));
        }
        // MainReactPackage is always added, after the optional LamarPackage.
        builder.addPackage(new MainReactPackage());

        return builder.build();
    }

    private ReactInstanceManager getReactInstanceManager(String bundleName) {
        ReactInstanceManager instanceManager = null;
        ConcurrentLinkedQueue<ReactInstanceManager> queue = getQueueMap().get(bundleName);
        if (queue != null) {
            instanceManager = queue.poll();
            LogUtils.d(LamarConstants.LOG_TAG, bundleName + "-----> 移除ReactInstanceManager");
            LogUtils.d(LamarConstants.LOG_TAG, bundleName + "-----> size = " + queue.size());
        }
        return instanceManager;
    }

    private Map<String, ConcurrentLinkedQueue<ReactInstanceManager>> getQueueMap() {
        if (queueMap == null) {
            queueMap = new ConcurrentHashMap<>();
        }
        return queueMap;
    }

}
