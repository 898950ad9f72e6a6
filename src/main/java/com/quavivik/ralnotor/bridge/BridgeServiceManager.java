/*
 * Process-wide registry that maps a Class to the object serving it, so modules can look up one
 * another's services by type. Registering the same Class again replaces the earlier entry.
 */
package com.quavivik.ralnotor.bridge;

import java.util.HashMap;

/**
 * @description 模块下服务控制
 */
public class BridgeServiceManager {

    private HashMap<Class<?>, Object> serviceMap = new HashMap<>();
    /**
     * volatile makes the fully built manager visible to threads that read it in the unlocked first
     * check of getInstance.
     */
    private static volatile BridgeServiceManager instance;
    private static byte[] lock = new byte[0];

    private BridgeServiceManager() {
    }

    public static BridgeServiceManager getInstance() {

        // Creating the instance is locked here; each map access is synchronized on this manager.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BridgeServiceManager();
                }
            }
        }

        return instance;
    }

    public synchronized <T> void register(Class<T> clazz, T service) {
        serviceMap.put(clazz, service);
    }

    public synchronized <T> void unregister(Class<T> clazz) {
        serviceMap.remove(clazz);
    }

    public synchronized <T> T getService(Class<T> clazz) {
        Object o = serviceMap.get(clazz);
        if (o == null) {
            return null;
        } else {
            // Returns null when nothing is registered. register ties the value's type to its key,
            // so the cast succeeds for entries stored through it.
            return clazz.cast(o);
        }
    }

    public synchronized void clear() {
        serviceMap.clear();
    }
}
