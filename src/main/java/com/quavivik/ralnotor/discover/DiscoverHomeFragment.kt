/*
 * Builds the discover home screen: a header with a search bar, a study record entry, gift and
 * promotion icons, and a ViewPager2 whose pages come from DiscoverHomePageAdapter. onCreateView
 * binds the views, wires click handlers, picks the start page from getSelectedIndex, sizes the
 * status bar spacer, registers listeners and then reads the fragment arguments; onDestroyView
 * removes the same listeners. The promotion icon and its link are read from shared preferences
 * under "discover_bulb" and read again when a data change with that uuid arrives. Connection
 * events count repeated breaks and show a network warning only from the third break on, and
 * resuming or unhiding hides it once the action session is open. Subclasses can choose the start
 * page, the bundle handed to the pages and how to react to network changes.
 */
package com.quavivik.ralnotor.discover

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.common.fragment.BaseFragment
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverOpenService
import com.quavivik.ralnotor.discover.indicator.CustomIndicatorNavigator
import com.quavivik.ralnotor.discover.listener.OnSearchListener
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.imagerequest.utils.ScreenUtils
import com.quavivik.ralnotor.imageloader.displayImage
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils
import com.quavivik.hjaction.client.HJActionSession
import com.quavivik.hjaction.client.HJActionSessionStatus

/**
 * Registered under "discover_bulb" so that onDataChange can refresh the promotion icon; open so
 * that subclasses can supply the start page, the tag bundle and network handling.
 */
open class DiscoverHomeFragment : BaseFragment(), CCDataChangeListener {

    /**
     * Set by the host; when it is null, the in-place search is never used and the cancel button
     * does nothing.
     */
    private var onSearchListener: OnSearchListener? = null
    private lateinit var mEtSearch: EditText
    private lateinit var mTvSearch: TextView

    private lateinit var mHomeViewpager: ViewPager2
    private var mCommonNavigator: CustomIndicatorNavigator? = null

    private lateinit var mLinearLayoutTitle: LinearLayout
    private lateinit var mLinearLayoutSearch: LinearLayout
    private lateinit var mTvClear: TextView
    private lateinit var mStudyRecord: ImageView
    private lateinit var mStudyRecordCutImage: View

    private lateinit var mTopStatusBarHolderView: View
    private lateinit var mImageContentGift: ImageView
    private lateinit var mImagePromotion: ImageView
    /**
     * Held rather than set on the view directly, so the gift view's own click handler can forward
     * to whatever listener was last supplied, or do nothing while it is null.
     */
    private var onCGClickListener: View.OnClickListener? = null

    private var mHomeViewPagerAdapter: DiscoverHomePageAdapter? = null

    /**
     * Filled from the SEARCH_OPTIMIZE argument in initArguments and false when there are no
     * arguments; with onSearchListener it decides between searching in place and opening the
     * search page.
     */
    private var mSearchOptimize = false
    private lateinit var mRvSearchRootView: RelativeLayout

    /**
     * Counts consecutive connectBroken events since the last connected event, which resets it to
     * 0.
     */
    private var hasBrokenTimes = 0
    private lateinit var mWarningView: View
    private lateinit var mWarningTextView: TextView

    private val SEARCH_OPTIMIZE = "search_optimize"

    /**
     * Link taken from the second comma-separated part of the promotion content; while it is empty,
     * tapping the promotion icon does nothing.
     */
    private var mLinkUrl = ""

