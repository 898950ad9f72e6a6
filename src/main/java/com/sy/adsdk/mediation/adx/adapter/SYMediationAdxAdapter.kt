/*
 * Plugs this ad network into the mediation layer through AdnAdapter. init validates its arguments,
 * attaches the Application to SdkInitState and hands an SdkInitTask to SdkExecutor. It runs at
 * most once per process, because of the SdkInitState.initialized flag. generateAdLoader maps each
 * numeric ad type to its loader class, and unknown types fall back to DefaultAdLoader.
 */
package com.sy.adsdk.mediation.adx.adapter

import android.app.Application
import com.sy.adsdk.internal.DefaultAdLoader
import com.sy.adsdk.internal.FeedAdLoader
import com.sy.adsdk.internal.SdkExecutor
import com.sy.adsdk.internal.SdkInitState
import com.sy.adsdk.internal.SdkInitTask
import com.sy.adsdk.internal.SdkLog
import com.sy.adsdk.internal.SelfRenderAdLoader
import com.sy.adsdk.internal.BannerAdLoader
import com.sy.adsdk.internal.InterstitialAdLoader
import com.sy.adsdk.internal.NativeAdLoader
import com.sy.adsdk.internal.RewardVideoAdLoader
import com.sy.adsdk.internal.SplashAdLoader
import com.sy.adsdk.api.SYAdInitConfig
import com.sy.adsdk.api.SYAdSdkInitCallback
import com.sy.adsdk.api.internal.AdCodeConfig
import com.sy.adsdk.api.mediation.AdnAdapter
import com.sy.adsdk.api.mediation.AdnBaseAdLoader

class SYMediationAdxAdapter : AdnAdapter {

    override fun init(app: Application?, config: SYAdInitConfig?, callback: SYAdSdkInitCallback?) {
        // Once the flag is set, any later call returns at once without re-validating the
        // arguments.
        if (SdkInitState.initialized) {
            return
        }
        if (SdkLog.enabled) {
            SdkLog.log("", "syadx begin init")
        }
        // These argument checks throw before the flag is set, so a later call with valid arguments
        // can still initialize.
        if (app == null) {
            throw IllegalArgumentException("Context is null, please check.")
        }
        if (config == null) {
            throw IllegalArgumentException("SYAdInitConfig is null, please check.")
        }
        // Exceptions from attach or execute are only logged, yet finally still sets the flag, so a
        // failed initialization is not attempted again.
        try {
            SdkInitState.attach(app)
            SdkExecutor.execute(SdkInitTask(app, config))
        } catch (e: Exception) {
            SdkLog.log(e)
        } finally {
            SdkInitState.initialized = true
        }
    }

    /**
     * Leaves SdkInitState.initialized untouched, so calling init after this returns straight away.
     */
    override fun unInit(app: Application?) {
    }

    override fun getAdnType(): Int {
        return 0
    }

    override fun getSdkVersion(): String {
        return "2.5.4.000"
    }

    override fun generateAdLoader(adConfig: AdCodeConfig): AdnBaseAdLoader {
        // Type mapping: 1 banner, 2 splash, 3 feed, 4 interstitial, 5 reward video, 6 native, 7
        // self-render; any other value gets DefaultAdLoader.
        return if (adConfig.adType == 2) {
            SplashAdLoader(adConfig)
        } else if (adConfig.adType == 4) {
            InterstitialAdLoader(adConfig)
        } else if (adConfig.adType == 5) {
            RewardVideoAdLoader(adConfig)
        } else if (adConfig.adType == 1) {
            BannerAdLoader(adConfig)
        } else if (adConfig.adType == 3) {
            FeedAdLoader(adConfig)
        } else if (adConfig.adType == 6) {
            NativeAdLoader(adConfig)
        } else if (adConfig.adType == 7) {
            SelfRenderAdLoader(adConfig)
        } else {
            DefaultAdLoader(adConfig)
        }
    }
}
