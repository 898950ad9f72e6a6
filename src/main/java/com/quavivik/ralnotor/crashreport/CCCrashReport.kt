/*
 * Forwards crash-reporting calls to the Bugly CrashReport API through companion methods, which
 * @JvmStatic lets Java call as CCCrashReport.method(). Initialisation takes one of two paths: with
 * the context alone, or with a UserStrategy filled from a ReportStrategy. The strategy's channel
 * is always copied, and its callback, when present, is wrapped in a Bugly CrashHandleCallback that
 * relays both crash hooks to it. The remaining methods set user, device, channel and scene data,
 * add key-value user data, or trigger test crashes.
 */
package com.quavivik.ralnotor.crashreport

import android.content.Context
import com.tencent.bugly.crashreport.CrashReport

class CCCrashReport {
    companion object {
        @JvmStatic
        fun initCrashReport(context: Context) {
            CrashReport.initCrashReport(context)
        }


        @JvmStatic
        fun initCrashReport(context: Context, reportStrategy: ReportStrategy) {
            val strategy = CrashReport.UserStrategy(context)
            /** 设置渠道  */
            strategy.appChannel = reportStrategy.channel
            if (reportStrategy.crashHandleCallback != null) {
                // The null check runs once at set-up, but the !! below reads crashHandleCallback
                // again each time a crash is handled, so it must still be non-null then.
                strategy.crashHandleCallback= object : CrashReport.CrashHandleCallback() {
                    override fun onCrashHandleStart(crashType: Int, errorType: String?, errorMessage: String?, errorStack: String?): MutableMap<String, String> {
                        // The base result is discarded; Bugly receives whatever map the
                        // ReportStrategy callback returns.
                        super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack)
                        val onCrashHandleStart =
                            reportStrategy.crashHandleCallback!!.onCrashHandleStart(
                                crashType,
                                errorType,
                                errorMessage,
                                errorStack
                            )
                        return onCrashHandleStart
                    }

                    override fun onCrashHandleStart2GetExtraDatas(
                        crashType: Int,
                        errorType: String?,
                        errorMessage: String?,
                        errorStack: String?
                    ): ByteArray {
                        // Same pattern for the extra data: the base call runs, but only the
                        // callback's byte array is returned.
                        super.onCrashHandleStart2GetExtraDatas(
                            crashType,
                            errorType,
                            errorMessage,
                            errorStack
                        )
                        val extraData =
                            reportStrategy.crashHandleCallback!!.onCrashHandleStart2GetExtraDatas(
                                crashType,
                                errorType,
                                errorMessage,
                                errorStack
                            )
                        return extraData
                    }
                }
            }
            // Runs on both paths; without a callback the strategy carries only the channel.
            CrashReport.initCrashReport(context, strategy)
        }

        @JvmStatic
        fun setIsDevelopmentDevice(context: Context, debug: Boolean = false) {
            CrashReport.setIsDevelopmentDevice(context, debug)
        }

        @JvmStatic
        fun setUserId(context: Context, userId: String?) {
            CrashReport.setUserId(context, userId)
        }

        @JvmStatic
        fun testJavaCrash() {
            CrashReport.testJavaCrash()
        }

        @JvmStatic
        fun testNativeCrash() {
            CrashReport.testNativeCrash()
        }

        @JvmStatic
        fun testANRCrash() {
            CrashReport.testANRCrash()
        }

        @JvmStatic
        fun setAppChannel(context: Context, appChannel: String?) {
            CrashReport.setAppChannel(context, appChannel)
        }

        @JvmStatic
        fun setCrashRegularFilter(filter: String?) {
            // A null filter is skipped instead of being passed on.
            filter?.let { CrashReport.setCrashRegularFilter(it) }
        }

        @JvmStatic
        fun setUserSceneTag(context: Context, sceneTag: Int) {
            CrashReport.setUserSceneTag(context, sceneTag)
        }

        @JvmStatic
        fun putUserData(
            context: Context,
            key: String,
            value: String
        ) {
            CrashReport.putUserData(context, key, value)
        }

        @JvmStatic
        fun setDeviceId(context: Context, deviceId: String) {
            CrashReport.setDeviceId(context, deviceId)
        }


        @JvmStatic
        fun setDeviceModel(context: Context, deviceModel: String) {
            CrashReport.setDeviceModel(context, deviceModel)
        }

        @JvmStatic
        fun needCloseOtherReport(): Boolean {
            return true
        }

    }
}
