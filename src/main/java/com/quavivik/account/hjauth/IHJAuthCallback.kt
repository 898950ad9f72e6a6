/*
 * Receives the authorization code result as string key-value pairs.
 */
package com.quavivik.account.hjauth

interface IHJAuthCallback {
    /**
     * 获取授权码
     */
    fun onGetHJAuthCode(values: Map<String, String>)
}
