/*
 * Shows the personal page as a fragment: a collapsible profile header above a sectioned grid of
 * entries, with a recommendation area below. onCreateView returns a spinner placeholder at once
 * and inflates the real layout in the background. goOn then binds the header and grid, attaches
 * LiveData observers and registers account, red-dot and QR listeners. It waits until both the view
 * exists and inflation has finished. Each time the page becomes visible, updateView asks
 * MineViewModel for fresh data; the results come back through the observers into the header and
 * grid. Shared flags such as mIsLongBg, mUseLocal, isAnonymousUser and needUpdateUserAvatar decide
 * colours, background source, login redirects and avatar fetching.
 */
package com.quavivik.ralnotor.module.person.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.quavivik.browser.X5HJWebBrowserSDK
import com.quavivik.browser.X5WebBrowserLifeCycleCallback
import com.quavivik.browser.base.BaseHJWebBrowserSDK
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.SystemContext
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.OnLoginCallback
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener
import com.quavivik.ralnotor.account.notify.OnUserChangedListener
import com.quavivik.ralnotor.activity.AddressBookActivity
import com.quavivik.ralnotor.activity.MySettingActivity
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCContentRouter
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter
import com.quavivik.ralnotor.bridge.router.CCLiveRouter
import com.quavivik.ralnotor.bridge.router.CCOCSDownloadRouter
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter
import com.quavivik.ralnotor.bridge.router.CCWXRouter
import com.quavivik.ralnotor.bridge.router.constant.CCWXRouterConstants
import com.quavivik.ralnotor.bridge.service.content.CCContentService
import com.quavivik.ralnotor.bridge.service.wx.CCWXService
import com.quavivik.ralnotor.bridge.service.wx.model.WXBindConfigModel
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent
import com.quavivik.ralnotor.business.LogicStatusManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.main.`object`.RedDotVo
import com.quavivik.ralnotor.business.main.observable.RedDotsObservable
import com.quavivik.ralnotor.business.tgroup.observer.UserFansCountObservable
import com.quavivik.ralnotor.business.tgroup.observer.UserFollowChangeObservable
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.report.BIReportUtils
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.tablet.LargeWindowUtils
import com.quavivik.ralnotor.common.tablet.WindowBreakPointType
import com.quavivik.ralnotor.common.tablet.WindowSizeVo
import com.quavivik.ralnotor.common.utils.DateTimeUtils
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.uitls.NumberUtils
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteResultFilter
import com.quavivik.ralnotor.course.recommend.remote.CourseRecommendDataManager
import com.quavivik.ralnotor.course.recommend.ui.CourseRecommendView
import com.quavivik.ralnotor.dialog.CCAlertDialog2
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.space.ui.wxmsg.WXSubscribeMessageDialogHelper
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.imageloader.CCImageLoader
import com.quavivik.ralnotor.imageloader.displayCircleImage
import com.quavivik.ralnotor.imageloader.displayImage
import com.quavivik.ralnotor.model.personal.SellerSignInfoDataVo
import com.quavivik.ralnotor.module.ActivityRouter
import com.quavivik.ralnotor.module.intereset.InterestSelectActivity
import com.quavivik.ralnotor.module.intereset.remote.InterestApi
import com.quavivik.ralnotor.module.main.listener.OnTeacherGuideListener
import com.quavivik.ralnotor.module.main.ui.IndexActivity
import com.quavivik.ralnotor.module.main.utils.MainSpHelper
import com.quavivik.ralnotor.module.person.MineViewModel
import com.quavivik.ralnotor.module.timetable.ui.CourseTimeTableActivity
import com.quavivik.ralnotor.module.vo.ComposeUserInfo
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils
import com.quavivik.ralnotor.widget.CircleImageViewV2
import com.quavivik.ralnotor.widget.MineGridLayout
import com.quavivik.ralnotor.widget.MineHeadFanFocusView
import com.quavivik.ralnotor.widget.OfferSetAppBarStateChangeListener
import com.quavivik.ralnotor.widget.bean.BaseMineGridBean
import com.quavivik.ralnotor.widget.bean.MineBannerBean
import com.quavivik.ralnotor.widget.bean.MineGridBadgeBean
import com.quavivik.ralnotor.widget.bean.MineGridBean
import com.quavivik.ralnotor.widget.bean.MineReminderBean
import com.quavivik.ralnotor.widget.bean.MineTittleBean
import com.quavivik.ralnotor.zxing.QRCodeHelper
import com.quavivik.common.preference.PreferenceHelper
import com.quavivik.common.util.DisplayUtils
import com.quavivik.common.util.LogUtils
import com.quavivik.social.sdk.SocialSDK
import com.ralnotor.support.tool.rxjava.bind
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Fragment for the personal page: a profile header plus a grid of entries. It implements
 * java.util.Observer so it can be registered on an Observable. It switches header and toolbar
 * views as the app bar collapses, and it sends anonymous or unregistered users to login. Each grid
 * builder creates a grid item and attaches its click handler.
 */
class MineFragment : AbstractFragment(), java.util.Observer {

    /**
     * 是否签到元气
     */
    var isTodayCheckIn = false

    /**
     * Copied from the seller flag in observeUserInfo. loadHeadBg uses it to choose the "Long" font
     * colours, and the app bar listener uses it to decide whether collapsing hides the teacher
     * group or the header avatar.
     */
    private var mIsLongBg = false//底图是否为长图

    /**
     * Assigned in onAttach from the shared image loader with a non-null assertion. initHead and
     * bindHeadBg both load through it, so neither may run before onAttach.
     */
    private lateinit var mImageLoaderManager: RequestManager
    private lateinit var mToolBar: Toolbar
    private lateinit var mLlToolbar: LinearLayout
    private lateinit var mTvHeadUserName: TextView // 用户名
    private lateinit var mTvHeadNickName: TextView // 昵称

    /**
     * 普通昵称的位移
     */
    private var normalNickNameX: Int = 0

    /**
     * The small avatar inside the toolbar, made visible only when the app bar is fully collapsed.
     * It receives the same image as the header avatar, or the anonymous placeholder.
     */
    private lateinit var mIvToolBarAvatar: CircleImageViewV2
    private lateinit var mAppBarLayout: AppBarLayout

    //background section
    private lateinit var mClHeadRoot: ConstraintLayout
    /**
     * The settings icon gets the status-bar top margin in initHead. The setting text beside it
     * forwards its clicks here.
     */
    private lateinit var mIvHeadSetting: ImageView // 设置
    private lateinit var mTvHeadSetting: TextView
    /**
     * Certification badge beside the nickname. setNickName counts its width plus a margin only
     * while it is not GONE, so showUserSign affects how much of the nickname fits.
     */
    private lateinit var mIvUserSignal: ImageView // 认证标示
    private lateinit var mIvHeadAvatar: CircleImageViewV2
    private lateinit var mIvHeadMedal: ImageView // 镶框
    private lateinit var mIvHeadBg: ImageView // 背景图
    private lateinit var mIvHeadClass: ImageView // 课程本

    /**
     * Daily check-in icon. Its x position is the right-hand limit for the nickname, so setNickName
     * waits until this view has a non-zero x.
     */
    private lateinit var mIvHeadCheckIn: ImageView
    private lateinit var mTvHeadCheckIn: TextView

    /**
     * Small marker on the teacher area. updateTeacherActivityView and observeUserInfo make it
     * VISIBLE only for teachers with a pending activity; otherwise it is INVISIBLE, so it keeps
     * its space.
     */
    private lateinit var mIvTeacherActivity: ImageView
    /**
     * Container of the teacher banner. It is toggled only through changeTeacherView: hidden at
     * first, then driven by the seller flag and the app bar state.
     */
    private lateinit var mClTeacherGroup: ConstraintLayout

    private lateinit var mIvUserInfo: ImageView // 个人资料
    private lateinit var mIvHeadQRCode: ImageView
    private lateinit var mFfFocusView: MineHeadFanFocusView // 关注
    private lateinit var mFfFansView: MineHeadFanFocusView // 粉丝
    private lateinit var mTvUserInfo: TextView // 个人资料
    lateinit var mIvAd: ImageView //顶部广告

    /**
     * Holds every grid entry built in initGrid. Red dots, descriptions and badges are later
     * changed by matching an entry's name string resource.
     */
    internal lateinit var mGridLayout: MineGridLayout

    private lateinit var mListener: OnTeacherGuideListener
    /**
     * The recommendation view is added here and replaced on every load; removeAllViews empties it
     * for anonymous users and on errors.
     */
    private lateinit var mRecommendContainer: ViewGroup // 专辑推荐容器
    /**
     * Pending delayed-load timer, used only below Android N. cancelLoadRecommendData disposes it.
     */
    private var mRecommendDisposable: Disposable? = null
    /**
     * Created in onViewCreated and scoped to this fragment. update() checks isInitialized before
     * use because it is a callback from shared observables.
     */
    internal lateinit var mViewModel: MineViewModel

    /**
     * The inflated layout. It stays null until the background inflation finishes, and is null
     * again after onDestroyView, so goOn skips setup while it is null.
     */
    var rootView: View? = null
    /**
     * Set in onViewCreated and cleared in onDestroyView. It is one of the gates that goOn and
     * resumeGoOn both need.
     */
    var onViewCreated: Boolean = false
    /**
     * Spinner shown inside viewHolder while the real layout inflates. goOn stops its animation and
     * hides it.
     */
    private var loadingImageView: ImageView? = null
    /**
     * The FrameLayout returned from onCreateView. The inflated layout is added to it once it is
     * ready.
     */
    private var viewHolder: FrameLayout? = null
    /**
     * Set in onResume. resumeGoOn refreshes the page only when this, onViewCreated and rootView
     * all allow it.
     */
    var onFragmentResumed: Boolean = false
    /**
     * Chooses the branch in loadAvatar. When true the avatar URL is shown directly; when false a
     * fetch is asked of the view model. It becomes true when the view model delivers a non-empty
     * avatar and false when the connection breaks.
     */
    var needUpdateUserAvatar = false
    /**
     * True means bindHeadBg loads a bundled drawable; false means it loads the view model's
     * background URLs. It is set by checkHeadUseFrom and observeUserInfo.
     */
    private var mUseLocal = true
    /**
     * Home-page label next to the nickname. Its measured width plus a margin is reserved when the
     * nickname is truncated.
     */
    private lateinit var mtvHomePageIcon: TextView // 个人主页入口
    /**
     * Starts true and is recomputed from the account SDK in onViewCreated, on user change and on
     * connection loss. Click handlers use it to decide between login and profile actions.
     */
    private var isAnonymousUser = true
    /**
     * Center-crop, then 10dp rounded corners. It is applied only to the teacher banner in
     * initHead.
     */
    private val mRoundRequestOptions = RequestOptions()
            .transforms(CenterCrop(), RoundedCorners(DisplayUtils.dp2px(10f)))
    /**
     * Center-crop with every disk cache mode on. bindHeadBg uses it for the header background
     * bitmap.
     */
    private val mNormalRequestOptions = RequestOptions()
            .transforms(CenterCrop()).diskCacheStrategy(DiskCacheStrategy.ALL)

