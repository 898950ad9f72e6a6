/*
 * Keeps process-wide in-memory string key-value pairs in a lazily created singleton backed by a
 * ConcurrentHashMap. The map rejects null keys and values, so put(null, ...) or put(k, null)
 * throws NullPointerException.
 */
package com.quavivik.lamar.core.module.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LamarStorageManager {
    /**
     * A zero-length array used only as the monitor for creating the singleton.
     */
    private static byte[] lock = new byte[0];
    private static LamarStorageManager instance = null;

    private Map<String, String> map = new ConcurrentHashMap<>();

    private LamarStorageManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static LamarStorageManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LamarStorageManager();
                }
            }
        }
        return instance;
    }

    /**
     * The field is initialised at declaration; this check rebuilds the map only if it is ever
     * null.
     */
    private Map<String, String> getMap() {
        if (map == null) {
            map = new ConcurrentHashMap<>();
        }
        return map;
    }

    public void put(String key, String value) {
        getMap().put(key, value);
    }

    public String get(String key) {
        return getMap().get(key);
    }

    public void remove(String key) {
        getMap().remove(key);
    }

    public void clear() {
        getMap().clear();
    }
}
