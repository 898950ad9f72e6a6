/*
 * Declares starting and stopping a QR view bound to an Activity.
 */
package com.quavivik.hsinterface.qr

import android.app.Activity

/**
 * des: 二维码引擎
 */
interface IQREngine {
  fun startQRView(activity: Activity, interceptor: Interceptor? = null)
  fun stopQRView(activity: Activity)
}
