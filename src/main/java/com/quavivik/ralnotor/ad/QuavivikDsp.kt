/*
 * Shows a DSP splash ad in a fragment, holds it back until the privacy policy is accepted, and
 * leaves the screen either when the ad is dismissed or when it is clicked. onCreate reads the
 * launch arguments and builds DspGo. onCreateView starts a 4200 ms CCTimer and finds the splash
 * view. onActivityCreated then sets up the ad right away, or pauses the timer behind the privacy
 * dialog and resumes it after the user agrees. Ad dismissal and timer completion meet through
 * mDismissOnCCTimer, so handleDspSplashCallback fires only after both have happened. onPause and
 * onResume pause and restart both timers.
 */
package com.quavivik.ralnotor.ad

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.CCTimer
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.module.ActivityRouterLogicProxy
import com.quavivik.ralnotor.module.account.PrivacyUtil
import com.quavivik.ralnotor.module.main.utils.MainSpHelper
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.dsp.api.entity.DSPEntity
import com.quavivik.dsp.views.splash.DSPSplashOptions
import com.quavivik.dsp.views.splash.DSPSplashView
import com.quavivik.privacypolicy.data.LocalDataManager
import com.quavivik.privacypolicy.process.LaunchType

class QuavivikDsp : Fragment() {

    companion object {

        val TAG = QuavivikDsp::class.java.simpleName

        const val param_bundle: String = "activity_bundle"

        const val param_uri: String = "activity_uri"

        @JvmStatic
        fun newInstance(bundle: Bundle?, uri: Uri?): QuavivikDsp {
            val fragment = QuavivikDsp()
            // 新建的Fragment没有arguments，先创建再写入参数
            fragment.arguments = Bundle()
            bundle?.let {
                fragment.arguments?.putParcelable(param_bundle, it)
            }
            uri?.let {
                fragment.arguments?.putParcelable(param_uri, it)
            }
            return fragment
        }

    }

    private lateinit var rootView: View

    private var mSplashView: DSPSplashView? = null

    /**
     * Set by onDismiss when the ad closes before CCTimer has finished; the timer's onFinish then
     * does the handoff instead.
     */
    private var mDismissOnCCTimer: Boolean = false

    /**
     * True while the privacy dialog is waiting for an answer, so onResume does not restart CCTimer
     * before the user agrees.
     */
    private var mHeldForPrivacy: Boolean = false

    /**
     * Created in configTimer from onCreateView; onActivityCreated, onResume and onPause all assume
     * that has already run.
     */
    private lateinit var mCCTimer: CCTimer

    private var mBundle: Bundle? = null

    private var uri: Uri? = null

    private lateinit var dspGo: DspGo

