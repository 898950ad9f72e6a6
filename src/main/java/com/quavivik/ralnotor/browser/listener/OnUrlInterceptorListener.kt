/*
 * Contract that takes a URL string and returns a Boolean decision.
 */
package com.quavivik.ralnotor.browser.listener

/**
 * url拦截监听
 */
interface OnUrlInterceptorListener {
    fun onIntercept(url:String):Boolean
}
