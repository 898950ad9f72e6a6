/*
 * Process-wide singleton that keeps storage-change callbacks keyed by id and broadcasts each
 * storage event to them. Registering or unregistering by id changes the pool, and
 * notifyStorageChanged walks the current keys and calls each callback found.
 */
package com.quavivik.lamar.core.notify;

import com.quavivik.lamar.core.notify.data.StorageEvent;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import o.NotifyProxy;
import o.StorageNotifyCallback;

/**
 * 通知中心使用的Proxy类
 */
public class NotifyProxyImpl implements NotifyProxy {
    private static byte[] lock = new byte[0];
    private static NotifyProxyImpl instance = null;

    /**
     * Concurrent map, so registering or unregistering while a notification is running does not
     * throw ConcurrentModificationException.
     */
    private Map<String, StorageNotifyCallback<StorageEvent>> storageNotifyCallbackPool;

    private NotifyProxyImpl() {
        storageNotifyCallbackPool = new ConcurrentHashMap<>();
    }

    public static NotifyProxyImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NotifyProxyImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void registerStorageNotify(String id, StorageNotifyCallback<StorageEvent> callback) {
        // Registering an id that already exists replaces its earlier callback.
        storageNotifyCallbackPool.put(id, callback);
    }

    @Override
    public void unregisterStorageNotify(String id) {
        storageNotifyCallbackPool.remove(id);
    }

    @Override
    public void notifyStorageChanged(String id, StorageEvent event) {
        // The id argument is not used here, so every registered callback receives the event,
        // including the sender's own.
        Set<String> keys = storageNotifyCallbackPool.keySet();
        for (String key : keys) {
            StorageNotifyCallback<StorageEvent> callback = storageNotifyCallbackPool.get(key);
            // An id removed after iteration began yields null from get, so it is skipped.
            if (callback != null) {
                callback.onNotify(event);
            }
        }
    }
}
