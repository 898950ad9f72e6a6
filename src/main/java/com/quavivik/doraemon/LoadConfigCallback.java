package com.quavivik.doraemon;

import java.util.Map;

/**
 * Receives a config fetched from the Doraemon server, as the class the caller asked for.
 */
public interface LoadConfigCallback<D> {
    void onSuccess(int code, D data, Map<String, String> headers);

    void onFail(int code, D data, Map<String, String> headers);
}
