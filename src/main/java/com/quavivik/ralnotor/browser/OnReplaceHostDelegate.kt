package com.quavivik.ralnotor.browser

/**
 * HTML内Host替换代理
 *
 */
interface OnReplaceHostDelegate {

    /**
     * @param url WebView传入的url
     * @return 返回替换后的Host
     */
    fun onReplaceHost(url: String?): String

}
