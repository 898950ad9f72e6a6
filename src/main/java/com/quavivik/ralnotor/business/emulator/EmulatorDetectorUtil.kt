/*
 * Checks, in release builds only, whether the device looks like an emulator, and reports a risk
 * level when it does. emulatorTest returns at once, because the property read, its timing log and
 * any report all run as one task on HJExecutorManager's executor.
 */
package com.quavivik.ralnotor.business.emulator

import android.content.Context
import android.content.pm.ApplicationInfo

import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.common.util.DeviceUtils

class EmulatorDetectorUtil {

    companion object {

        private const val TAG = "emu"

        fun emulatorTest(applicationContext: Context?) {
            if (applicationContext != null) {
                // A debuggable app only logs, and skips both the check and the report.
                if ((applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    LogUtils.i(TAG, "debug mode .... ")
                } else {
                    HJExecutorManager.getInstance().execute {
                        var startTime = System.currentTimeMillis()
                        var result = EmulatorCheckUtil.getInstance().readSysProperty(applicationContext)
                        var readTime = System.currentTimeMillis() - startTime
                        LogUtils.i(TAG, "time=${readTime} | result=${result.result}")

                        var suspectedRiskLevel = 0
                        // Only a result of 0 or 1 sets the level. Any other value leaves it at 0,
                        // so nothing is reported.
                        if (result.result == 0 || result.result == 1) {
                            suspectedRiskLevel = 0x100000
                        }

                        if (suspectedRiskLevel > 0) {
                            var commonConfig = ProxyFactory.getInstance().commonConfigProxy
                            // The version is sent as name, dot, code: name 3.2 and code 120 give
                            // "3.2.120". When there is no config proxy, nothing is sent.
                            commonConfig?.reportFakeClientInfo(
                                "${DeviceUtils.getVersionName(applicationContext)}.${DeviceUtils.getVersionCode(applicationContext)}",
                                suspectedRiskLevel
                            )
                        }
                    }
                }
            }
        }
    }

}
