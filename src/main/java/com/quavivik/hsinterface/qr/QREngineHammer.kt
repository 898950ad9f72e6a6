/*
 * Forwards QR view start and stop calls to an engine supplied through inject, which must run
 * before either call or the lateinit field throws.
 */
package com.quavivik.hsinterface.qr

import android.app.Activity

/**
 * des: 二维码引擎锤子
 */
object QREngineHammer : IQREngine {
    private lateinit var mIQREngineImpl: IQREngine

    fun inject(iQREngineImpl: IQREngine) {
        mIQREngineImpl = iQREngineImpl
    }

    override fun startQRView(activity: Activity, interceptor: Interceptor?) {
        mIQREngineImpl.startQRView(activity, interceptor)
    }

    override fun stopQRView(activity: Activity) {
        mIQREngineImpl.stopQRView(activity)
    }
}
