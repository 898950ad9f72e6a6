/*
 * Installs itself on construction as the default handler for uncaught exceptions, keeping the
 * handler it replaced; each crash goes first to the optional interceptor, then to that earlier
 * handler, after which the earlier handler is reinstalled.
 */
package com.quavivik.ralnotor.richtext.business.base.utils

/**
 * 自定义崩溃处理
 * 用来设置崩溃时的特殊处理Case
 */
class CrashHandler : Thread.UncaughtExceptionHandler {

    private var mDefaultHandler: Thread.UncaughtExceptionHandler? = null //系统默认的UncaughtException处理类

    /**
     * 崩溃监听
     */
    var mCrashIntercept: CrashIntercept? = null

    init {
        //获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        //设置该CrashHandler为系统默认的
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    override fun uncaughtException(t: Thread?, e: kotlin.Throwable?) {
        // Runs before the earlier handler, which may end the process.
        mCrashIntercept?.onCrashIntercept(t, e)
        mDefaultHandler?.uncaughtException(t, e)
        reset()
    }

    fun reset() {
        Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler)
    }

    /**
     * 用于Crash时的拦截处理
     */
    interface CrashIntercept {
        fun onCrashIntercept(t: Thread?, e: Throwable?)
    }
}
