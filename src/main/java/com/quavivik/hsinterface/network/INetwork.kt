/*
 * Declares network availability checks whose default bodies query NetworkUtils with the
 * RunTimeManager application context.
 */
package com.quavivik.hsinterface.network

import com.quavivik.common.util.NetworkUtils
import com.quavivik.framework.app.RunTimeManager

interface INetwork {
  fun checkNetworkUsable(): Boolean {
    return NetworkUtils.isNetWorkAvailable(RunTimeManager.instance().applicationContext)
  }

  /**
   * Invokes the callback on the caller's thread before returning.
   */
  fun checkNetworkUsableAsync(callback: ((Boolean) -> Unit)) {
    callback.invoke(
      NetworkUtils.isNetWorkAvailable(RunTimeManager.instance().applicationContext)
    )
  }
}