    companion object {
        const val TAG = "MineFragment"
        // Query that gotoCheckIn appends when the check-in page is opened from the header icon.
        const val ARG_CHECK_IN_AUTO = "isAutoSignIn=1"
        const val PATH_CHECK_IN = "integral/signin"
        // Same id as the literal 1 used when the QR callback is registered and removed and when a
        // scan is started. The scan result only comes back to this fragment if these values agree.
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

        // Takes no arguments, so there is no Bundle to restore; all state is rebuilt from the
        // account SDK and the view model.
        @JvmStatic
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    /**
     * Created together with the fragment and used only after a login page closes, to ask whether
     * the user must pick interest tags.
     */
    private val interestApi =
        CCRetrofit.createServiceWithTokenInterceptor(InterestApi::class.java)

    /**
     * LOWEST priority within the account notify manager. On any user change it recomputes
     * anonymity and, for an anonymous user, calls updateGridRedDot with hide true for the feedback
     * entry. It then re-reads the feedback dot and reloads the header and recommendations. It
     * touches mViewModel and mGridLayout, which is why it is registered only at the end of goOn.
     */
    private val mAccountChangedListener: OnUserChangedListener = object : OnUserChangedListener(ListenerPriority.LOWEST) {
        override fun onUserChanged() {
            super.onUserChanged()
            isAnonymousUser = !CCAccountSDK.getInstance().isRegisterUser()
            LogUtils.w("CCModuleBridge", "onAccountChanged: onLogin.")
            if (isAnonymousUser) {
                updateGridRedDot(R.string.mine_grid_feedback, true)
            }
            mViewModel.changeShowHelpFeedbackDot()
            updateView()
            loadRecommendData()
        }
    }

    /**
     * On connection loss it clears needUpdateUserAvatar, so the next loadAvatar asks the view
     * model for the avatar instead of showing the stored URL.
     */
    private val mConnectChangedListener: OnConnectChangedListener = object : OnConnectChangedListener(ListenerPriority.LOWEST) {
        override fun connectBroken() {
            super.connectBroken()
            isAnonymousUser = !CCAccountSDK.getInstance().isRegisterUser()
            needUpdateUserAvatar = false
        }
    }

    /**
     * Registered under id 1 in registerListener, so scans started by qrcodeClick come back to
     * onQRCodeScanned.
     */
    private val mOnQRCodeScannerCallback = QRCodeHelper.OnQRCodeScannerCallback { s ->
        onQRCodeScanned(s)
    }


    /**
     * The host activity must implement OnTeacherGuideListener; the unchecked cast throws if it
     * does not. The request manager must also be available here, because the non-null assertion
     * throws otherwise.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mImageLoaderManager =
                CCImageLoader.mIImageRequestManager?.getRequestManager(context)!!
        mListener = activity as OnTeacherGuideListener
    }

    /**
     * Runs from both onViewCreated and the inflation callback, and does work only when both have
     * happened, so whichever comes second performs the setup. initHead must precede initGrid and
     * the observers, because those write into header views that initHead looks up.
     */
    private fun goOn() {
        if (onViewCreated && rootView != null) {
            val root = rootView!!
            initHead(root)
            initGrid(root)
            // Observers are bound to this fragment's view lifecycle, so they stop delivering once
            // the view is destroyed.
            initLiveDataObserver()
            // The banner-light result comes back through bannerLightLive, so this fetch is made
            // only after initLiveDataObserver has attached the observer.
            mViewModel.fetchBannerLight()
            registerListener()
            loadRecommendData()
            (loadingImageView!!.drawable as AnimationDrawable).stop()
            loadingImageView?.visibility = View.GONE
        }
    }

    /**
     * Second stage of setup. It refreshes visible data only once the view is bound and the
     * fragment has resumed; otherwise onResume or the inflation callback will call it again.
     */
    private fun resumeGoOn() {
        if (onViewCreated && onFragmentResumed && rootView != null) {
            switchToVisible()
        }
    }

    /**
     * Returns a placeholder at once instead of inflating on the main thread. Because the inflated
     * layout has no parent at inflation time, it is added to the FrameLayout with that
     * FrameLayout's default layout params.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AsyncLayoutInflater(requireContext()).inflate(R.layout.frag_mine, null, object : AsyncLayoutInflater.OnInflateFinishedListener {
            override fun onInflateFinished(view: View, resid: Int, parent: ViewGroup?) {
                // The inflated layout is added to viewHolder before rootView is set, so goOn finds
                // the view already attached.
                viewHolder?.addView(view)
                rootView = view
                goOn()
                resumeGoOn()
            }
        })
        // The inflation callback arrives later on the main thread, so viewHolder is already
        // assigned by the time it calls addView.
        viewHolder = FrameLayout(requireContext())
        loadingImageView = ImageView(requireContext())
        // cc_loading_anim must be an AnimationDrawable, because it is cast to one here and in
        // goOn.
        loadingImageView?.setImageDrawable(requireContext().getDrawable(R.drawable.cc_loading_anim))
        (loadingImageView!!.drawable as AnimationDrawable).start()
        // 40dp by 40dp spinner, centred in the placeholder.
        viewHolder?.addView(loadingImageView, FrameLayout.LayoutParams(DisplayUtils.dp2px(40f), DisplayUtils.dp2px(40f)).apply {
            gravity = Gravity.CENTER
        })

        return viewHolder
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before goOn, because initLiveDataObserver and registerListener
        // both use it.
        mViewModel = ViewModelProviders.of(this).get(MineViewModel::class.java)
        // Anonymity is read before setup so the first header pass shows the correct state.
        isAnonymousUser = !CCAccountSDK.getInstance().isRegisterUser()
        onViewCreated = true
        goOn()
        resumeGoOn()
    }

    override fun onResume() {
        super.onResume()
        // The flag is set even while hidden; a hidden fragment is refreshed later through
        // onHiddenChanged instead.
        onFragmentResumed = true
        if (!this.isHidden) {
            resumeGoOn()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refreshes whenever the fragment is shown again. Unlike resumeGoOn, it does not check
        // whether setup has run.
        if (!hidden) {
            switchToVisible()
        }
    }

    override fun onDestroy() {
        // Second removal point after onDestroyView, for the case where the fragment is destroyed
        // without its view being torn down first.
        unregisterListener()
        super.onDestroy()
    }

    /**
     * Full refresh used on resume and unhide: header and grid state, the teacher marker, and a new
     * feedback-dot query.
     */
    private fun switchToVisible() {
        updateView()
        updateTeacherActivityView()
        mViewModel.changeShowHelpFeedbackDot()
    }

    private fun initLiveDataObserver() {
        mViewModel.feedbackDotLive.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // Stored per user under the user id as the key group, as true when the count is
                // above 0. For example 3 stores true and 0 stores false. The HELP_FEEDBACK red dot
                // is then broadcast so other listeners can re-read it.
                PreferenceHelper.instance(applicationContext).putBoolean("${CCAccountSDK.getInstance().getUserId()}", "help_feedback_red", it > 0)
                notifyRedDot(RedDotVo.TYPE.HELP_FEEDBACK)
            }
        })

        mViewModel.focusCountLive.observe(viewLifecycleOwner, Observer {
            // isActivityFinished guards the count views against updates after the host activity
            // has finished. The raw count is formatted by NumberUtils before display.
            if (it != null && !isActivityFinished()) {
                mFfFocusView?.setValue(NumberUtils.processCountNumber(activity, it))
            }
        })

        mViewModel.fansCountLive.observe(viewLifecycleOwner, Observer {
            if (it != null && !isActivityFinished()) {
                mFfFansView?.setValue(NumberUtils.processCountNumber(activity, it))
            }
        })

        mViewModel.lookBackLive.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                var desc = ""
                // A count of 0 clears the look-back description. For example 5 becomes
                // R.string.section formatted with 5.
                if (it != 0) {
                    desc = applicationContext.getString(R.string.section, it)
                }
                updateGridDesc(R.string.mine_grid_look_back, desc)
            }

        })

        mViewModel.userAvatarLive.observe(viewLifecycleOwner, Observer {
            // Each of these observers passes the fragment itself, and the handlers below apply the
            // value to the header or grid.
            observeAvatar(this, it)
        })

        mViewModel.userInfoLive.observe(viewLifecycleOwner, Observer { observeUserInfo(this, it) })

        mViewModel.bannerLightLive.observe(viewLifecycleOwner, Observer { observeBanner(this, it) })

        mViewModel.reportReadTime.observe(viewLifecycleOwner, Observer { observeSubscribe(this, it) })
    }

    private fun observeAvatar(fragment: MineFragment, s: String?) {
        // A null or empty URL is ignored. Otherwise the flag is set first, so loadAvatar displays
        // the image instead of asking the view model again, which would repeat the fetch.
        if (s.isNullOrEmpty()) return
        needUpdateUserAvatar = true
        fragment.loadAvatar(s)
    }

    private fun observeUserInfo(fragment: MineFragment, info: ComposeUserInfo?) {
        if (info == null) return
        // Cached first, because the nickname comparison below reads it from the view model.
        mViewModel.cacheUserInfo = info.userInfo
        // The medal frame is shown only when a user info object with a non-empty medal icon URL is
        // present.
        if (info.userInfo != null && !info.userInfo.avatarMedalIcon.isNullOrEmpty()) {
            mIvHeadMedal.visibility = View.VISIBLE
            mIvHeadMedal.displayImage(info.userInfo.avatarMedalIcon)
        } else {
            mIvHeadMedal.visibility = View.GONE
        }
        //用户认证信息情况
        info.checkUserIsSellerInfo?.let {
            //如果是老师
            mIsLongBg = it.isSeller
            // showUserSign also sets mViewModel.isNotTeacher, which the activity marker below and
            // showTeacherGuide read, so it has to run before them.
            showUserSign(it)
        }
        // 用户信息
        if (mTvHeadNickName.text.toString() != mViewModel.cacheUserInfo?.nickName.orEmpty()) {
            // showNames runs only when the displayed text differs from the cached nickname. A
            // truncated nickname ends in "..", so for a long name such as "abcdefghij" shown as
            // "abcdef.." it runs again on every update.
            showNames(info.userInfo)
        }

        info.followedCountInfo?.let {
            showFocusFansCount(it)
        }
        info.activityNotifyRedInfo?.let {
            val activityVisibility = if (it.showActivity()) View.VISIBLE else View.INVISIBLE
            // Non-teachers always get INVISIBLE, whatever the server says about activities.
            mIvTeacherActivity.visibility = if (mViewModel.isNotTeacher) View.INVISIBLE else activityVisibility
        }
        //微信引导
        info.checkUserBindWeChatInfo?.let {
            // The reminder row is added while the user has not followed and removed otherwise;
            // updateWxReminder also hides it for unregistered users.
            updateWxReminder(!it.isFollowed)
        }
        info.quantitySet?.let {
            var couponText = ""
            // certificateCount sets the diploma description and couponCount sets the coupon badge.
            // Each is empty at 0, the number itself from 1 to 99, and "99+" above, so 7 gives "7"
            // and 150 gives "99+".
            if (it.certificateCount == 0) {
                couponText = ""
            } else if (it.certificateCount > 99) {
                couponText = applicationContext.getString(R.string.mine_grid_diploma_desc, "99+")
            } else {
                couponText = applicationContext.getString(R.string.mine_grid_diploma_desc,
                        it.certificateCount.toString())
            }
            updateGridDesc(R.string.mine_grid_diploma, couponText)
            var certificateText = ""
            if (it.couponCount == 0) {
                certificateText = ""
            } else if (it.couponCount > 99) {
                certificateText = applicationContext.getString(R.string.mine_grid_coupon_badge, "99+")
            } else {
                certificateText = applicationContext.getString(R.string.mine_grid_coupon_badge,
                        it.couponCount.toString())
            }

            // The coupon entry is a badge bean, so its text goes through changeBadgeText rather
            // than changeDesc.
            mGridLayout.changeBadgeText(R.string.mine_grid_coupon, certificateText)
        }


        //每日消息签到
        info.dailySignInfo?.let {
            // Not yet signed in today plays the check-in animation and shows the initial text.
            // Signed in shows the streak, capped at "99+", so 120 days is shown as "99+".
            isTodayCheckIn = it.isHasSignIn
            updateCheckInAnim(!isTodayCheckIn)
            mTvHeadCheckIn.text = if (it.isHasSignIn)
                if (it.continueSignCount > 99)
                    applicationContext.getString(R.string.mine_head_check_in_continue,
                            "99+")
                else
                    applicationContext.getString(R.string.mine_head_check_in_continue,
                            it.continueSignCount.toString())
            else
                applicationContext.getString(R.string.mine_head_check_in_init)
        }
        //我的订阅课程信息
        info.meGroupInfo?.let {
            // The stored flag is written only when it differs from the server flag, so a broadcast
            // is sent only on a real change. For example, stored false with server true writes
            // true, notifies MY_SUBSCRIBE and shows the course red dot.
            val currentUserId = CCAccountSDK.getInstance().userId.toLong()
            val showRedDot = SPDefaultContext.getInstance().hasMySubscribeUpdate(currentUserId)
            if (it.isShowRedDot != showRedDot) {
                //小卡片中如果有增量的，则写入标志
                SPDefaultContext.getInstance().setMySubscribeUpdate(currentUserId, it.isShowRedDot)
                notifyRedDot(RedDotVo.TYPE.MY_SUBSCRIBE)
                updateCourseRedDot()
            }
        }

        //用户设置的头部背景图信息
        if (mViewModel.currentBgLongUrl.length > 0 && mViewModel.currentBgUrl.length > 0) {
            // Both background URLs must be non-empty to use the remote images; otherwise the
            // bundled image is used and the stored per-user URLs are cleared.
            mUseLocal = false
            MainSpHelper.setMineHeadBg(context, CCAccountSDK.getInstance().userId.toLong(), mViewModel.currentBgUrl, mViewModel.currentBgLongUrl)
        } else {
            mUseLocal = true
            MainSpHelper.clearMineHeadBg(context, CCAccountSDK.getInstance().userId.toLong())
        }

        // Runs after mIsLongBg and mUseLocal have been updated above, so colours and background
        // match this response.
        loadHeadBg()

        // Called last so it sees isNotTeacher as set by showUserSign during this same pass.
        showTeacherGuide(info.checkUserIsSellerInfo, info.activityNotifyRedInfo)
    }

    private fun observeBanner(fragment: MineFragment, b: Boolean?) {
        if (b == null) return
        if (b)
            // Only true reloads. null is passed instead of a list, unlike the first call from
            // initGrid.
            fragment.loadBannerLight(null)
    }

    private fun observeSubscribe(fragment: MineFragment, b: Boolean?) {
        if (b == null) return
        // True after the course entry reported read time. The local subscribe-update flag is then
        // cleared, the change is broadcast, and the course dot is hidden.
        if (b) {
            SPDefaultContext.getInstance().setMySubscribeUpdate(CCAccountSDK.getInstance().userId.toLong(), false)
            notifyRedDot(RedDotVo.TYPE.MY_SUBSCRIBE)
            updateCourseRedDot()
        }
    }

    //用户姓名信息展示
    private fun showNames(names: ComposeUserInfo.UserInfo) {
        // A user id of 0 is treated as no data and leaves the names unchanged.
        if (names.userId == 0) return
        // Without a nickname the user name becomes the main line and the second line is hidden.
        // With one, the nickname is the main line and the user name goes below through
        // R.string.mine_head_username.
        if (names.nickName.isNullOrEmpty()) {
            setNickName(names.userName)
            mTvHeadUserName.text = ""
            mTvHeadUserName.visibility = View.GONE
        } else {
            setNickName(names.nickName)
            mTvHeadUserName.visibility = View.VISIBLE
            mTvHeadUserName.text = applicationContext.getString(R.string.mine_head_username, names.userName)
        }
    }

    /**
     * 昵称显示
     * 获取签到文字的X，隐藏掉超过的昵称
     * **/
    private fun setNickName(name: String) {
        // An x of 0 means the check-in icon has not been laid out yet. The call is retried from
        // the check-in text's message queue and keeps retrying until the icon has a position.
        if (mIvHeadCheckIn.x == 0f) {
            LogUtils.d("MineFragment", "checkIn View X is 0, later try")
            mTvHeadCheckIn.post { setNickName(name) }
            return
        }

        // Space check: the nickname's start x plus its text width, plus the badge width and margin
        // when shown, plus the home-page label width and margin, must stay left of the check-in
        // icon's x minus the margin. Both dimension reads use the same resource.
        val nickNameWidth = mTvHeadNickName.paint.measureText(name)
        val dimenPixelSize = applicationContext.resources.getDimensionPixelSize(R.dimen.mine_head_user_sign_margin_start)
        val dimenPixelSize2 = applicationContext.resources.getDimensionPixelSize(R.dimen.mine_head_user_sign_margin_start)
        val width = if (mIvUserSignal.visibility == View.GONE) 0 else mIvUserSignal.measuredWidth + dimenPixelSize
        val home = mtvHomePageIcon.measuredWidth + dimenPixelSize2
        //如果昵称宽度超出打卡签到View左侧的可用空间，则截断昵称
        if ((normalNickNameX + nickNameWidth + width + home >= mIvHeadCheckIn.x - dimenPixelSize)) {
            val paintWidth = mTvHeadNickName.paint.measureText("..")
            // The search starts one character short of the full name and shrinks until prefix plus
            // ".." fits. For example, with start 100, badge 48, label 68 and limit 492, a prefix
            // measuring 250 plus ".." at 12 totals 478 and stops the loop. If nothing fits, only
            // ".." is left.
            var checkIdx = maxOf(name.length - 1, 0)
            //从分割成功的最大值迭代
            while (checkIdx > 0) {
                val totalWidth = normalNickNameX + (mTvHeadNickName.paint.measureText(name, 0, checkIdx) + paintWidth + width + home)
                if (totalWidth < mIvHeadCheckIn.x - dimenPixelSize)
                    break
                --checkIdx
            }
            LogUtils.d("能够显示的昵称范围：" + name.substring(0, checkIdx))
            mTvHeadNickName.text = name.substring(0, checkIdx) + ".."
        } else {
            mTvHeadNickName.text = name
        }
    }

    private fun showFocusFansCount(followedCountInfo: ComposeUserInfo.FollowedCountInfo) {
        // Focus shows meFollowedCount and fans shows followedMeCount, each formatted the same way
        // as the LiveData counts.
        mFfFocusView.setValue(NumberUtils.processCountNumber(activity, followedCountInfo.meFollowedCount))
        mFfFansView.setValue(NumberUtils.processCountNumber(activity, followedCountInfo.followedMeCount))
    }

    private fun showUserSign(sellerSignInfo: SellerSignInfoDataVo) {
        // Seller status drives three views at once: teacher group shown, course-book icon hidden,
        // and isNotTeacher updated for later visibility checks.
        mViewModel.isNotTeacher = !sellerSignInfo.isSeller
        changeTeacherView(if (sellerSignInfo.isSeller) View.VISIBLE else View.GONE)
        mIvHeadClass.visibility = if (sellerSignInfo.isSeller) View.GONE else View.VISIBLE
        mIvUserSignal.visibility = View.VISIBLE
        // businessType 1: organisation auth badge, 2: personal auth badge
        if (sellerSignInfo.isSign) {
            when (sellerSignInfo.businessType) {
                1 ->
                    mIvUserSignal.setImageResource(R.drawable.icon_me_weike_org_auth)
                2 ->
                    mIvUserSignal.setImageResource(R.drawable.icon_me_personal_auth)
                else -> mIvUserSignal.visibility = View.GONE
            }
        } else {
            if (sellerSignInfo.isAuth) {
                when (sellerSignInfo.businessType) {
                    1 ->
                        mIvUserSignal.setImageResource(R.drawable.icon_me_weike_org_auth)
                    2 ->
                        mIvUserSignal.setImageResource(R.drawable.icon_me_personal_auth)
                    else -> mIvUserSignal.visibility = View.GONE
                }
            } else {
                mIvUserSignal.visibility = View.GONE
            }
        }
    }


    private fun showTeacherGuide(sellerSignInfo: SellerSignInfoDataVo?, notifyRedInfo: ComposeUserInfo.ActivityNotifyRedInfo?) {
        /**
         * 如果用详情没有获取到并且页面在计算之前已经隐藏了则不显示任何活动信息
         */
        if (isHidden || sellerSignInfo == null || !sellerSignInfo.isSeller || sellerSignInfo.verifyDate.isNullOrEmpty()) {
            // Every early exit tells the activity to hide its guide, so a guide from a previous
            // call does not stay on screen.
            mListener.onShowTeacherGuideView(false, false)
            return
        }

        // The server time string is converted to milliseconds, then divided down to seconds to
        // match the current-time comparison below.
        val verifyDate = DateTimeUtils.convertServerTimeZoneToOtherLongTime(sellerSignInfo.verifyDate).div(1000L)

        // The guide is only offered within 14 days (1209600 seconds) of verification
        if (System.currentTimeMillis().div(1000L) - verifyDate > 1209600L) {
            mListener.onShowTeacherGuideView(false, false)
        } else {
            val currentUserId = CCAccountSDK.getInstance().userId
            val userIdStr: String = currentUserId.toString()
            // Per-user flag read here only; the guide is shown just once per user, as long as the
            // flag has been written.
            val hasShown = PreferenceHelper.instance(applicationContext)
                    .getBoolean(userIdStr, "teacher_guide", false)
            if (hasShown) {
                mListener.onShowTeacherGuideView(false, false)
            } else {
                val hasTeacherActivity = notifyRedInfo?.showActivity() ?: false
                // The second argument asks for the activity part of the guide only when there is
                // an activity and the user is a teacher. For example, a teacher verified 10 days
                // ago (864000 s, under 1209600 s) with an activity and no shown flag gets (true,
                // true).
                mListener.onShowTeacherGuideView(true, hasTeacherActivity && !mViewModel.isNotTeacher)
            }
        }
    }

    private fun updateView() {
        // The look-back count and user info are asynchronous; their results reach the grid and
        // header through the observers, while the red dots below are read from local storage
        // straight away.
        mViewModel.getLookBackCount()
        checkHeadUseFrom()
        updateFansRedDot()
        updateLookBackRedDot()
        updateCourseRedDot()
        updateAssignmentRedDot()
        updateTeacherActivityView()
        updateCourseTimeTableView()

        mViewModel.getUserInfo()

        /**
         * 更新我的主 Tab 消息 Dot
         */
        if (activity != null && activity is IndexActivity) {
            // The Me tab dot lives in the host activity, so it is refreshed only when the host is
            // IndexActivity.
            val indexActivity = activity as IndexActivity
            indexActivity.changeShowForMeTabDot()
        }

        loadHeadBg()
        if (CCAccountSDK.getInstance().isRegisterUser) {
            // Registered users see their avatar and the count and check-in views. Anonymous users
            // get placeholders, zeroed counts and the login prompt, and the view model's counts
            // are reset too.
            loadAvatar(CCAccountDataManager.getInstance().avatar)
            mFfFocusView.visibility = View.VISIBLE
            mFfFansView.visibility = View.VISIBLE
            mIvHeadCheckIn.visibility = View.VISIBLE
            mTvHeadCheckIn.visibility = View.VISIBLE
        } else {
            mIvHeadAvatar.setImageResource(R.drawable.img_me_anonymous)
            mIvToolBarAvatar.setImageResource(R.drawable.img_me_anonymous)
            mTvHeadNickName.setText(R.string.click_login)
            mTvHeadUserName.text = ""
            mTvHeadUserName.visibility = View.GONE
            mFfFansView.resetCount()
            mFfFocusView.resetCount()
            // Focus becomes INVISIBLE and keeps its layout space, while fans becomes GONE; the app
            // bar listener uses the same pair of values when collapsing.
            mFfFocusView.visibility = View.INVISIBLE
            mFfFansView.visibility = View.GONE
            mIvHeadCheckIn.visibility = View.GONE
            mTvHeadCheckIn.visibility = View.GONE
            mViewModel.resetFocusFansCount()
        }
    }


    private fun loadAvatar(userAvatar: String) {
        // With the flag set, the same URL and placeholder are loaded into both the header and
        // toolbar avatars. Otherwise the view model fetches the avatar, and observeAvatar calls
        // back here with the flag set.
        if (needUpdateUserAvatar) {
            mIvHeadAvatar.displayCircleImage(userAvatar, R.drawable.img_me_anonymous,
                    R.drawable.img_me_anonymous)
            mIvToolBarAvatar.displayCircleImage(userAvatar, R.drawable.img_me_anonymous,
                    R.drawable.img_me_anonymous)
        } else {
            mViewModel.fetchUserAvatar()
        }
    }

    private fun updateWxReminder(showReminderOrigin: Boolean) {
        // Unregistered users never see the reminder, whatever the server's follow state.
        val showReminder = if (CCAccountSDK.getInstance().isRegisterUser) showReminderOrigin else false

        if (showReminder) {
            // The "show" event is reported each time the row is added, so repeated user info
            // updates can report it more than once.
            biReportNoSourceUser("Me_WXRemind_show")
            mGridLayout.addReminder(createGridReminder())
        } else {
            mGridLayout.removeWxReminder()
        }
    }

    private fun initGrid(rootView: View) {
        mGridLayout = rootView.findViewById(R.id.mgl_grid)
        // List order is display order. Each MineTittleBean starts a section, and the red-dot and
        // description updates find items by their name resource.
        val gridDataList = ArrayList<BaseMineGridBean>()

        /**
         * 学习
         */
        gridDataList.add(MineTittleBean(R.string.mine_title_study))
        gridDataList.add(createGridItemCourse())
        gridDataList.add(createGridItemCourseTimetable())
        gridDataList.add(createGridItemCollection())
        gridDataList.add(createGridItemLookBack())
        gridDataList.add(createGridItemRecord())
        gridDataList.add(createGridItemAssignment())
        gridDataList.add(createGridItemDiscuss())
        gridDataList.add(createGridItemDiploma())
        gridDataList.add(createGridItemRating())
        gridDataList.add(createGridItemQuestionBank())

        /**
         *  banner_light 字段处理(Banner 红点显示是通过本地控制)
         */
        loadBannerLight(gridDataList)

        /**
         * 钱包
         */
        gridDataList.add(MineTittleBean(R.string.mine_title_account))
        gridDataList.add(createGridItemOrder())
        gridDataList.add(createGridItemCoupon())
        gridDataList.add(createGridItemCourseInvalidate())
        gridDataList.add(createGridItemBalance())
        gridDataList.add(createGridItemScholarship())
        gridDataList.add(createGridItemCCoin())

        /**
         * 其他
         */
        gridDataList.add(MineTittleBean(R.string.mine_title_other))
        gridDataList.add(createGridItemInterest())
        gridDataList.add(createGridItemOnlineService())
        gridDataList.add(createGridItemContact())
        gridDataList.add(createGridItemDecoration())
        gridDataList.add(createGridItemProblemFeedback())
        gridDataList.add(createGridItemFeedback())
        gridDataList.add(createGridItemOnlineCheck())

        mGridLayout.setGridDataList(gridDataList)
    }

    private fun loadBannerLight(dataList: MutableList<BaseMineGridBean>?) {
        CCAccountSDK.getInstance().userId.toLong().let {
            // Reads the per-user banner light setting and passes it to the action object together
            // with the list, which is null when called from observeBanner.
            MainSpHelper.getMineBannerLight(context, it, MineFragmentLoadBannerLightAction(dataList, this))
        }
    }

    private fun createGridReminder(): MineReminderBean {
        // Clicking the reminder action runs reminderActionClick, which checks network and login
        // before the subscribe dialog.
        return MineReminderBean(R.string.mine_reminder_info, R.string.mine_reminder_action).apply {
            clickListener = View.OnClickListener { reminderActionClick() }
        }
    }


    /**
     * 创建推荐位banner
     *
     * @param imgUrl 图片地址
     * @param webUrl 链接地址
     */
    fun createGridBanner(imgUrl: String, webUrl: String): MineBannerBean {
        // Public so banner entries can be built from outside initGrid. A click reports the web URL
        // as ext data, then lets the scheme SDK route the link.
        val bean = MineBannerBean(imgUrl, webUrl)
        bean.clickListener = View.OnClickListener { v ->
            biReportExtDatNoSourceUser("Me_Banner", "url" to webUrl)
            CCSchemeSDK.getInstance().processLink(activity, webUrl)
        }
        return bean
    }

    /**
     * 创建课程表表格
     */
    private fun createGridItemCourseTimetable(): MineGridBean {
        // checkLogin true attaches a valid listener whose preCheck is the registered state and
        // whose action opens login.
        val bean = buildGridBaseInfo(R.string.mine_grid_course_timetable, iconResId = R.drawable.icon_me_schedule, checkLogin = true)
        bean.clickListener = View.OnClickListener { v -> CourseTimeTableActivity.start(requireActivity()) }
        return bean
    }

    /**
     * 创建订阅课程表格
     */
    private fun createGridItemCourse(): MineGridBean {
        val bean = buildGridBaseInfo(R.string.mine_grid_course, iconResId = R.drawable.icon_me_course, checkLogin = true)
        // reportReadTime's result comes back through observeSubscribe, which clears this entry's
        // red dot. The report made in the click reads the subscribe-update flag and sends 1 when
        // set and 0 otherwise.
        bean.clickListener = View.OnClickListener { v ->
            mViewModel.reportReadTime()
            // The path is appended straight after the m_ralnotor_url value with no separator, so
            // that value must end with a slash for the URL to be valid.
            startWebActivity("${AppConfigContext.getInstance().getConfigValue("m_ralnotor_url")}mycourse")

            val userId = CCAccountSDK.getInstance().userId
            biReportMyEntrance("mysubprograms", userId,
                    //判断是否有红点，有红点时上报为1，没有红点上报为0
                    (if (SPDefaultContext.getInstance().hasMySubscribeUpdate(userId.toLong())) 1 else 0))

            BIReportHammer.create()
                    .buildEvent(activity, "MySubscribe")
                    .commit()
        }
        return bean
    }

    /**
     * 创建收藏表格
     */
    private fun createGridItemCollection(): MineGridBean {
        val bean = buildGridBaseInfo(R.string.mine_grid_collection, iconResId = R.drawable.icon_me_collection, checkLogin = true)
        bean.clickListener = View.OnClickListener { v ->
            startWebActivity("${AppConfigContext.getInstance().getConfigValue("m_ralnotor_url")}collection")
            biReportByType("My_Collect")
        }
        return bean
    }

    /**
     * 创建点播表格
     */
    private fun createGridItemLookBack(): MineGridBean {
        // The empty description is filled in later by lookBackLive. This entry has no login check,
        // so anonymous users can open their downloads.
        val bean = buildGridBaseInfo(R.string.mine_grid_look_back, iconResId = R.drawable.icon_me_look_back, desc = "")
        bean.clickListener = View.OnClickListener { v ->
            MainSpHelper.setMyDownloadRedDot(activity, CCAccountSDK.getInstance().userId.toLong(), false)
            notifyRedDot(RedDotVo.TYPE.LOOK_BACK)
            BridgeServiceManager.getInstance()
                    .getService(CCOCSDownloadRouter::class.java)
                    ?.gotoMyDownloadActivity(activity!!, 0)

            BIReportUtils.onEvent(activity, "click_me_vod", null)
        }
        return bean
    }

    /**
     * 创建记录表格
     */
    private fun createGridItemRecord(): MineGridBean {
        // No login check, and the study record page is opened with argument 1.
        val bean = buildGridBaseInfo(R.string.mine_grid_record, iconResId = R.drawable.icon_me_record)
        bean.clickListener = View.OnClickListener { v ->
            BridgeServiceManager.getInstance().getService(CCContentRouter::class.java)
                    ?.gotoStudyRecordActivity(activity, 1)

            BIReportHammer.create()
                    .buildEvent(activity, "LearningRecord")
                    .commit()
        }
        return bean
    }

    /**
     * 创建作业表格
     */
    private fun createGridItemAssignment(): MineGridBean {
        val bean = buildGridBaseInfo(R.string.mine_grid_assignment, iconResId = R.drawable.icon_me_assignment)
        // This entry skips the grid-level login check and checks login itself. The per-user hot
        // flag is cleared only for registered users, but ASSIGNMENT is broadcast either way.
        bean.clickListener = View.OnClickListener { v ->
            if (CCAccountSDK.getInstance().isRegisterUser) {
                //将红点数据设置为false
                PreferenceHelper.instance(applicationContext).putBoolean(CCAccountSDK.getInstance().userId.toString(), "key_assignment_myself_task_hot", false)
            }
            notifyRedDot(RedDotVo.TYPE.ASSIGNMENT)
            if (CCAccountSDK.getInstance().isRegisterUser) {
                BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java)
                        ?.gotoMyAssignmentManageActivity(activity!!)
            } else {
                startLogin()
            }
        }
        return bean
    }

    /**
     * 创建讨论表格
     */
    private fun createGridItemDiscuss(): MineGridBean {
        // commonListener is a separate hook from the click; here it sends the entrance event with
        // reddot "0".
        val bean = buildGridBaseInfo(R.string.mine_grid_discuss, iconResId = R.drawable.icon_me_discuss, checkLogin = true)
        bean.clickListener = View.OnClickListener { v ->
            BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java).gotoMyTopicActivity(activity ?: return@OnClickListener)
        }
        bean.commonListener = object : BaseMineGridBean.SimpleListener {
            override fun action() {
                BIReportHammer.create()
                        .buildEvent(activity, "ralnotor_my_entrance")
                        .addExtData("reddot", "0")
                        .addExtData("action", "mythreads")
                        .commit()
            }
        }
        return bean
    }

    /**
     * 创建题库表格
     */
    private fun createGridItemQuestionBank(): BaseMineGridBean {
        // Same login check and web-page pattern as the other entries built from m_ralnotor_url.
        val bean = buildGridBaseInfo(R.string.mine_grid_question_bank, iconResId = R.drawable.icon_me_question_bank, checkLogin = true)
        bean.clickListener = View.OnClickListener { v -> startWebActivity("${AppConfigContext.getInstance().getConfigValue("m_ralnotor_url")}questionbank/my") }
        return bean
    }

    /**
     * 创建订单表格
     */
    private fun createGridItemOrder(): MineGridBean {
        // The order report is sent only when the router says it opened the list.
        val bean = buildGridBaseInfo(R.string.mine_grid_order, iconResId = R.drawable.icon_me_order)
        bean.clickListener = View.OnClickListener { v ->
            if (ActivityRouter.gotoMyOrderList(activity)) {
                biReportByType("myorder_click")
            }
        }
        return bean
    }

    /**
     * 创建优惠券表格
     */
    private fun createGridItemCoupon(): MineGridBean {
        // Built as a badge bean, so it sets its own login listener instead of buildGridBaseInfo's.
        // Its badge text comes from couponCount in observeUserInfo.
        val bean = MineGridBadgeBean.createBadgeView(activity, nameResId = R.string.mine_grid_coupon, iconId = R.drawable.icon_me_coupon)
        bean.clickListener = View.OnClickListener { v ->
            startWebActivity("${AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6")}m/u/coupon/")
            AnimUtils.startActivityFromRightAnim(activity)
            biReportByType("mycoupon_click")
        }
        bean.validListener = object : BaseMineGridBean.ValidListener {
            override fun preCheck(): Boolean = CCAccountSDK.getInstance().isRegisterUser

            override fun action() {
                startLogin()
            }
        }
        return bean as MineGridBean
    }

    /**
     * 创建使课程失效表格
     */
    private fun createGridItemCourseInvalidate(): MineGridBean {
        // All defaults are given explicitly: empty description, red dot 0 and a login check.
        val bean = buildGridBaseInfo(R.string.mine_grid_course_invalidate, iconResId = R.drawable.icon_me_course_invalidate, desc = "", redDot = 0, checkLogin = true)
        bean.clickListener = View.OnClickListener { v ->
            startWebActivity("${AppConfigContext.getInstance().getConfigValue("m_ralnotor_url")}group/invite/validate")
            AnimUtils.startActivityFromRightAnim(activity)
            biReportByType("mycourse_invalidate_click")
        }
        return bean
    }

    /**
     * 创建余额表格
     */
    private fun createGridItemBalance(): MineGridBean {
        // Opens the pay host's h5 order page and reports the account click.
        val bean = buildGridBaseInfo(R.string.mine_grid_balance, iconResId = R.drawable.icon_me_balance, checkLogin = true)
        bean.clickListener = View.OnClickListener { v ->
            startWebActivity("${AppConfigContext.getInstance().getConfigValue("ct_pay_url")}/mcorder/h5/init")
            biReportByType("Me_MyAccout_Click")
        }
        return bean
    }

    /**
     * 创建推广表格
     */
    private fun createGridItemScholarship(): MineGridBean {
        // The click sends its own report with only the user id as a string.
        val bean = buildGridBaseInfo(R.string.mine_grid_scholarship, iconResId = R.drawable.icon_me_scholarship, checkLogin = true)
        bean.clickListener = View.OnClickListener { v ->
            startWebActivity("${AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6")}m/distribution/promoter/manage")
            biReportClickScholarship()
        }
        return bean
    }

    /**
     * 创建C币表格
     */
    private fun createGridItemCCoin(): MineGridBean {
        // The grid entry opens the check-in page without the auto flag; only the header check-in
        // icon passes true.
        val bean = buildGridBaseInfo(R.string.mine_grid_coin, iconResId = R.drawable.icon_me_coin, checkLogin = true)
        bean.clickListener = View.OnClickListener { v ->
            gotoCheckIn(false)
        }
        bean.commonListener = object : BaseMineGridBean.SimpleListener {
            override fun action() {
                biReportExtDatNoSourceUser("My_Ccoin")
            }
        }
        return bean
    }

    /**
     * 创建证书表格
     */
    private fun createGridItemDiploma(): MineGridBean {
        // The description shows the certificate count set by observeUserInfo.
        val bean = buildGridBaseInfo(R.string.mine_grid_diploma, iconResId = R.drawable.icon_me_diploma, checkLogin = true)
        bean.clickListener = View.OnClickListener { v ->
            startWebActivity("${AppConfigContext.getInstance().getConfigValue("m_ralnotor_url")}student/awardlist")
            BIReportHammer.create()
                    .buildEvent(activity, "Me_Cetificate")
                    .commit()
        }
        return bean
    }

    /**
     * 创建评价表格
     */
    private fun createGridItemRating(): BaseMineGridBean {
        // Rating page under m_ralnotor_url, for logged-in users only.
        val bean = buildGridBaseInfo(R.string.mine_grid_rating, iconResId = R.drawable.icon_me_rating, checkLogin = true)
        bean.clickListener = View.OnClickListener { v -> startWebActivity("${AppConfigContext.getInstance().getConfigValue("m_ralnotor_url")}rating") }
        return bean
    }

    /**
     * 创建兴趣表格
     */
    private fun createGridItemInterest(): MineGridBean {
        // Anyone can open this entry. It is reported first, then stopped with a toast when there
        // is no network.
        val bean = buildGridBaseInfo(R.string.me_tab_interest_text, iconResId = R.drawable.icon_me_interest)
        bean.clickListener = View.OnClickListener { v ->
            BIReportUtils.onEvent(activity, "mytab_tag_reset", null)
            if (!DeviceUtils.isNetwork(activity)) {
                ToastUtils.showShortToast(activity, R.string.networkIsUnavailable)
                return@OnClickListener
            }
            InterestSelectActivity.start(activity, false)
        }
        return bean
    }

    /**
     * 创建意见反馈表格
     */
    private fun createGridItemFeedback(): MineGridBean {
        // The click is delegated so the FAQ page can be opened with a lifecycle callback tied to
        // this fragment.
        val bean = buildGridBaseInfo(R.string.mine_grid_feedback, iconResId = R.drawable.icon_me_feedback)
        bean.clickListener = View.OnClickListener { v -> createGridItemFeedbackClick(this, v) }
        return bean
    }

    private fun createGridItemOnlineCheck(): MineGridBean {
        // Opens the network report page only while attached to an activity and only when the
        // content service is available.
        val mineGridBean = buildGridBaseInfo(R.string.mine_grid_online_check, iconResId = R.drawable.icon_me_online_check)
        mineGridBean.clickListener = View.OnClickListener {
            activity?.let {
                val service = BridgeServiceManager.getInstance().getService(CCContentService::class.java)
                service?.startNetworkReport(activity, 0L, 0L, 0L)
            }
        }
        return mineGridBean
    }

    /**
     * 创建联系人icon数据
     */
    private fun createGridItemContact(): MineGridBean {
        // Login required; opens the address book with the right-to-left transition.
        val mineGridBean = buildGridBaseInfo(R.string.tab_contacts_name, iconResId = R.drawable.icon_me_contact, checkLogin = true)
        mineGridBean.clickListener = View.OnClickListener {
            val intent = Intent(activity, AddressBookActivity::class.java)
            startActivity(intent)
            AnimUtils.startActivityFromRightAnim(activity)
        }
        mineGridBean.commonListener = object : BaseMineGridBean.SimpleListener {
            override fun action() {
                BIReportHammer.create().buildEvent(activity, "Me_Address").commit()
            }
        }
        return mineGridBean
    }

    private fun createGridItemDecoration(): MineGridBean {
        // The medal page link goes through the scheme SDK instead of the web activity helper.
        val mineGridBean = buildGridBaseInfo(R.string.tab_decorate_name, iconResId = R.drawable.icon_me_decorate, checkLogin = true)
        mineGridBean.clickListener = View.OnClickListener {
            //我的装饰
            CCSchemeSDK.getInstance().processLink(activity, AppConfigContext.getInstance().getConfigValue("m_ralnotor_url") + "virtual/medal");
        }
        mineGridBean.commonListener = MineFragmentGridItemDecorationListener()
        return mineGridBean
    }

    private fun createGridItemProblemFeedback(): MineGridBean {
        // Login required; passes the account's id and user name to the feedback screen.
        val mineGridBean = buildGridBaseInfo(R.string.mine_grid_problem_feedback, iconResId = R.drawable.icon_me_problem_feedback, checkLogin = true)
        mineGridBean.clickListener = View.OnClickListener {
            // 问题反馈
            val userId = CCAccountSDK.getInstance().userId
            val userName = CCAccountDataManager.getInstance().userName
            ActivityRouter.gotoFeedBack(context, userId, userName)
        }
        mineGridBean.commonListener = MineFragmentGridItemProblemFeedbackListener()
        return mineGridBean
    }

    // Click action of the feedback grid item: opens the FAQ page in the web browser.
    private fun createGridItemFeedbackClick(fragment: MineFragment, view: View) {
        // FAQ URL is ct_web_browser_url_v6 plus "faq". The default web and share callbacks come
        // from the browser SDK, and the lifecycle callback holds this fragment.
        val url = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "faq"
        var webViewCallback: X5HJWebBrowserSDK.WebViewCallback? = null
        webViewCallback = CCBrowserSDK.getInstance().x5DefaultWebViewCallback
        var shareCallback: BaseHJWebBrowserSDK.ResponseShareCallback? = null
        shareCallback = CCBrowserSDK.getInstance().defaultShareCallback
        var webBrowserLifeCycleCallback: X5WebBrowserLifeCycleCallback? = null
        webBrowserLifeCycleCallback = MineFragmentGridItemFeedbackLifeCycleCallback(fragment)
        CCBrowserSDK.getInstance().startWebActivity(fragment.activity, "", url, CoreWebBrowserJSEvent(), true, 1, webViewCallback, shareCallback, webBrowserLifeCycleCallback)
    }

    private fun createGridItemOnlineService(): MineGridBean {
        // Login required; the router call is skipped when CCLiveRouter is not present.
        val mineGridBean = buildGridBaseInfo(R.string.mine_grid_online_service, iconResId = R.drawable.icon_me_online_service, checkLogin = true)
        mineGridBean.clickListener = View.OnClickListener { view: View ->
            val ccLiveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter::class.java)
            ccLiveRouter?.gotoGroupInfoTab(activity, 221221L)
        }
        mineGridBean.commonListener = MineFragmentGridItemOnlineServiceListener()
        return mineGridBean
    }

    /**
     * 消息推送的提醒点击事件
     */
    private fun reminderActionClick() {
        //如果当前没有联网就提示
        val currentActivity = activity ?: return
        // Checks run in order: an activity is needed, then network, then login, and only then the
        // follow state decides between the dialog and an already-subscribed toast.
        if (!DeviceUtils.isNetwork(currentActivity)) {
            ToastUtils.showShortToast(applicationContext, applicationContext.getString(R.string.cc_comment_toast_network_error_tip))
            return
        }

        // 如果用户未登录，就出现登录界面
        if (!CCAccountSDK.getInstance().isRegisterUser) {
            startLogin()
            return
        }
        biReportNoSourceUser("Me_WXRemind")
        if (!mViewModel.currentIsFollowed) {
            showWxSubscribeDialog()
            biReportNoSourceUser("my_wechat_exist")
        } else {
            ToastUtils.showShortToast(applicationContext, applicationContext.getString(R.string.me_study_remind_tip))
        }

    }


    private fun showWxSubscribeDialog() {
        // Nothing is shown without an activity. The "show" event is reported after the dialog has
        // been requested.
        activity?.let {
            WXSubscribeMessageDialogHelper.showMeStudyRemindWXMsgGuideDialog(it, object : CCAlertDialog2.OnDialogListener {
                override fun onPositive(dialog: DialogInterface) {
                    dialog.dismiss()
                    // The login state is checked again on confirm. A user who is no longer
                    // registered goes through a login whose callback object holds this fragment.
                    if (CCAccountSDK.getInstance().isRegisterUser) {
                        getWechatConfig()
                        biReportNoSourceUser("my_wechat_click")
                        biForSubscribeWeChatClick("click")
                    } else {
                        CCAccountSDK.getInstance().foregroundLogin(activity, false, MineFragmentWxSubscribeLoginCallback(this@MineFragment))
                    }
                }

                override fun onNegative(dialog: DialogInterface) {
                    dialog.dismiss()
                }
            })
            biForSubscribeWeChatClick("show")
        }
    }

    private fun gotoCheckIn(autoCheckIn: Boolean) {
        // For example, auto check-in gives the m_ralnotor_url value followed by
        // "integral/signin?isAutoSignIn=1"; otherwise the query is left out.
        var url = AppConfigContext.getInstance().getConfigValue("m_ralnotor_url") + "integral/signin"
        if (autoCheckIn) {
            url += "?isAutoSignIn=1"
        }
        startWebActivity(url)
    }

    fun getWechatConfig() {

        // A null model and the error callback both show the same config-error toast. A
        // mini-program subscribe type opens the mini program; every other type, including the
        // plain subscribe type, opens the subscribe page.
        BridgeServiceManager.getInstance().getService(CCWXService::class.java).getBindWechatConfig(activity!!, WXBindConfigModel.SCENE_PERSONAL,
                { model: WXBindConfigModel? ->
                    if (model == null) {
                        ToastUtils.showShortToast(activity, R.string.cc_uikit_app_wechat_config_error_text)
                        return@getBindWechatConfig
                    }
                    val type = model.subscribeType
                    if (type == WXBindConfigModel.SUBSCRIBE_TYPE_WECHAT) {
                        gotoWeChatSubscribe()
                    } else if (type == WXBindConfigModel.SUBSCRIBE_TYPE_MINI_PROGRAM) {
                        val miniAccountId = model.miniAccountId
                        val pagePath = model.pagePath
                        gotoMiniProgram(miniAccountId, pagePath)
                    } else {
                        gotoWeChatSubscribe()
                    }
                },
                {
                    ToastUtils.showShortToast(activity, R.string.cc_uikit_app_wechat_config_error_text)
                })

    }


    private fun gotoWeChatSubscribe() {
        // The success listener is set before the subscribe page opens. On success, while the
        // activity is alive, a dialog offers to open the app and reports the receive event.
        val wchatService: CCWXRouter? = BridgeServiceManager.getInstance().getService(CCWXRouter::class.java)
        if (wchatService != null) {
            wchatService.setOnWechatListener { success -> if (success && !isActivityFinished) {
                WXSubscribeMessageDialogHelper.showWXMsgSuccessDialog(context!!) { dialog ->
                    dialog.dismiss()
                    SocialSDK.getWXAPI(activity).openWXApp()
                    BIReportHammer.create().buildEvent(activity, "my_wechat_receive").commit()
                }
            } }
            wchatService.gotoWXSubscribeMessageActivity(activity!!, IndexActivity::class.java, "0", CCWXRouterConstants.WX_FROM_IDENTITY_STUDENT, CCWXRouterConstants.WX_SCENE_TYPE_PERSONAL)
        }
    }

    private fun gotoMiniProgram(userName: String, pageUrl: String) {
        // Passes the model's miniAccountId and pagePath straight to the router.
        val wchatService = BridgeServiceManager.getInstance().getService(CCWXRouter::class.java)
        wchatService.gotoWechatMiniProgram(activity!!, userName, pageUrl)
    }


    /**
     * Default title is empty and sharing is off unless asked for.
     */
    private fun startWebActivity(url: String, title: String? = "", share: Boolean = false) {
        CCBrowserSDK.getInstance().startWebActivity(activity, title, url, share)
    }

    private fun buildGridBaseInfo(nameResId: Int, name: String = "", iconResId: Int, desc: String = "", redDot: Int = 0, checkLogin: Boolean = false): MineGridBean {
        // Every entry built here gets a valid listener. Its action always opens login; preCheck
        // returns the registered state when checkLogin is true and true otherwise.
        val mineGridBean = MineGridBean(nameResId, iconResId, name, desc, redDot)
        if (checkLogin) {
            mineGridBean.validListener = object : BaseMineGridBean.ValidListener {
                override fun preCheck(): Boolean {
                    return CCAccountSDK.getInstance().isRegisterUser
                }

                override fun action() {
                    startLogin()
                }
            }
        } else {
            mineGridBean.validListener = object : BaseMineGridBean.ValidListener {
                override fun action() {
                    startLogin()
                }

                override fun preCheck(): Boolean {
                    return true
                }

            }
        }
        return mineGridBean
    }


    private fun notifyRedDot(type: RedDotVo.TYPE) {
        // A new RedDotVo is built per call. It goes to the same UI notify proxy whose
        // redDotsObservable this fragment observes in update().
        var redDotVo = RedDotVo()
        redDotVo.type = type
        ProxyFactory.getInstance().getUINotifyProxy().notifyRedDotsObservable(redDotVo)
    }


    private fun biReportMyEntrance(action: String, userId: Int, reddot: Int) {
        // Entrance event with the action, numeric user id, a fixed "android" source and the
        // red-dot flag, sent with the application context.
        val params = HashMap<String, Any>()
        params["action"] = action
        params["userid"] = userId
        params["source"] = "android"
        params["reddot"] = reddot
        BIReportUtils.onEvent(SystemContext.getInstance().context, "ralnotor_my_entrance", params)
    }

    private fun biReportClickScholarship() {
        // Here the user id is sent as a string, unlike biReportByType, which sends it as a number.
        val params = HashMap<String, Any>()
        params["userid"] = CCAccountSDK.getInstance().userId.toString()
        BIReportUtils.onEvent(SystemContext.getInstance().context, "Me_Scholarship", params)
    }

    private fun biReportByType(type: String) {
        // The event name is the given type, with user id and "android" source added.
        val params = HashMap<String, Any>()
        params["userid"] = CCAccountSDK.getInstance().userId
        params["source"] = "android"
        BIReportUtils.onEvent(SystemContext.getInstance().context, type, params)
    }

    /*****************************BI  ReportNoSourceUser*********************************/
    fun biReportNoSourceUser(type: String) {
        // Event with no user id or source parameters, built on the fragment's activity.
        BIReportHammer.create().buildEvent(activity, type).commit()
    }

    fun biReportExtDatNoSourceUser(type: String, vararg extData: Pair<String, String>) {
        LogUtils.d(type + " 事件打点：" + extData)
        // Each pair becomes one ext data entry, in argument order, before the single commit.
        val hammer = BIReportHammer.create().buildEvent(activity, type)
        extData.forEach {
            hammer.addExtData(it.first, it.second)
        }
        hammer.commit()
    }

    private fun initHead(rootView: View) {
        // View lookups come first; everything later in this method assumes these lateinit fields
        // are bound.
        mAppBarLayout = rootView.findViewById(R.id.mine_appbar_layout)
        mToolBar = rootView.findViewById(R.id.mine_toolbar)
        mLlToolbar = rootView.findViewById(R.id.ll_mine_toolbar)
        mClHeadRoot = rootView.findViewById(R.id.cl_mine_head_root)
        mIvHeadBg = rootView.findViewById(R.id.iv_mine_head_bg)
        mIvToolBarAvatar = rootView.findViewById(R.id.mine_toolbar_avatar)
        mIvHeadAvatar = rootView.findViewById(R.id.iv_head_avatar)
        mIvHeadMedal = rootView.findViewById(R.id.iv_head_medal)
        mTvHeadNickName = rootView.findViewById(R.id.tv_mine_head_nickname)
        mTvHeadUserName = rootView.findViewById(R.id.tv_mine_head_username)
        mIvUserSignal = rootView.findViewById(R.id.iv_mine_head_sign)
        mtvHomePageIcon = rootView.findViewById(R.id.tv_home_page_icon)
        mIvHeadSetting = rootView.findViewById(R.id.iv_mine_head_setting)
        mTvHeadSetting = rootView.findViewById(R.id.tv_mine_head_setting)
        mIvHeadClass = rootView.findViewById(R.id.iv_mine_head_class)
        mFfFocusView = rootView.findViewById(R.id.iv_mine_head_focus)
        mFfFansView = rootView.findViewById(R.id.iv_mine_head_fan)
        mIvAd = rootView.findViewById(R.id.iv_mine_ad)

        mIvUserInfo = rootView.findViewById(R.id.iv_mine_head_info)
        mTvUserInfo = rootView.findViewById(R.id.tv_mine_head_info)
        mIvHeadCheckIn = rootView.findViewById(R.id.iv_mine_head_check_in)
        mTvHeadCheckIn = rootView.findViewById(R.id.tv_mine_head_check_in)
        mIvHeadQRCode = rootView.findViewById(R.id.iv_mine_head_qrcode)

        // 讲师团相关
        mClTeacherGroup = rootView.findViewById(R.id.cl_mine_head_teacher)
        // The banner is the tapped area of the teacher group.
        val ivTeacher = rootView.findViewById<ImageView>(R.id.iv_head_teacher_bg)
        // mImageLoaderManager is lateinit, so it must be assigned before initHead runs or this
        // line throws. The corner rounding comes from mRoundRequestOptions.
        mImageLoaderManager.asBitmap().load(R.drawable.img_mine_head_teacher_transparent_bg).apply(mRoundRequestOptions).into(ivTeacher)
        mIvTeacherActivity = rootView.findViewById(R.id.iv_head_teacher_activity)
        // 专辑容器
        mRecommendContainer = rootView.findViewById(R.id.course_recommend_container)

        // 默认先隐藏
        changeTeacherView(View.GONE)

        // 状态栏相关
        val statusHeight = StatusBarUtils.getStatusBarHeight(activity)
        // On devices that allow it, the settings icon moves below the status bar by its height
        // plus 4dp, and the toolbar grows by the same height. For example, a 72px status bar at 3x
        // density gives a top margin of 84px.
        if (StatusBarUtils.isSupportSetiing()) {
            (mIvHeadSetting.layoutParams as ViewGroup.MarginLayoutParams).topMargin = statusHeight + DisplayUtils.dp2px(4f)
            mToolBar.layoutParams.height = mToolBar.layoutParams.height + statusHeight
            mLlToolbar.setPadding(mLlToolbar.paddingLeft, statusHeight + mLlToolbar.paddingTop,
                    mLlToolbar.paddingRight, mLlToolbar.paddingBottom)
        }
        /**
         * 讲师团事件
         */
        // banner跳转
        ivTeacher.setOnClickListener {
            // Fast repeated taps are dropped; teacherClick sends unregistered users to login.
            if (FastClickLimitUtil.isFastClick()) return@setOnClickListener
            teacherClick()
        }
        // 课程本
        if (MainSpHelper.isCanPlayClassAnim(context, CCAccountSDK.getInstance().userId.toLong())) {
            // A per-user flag chooses the animated course-book icon, which must be an
            // AnimationDrawable, or the static one.
            mIvHeadClass.setImageResource(R.drawable.anim_mine_head_class)
            (mIvHeadClass.drawable as AnimationDrawable).start()
        } else {
            mIvHeadClass.setImageResource(R.drawable.icon_mine_head_class)
        }
        mIvHeadClass.setOnClickListener {
            if (FastClickLimitUtil.isFastClick()) return@setOnClickListener
            teacherClick()
        }

        /**
         * 事件回调
         */

        mIvHeadCheckIn.setOnClickListener { if (!FastClickLimitUtil.isFastClick()) {
          // Reports whether today's check-in was done, then opens the check-in page with the auto
          // flag.
          biReportExtDatNoSourceUser("My_Ccoin_DailyBonus_click",
              "state" to if (isTodayCheckIn) "complete" else "imcomplete")
          gotoCheckIn(true)
        }}

        // Both the setting text and the setting icon lead to MySettingActivity through the icon's
        // listener.
        mTvHeadSetting.setOnClickListener {
            mIvHeadSetting.performClick()
        }

        mIvHeadSetting.setOnClickListener {
            val intent = Intent(activity, MySettingActivity::class.java)
            startActivity(intent)
            AnimUtils.startActivityFromRightAnim(activity)
        }
        // The icon forwards to the text, and the text's listener set in setUserInfoAreaClick opens
        // the profile or login.
        mIvUserInfo.setOnClickListener {
            mTvUserInfo.performClick()
        }
        // Uses the fans view's measured height at the moment initHead runs as the offset
        // threshold.
        setupAppBarOfferSetListener()
        setUserInfoAreaClick(rootView)
        mIvToolBarAvatar.setOnClickListener {
            onToolBarAvatarClick()
        }
        mFfFocusView.setOnClickListener {
            focusClick()
        }
        mFfFansView.setOnClickListener {
            // fansClick sends the report and drops repeated fast taps.
            fansClick()
        }
        // Opens the QR code page after the fast-click filter.
        mIvHeadQRCode.setOnClickListener {
            if (!FastClickLimitUtil.isFastClick()) {
                val intent = Intent(activity, MineQRCodeActivity::class.java)
                startActivity(intent)
                AnimUtils.startActivityFromRightAnim(activity)
            }
        }
        // Runs last, once all views are bound, and waits for layout before sizing the background.
        calculateHeadHeight()
    }

    private fun updateCheckInAnim(isCanPlayCheckInAnim: Boolean) {
        // Plays the animated check-in icon while today's check-in is pending, and shows its first
        // frame once done.
        if (isCanPlayCheckInAnim) {
            mIvHeadCheckIn.setImageResource(R.drawable.anim_mine_head_check_in)
            val anim = mIvHeadCheckIn.drawable
            (anim as AnimationDrawable).start()
        } else {
            mIvHeadCheckIn.setImageResource(R.drawable.anim_img_mine_check_in00)
        }
    }

    private fun setUserInfoAreaClick(rootView: View) {
        // The transparent click area and the info text both lead to userInfoAreaClick.
        rootView.findViewById<View>(R.id.v_mine_user_info_click_area).setOnClickListener { userInfoAreaClick() }
        mTvUserInfo.setOnClickListener { userInfoAreaClick() }
    }

    private fun setupAppBarOfferSetListener() {
        val offerSet = mFfFansView.measuredHeight
        mAppBarLayout.addOnOffsetChangedListener(object : OfferSetAppBarStateChangeListener(offerSet) {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State) {
                // normalNickNameX only ever grows, keeping the largest nickname x seen, which
                // setNickName uses as the starting point.
                if (mTvHeadNickName.x >= normalNickNameX) {
                    normalNickNameX = mTvHeadNickName.x.toInt()
                }
                // Collapsed shows the toolbar and its avatar and hides the counts. For long
                // backgrounds it then hides the teacher group; otherwise it hides the header
                // avatar.
                if (state === State.COLLAPSED) {
                    mToolBar.visibility = View.VISIBLE
                    mIvToolBarAvatar.visibility = View.VISIBLE

                    mFfFansView.visibility = View.GONE
                    mFfFocusView.visibility = View.INVISIBLE


                    if (mIsLongBg) {
                        changeTeacherView(View.GONE)
                    } else {
                        mIvHeadAvatar.visibility = View.GONE
                    }
                } else if (state === State.EXPANDED) {
                    mToolBar.visibility = View.GONE
                    mIvToolBarAvatar.visibility = View.GONE
                    if (!isAnonymousUser) {
                        mFfFansView.visibility = View.VISIBLE
                        mFfFocusView.visibility = View.VISIBLE
                    }

                    if (mIsLongBg) {
                        changeTeacherView(View.VISIBLE)
                    }
                    mIvHeadAvatar.visibility = View.VISIBLE
                } else {
                    mToolBar.visibility = View.GONE
                }
            }
        })
    }

    private fun userInfoAreaClick() {
        // Anonymous users get a login event with position "start" and the login page. Registered
        // users open their home page, and the "mypage" entrance is reported with red dot 0.
        if (FastClickLimitUtil.isFastClick()) {
            return
        }
        if (isAnonymousUser) {
            val buyParam = HashMap<String, Any?>();
            buyParam["position"] = "start"
            BIReportUtils.onEvent(activity, "loginclick", buyParam)
            startLogin()
        } else {
            if (CCAccountSDK.getInstance().isRegisterUser) {
                val userId = CCAccountSDK.getInstance().getUserId()
                val service = BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java)
                if (service != null) {
                    service.gotoHomepage(activity, userId.toLong(), 13)
                }
                biReportMyEntrance("mypage", userId, 0)

            } else {
                startLogin()
            }
        }
    }

    private fun onToolBarAvatarClick() {
        // Same branch as the user info area, but without any report.
        if (FastClickLimitUtil.isFastClick()) {
            return
        }
        if (isAnonymousUser) {
            startLogin()
        } else {
            BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java).gotoHomepage(activity, CCAccountSDK.getInstance().getUserId().toLong(), 13)
        }
    }

    private fun teacherClick() {
        // Opens the management page and clears both teacher_activity flags, which are not scoped
        // to a user. The next updateTeacherActivityView then hides the marker.
        if (CCAccountSDK.getInstance().isRegisterUser) {
            val url = AppConfigContext.getInstance()
                    .getConfigValue("ct_web_browser_url_v6") + "mbiz/manage"

            CCBrowserSDK.getInstance().startWebActivity(activity, "", url, false)
            PreferenceHelper.instance(activity).putBoolean("teacher_activity", false)
            PreferenceHelper.instance(activity).putBoolean("teacher_activity_dot", false)
            BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "ralnotor_mine_iteacher", HashMap())
        } else {
            startLogin()
        }
    }

    private fun fansClick() {
        // The fans click is reported even for users who end up at login.
        if (FastClickLimitUtil.isFastClick()) {
            return
        }
        biReportExtDatNoSourceUser("Personal_clickFans", "userId" to CCAccountSDK.getInstance().userId.toString())
        if (CCAccountSDK.getInstance().isRegisterUser) {
            val userId = CCAccountSDK.getInstance().getUserId()

            // The new-fans flag is read for the report before it is cleared. For example, a
            // pending flag reports 1, and reading it after the clear would always give 0.
            val noticeStatus = if (SPDefaultContext.getInstance().hasNewFans(userId.toLong())) 1 else 0
            SPDefaultContext.getInstance().setNewFans(userId.toLong(), false)
            notifyRedDot(RedDotVo.TYPE.FANS)
            mFfFansView.hideRedDot()
            val service = BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java)
            // Type 2 opens the fans list; focusClick passes 1 for the following list. Each passes
            // the view model's current count.
            service.gotoFocusFansActivity(activity, 2, userId, mViewModel.currentFansCount)
            biReportMyEntrance("myfollowers", userId, noticeStatus)
        } else {
            startLogin()
        }
    }

    private fun focusClick() {
        if (FastClickLimitUtil.isFastClick()) {
            return
        }
        // Same pattern as fansClick, with list type 1 and red dot always 0.
        if (CCAccountSDK.getInstance().isRegisterUser) {
            val userId = CCAccountSDK.getInstance().getUserId()
            val service = BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java)
            service?.gotoFocusFansActivity(activity, 1, userId, mViewModel.currentFocusCount)
            biReportMyEntrance("myfollowing", userId, 0)
        } else {
            startLogin()
        }
    }


    private fun startLogin() {
        // Login is shown in the foreground. When the page before it finishes, the interest check
        // below runs.
        CCAccountSDK.getInstance().foregroundLogin(activity,
                        false,
                        object : OnLoginCallback.SimpleLoginCallback() {
                            override fun onPrePageFinish(callback: OnLoginCallback.OnPrePageFinishCallback?) {
                                super.onPrePageFinish(callback)
                                onPreLoginPageFinishEvent(callback)
                            }
                        })
    }

    private fun onPreLoginPageFinishEvent(callback: OnLoginCallback.OnPrePageFinishCallback?) {
        // callback.onFinish is called on both success and error, so the login flow always
        // completes. The interest page opens only when the result says tags must be picked. The
        // subscription is bound to the activity.
        if (isActivityFinished) return
        interestApi.userLikeTags
                .compose(RxJavaHelper.HJ_MAIN())
                .map(RemoteResultFilter())
                .subscribe({ likeTagsVo ->
                    callback?.onFinish()
                    if (likeTagsVo != null && likeTagsVo.shouldSelectInterestTag()) {
                        InterestSelectActivity.start(requireContext(), false)
                    }
                }, { throwable ->
                    callback?.onFinish()
                    throwable.printStackTrace()
                }).bind(requireActivity())
    }

    /**
     * 加载头部背景数据
     */
    private fun loadHeadBg() {
        // Long backgrounds use the view model's "Long" colour pair, otherwise the normal pair; the
        // Alpha variant colours secondary text and labels. The background image is then bound with
        // bindHeadBg.
        if (mIsLongBg) {
            mTvHeadNickName.setTextColor(mViewModel.currentFontColorLong)
            mTvHeadUserName.setTextColor(mViewModel.currentFontColorLongAlpha)
            mFfFocusView.setValueTextColor(mViewModel.currentFontColorLong)
            mFfFansView.setValueTextColor(mViewModel.currentFontColorLong)
            mFfFocusView.setLabelTextColor(mViewModel.currentFontColorLongAlpha)
            mFfFansView.setLabelTextColor(mViewModel.currentFontColorLongAlpha)

            mIvHeadSetting.setColorFilter(mViewModel.currentFontColorLong)
            mTvHeadSetting.setTextColor(mViewModel.currentFontColorLong)
            mTvUserInfo.setTextColor(mViewModel.currentFontColorLong)
            mIvUserInfo.setColorFilter(mViewModel.currentFontColorLong)
            mIvHeadQRCode.setColorFilter(mViewModel.currentFontColorLong)
        } else {
            mTvHeadNickName.setTextColor(mViewModel.currentFontColor)
            mTvHeadUserName.setTextColor(mViewModel.currentFontColorAlpha)
            mFfFocusView.setValueTextColor(mViewModel.currentFontColor)
            mFfFansView.setValueTextColor(mViewModel.currentFontColor)
            mFfFocusView.setLabelTextColor(mViewModel.currentFontColorAlpha)
            mFfFansView.setLabelTextColor(mViewModel.currentFontColorAlpha)

            mIvHeadSetting.setColorFilter(mViewModel.currentFontColor)
            mTvHeadSetting.setTextColor(mViewModel.currentFontColor)
            mTvUserInfo.setTextColor(mViewModel.currentFontColor)
            mIvUserInfo.setColorFilter(mViewModel.currentFontColor)
            mIvHeadQRCode.setColorFilter(mViewModel.currentFontColor)
        }

        bindHeadBg()
    }

    /**
     * 更新小红点
     */
    private fun updateGridRedDot(initTextResId: Int, hide: Boolean) {
        // hide true removes the entry's red dot and false shows it; callers pass the negation of
        // their "has new" flag.
        mGridLayout?.changeRedDot(initTextResId, hide)
    }

    /**
     * 更新描述数据
     */
    private fun updateGridDesc(initTextResId: Int, desc: String) {
        // An empty string clears the entry's description.
        mGridLayout?.changeDesc(initTextResId, desc)
    }

    /**
     * 设置老师view显示
     */
    private fun changeTeacherView(vis: Int) {
        // The only place the teacher group's visibility is changed.
        mClTeacherGroup.visibility = vis
    }

    private fun registerListener() {
        // Everything registered here is removed in unregisterListener. QR id 1 must match
        // removeQRCodeCallback and startQRCode.
        CCAccountNotifyManager.getInstance().registerUserChangedListener(mAccountChangedListener)
        CCAccountNotifyManager.getInstance().registerConnectChangedListener(mConnectChangedListener)

        ProxyFactory.getInstance().getUINotifyProxy().redDotsObservable.addObserver(this)
        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowChangeObserver().addObserver(this)
        ProxyFactory.getInstance().getUINotifyProxy().userFansCountObserver.addObserver(this)
        QRCodeHelper.getInstance().addQRCodeCallback(1, mOnQRCodeScannerCallback)
    }

    private fun unregisterListener() {
        // Called from both onDestroyView and onDestroy.
        CCAccountNotifyManager.getInstance().unregisterUserChangedListener(mAccountChangedListener)
        CCAccountNotifyManager.getInstance().unregisterConnectChangedListener(mConnectChangedListener)

        ProxyFactory.getInstance().getUINotifyProxy().redDotsObservable.deleteObserver(this)
        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowChangeObserver().deleteObserver(this)
        ProxyFactory.getInstance().getUINotifyProxy().userFansCountObserver.deleteObserver(this)
        QRCodeHelper.getInstance().removeQRCodeCallback(1)
    }

    override fun update(o: java.util.Observable?, arg: Any?) {
        // Drops notifications after the activity has finished, while detached, or before the view
        // model exists.
        if (isActivityFinished || !isAdded) {
            return
        }
        if (!this::mViewModel.isInitialized) {
            return
        }
        //小红点数据更新
        if (o is RedDotsObservable) {
            if (arg == null) {
                return
            }
            val vo: RedDotVo = arg as RedDotVo
            LogUtils.d("小红点更新：${vo.type}")
            // A java.util.Observable notifies on the caller's thread, so red-dot handling moves to
            // the UI thread. FANS and LOOK_BACK also refetch counts; other types refresh only
            // local dots.
            activity?.runOnUiThread{
                when (vo.type) {
                    RedDotVo.TYPE.FANS -> {
                        mViewModel.getFansCount()
                        updateFansRedDot()
                    }
                    RedDotVo.TYPE.LOOK_BACK -> {
                        updateLookBackRedDot()
                        mViewModel.getLookBackCount()
                    }
                    RedDotVo.TYPE.ASSIGNMENT -> {
                        updateAssignmentRedDot()
                        updateTeacherActivityView()
                    }
                    RedDotVo.TYPE.TEACHER_ACTIVITY -> {
                        updateTeacherActivityView()
                    }
                    RedDotVo.TYPE.SCHEDULE -> {
                        updateCourseTimeTableView()
                    }
                    else -> {}
                }
            }

        } else if (o is UserFollowChangeObservable) {
            // A follow change refetches the focus count; a fan-count change refetches only for
            // known users.
            mViewModel.getFocusCount()
        } else if (o is UserFansCountObservable) {
            if(isAnonymousUser)
            {
                return
            }
            mViewModel.getFansCount()
        }
    }

    private fun checkHeadUseFrom() {
        // Reads the stored per-user URLs. Both empty means the local image; otherwise they are
        // copied to the view model. Unlike observeUserInfo, this accepts just one non-empty URL.
        MainSpHelper.getMineHeadBg(context, CCAccountSDK.getInstance().userId.toLong()) { bgUrl, bgLongUrl ->
            if (bgUrl.isEmpty() && bgLongUrl.isEmpty()) {
                mUseLocal = true
            } else {
                mViewModel.currentBgUrl = bgUrl
                mViewModel.currentBgLongUrl = bgLongUrl
                mUseLocal = false
            }
        }
    }

    private fun updateCourseTimeTableView() {
        // Nothing changes until LogicStatusManager has a dot status.
        LogicStatusManager.getInstance().userDotStatusVo?.let { userDotStatusVo ->
            updateGridRedDot(R.string.mine_grid_course_timetable, !userDotStatusVo.isShowDot)
        }
    }

    private fun updateFansRedDot() {
        // Guarded because update() can call it before initHead has bound the fans view.
        if (::mFfFansView.isInitialized) {
            val hasNewFans = SPDefaultContext.getInstance().hasNewFans(CCAccountSDK.getInstance().userId.toLong())
            mFfFansView.changeRedDotStatus(hasNewFans)
        }
    }

    private fun updateLookBackRedDot() {
        // The download red dot is kept per user; an unread flag shows the look-back dot.
        val hasNotRead = MainSpHelper.getMyDownloadRedDot(activity, CCAccountSDK.getInstance().userId.toLong())
        updateGridRedDot(R.string.mine_grid_look_back, !hasNotRead)
    }

    private fun updateCourseRedDot() {
        // Reads the same per-user flag that observeUserInfo and observeSubscribe write.
        val hasNotRead = SPDefaultContext.getInstance().hasMySubscribeUpdate(CCAccountSDK.getInstance().userId.toLong())
        updateGridRedDot(R.string.mine_grid_course, !hasNotRead)
    }

    private fun updateAssignmentRedDot() {
        // Only registered users can have the assignment dot; the flag is keyed by user id.
        val hasNew = CCAccountSDK.getInstance().isRegisterUser &&
                PreferenceHelper.instance(applicationContext).getBoolean(
                    CCAccountSDK.getInstance().userId.toString(),
                    "key_assignment_myself_task_hot", false
                )
        updateGridRedDot(R.string.mine_grid_assignment, !hasNew)
    }

    private fun updateTeacherActivityView() {
        // Called from onHiddenChanged and update(), which can arrive before setup, so both
        // lateinit fields are checked first.
        if (!::mViewModel.isInitialized || !::mIvTeacherActivity.isInitialized) return
        val hasAttentionActivity = CCAccountSDK.getInstance().isRegisterUser &&
                PreferenceHelper.instance(activity).getBoolean("teacher_activity", false)
        mIvTeacherActivity.visibility = if (!mViewModel.isNotTeacher && hasAttentionActivity) View.VISIBLE else View.INVISIBLE
    }

    private fun loadRecommendData() {
        if (isActivityFinished()) return
        // android7.0以下加5秒的延迟再加载
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cancelLoadRecommendData()
            mRecommendDisposable =
                Observable.timer(5 * 1000L, TimeUnit.MILLISECONDS).compose(RxJavaHelper.HJ_MAIN()).subscribe(
                    { loadRecommendView() },
                    { })
        } else {
            loadRecommendView()
        }
    }

    private fun loadRecommendView() {
        // Only registered users get a recommendation view; the container is cleared on error and
        // for everyone else.
        if (CCAccountSDK.getInstance().isRegisterUser) {
            CourseRecommendDataManager().requestRecommendView(
                requireActivity(),
                1,
                object : CourseRecommendDataManager.OnCourseRecommendDataListener {
                    override fun onView(view: CourseRecommendView) {
                        mRecommendContainer.removeAllViews()
                        mRecommendContainer.addView(view)
                    }

                    override fun onError() {
                        mRecommendContainer.removeAllViews()
                    }

                }
            )
        } else {
            mRecommendContainer.removeAllViews()
        }

        // Disposes the timer that may have triggered this load.
        cancelLoadRecommendData()
    }

    private fun cancelLoadRecommendData() {
        // A missing or already disposed timer needs no action.
        if (mRecommendDisposable != null && !mRecommendDisposable!!.isDisposed) {
            mRecommendDisposable?.dispose()
        }
    }

    private fun qrcodeClick() {
        if (isActivityFinished()) return
        // Scan results come back to mOnQRCodeScannerCallback through the id 1 registered in
        // registerListener.
        QRCodeHelper.getInstance().startQRCode(requireActivity(), 1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cancelLoadRecommendData()
        // Setup runs again on the next created view, which registers the listeners again.
        unregisterListener()
        // Clearing these makes goOn wait for the next view again.
        rootView = null
        onViewCreated = false
    }

    internal fun biForSubscribeWeChatClick(type: String?) {
        // Ext data records the personal-centre position, the action type ("show" or "click") and
        // group id 0.
        BIReportHammer.create()
            .buildEvent(context, "openWXMiniPrograms")
            .addExtData("button_position", "personalCenter")
            .addExtData("type", type)
            .addExtData("groupid", 0)
            .commit()
    }

    override fun getPath(): String? {
        // Returns a fixed value whatever the page state.
        return "https://www.classhub.example/fake_url/jump_from_app?source=2.12.2"
    }

    private fun onQRCodeScanned(url: String?) {
        if (isActivityFinished()) return
        // A scanned value without a host gets the "not our site" toast at once.
        val uri = Uri.parse(url)
        if (uri.host == null) {
            ToastUtils.showShortToast(
                requireActivity(),
                this.getString(R.string.mine_qrcode_not_cc_talk_net)
            )
            return
        }
        val host = uri.host
        // The host must belong to one of the two domains, checked by isHostInDomain; otherwise the
        // same toast is shown.
        if (host == null || !isHostInDomain(host, "classhub.example")) {
            val host2 = uri.host
            if (host2 == null || !isHostInDomain(host2, "classhub-net.example")) {
                ToastUtils.showShortToast(
                    requireActivity(),
                    this.getString(R.string.mine_qrcode_not_cc_talk_net)
                )
                return
            }
        }
        // Accepted links go to the scheme SDK first, and only links it does not handle open in the
        // web activity.
        if (CCSchemeSDK.getInstance().processLink(requireActivity(), url, true, false)) {
            return
        }
        CCBrowserSDK.getInstance().startWebActivity(requireActivity(), "", url)
    }

    private fun isHostInDomain(host: String, domain: String): Boolean {
        // Case-insensitive, and a subdomain must be separated by a dot. For example,
        // "M.classhub.example" matches "classhub.example", while "fooclasshub.example" does not.
        val lowerHost = host.lowercase()
        return lowerHost == domain || lowerHost.endsWith(".$domain")
    }

    private fun calculateHeadHeight() {
        // One-shot: the listener removes itself on the first layout pass.
        mFfFocusView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mFfFocusView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val location = IntArray(2)
                mFfFocusView.getLocationOnScreen(location)
                val layoutParams = mIvHeadBg.layoutParams
                // The background height is the focus view's screen y plus its height plus 30dp.
                // For example, y 600, height 120 and 90px for 30dp at 3x give 810.
                layoutParams.height = location[1] + mFfFocusView.height + DisplayUtils.dp2px(30f)
            }
        })
    }

    private fun bindHeadBg() {
        if (isActivityFinished()) return
        val windowSize = LargeWindowUtils.getWindowRealSize(requireContext())
        // Medium and expanded width breakpoints count as large windows. They use the _h bundled
        // image or the long URL; other widths use the normal image or URL.
        val windowType = WindowBreakPointType.getWindowBreakPointType(windowSize.screenWidthDp)
        val isLargeWindow =
            windowType == WindowBreakPointType.WINDOW_MEDIUM || windowType == WindowBreakPointType.WINDOW_EXPANDED
        var heroImageRequest: RequestBuilder<Bitmap>? = null
        if (mUseLocal) {
            val resId = if (isLargeWindow) R.drawable.img_mine_default_bg_h else R.drawable.img_mine_default_bg
            heroImageRequest = mImageLoaderManager.asBitmap().load(resId)
        } else {
            if (isLargeWindow) {
                heroImageRequest = mImageLoaderManager.asBitmap().load(mViewModel.currentBgLongUrl)
            } else {
                heroImageRequest = mImageLoaderManager.asBitmap().load(mViewModel.currentBgUrl)
            }
        }
        // The bitmap is set straight on the background view from the Glide target, using
        // center-crop and full disk caching.
        heroImageRequest!!
            .apply(mNormalRequestOptions)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    mIvHeadBg.setImageBitmap(resource)
                }
            })
    }

    override fun onWindowSizeChanged(
        type: WindowBreakPointType,
        isMagicWindow: Boolean,
        windowSizeVo: WindowSizeVo
    ) {
        super.onWindowSizeChanged(type, isMagicWindow, windowSizeVo)
        // Rebinds the background so a breakpoint change swaps between the normal and the
        // large-window image.
        bindHeadBg()
    }
}
