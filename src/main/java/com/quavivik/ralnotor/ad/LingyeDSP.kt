/*
 * Shows a third-party splash ad inside a fragment and then hands control to DspGo to continue the
 * launch flow. onViewCreated first checks that the privacy policy has been agreed, showing the
 * dialog if needed and finishing the activity on refusal, and only then calls loadAd. The CJSplash
 * listener shows the ad once it has loaded, and on error or close calls gotoRalnotor, which
 * forwards to dspGo.handleDspSplashCallback. Click, show and pause flags are shared between the
 * listener callbacks and the lifecycle methods, so a click that takes the user to another screen
 * defers navigation until onResume.
 */
package com.quavivik.ralnotor.ad

import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import cj.mobile.CJSplash
import cj.mobile.listener.CJSplashListener
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.module.account.PrivacyUtil
import com.quavivik.privacypolicy.data.LocalDataManager
import com.quavivik.privacypolicy.process.LaunchType
import kotlin.jvm.JvmStatic

class LingyeDSP : Fragment() {

    private var mBundle: Bundle? = null
    private var uri: Uri? = null
    private lateinit var rootView: View
    private lateinit var fl_ad: FrameLayout
    private lateinit var dspGo: DspGo
    private val handler = Handler(Looper.getMainLooper())
    private val mTotalTime: Long = 3000

    private var splash: CJSplash? = null

    /**
     * Set when the ad is tapped; onResume reads it to move on once the user returns from wherever
     * the ad led.
     */
    private var isclick = false
    /**
     * Set in onPause only after the ad has been shown, marking that the fragment went to the
     * background while the ad was visible; together with isclick it stops onClose from navigating.
     */
    private var isOpenOther = false
    private var isShow = false

    @Volatile
    private var canJumpImmediately = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance only puts these arguments when they are non-null, so both may stay null and
        // DspGo is then built with nulls.
        mBundle = arguments?.getParcelable(param_bundle)
        uri = arguments?.getParcelable(param_uri) as Uri?
        dspGo = DspGo(this, mBundle, uri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_dalrilor_dsp, container, false)
        fl_ad = rootView.findViewById(R.id.fl_dalrilor_ad)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without consent, ad loading waits for the dialog; a refusal finishes the host activity,
        // but only while the fragment is still attached.
        if (!LocalDataManager.instance().isAgreePolicy()) {
            LogUtils.e (QuavivikDsp.TAG, "showPrivacyDialog -> ")
            PrivacyUtil.showPrivacyDialog(
                requireActivity(),
                LaunchType.CALL_LOGIN,
                object : PrivacyUtil.OnUserPrivacyActionListener {
                    override fun onUserAgree() {
                        (ProxyFactory.getInstance().getUINotifyProxy())
                            .notifyUserPrivacyAgree(true)
                        // Posted to the main looper, so loadAd runs in a later main-thread message
                        // rather than inside the dialog callback.
                        handler.post {
                            loadAd()
                            Environment.getExternalStorageDirectory()
                        }
                    }

                    override fun onUserRefuse() {
                        if (isAdded) {
                            requireActivity().finish()
                        }
                    }
                },
            )
        } else {
            loadAd()
            handler.post {
                Environment.getExternalStorageDirectory()
            }
        }

        LogUtils.d("useTime", "----------------QuavivikDsp onActivityCreated end----------------")
    }

    private fun loadAd() {
        // One CJSplash is created lazily and reused; onDestroy releases it.
        if (splash == null) {
            splash = CJSplash()
        }
        if (splash != null) {
            // The ad is requested at the full screen width and height in pixels.
            splash!!.loadAd(
                activity,
                "1623d3d5d760b224",
                resources.displayMetrics.widthPixels,
                resources.displayMetrics.heightPixels,
                object : CJSplashListener {
                    override fun onShow() {
                        LogUtils.e("LINGYE", "onShow")
                        isShow = true
                    }

                    override fun onClick() {
                        LogUtils.e("LINGYE", "onClick")
                        isclick = true
                    }

                    override fun onClose() {
                        LogUtils.e("LINGYE", "onClose")
                        // After a click that sent the user elsewhere, navigation is left to
                        // onResume instead of happening here.
                        if (isclick && isOpenOther) {

                        } else {
                            gotoRalnotor()
                        }
                    }

                    override fun onError(code: String, e: String) {
                        LogUtils.e("LINGYE", "onError")
                        // Any load or show error goes straight to the next launch step, so the
                        // user is not left on an empty splash.
                        gotoRalnotor()
                    }

                    override fun onLoad() {
                        LogUtils.e("LINGYE", "onLoad")
                        // fl_ad is assigned in onCreateView, which runs before onViewCreated
                        // starts the load, so it is ready when this callback fires.
                        splash?.showAd(activity, fl_ad);
                    }
                }
            )
        }
    }

    private fun gotoRalnotor() {
        // Every exit path from the ad, whether error, close or resume, ends up here.
        if (canJumpImmediately) {
            dspGo.handleDspSplashCallback()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!canJumpImmediately) {
            canJumpImmediately = true
            gotoRalnotor()
        } else {
            // Example: the user taps the ad, leaves the app and comes back; onResume then runs
            // with isclick true and calls gotoRalnotor.
            if (isclick) {
                gotoRalnotor()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Only a pause that happens after the ad has shown counts as leaving for another screen.
        if (isShow) {
            isOpenOther = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (splash != null) {
            splash!!.destroy()
        }
    }

    companion object {
        val TAG: String = LingyeDSP::class.java.simpleName
        const val param_bundle = "activity_bundle"
        const val param_uri = "activity_uri"
        @JvmStatic
        fun newInstance(bundle: Bundle?, uri: Uri?): LingyeDSP {
            val fragment = LingyeDSP()
            // arguments is always a non-null Bundle, even when both inputs are null.
            fragment.arguments = Bundle()

            if (bundle != null) {
                fragment.arguments?.putParcelable(param_bundle, bundle)
            }

            if (uri != null) {
                fragment.arguments?.putParcelable(param_uri, uri)
            }

            return fragment
        }
    }
}
