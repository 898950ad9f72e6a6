package com.quavivik.ralnotor.bridge;

import java.util.HashMap;

/**
 * @description 模块下服务控制
 */
public class BridgeServiceManager {

    /**
     * Holds one service per class key; registering the same class again replaces the earlier
     * service.
     */
    private HashMap<Class<?>, Object> serviceMap = new HashMap<>();
    private static BridgeServiceManager instance;
    private static byte[] lock = new byte[0];

    private BridgeServiceManager() {
    }

    public static BridgeServiceManager getInstance() {

        // Only creating the instance is locked; the map itself is used without locking.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BridgeServiceManager();
                }
            }
        }

        return instance;
    }

    public <T> void register(Class<T> clazz, T service) {
        serviceMap.put(clazz, service);
    }

    public <T> void unregister(Class<T> clazz) {
        serviceMap.remove(clazz);
    }

    /**
     * Returns null when nothing is registered for the class.
     */
    public <T> T getService(Class<T> clazz) {
        Object o = serviceMap.get(clazz);
        if (o == null) {
            return null;
        } else {
            return clazz.cast(o);
        }
    }

    public void clear() {
        serviceMap.clear();
    }
}
