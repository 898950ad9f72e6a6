package com.quavivik.ralnotor.module.person.ui

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener
import com.quavivik.ralnotor.account.notify.OnUserChangedListener
import com.quavivik.ralnotor.business.main.`object`.RedDotVo
import com.quavivik.ralnotor.core.uitls.NumberUtils
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.imageloader.CCImageLoader
import com.quavivik.ralnotor.module.intereset.remote.InterestApi
import com.quavivik.ralnotor.module.main.listener.OnTeacherGuideListener
import com.quavivik.ralnotor.module.person.MineViewModel
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.widget.CircleImageViewV2
import com.quavivik.ralnotor.widget.MineGridLayout
import com.quavivik.ralnotor.widget.MineHeadFanFocusView
import com.quavivik.ralnotor.zxing.QRCodeHelper
import com.quavivik.common.preference.PreferenceHelper
import com.quavivik.common.util.DisplayUtils
import com.quavivik.common.util.LogUtils
import io.reactivex.disposables.Disposable

class MineFragment : AbstractFragment(), java.util.Observer {

    public var isTodayCheckIn = false

    private var mIsLongBg = false

    private lateinit var mImageLoaderManager: RequestManager
    private var mToolBar: Toolbar? = null
    private var mLlToolbar: LinearLayout? = null
    private var mTvHeadUserName: TextView? = null
    private var mTvHeadNickName: TextView? = null

    /**
     * 普通昵称的位移
     */
    private var normalNickNameX = 0

    private var mIvToolBarAvatar: CircleImageViewV2? = null
    private var mAppBarLayout: AppBarLayout? = null

    // Head de views
    private var mClHeadRoot: ConstraintLayout? = null
    private var mIvHeadSetting: ImageView? = null
    private var mTvHeadSetting: TextView? = null
    private var mIvUserSignal: ImageView? = null
    private var mIvHeadAvatar: CircleImageViewV2? = null
    private var mIvHeadMedal: ImageView? = null
    private var mIvHeadBg: ImageView? = null
    private var mIvHeadClass: ImageView? = null

    // 签到
    private var mIvHeadCheckIn: ImageView? = null
    private var mTvHeadCheckIn: TextView? = null

    private var mIvTeacherActivity: ImageView? = null
    private var mClTeacherGroup: ConstraintLayout? = null

    private var mIvUserInfo: ImageView? = null
    private var mIvHeadQRCode: ImageView? = null
    private var mFfFocusView: MineHeadFanFocusView? = null
    private var mFfFansView: MineHeadFanFocusView? = null
    private var mTvUserInfo: TextView? = null
    private var mIvAd: ImageView? = null

    internal var mGridLayout: MineGridLayout? = null

    private var mListener: OnTeacherGuideListener? = null
    private var mRecommendContainer: ViewGroup? = null
    private var mRecommendDisposable: Disposable? = null
    private lateinit var mViewModel: MineViewModel

    var rootView: View? = null
    var onViewCreated: Boolean = false
    private var loadingImageView: ImageView? = null
    private var viewHolder: FrameLayout? = null
    var onFragmentResumed: Boolean = false
    var needUpdateUserAvatar = false
    private var mUseLocal = true
    private var mtvHomePageIcon: TextView? = null
    private var isAnonymousUser = true
    /**
     * Order matters here: the image is center-cropped first and then rounded by 10dp. Rounding
     * first would let the crop cut the corners off.
     */
    private val mRoundRequestOptions = RequestOptions()
            .transforms(CenterCrop(), RoundedCorners(DisplayUtils.dp2px(10f)))
    private val mNormalRequestOptions = RequestOptions()
            .transforms(CenterCrop()).diskCacheStrategy(DiskCacheStrategy.ALL)