    /**
     * Registered under the "discover_header" uuid, apart from this fragment, which handles only
     * "discover_bulb".
     */
    private val mDiscoverHeaderChangeListener = DiscoverHeaderChangeListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.discover_fragment_home, container, false)

        mWarningView = view.findViewById(R.id.networkRootView)
        mWarningTextView = view.findViewById(R.id.networkWarnTextView)

        mLinearLayoutTitle = view.findViewById(R.id.ll_search)
        mLinearLayoutSearch = view.findViewById(R.id.local_search_header_ll)
        mRvSearchRootView = view.findViewById(R.id.rl_search)
        mEtSearch = view.findViewById(R.id.local_search_edit)
        mTvSearch = view.findViewById(R.id.search_edit)
        mTvClear = view.findViewById(R.id.local_search_clear_text)
        mTopStatusBarHolderView = view.findViewById(R.id.status_bar_holder)
        mImageContentGift = view.findViewById(R.id.image_content_gift)
        mImageContentGift.setOnClickListener {
            onCGClickListener?.onClick(it)
        }

        mImagePromotion = view.findViewById(R.id.image_promotion)
        mImagePromotion.setOnClickListener {
            if (mLinkUrl.isNotEmpty()) {
                CCSchemeSDK.getInstance()
                        .processLink(context, mLinkUrl)
            }
        }

        updatePromotionIcon()

        // Clearing the text makes the TextWatcher below hide this clear button again; focus and
        // keyboard stay on the search field.
        mTvClear.setOnClickListener {
            mEtSearch.requestFocus()
            showSoftInput()
            mEtSearch.setText("")
        }
        view.findViewById<View>(R.id.search_edit)?.setOnClickListener {
            // Both the optimize flag and a listener are needed for the in-place search; otherwise
            // the search page is opened through IDiscoverOpenService, if that service is found.
            if (mSearchOptimize && onSearchListener != null) {
                onSearchStart()
                onSearchListener?.onSearchStart(mEtSearch)
            } else {
                context?.let {
                    ServiceManagerImpl.getService(IDiscoverOpenService::class.java)?.gotoSearchPage(it)
                }
            }
            BICenter.onClickSearch(context)
        }

        view.findViewById<View>(R.id.study_record_layout)?.setOnClickListener {
            context?.let {
                ServiceManagerImpl.getService(IDiscoverOpenService::class.java)?.gotoStudyRecordPage(it)
            }
            BICenter.onClickStudyRecord(context)
        }
        mStudyRecord = view.findViewById(R.id.study_record)
        mStudyRecordCutImage = view.findViewById(R.id.study_record_cut_image)

        view.findViewById<View>(R.id.local_search_cancel_text).setOnClickListener {
            if (onSearchListener != null) {
                onSearchEnd()
                onSearchListener?.onSearchEnd()
            }
        }
        mEtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // The clear button is shown only while the field holds at least one character.
            override fun afterTextChanged(s: Editable) {
                val isEmpty = TextUtils.isEmpty(s.toString())
                if (!isEmpty) {
                    mTvClear.visibility = View.VISIBLE
                } else {
                    mTvClear.visibility = View.GONE
                }
            }
        })
        //关键字列表如果只有一个“推荐”
        val tabTitles = listOf("推荐")
        mHomeViewpager = view.findViewById(R.id.home_viewpager)
        // Swiping is disabled, so the page changes only through setCurrentItem.
        mHomeViewpager.isUserInputEnabled = false
        mHomeViewPagerAdapter = DiscoverHomePageAdapter(this, tabTitles, getListTagListBundle())
        mHomeViewpager.adapter = mHomeViewPagerAdapter
        mHomeViewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = super.onPageScrolled(position, positionOffset, positionOffsetPixels)

            override fun onPageScrollStateChanged(state: Int) = super.onPageScrollStateChanged(state)
            override fun onPageSelected(position: Int) {
                mHomeViewPagerAdapter?.setPagePosition(position)
                // Position 0 is reported as the discovery page and any other position as the
                // interest page.
                BICenter.onNavigationBarClick(requireContext(), if (position == 0) "discoveryPage" else "interestPage")
                super.onPageSelected(position)
            }
        })
        // With a single tab only index 0 passes the range check; an override that returns any
        // other value is logged as invalid and the default page is reported as the discovery page.
        var initIndex = getSelectedIndex()
        if (initIndex in 0 until tabTitles.size) {
            mHomeViewpager.setCurrentItem(initIndex, false)
            BICenter.onDefaultPageShow(requireContext(), if (initIndex != 0) "interestPage" else "discoveryPage")
            LogUtils.d("Discover", "selected index[$initIndex] !!!")
        } else {
            BICenter.onDefaultPageShow(requireContext(), "discoveryPage")
            LogUtils.e("Discover", "invalid selected index !!!")
        }

        setupTopView()

        // Registration happens on every view creation and is paired with the unregistering in
        // onDestroyView.
        registerNotifyCallBack()
        initArguments()
        return view
    }

    /**
     * Expects content shaped as "icon,link": split(",") gives the icon at index 0 and the link at
     * index 1. Content with no comma throws at index 1 and lands in the catch, which hides the
     * icon just as empty content does. Showing the icon sets the gift's bottom margin to 80 dp
     * instead of 10 dp.
     */
    private fun updatePromotionIcon() {
        val sharedPreferencesContext = SPDefaultContext.getInstance()
        val promotionContent = sharedPreferencesContext.getPromotionContent("discover_bulb")
        if (promotionContent.isNullOrEmpty()) {
            mLinkUrl = ""
            mImagePromotion.visibility = View.GONE
            adjustGiftParams(10)
        } else {
            try {
                val icon = promotionContent.split(",")[0]
                mLinkUrl = promotionContent.split(",")[1]
                mImagePromotion.visibility = View.VISIBLE
                mImagePromotion.displayImage(icon)
                adjustGiftParams(80)
            } catch (e: Exception) {
                mLinkUrl = ""
                mImagePromotion.visibility = View.GONE
                adjustGiftParams(10)
            }
        }
    }

    /**
     * The value is in dp and is converted to pixels; the params are assigned back to the view so
     * the new margin takes effect.
     */
    private fun adjustGiftParams(marginBottom: Int) {
        val rl = mImageContentGift.layoutParams as RelativeLayout.LayoutParams
        rl.bottomMargin = DensityUtil.dip2px(context, marginBottom * 1f)
        mImageContentGift.layoutParams = rl
    }

    /**
     * Only when the system supports it, the window padding is turned off, the status bar is made
     * transparent and the holder view is sized to fill the space. Its height is the status bar
     * height plus 4 dp on a notched screen; for example, a 72 px status bar at 3x density gives 72
     * + 12 = 84 px.
     */
    private fun setupTopView() {
        if (StatusBarUtils.isSupportSetiing()) { // 系统支持时才设定状态栏占位高度
            var notchHeight = 0
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
            StatusBarUtils.setWindowsPadding(activity, false)
            StatusBarUtils.setStatusBarColor(activity, Color.TRANSPARENT)
            mTopStatusBarHolderView.visibility = View.VISIBLE
            if (StatusBarUtils.hasNotch(activity)) {
                notchHeight = ScreenUtils.dp2px(activity, 4f)
            }
            mTopStatusBarHolderView.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + notchHeight)
        }
    }

    private fun initArguments() {
        arguments?.let {
            // 本地搜索是否优化
            this.mSearchOptimize = it.getBoolean(SEARCH_OPTIMIZE, false)
        }
    }

    fun setEditTextHint(hint: String) {
        mEtSearch.hint = hint
        mTvSearch.hint = hint
    }

    fun setOnSearchListener(onSearchListener: OnSearchListener) {
        this.onSearchListener = onSearchListener
    }

    fun setContentGiftVisibility(visibility: Int) {
        mImageContentGift.visibility = visibility
    }

    fun setContentGiftClickListener(onClickListener: View.OnClickListener) {
        this.onCGClickListener = onClickListener
    }

    fun getContentGiftImageView(): ImageView {
        return mImageContentGift
    }

    fun scrollToTop() {
        mHomeViewPagerAdapter?.scrollToTop()
    }

    override fun onResume() {
        super.onResume()
        // The recommend display event is sent only when the fragment is visible and the first page
        // is current.
        if (!isHidden) {
            if (mHomeViewpager.currentItem == 0) {
                BICenter.onRecommendDisplay(context)
            }
        }
        if (!isHidden) {
            // Can only hide the warning; nothing here shows it.
            resumeNetworkWarnView()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The same event as in onResume, sent here when the fragment is shown again while already
        // resumed.
        if (isResumed && !hidden) {
            if (mHomeViewpager.currentItem == 0) {
                BICenter.onRecommendDisplay(context)
            }
        }
        if (!hidden) {
            resumeNetworkWarnView()
        }
    }

    private fun registerNotifyCallBack() {
        CCAccountNotifyManager.getInstance().registerConnectChangedListener(connectChangedListener)
        // Both uuids are registered with the same observe service, the fragment itself for
        // "discover_bulb" and a separate listener for "discover_header".
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java).registerListener("discover_bulb", this)
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java).registerListener("discover_header", mDiscoverHeaderChangeListener)
    }

    private fun unregisterNotifyCallBack() {
        CCAccountNotifyManager.getInstance().unregisterConnectChangedListener(connectChangedListener)
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java).unregisterListener("discover_bulb", this)
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java).unregisterListener("discover_header", mDiscoverHeaderChangeListener)
    }

    /**
     * The result is checked against the tab range in onCreateView before use.
     */
    open fun getSelectedIndex(): Int {
        return 0
    }

    /**
     * Called with the same value that decides whether the warning is hidden, so it gets true for
     * the first two breaks and false from the third break on.
     */
    open fun netWorkChanged(isConnect: Boolean) {

    }

    /**
     * Swaps the title row for the search row and focuses the field with the keyboard shown;
     * onSearchEnd reverses this and also clears the text.
     */
    fun onSearchStart() {
        mLinearLayoutTitle.visibility = View.GONE
        mLinearLayoutSearch.visibility = View.VISIBLE
        mEtSearch.requestFocus()
        showSoftInput()
    }

    fun onSearchEnd() {
        mLinearLayoutTitle.visibility = View.VISIBLE
        mLinearLayoutSearch.visibility = View.GONE
        mEtSearch.clearFocus()
        mEtSearch.setText("")
        hideSoftInput(mEtSearch.windowToken)
    }

    /**
     * Does nothing without a window token, which exists only while the field is attached to a
     * window.
     */
    private fun hideSoftInput(token: IBinder?) {
        if (token != null) {
            val im = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun showSoftInput() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEtSearch, 0)
    }

    /**
     * Both refresh methods hand a newly built tag bundle from getListTagListBundle to the adapter.
     */
    fun refresh() {
        mHomeViewPagerAdapter?.refresh(getListTagListBundle())
    }

    fun refreshLikeTagList() {
        mHomeViewPagerAdapter?.refreshLikeTagList(getListTagListBundle())
    }

    open fun getListTagListBundle(): Bundle {
        return Bundle()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterNotifyCallBack()
    }

    /**
     * Only "discover_bulb" changes are acted on, by reading the promotion content again; other
     * uuids are ignored.
     */
    override fun onDataChange(changeModel: DataChangeModel) {
        when (changeModel.uuid) {
            "discover_bulb" -> {
                updatePromotionIcon()
            }
            else -> {

            }
        }
    }

    /**
     * The parameter means hide; when the warning is shown, the text depends on whether the device
     * reports any network at all.
     */
    private fun updateNetworkWarnView(isGone: Boolean) {
        LogUtils.d("isGone = $isGone")
        if (isGone) {
            mWarningView.visibility = View.GONE
        } else if (!DeviceUtils.isNetwork(context)) {
            mWarningView.visibility = View.VISIBLE
            mWarningTextView.setText(R.string.discover_message_network_warning)
        } else {
            mWarningView.visibility = View.VISIBLE
            mWarningTextView.setText(R.string.discover_message_network_warning1)
        }
    }

    /**
     * Registered with the lowest listener priority.
     */
    private val connectChangedListener: OnConnectChangedListener = object : OnConnectChangedListener(ListenerPriority.LOWEST) {
        override fun connected() {
            LogUtils.d("connected = $hasBrokenTimes")
            updateNetworkWarnView(true)
            netWorkChanged(true)
            hasBrokenTimes = 0
        }

        override fun connectIng() {}

        // The warning stays hidden until the third consecutive break: breaks 1 and 2 pass isGone =
        // true, and from break 3 on it is false, so the warning appears.
        override fun connectBroken() {
            LogUtils.d("connectBroken = $hasBrokenTimes")
            hasBrokenTimes++
            updateNetworkWarnView(!(hasBrokenTimes >= 3))
            netWorkChanged(!(hasBrokenTimes >= 3))
        }
    }

    private fun resumeNetworkWarnView() {
        LogUtils.d("resumeNetworkWarnView")
        // Hides the warning only when the action session is open; in any other state the view is
        // left as it is.
        if (HJActionSessionStatus.SESSION_OPENED == HJActionSession.getInstance().sessionStatus) {
            LogUtils.d("resumeNetworkWarnView -- mWarningView will gone")
            mWarningView.visibility = View.GONE
        }
    }

    /**
     * A count of 0 or less leaves both views unchanged; dismissGroupCutInfo restores the study
     * record icon.
     */
    fun showGroupCutInfo(count: Int) {
        if (count > 0) {
            mStudyRecordCutImage.visibility = View.VISIBLE
            mStudyRecord.visibility = View.GONE
        }
    }

    fun dismissGroupCutInfo() {
        mStudyRecordCutImage.visibility = View.GONE
        mStudyRecord.visibility = View.VISIBLE
    }
}
