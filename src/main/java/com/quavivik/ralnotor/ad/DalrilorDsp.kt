/*
 * Shows a full-screen AMPS splash ad inside a fragment, then hands off to DspGo for navigation.
 * onCreate reads the optional Bundle and Uri arguments and builds a DspGo. onActivityCreated loads
 * the ad, either at once or only after the user accepts the privacy policy. Load failure or
 * dismissal calls gotoRalnotor. An ad click clears canJumpImmediately, which delays navigation
 * until onResume.
 */
package com.quavivik.ralnotor.ad

import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.module.account.PrivacyUtil
import com.quavivik.privacypolicy.data.LocalDataManager
import com.quavivik.privacypolicy.process.LaunchType

import android.net.Uri

import xyz.calretra.amps.ad.splash.AMPSSplashAd
import xyz.calretra.amps.ad.splash.AMPSSplashLoadEventListener
import xyz.calretra.amps.common.AMPSError
import xyz.calretra.amps.config.AMPSRequestParameters
import xyz.calretra.amps.tool.util.AMPSScreenUtil

class DalrilorDsp : Fragment() {

    companion object {

        val TAG = DalrilorDsp::class.java.simpleName
        const val param_bundle = "activity_bundle"
        const val param_uri = "activity_uri"

        /**
         * A null bundle or uri is left out of the arguments, so onCreate reads null for that key.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle?, uri: Uri?): DalrilorDsp {
            val dalrilorDsp = DalrilorDsp()
            dalrilorDsp.arguments = Bundle()
            if (bundle != null) {
                dalrilorDsp.arguments?.putParcelable(param_bundle, bundle)
            }
            if (uri != null) {
                dalrilorDsp.arguments?.putParcelable(param_uri, uri)
            }
            return dalrilorDsp
        }

    }

    object Constants {
        val APP_ID = "YOUR_AMPS_APP_ID"
        val AD_ID = "YOUR_AMPS_AD_ID"
    }

    private var mBundle: Bundle? = null
    private var uri: Uri? = null
    private lateinit var dspGo: DspGo
    private lateinit var rootView: View
    private lateinit var fl_ad: FrameLayout
    private val handler = Handler(Looper.getMainLooper())
    private val mTotalTime: Long = 3000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBundle = arguments?.getParcelable(param_bundle)
        uri = arguments?.getParcelable(param_uri)
        // dspGo is built here, before the view exists, so it is ready before any ad callback can
        // reach gotoRalnotor.
        dspGo = DspGo(this@DalrilorDsp, mBundle, uri)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_dalrilor_dsp, container, false)
        // onCreateView runs before onActivityCreated, so fl_ad is already set when the loaded ad
        // is shown into it.
        fl_ad = rootView.findViewById(R.id.fl_dalrilor_ad)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When the policy isn't accepted yet, no ad request is made until the user agrees;
        // refusing ends the host activity instead.
        if (!LocalDataManager.instance().isAgreePolicy()) {
            LogUtils.e(QuavivikDsp.TAG, "showPrivacyDialog -> ")
            PrivacyUtil.showPrivacyDialog(requireActivity(), LaunchType.CALL_LOGIN, object :
                PrivacyUtil.OnUserPrivacyActionListener {
                override fun onUserAgree() {
                    // 用户同意隐私政策之后，通知调用方
                    ProxyFactory.getInstance().uiNotifyProxy.notifyUserPrivacyAgree(true)
                    // After agreement, loadAd is posted to the main-thread handler instead of
                    // being called directly inside the dialog callback.
                    handler.post {
                        loadAd()
                        Environment.getExternalStorageDirectory()
                    }
                }

                override fun onUserRefuse() {
                    // requireActivity throws if the fragment is detached, so the finish call runs
                    // only while it is still added.
                    if (isAdded) {
                        //用户不同意隐私政策，结束当前页面
                        requireActivity().finish()
                    }
                }

            })
        } else {
            loadAd()
            handler.post {
                Environment.getExternalStorageDirectory()
            }
        }
        LogUtils.d(
            "useTime",
            "----------------QuavivikDsp onActivityCreated end----------------"
        )
    }

    private fun loadAd() {
        // Requests the ad for the configured space ID, sized to the full screen width and height,
        // with a timeout value of 5000.
        val requestParameters: AMPSRequestParameters? = AMPSRequestParameters.Builder()
            .setSpaceId(Constants.AD_ID)
            .setTimeOut(5000)
            .setWidth(AMPSScreenUtil.getScreenWidth(context))
            .setHeight(AMPSScreenUtil.getScreenHeight(context))
            .build()
        // The listener reads splashAd, which is assigned by this same statement before loadAd
        // starts the request.
        splashAd = AMPSSplashAd(requireActivity(), requestParameters, object : AMPSSplashLoadEventListener{
            override fun onAmpsAdLoaded() {
                Log.d(TAG, "onAdLoaded")
                splashAd?.show(fl_ad)
            }

            override fun onAmpsAdFailed(error: AMPSError?) {
                Log.d(TAG, "onAdFailedToLoad : " + error)
                // A failed load goes straight to navigation, so the user isn't left on an empty
                // splash.
                gotoRalnotor()
            }

            override fun onAmpsAdClicked() {
                Log.d(TAG, "onAmpsAdClicked")
                //点击广告后暂不跳转，待页面恢复时再跳转
                canJumpImmediately = false
            }

            override fun onAmpsAdDismiss() {
                Log.d(TAG, "onAmpsAdDismiss")
                gotoRalnotor()
            }

            override fun onAmpsAdShow() {
                Log.d(TAG, "onAmpsAdShow")
            }

        })
        splashAd?.loadAd()
    }

    /**
     * Holding the ad in a field lets the load callback show it and lets onDestroy release it.
     */
    private var splashAd: AMPSSplashAd? = null

    private fun gotoRalnotor() {
        // While a click is pending, the call does nothing; onResume then retries the navigation.
        if (canJumpImmediately) {
            dspGo.handleDspSplashCallback()
        }
    }

    /**
     * Written from ad callbacks and read in onResume and gotoRalnotor.
     */
    @Volatile
    private var canJumpImmediately: Boolean = true

    override fun onResume() {
        super.onResume()
        // For example, a click sets the flag false, so the later dismiss does not navigate. When
        // the user comes back, this resets the flag to true and navigates once. On an ordinary
        // resume the flag is already true, so nothing runs.
        if (!canJumpImmediately) {
            canJumpImmediately = true
            gotoRalnotor()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the AMPS ad and drops the reference, so later callbacks see a null splashAd.
        splashAd?.destroy()
        splashAd = null
    }

}
