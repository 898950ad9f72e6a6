/*
 * Singleton entry point that loads bundles, opens screens and builds view models. registerLamar
 * asks a BundleLoader for a bundle's local file and, on success, has LamarInstanceCacheManager
 * queue a warmed manager for it. startLamarActivity parks the configure in a map under a unique
 * key and passes only the key to the activity; getConfigure and removeConfigure let package code
 * fetch and drop it. It also holds the process-wide lifecycle listener and native exception
 * handler.
 */
package com.quavivik.lamar.core;

import android.app.Application;
import android.content.Context;

import com.quavivik.common.util.LogUtils;
import com.quavivik.lamar.core.loader.DefaultLoader;
import com.quavivik.lamar.core.module.storage.LamarStorageManager;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import shared.BundleLoader;
import shared.ExceptionHandler;
import shared.LamarLifecycle;

public class LamarSDK {

    private static byte[] lock = new byte[0];

    private static LamarSDK instance = null;

    private Random random = new Random();

    /**
     * Configures waiting to be picked up by key; an entry stays until removeConfigure or clear
     * removes it.
     */
    private Map<String, LamarConfigure> lamarConfigureMap = new ConcurrentHashMap<>();

    private LamarLifecycle lifecycle;

    private ExceptionHandler exceptionHandler;

    private LamarSDK() {
        // singleton
    }

    public static LamarSDK getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LamarSDK();
                }
            }
        }
        return instance;
    }

    public void registerLamar(final Application application, final LamarConfigure configure) {
        // Developer-mode configures are served from the JS main module, so nothing is fetched or
        // queued for them.
        if (configure.developerSupport) {
            return;
        }

        BundleLoader loader = configure.bundleLoader;
        if (loader == null) {
            // A fresh DefaultLoader is used when the configure brings no loader.
            loader = new DefaultLoader();
        }

        loader.onLoad(application, configure.bundleName, new BundleLoader.Callback() {
            @Override
            public void onLoadSuccess(String localPath) {
                LamarInstanceCacheManager.getInstance().registerLamarBundle(application, configure, localPath);
                LogUtils.d(LamarConstants.LOG_TAG, "registerLamar success");
            }

            @Override
            public void onLoadFailed() {
                // A failed load only logs, so this call leaves the cache with no new manager for
                // the bundle.
                LogUtils.d(LamarConstants.LOG_TAG, "registerLamar failed");
            }
        });
    }

    public void clear() {
        getConfigureMap().clear();
        LamarInstanceCacheManager.getInstance().clear();
        LamarStorageManager.getInstance().clear();
    }

    /**
     * 启动LamarActivity
     */
    public void startLamarActivity(Context context, LamarConfigure configure) {
        String key = generateLamarKey(configure);
        putConfigure(key, configure);
        LamarActivity.start(context, key);
    }

    /**
     * 创建LamarViewModel
     */
    public LamarViewModel createLamarViewModel(Context context, LamarViewModel.ActivityBridge bridge, LamarConfigure configure) {
        // The view model is returned unstarted; its create must be called to load the React app
        // into this view.
        final LamarView lamarView = new LamarView(context);

        LamarViewBinder binder = new LamarViewBinder();
        binder.bindView(lamarView);

        return new LamarViewModel(binder, bridge, configure);
    }

    private Map<String, LamarConfigure> getConfigureMap() {
        if (lamarConfigureMap == null) {
            lamarConfigureMap = new ConcurrentHashMap<>();
        }
        return lamarConfigureMap;
    }

    public LamarLifecycle getLifecycle() {
        return lifecycle;
    }

    public void setLifecycle(LamarLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public ExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public void setExceptionHandler(ExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    private void putConfigure(String key, LamarConfigure configure) {
        getConfigureMap().put(key, configure);
    }

    LamarConfigure getConfigure(String key) {
        // A screen opened without a key has no configure (the map takes no null key).
        return key == null ? null : getConfigureMap().get(key);
    }

    void removeConfigure(String key) {
        if (key != null) {
            getConfigureMap().remove(key);
        }
    }

    private String generateLamarKey(LamarConfigure configure) {
        // The time in milliseconds plus a random long keep two launches of the same configure from
        // sharing a key.
        return String.format("%s_%s_%s", configure.toString(), String.valueOf(System.currentTimeMillis()), random.nextLong());
    }

}