    /**
     * Bound to the main looper so the work after the privacy-agree callback runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //检查参数并执行dsp跳转
        mBundle = arguments?.getParcelable(param_bundle)
        uri = arguments?.getParcelable(param_uri)
        // DspGo keeps the fragment and launch parameters; its handleDspSplashCallback is how this
        // screen moves on after a dismissal.
        dspGo = DspGo(this, mBundle, uri)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The timer starts here, before the privacy check, so the countdown begins when the view
        // is created.
        configTimer()
        rootView = inflater.inflate(R.layout.fragment_quavivik_dsp, container, false)
        mSplashView = rootView.findViewById(R.id.splash_view)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 没有同意用户协议弹窗
        if (!LocalDataManager.instance().isAgreePolicy()) {
            // Paused so the minimum display time does not run out while the dialog is open.
            mCCTimer.pauseTimer()
            mHeldForPrivacy = true
            LogUtils.e(TAG, "showPrivacyDialog -> ")
            PrivacyUtil.showPrivacyDialog(
                requireActivity(),
                LaunchType.CALL_LOGIN,
                object : PrivacyUtil.OnUserPrivacyActionListener {
                    override fun onUserAgree() {
                        ProxyFactory.getInstance().getUINotifyProxy().notifyUserPrivacyAgree(true)
                        // 开始时间
                        handler.post {
                            biReportNotification()
                            setupDspSplashView()
                            mHeldForPrivacy = false
                            mCCTimer.restartTimer()
                            Environment.getExternalStorageDirectory()
                        }
                    }

                    override fun onUserRefuse() {
                        // Refusing closes the host activity, so no ad is ever loaded.
                        requireActivity().finish();
                    }

                })
        } else {
            biReportNotification()
            setupDspSplashView()
            handler.post { Environment.getExternalStorageDirectory() }
        }
        LogUtils.d("useTime", "----------------QuavivikDsp onActivityCreated end----------------")
    }


    private fun configTimer() {
        // A total of 4200 ms is the shortest time the splash stays up before a dismissal may
        // trigger the handoff.
        mCCTimer = CCTimer(4200L, CCTimer.DEFAULT_COUNTDOWNINTERVAL)
        mCCTimer.setTimerListener(object : CCTimer.TimerListener {
            override fun onTick(millisUntilFinished: Long) {
                LogUtils.d(TAG, "millisUntilFinished = $millisUntilFinished")
            }

            // Hands off only if the ad has already been dismissed; otherwise onDismiss will do it
            // when it arrives.
            override fun onFinish() {
                if (mDismissOnCCTimer) {
                    dspGo.handleDspSplashCallback()
                }
            }
        })
        mCCTimer.startTimer()
    }

    override fun onResume() {
        super.onResume()
        // The splash view keeps its own countdown, separate from CCTimer, so each is resumed on
        // its own.
        if (mSplashView != null && mSplashView!!.isTimerPaused()) {
            mSplashView!!.restartTimer()
        }
        // For example, after returning from the background with the dialog still open,
        // mHeldForPrivacy is true and CCTimer stays paused.
        if (!mHeldForPrivacy && mCCTimer.isTimerPaused()) {
            LogUtils.i(TAG, "CCTimer restartTimer")
            mCCTimer.restartTimer()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mSplashView != null) {
            mSplashView!!.pauseTimer()
        }
        // CCTimer is paused even while it is held for privacy.
        mCCTimer.pauseTimer()
    }

    private fun setupDspSplashView() {
        // 获取开屏广告位ID
        val adSpaceId = AppConfigContext.getInstance().getConfigValue("dsp_splash_id")

        // 配置splash的可选参数
        val builder = DSPSplashOptions.Builder()
        // 打开广告页面后，返回是否继续跳转到应用
        builder.setDealWithClickEvent(true)
        // 是否显示跳过按钮
        builder.setSkipButtonShow(true)
        builder.setSplashViewListener(object : DSPSplashView.SplashViewListener {
            override fun onDismiss() {
                LogUtils.d(TAG, "DSP Splash event: onDismiss")
                // 隐藏当前页面，跳转到主页面
                // 当前页面播放时长大于等于广告合作方配置的时长, 直接触发跳转
                if (mCCTimer.isTimerFinish()) {
                    dspGo.handleDspSplashCallback()
                } else {
                    // 当前页面播放时长小于广告合作方配置的时长, 需要轮询等待, 满足时长后, 触发跳转
                    mDismissOnCCTimer = true
                }

            }

            override fun onClick(dataBean: DSPEntity.DataBean) {
                LogUtils.d(TAG, "DSP Splash event: onClick")
                handleDspSplashClickEvent(dataBean)
            }

            override fun onLoadSuccess() {
                LogUtils.d(TAG, "DSP Splash event: onLoadSuccess")
            }

            override fun onLoadFail() {
                LogUtils.d(TAG, "DSP Splash event: onLoadFail")
            }
        })
        builder.setDefaultBtnSkipTextColor(Color.WHITE)
        builder.setDefaultBtnSkipBgColor(Color.GRAY)
        // 设置Logo图标，如果不设置，默认不显示
        builder.setLogoResID(R.drawable.welcome_slogan)
        // 等待图片下载完成后播放splash
        builder.setWaitForImageDownload(true)
        builder.setCoverShow(true)


        // 获取SplashView
        if (mSplashView != null) {
            // 配置splash
            mSplashView!!.setDSPSplashOptions(builder.build())
            // 设置广告物料的填充样式
            mSplashView!!.setImageScaleType(ImageView.ScaleType.FIT_XY)
            // 设置广告图片底部有margin的情况
            mSplashView!!.setImageBottomMargin()
            // 开始加载并展示广告
            mSplashView!!.init(adSpaceId)
            // 展示自定义背景
            val delTempWelComeQuavivik =
                mSplashView!!.findViewById<RelativeLayout>(R.id.rl_splash_layout)
            delTempWelComeQuavivik?.setBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    android.R.color.transparent
                )
            )

            // 展示频道icon
            val channelLogoResId = resources.getIdentifier(
                "icon_channel_logo", "drawable",
                requireActivity().packageName
            )
            LogUtils.d(TAG, "channelLogoResId = $channelLogoResId")
            if (channelLogoResId != 0) {
                val channel_logo_view = ImageView(requireActivity())
                channel_logo_view.setImageResource(channelLogoResId)
                val lays = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                lays.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                lays.addRule(RelativeLayout.CENTER_HORIZONTAL)
                lays.bottomMargin =
                    DensityUtil.dip2px(requireActivity(), 8f)
                // Pinned to bottom centre, 8 dp above the bottom of the splash view's logo area.
                mSplashView!!.getLogoLayout().addView(channel_logo_view, lays)
            }
        }
    }

    private fun handleDspSplashClickEvent(dataBean: DSPEntity.DataBean) {
        // A false stored flag marks the first ad click on this app version; the flag is then set
        // to true so the logout branch runs only once.
        if (MainSpHelper.getResetLoginState(requireActivity())) {
            LogUtils.i(TAG, "2不是首次进入新版本app")
            processDspClick(dataBean)
        } else {//首次进入新版本的app，应该退出登陆
            LogUtils.i(TAG, "2首次进入新版本app")
            MainSpHelper.setResetLoginState(requireActivity(), true)
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                LogUtils.i(TAG, "2首次进入新版本app，用户是登陆状态，退出登陆")
                // The route is started only in the logout callback, so navigation waits until
                // logout completes.
                CCAccountSDK.getInstance().logout(requireActivity()) {
                    LogUtils.i(TAG, "2首次进入新版本app，用户是登陆状态，退出登陆成功，进入指定页面")
                    processDspClick(dataBean)
                }
            } else {
                LogUtils.i(TAG, "2首次进入新版本app，用户不是登陆状态，进入指定页面")
                processDspClick(dataBean)
            }
        }
    }

    private fun biReportNotification() {
        val isNotificationsEnabled =
            NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled();
        LogUtils.d(TAG, "isNotificationsEnabled = $isNotificationsEnabled")
        // Sends an "app_push_permission" event with state 1 when notifications are enabled and 0
        // otherwise.
        BIReportHammer.create().buildEvent(
            requireActivity().applicationContext,
            "app_push_permission"
        )
            .addExtData("state", if (isNotificationsEnabled) 1 else 0)
            .commit()
    }

    private fun processDspClick(dataBean: DSPEntity.DataBean?) {
        // 严禁优化
        if (dataBean != null && dataBean.ad != null && dataBean.ad?.targetUrl != null) {
            if (mBundle == null) {
                // A Bundle is created when none was passed in, so the "is_dsp" flag can still
                // reach the index activity.
                mBundle = Bundle()
            }
            mBundle?.putBoolean("is_dsp", true)
            ActivityRouterLogicProxy.startIndexActivityAtFirstTime(
                requireActivity(),
                mBundle,
                Uri.parse(dataBean.ad?.targetUrl)
            )
            // The splash activity closes once the index activity has been started with the ad's
            // target URI.
            requireActivity().finish()
        }
    }
}
