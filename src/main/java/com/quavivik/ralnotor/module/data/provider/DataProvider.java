/*
 * Generic contract for a long-keyed source: cache map, list and lookup views, plus callback loads
 * from database and server.
 */
package com.quavivik.ralnotor.module.data.provider;

import com.quavivik.ralnotor.common.ProxyCallBack;

import java.util.List;
import java.util.Map;

public interface DataProvider<T> {
    Map<Long, T> providerMap();
    List<T> providerList();
    T providerCache(long key);
    void providerDatabase(long key, ProxyCallBack<T> callBack);
    void providerServer(long key, ProxyCallBack<T> callBack);
}
