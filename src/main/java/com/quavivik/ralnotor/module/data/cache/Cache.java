package com.quavivik.ralnotor.module.data.cache;

import com.quavivik.ralnotor.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存对象
 * 
 * 
 */
public abstract class Cache<T> {

    /**
     * ConcurrentHashMap allows concurrent reads and writes. It rejects null values, so put() with
     * a null value throws NullPointerException.
     */
    private final Map<Long, T> cacheMap = new ConcurrentHashMap<Long, T>();

    /**
     * 加载缓存
     */
    public abstract void loadCache();

    public void clear() {
        LogUtils.i("启动 清除缓存");
        cacheMap.clear();
    }

    /**
     * Returns the live map, not a copy. Changes made through it skip put() and remove().
     */
    public Map<Long, T> getCacheMap() {
        return cacheMap;
    }

    /**
     * 插入缓存.
     * 
     * @param key
     *            存储Key.
     * @param value
     *            存储值.
     */
    public void put(long key, T value) {
        cacheMap.put(key, value);
    }

    /**
     * 读取缓存.
     * 
     * @param key
     *            存储键.
     * @return 返回对象.
     */
    public T get(long key) {
        return cacheMap.get(key);
    }

    /**
     * 清除缓存
     * 
     * @param key
     *            键.
     */
    public void remove(long key) {
        cacheMap.remove(key);
    }
}