    companion object {
        const val TAG = "MineFragment"
        // This is a query-string fragment that marks the check-in as automatic.
        const val ARG_CHECK_IN_AUTO = "isAutoSignIn=1"
        const val PATH_CHECK_IN = "integral/signin"
        const val QRCODE_CALLBACK_ID = 1
        const val BI_GRID_CONTACT = "Me_Address"
        const val BI_GRID_BANNER = "Me_Banner"
        const val BI_AD_LIGHT = "Me_Light"
        const val BI_WX_CLICK = "Me_WXRemind"
        const val BI_WX_SHOW = "Me_WXRemind_show"
        const val BI_GRID_DIPLOMA = "Me_Cetificate"
        const val BI_URL = "url"
        const val BI_GRID_SCHOLARSHIP = "Me_Scholarship"

        private const val BI_COLLECTION = "My_Collect"
        private const val BI_CHECK_IN = "My_Ccoin"

        // 签到
        private const val BI_CHECK_IN_COMPLETE = "complete"
        private const val BI_CHECK_IN_IMCOMPLETE = "imcomplete"
        private const val BI_CHECK_IN_AUTO = "My_Ccoin_DailyBonus_click"
        private const val KEY_BI_CHECK_IN_AUTO = "state"

        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    private val interestApi =
        CCRetrofit.createServiceWithTokenInterceptor(InterestApi::class.java)

    private val mAccountChangedListener: OnUserChangedListener = object : OnUserChangedListener(ListenerPriority.LOWEST) {
        override fun onUserChanged() {
            super.onUserChanged()
            isAnonymousUser = !CCAccountSDK.getInstance().isRegisterUser()
            LogUtils.w("CCModuleBridge", "onAccountChanged: onLogin.")
            // Anonymous users always get the feedback red dot.
            if (isAnonymousUser) {
                updateGridRedDot(R.string.mine_grid_feedback, true)
            }
            mViewModel.changeShowHelpFeedbackDot()
            updateView()
            loadRecommendData()
        }
    }

    private val mConnectChangedListener: OnConnectChangedListener = object : OnConnectChangedListener(ListenerPriority.LOWEST) {
        override fun connectBroken() {
            super.connectBroken()
            isAnonymousUser = !CCAccountSDK.getInstance().isRegisterUser()
            // A broken connection clears any pending avatar refresh.
            needUpdateUserAvatar = false
        }
    }

    private val mOnQRCodeScannerCallback = QRCodeHelper.OnQRCodeScannerCallback { s ->
        handleQRCodeScanned(s)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This throws if no image request manager is configured.
        mImageLoaderManager =
                CCImageLoader.mIImageRequestManager?.getRequestManager(context)!!
        // The host activity must implement OnTeacherGuideListener, or this cast throws.
        mListener = activity as OnTeacherGuideListener
    }

    private fun goOn() {
        // This needs both onViewCreated (which sets mViewModel) and the inflated root. Whichever
        // of the two arrives first returns here without doing anything.
        if (onViewCreated && rootView != null) {
            val root = rootView!!
            initHead(root)
            initGrid(root)
            // Observers are bound to this fragment's lifecycle, so they stop delivering once it is
            // destroyed.
            initLiveDataObserver()
            mViewModel.fetchBannerLight()
            // Listeners are registered only after mViewModel exists, because onUserChanged() calls
            // into it.
            registerListener()
            loadRecommendData()
            (loadingImageView!!.drawable as AnimationDrawable).stop()
            loadingImageView?.visibility = View.GONE
        }
    }

    private fun resumeGoOn() {
        // onResume can come before inflation finishes. In that case this is skipped, and the
        // inflate callback runs it later.
        if (onViewCreated && onFragmentResumed && rootView != null) {
            switchToVisible()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated off the main thread and delivered later through a main-thread
        // callback, so this method returns a placeholder at once. Because the callback is posted,
        // it cannot run before viewHolder below has been assigned.
        AsyncLayoutInflater(requireContext()).inflate(R.layout.frag_mine, null, object : AsyncLayoutInflater.OnInflateFinishedListener {
            override fun onInflateFinished(view: View, resid: Int, parent: ViewGroup?) {
                viewHolder?.addView(view)
                rootView = view
                // Inflation and onViewCreated can finish in either order. Both call goOn() and
                // resumeGoOn(), and only the second caller passes their guards, so setup runs once
                // per created view.
                goOn()
                resumeGoOn()
            }
        })
        // This is a 40dp loading animation, centred in the placeholder, shown until goOn() hides
        // it.
        viewHolder = FrameLayout(requireContext())
        loadingImageView = ImageView(requireContext())
        loadingImageView?.setImageDrawable(requireContext().getDrawable(R.drawable.cc_loading_anim))
        (loadingImageView!!.drawable as AnimationDrawable).start()
        viewHolder?.addView(loadingImageView, FrameLayout.LayoutParams(DisplayUtils.dp2px(40f), DisplayUtils.dp2px(40f)).apply {
            gravity = Gravity.CENTER
        })

        return viewHolder
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = ViewModelProviders.of(this).get(MineViewModel::class.java)
        isAnonymousUser = !CCAccountSDK.getInstance().isRegisterUser()
        onViewCreated = true
        goOn()
        resumeGoOn()
    }

    override fun onResume() {
        super.onResume()
        onFragmentResumed = true
        // A hidden fragment skips the refresh here; onHiddenChanged runs it when the fragment is
        // shown.
        if (!this.isHidden) {
            resumeGoOn()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            switchToVisible()
        }
    }

    override fun onDestroy() {
        // Listeners are removed before the superclass tears down, so no account callback reaches a
        // destroyed fragment.
        unregisterListener()
        super.onDestroy()
    }

    private fun switchToVisible() {
        updateView()
        updateTeacherActivityView()
        mViewModel.changeShowHelpFeedbackDot()
    }

    private fun initLiveDataObserver() {
        mViewModel.getFeedbackDotLive().observe(this, Observer {
            if (it != null) {
                // The flag is stored under the current user id, so each account keeps its own
                // feedback dot. It is true only when the count is above zero.
                PreferenceHelper.instance(applicationContext).putBoolean("${CCAccountSDK.getInstance().getUserId()}", "help_feedback_red", it > 0)
                notifyRedDot(RedDotVo.TYPE.HELP_FEEDBACK)
            }
        })

        mViewModel.getFocusCountLive().observe(this, Observer {
            // Updates are skipped once the activity is finishing, so no view is touched during
            // teardown.
            if (it != null && !isActivityFinished()) {
                mFfFocusView?.setValue(NumberUtils.processCountNumber(activity, it))
            }
        })

        mViewModel.getFansCountLive().observe(this, Observer {
            if (it != null && !isActivityFinished()) {
                mFfFansView?.setValue(NumberUtils.processCountNumber(activity, it))
            }
        })

        mViewModel.getLookBackLive().observe(this, Observer {
            if (it != null) {
                var desc = ""
                // A count of 0 passes an empty description, which clears any previous text.
                if (it != 0) {
                    desc = applicationContext.getString(R.string.section, it)
                }
                updateGridDesc(R.string.mine_grid_look_back, desc)
            }

        })

        mViewModel.getUserAvatarLive().observe(this, Observer {
            onUserAvatarChanged(it)
        })

        mViewModel.getUserInfoLive().observe(this, Observer(::onUserInfoChanged))

        mViewModel.getBannerLightLive().observe(this, Observer(::onBannerLightChanged))

        mViewModel.getReportReadTime().observe(this, Observer(::onReportReadTimeChanged))
    }

}
