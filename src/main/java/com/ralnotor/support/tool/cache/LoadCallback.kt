/*
 * Contract a cache loader uses to report loaded values or failure.
 */
package com.ralnotor.support.tool.cache

interface LoadCallback<K, V> {
    fun onSuccess(data: Map<K, V?>)
    fun onFail()
}
