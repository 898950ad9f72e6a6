package com.quavivik.ralnotor.browser

/**
 * WebView URL拦截代理
 *
 */
interface OnUrlBlockingDelegate {

    /**
     * @param url WebView加载的URL
     * @param newUrl 新的URL
     * @return 外部是否拦截处理
     */
    fun onUrlBlocking(url: String, newUrl: String): Boolean
}
