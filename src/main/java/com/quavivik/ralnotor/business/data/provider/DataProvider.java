/*
 * Common contract for serving one kind of value by long id from a cache map or list, or
 * asynchronously from database or server.
 */
package com.quavivik.ralnotor.business.data.provider;

import com.quavivik.ralnotor.common.callback.ProxyCallBack;

import java.util.List;
import java.util.Map;

/**
 * 数据提供类
 */

public interface DataProvider<T> {

    Map<Long, T> providerMap();

    List<T> providerList();

    T providerCache(long id);

    void providerDatabase(long id, ProxyCallBack<T> callBack);

    void providerServer(long id, ProxyCallBack<T> callBack);
}
