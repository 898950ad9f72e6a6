/*
 * Shows the user's interest tags as a scrollable title strip (MagicIndicator) kept in step with a
 * ViewPager that holds one page per tag. The tag list comes from ServerApi.getNavList when the
 * view is created and on retry or refresh. It also comes from "setDiscoverInterestTagData"
 * broadcasts on the data-change service. Both paths put a recommend tag first and go through
 * updateContent, which fills mInterestTagList and mInterestTagNameList; the pager adapter and the
 * indicator read those same list objects. mCurrentInterestTagId follows the selected page and
 * drives the filter web page, the per-user filter store and the scroll-to-top broadcasts. The two
 * listeners are registered in onViewCreated and removed in onDestroyView.
 */
package com.quavivik.ralnotor.discover.core.findclass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.common.fragment.BaseFragment
import com.quavivik.ralnotor.discover.core.common.service.CachePolicy
import com.quavivik.ralnotor.discover.core.common.service.UIThreadNetworkResponseCallback
import com.quavivik.ralnotor.discover.core.findclass.data.ServerApi
import com.quavivik.ralnotor.discover.core.findclass.data.apimodel.InterestTagsInfoResult
import com.quavivik.ralnotor.discover.core.findclass.data.model.InterestFiltrateCondition
import com.quavivik.ralnotor.discover.core.findclass.data.model.InterestTagVo
import com.quavivik.ralnotor.discover.core.findclass.data.model.InterestTagsInfoVo
import com.quavivik.ralnotor.discover.core.findclass.fragment.FindClassNewerFragment
import com.quavivik.ralnotor.discover.core.findclass.util.DiscoverFindClassUtils
import com.quavivik.ralnotor.discover.core.findclass.util.DiscoverFindClassWebUtils
import com.quavivik.ralnotor.discover.core.findclass.util.FindClassSpHelper
import com.quavivik.ralnotor.discover.indicator.CustomIndicatorNavigator
import com.quavivik.ralnotor.discover.indicator.DiscoverIndicatorAdapter
import com.quavivik.ralnotor.discover.indicator.creator.SpecifySizeImagePageIndicator
import com.quavivik.ralnotor.discover.indicator.view.creator.SizeTransitionPagerTitleViewCreator
import com.quavivik.imagerequest.utils.ScreenUtils
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.widget.LoadingStatusLayout
import com.quavivik.common.util.DisplayUtils
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Find class tab fragment of the discover page
 */
class DiscoverFindClassTabFragment : BaseFragment() {

    companion object {
        const val LIKE_TAG_ID_LIST_BUNDLE = "likeTagIDListBundle"
        
        /**
         * create a instance
         * @param likeTagIDListBundle bundle of liked interest tag ids
         */
        fun newInstance(likeTagIDListBundle: Bundle): DiscoverFindClassTabFragment {
            // Wraps the caller's bundle under LIKE_TAG_ID_LIST_BUNDLE; onViewCreated reads it back
            // for the pager adapter and uses an empty Bundle if it is absent.
            val args = Bundle()
            args.putBundle(LIKE_TAG_ID_LIST_BUNDLE, likeTagIDListBundle)
            val fragment = DiscoverFindClassTabFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val TAG = "FindClass"
    /**
     * Switches among loading, content, empty and error states; its retry action calls
     * getInterestTagsInfo again.
     */
    private lateinit var mLoadingStatusLayout: LoadingStatusLayout
    // tag indicator
    private lateinit var mMagicIndicator: MagicIndicator
    // indicator cover
    private lateinit var mIndicatorCover: ImageView
    // view pager
    private lateinit var mViewPager: ViewPager
    // view pager adapter
    private var mViewPagerAdapter: DiscoverFindClassTabAdapter? = null
    //need show newer
    private var mNeedShowNewer: Boolean = false
    // tag content list
    private val mInterestTagList: MutableList<InterestTagVo> = ArrayList()
    // tag titles list
    private val mInterestTagNameList: MutableList<String> = ArrayList()
    // common navigator
    private var mCommonNavigator: CustomIndicatorNavigator? = null
    // if tag list scroll to end
    private var mIndicatorScrollToEnd: Boolean = false
    // filtrate conditions by user id and interest tag id
    private val mFiltrateConditionMap: HashMap<Int, HashMap<Int, InterestFiltrateCondition>> =
        HashMap()
    // current select interest tag info and position
    private var mCurrentPosition: Int = 0
    /**
     * Zero means no tag is selected, so every check that uses it tests for > 0; only
     * setCurrentTagInfo writes it.
     */
    private var mCurrentInterestTagId: Int = 0
    // interest tag change listener
    private val mInterestTagChangeListener: CCDataChangeListener = object : CCDataChangeListener { override fun onDataChange(changeModel: DataChangeModel) {
        // The service also routes by key at registration, and this check repeats that filter
        // inside the callback.
        if ("setDiscoverInterestTagData" == changeModel.uuid) {
            LogUtils.e(
                TAG,
                "KEY_INTEREST_TAG ... "
            )
            if (changeModel.observeChangeObject is InterestTagsInfoVo) {
                // A null or empty broadcast list is ignored here, while the network path shows the
                // empty state for the same case.
                if (!(changeModel.observeChangeObject as InterestTagsInfoVo).myInterestTagList.isNullOrEmpty()
                ) {
                    // Builds the same shape as the network path: the recommend tag at index 0,
                    // then the user's tags in their given order.
                    val newInterestTagList: MutableList<InterestTagVo> = ArrayList()
                    // add first interest tag
                    newInterestTagList.add(buildRecommendTag())
                    newInterestTagList.addAll(
                        (changeModel.observeChangeObject as InterestTagsInfoVo).myInterestTagList!!
                    )
                    updateContent(newInterestTagList)
                }
            }
        }
    }}

    /**
     * Interest filtrate change listener
     */
    private val mInterestFiltrateChangeListener: CCDataChangeListener =
        object : CCDataChangeListener { override fun onDataChange(changeModel: DataChangeModel) {
            // Handles filter choices made on the web filter page opened from the categories
            // button.
            if ("setDiscoverFiltrateTagData" == changeModel.uuid) {
                LogUtils.d(
                    TAG,
                    "KEY_INTEREST_FILTRATE ... "
                )
                if (changeModel.observeChangeObject is InterestFiltrateCondition) {
                    val filtrateCondition: InterestFiltrateCondition =
                        changeModel.observeChangeObject as InterestFiltrateCondition
                    // A condition that arrives while no tag is selected (id 0) is neither stored
                    // nor broadcast.
                    if (mCurrentInterestTagId > 0) {
                        // keep filtrate conditions per user and interest tag
                        var filtrateUserMap = mFiltrateConditionMap[CCAccountSDK.getInstance().userId]
                        if (filtrateUserMap == null){
                            filtrateUserMap = HashMap<Int,InterestFiltrateCondition>()
                        }
                        filtrateUserMap[mCurrentInterestTagId] = filtrateCondition
                        mFiltrateConditionMap[CCAccountSDK.getInstance().userId] = filtrateUserMap
                        // broadcast filtrate change
                        val notifyModel =
                            DataChangeModel(
                                DiscoverFindClassUtils.makeFiltrateConditionNotifyKey(
                                    mCurrentInterestTagId
                                ),
                                mCurrentInterestTagId.toString(),
                                filtrateCondition, ""
                            )
                        // Broadcasts under a key made from the tag id, so only listeners for that
                        // tag's page match it.
                        BridgeServiceManager.getInstance().getService(
                            CCDataChangeObserveService::class.java
                        ).notifyDataChange(notifyModel)
                    }
                }
            }
        }}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The guide overlay is wanted only when FindClassSpHelper.getFindClassNewer returns false;
        // onResume uses this flag and then clears it.
        mNeedShowNewer = !FindClassSpHelper.getFindClassNewer(requireContext())
        return inflater.inflate(R.layout.discover_fragment_tab_find_class, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared first, so later resumes of this view never add the overlay again.
        // The overlay goes to the activity's fragment manager, not the child one.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if (mNeedShowNewer){
            mNeedShowNewer = false
            val addFragmentToActivity = requireActivity().supportFragmentManager.beginTransaction()
            val height = DisplayUtils.dp2px(50f)
            addFragmentToActivity.add(FindClassNewerFragment.newInstance(height),"FindClassNewerFragment").commitAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLoadingStatusLayout = view.findViewById(R.id.loadingView)

        // Loading stays visible until the first response switches the layout to content, empty or
        // error.
        mLoadingStatusLayout.showLoading()
        mLoadingStatusLayout.setOnRetryListener { getInterestTagsInfo() }

        // button of category
        val categories: ImageView = view.findViewById(R.id.categories)
        // Guests are sent to login; registered users need a selected tag (id > 0) before the
        // filter page can open for that tag.
        categories.setOnClickListener {
            // open web page of interest filter tags
            if (!CCAccountSDK.getInstance().isRegisterUser) {
                CCAccountSDK.getInstance().foregroundLogin(requireContext(), false, null)
            } else {

                if (mCurrentInterestTagId > 0) {
                    CCSchemeSDK.getInstance().openWebActivity(
                        requireContext(), "",
                        DiscoverFindClassWebUtils.getInterestFilterTagUrl(
                            mCurrentInterestTagId
                        )
                    )
                    BICenter.onEditMyInterestLabelButtonClick(requireContext())
                } else {
                    LogUtils.e(TAG, "mInterestTagList is null")
                }
            }
        }

        // tag indicator
        mMagicIndicator = view.findViewById(R.id.magic_indicator)
        // indicator cover
        mIndicatorCover = view.findViewById(R.id.indicator_cover)
        // view pager
        mViewPager = view.findViewById(R.id.viewpager)

        // init view pager
        val likeTagIDListBundle = arguments?.getBundle(LIKE_TAG_ID_LIST_BUNDLE) ?: Bundle()
        // The adapter gets mInterestTagList by reference, so pages change only through
        // updateContent's in-place edits followed by notifyDataSetChanged.
        mViewPagerAdapter =
            DiscoverFindClassTabAdapter(childFragmentManager, mInterestTagList, likeTagIDListBundle)
        // Returns the saved condition for the current user and the given tag id, or null if none
        // was stored.
        mViewPagerAdapter?.mFiltrateClickCallback = {
            // get saved filtrate data
            val filtrateUserMap = mFiltrateConditionMap[CCAccountSDK.getInstance().userId]
            filtrateUserMap?.get(it)
        }
        // Lets each page ask whether its tag id is the one selected now.
        mViewPagerAdapter?.mCheckCurrentChannelListener = {
            mCurrentInterestTagId == it
        }
        mViewPager.adapter = mViewPagerAdapter
        // Keeps up to 10 pages on each side of the current one alive, so their state survives
        // switches between tabs.
        mViewPager.offscreenPageLimit = 10

        initMagicIndicator()

        // The listeners are registered after the fetch starts, so a broadcast can also call
        // updateContent before or after the response arrives.
        getInterestTagsInfo()
        registerListener()
    }

    /**
     * init magic indicator
     */
    private fun initMagicIndicator() {
        mCommonNavigator = CustomIndicatorNavigator(activity)
        // Keeps the first title 8dp from the left edge.
        mCommonNavigator?.leftPadding = ScreenUtils.dp2px(context, 8f)
        val titleViewCreator: DiscoverIndicatorAdapter.IPagerTitleViewCreator =
            SizeTransitionPagerTitleViewCreator(mInterestTagList).apply {
                // A tap jumps without animation; the pager's page-selected event then updates the
                // current tag info.
                this.onClickListener = { index, tagName, baseRealIndex ->
                    mViewPager.setCurrentItem(index, false)
                    BICenter.onInterestLabelClick(requireContext(), index, baseRealIndex)
                }
            }
        // The indicator image is drawn at 24dp by 10dp.
        val indicator: SpecifySizeImagePageIndicator =
            SpecifySizeImagePageIndicator(
                R.drawable.discover_home_indicator,
                DisplayUtils.dp2px(24f).toFloat(), DisplayUtils.dp2px(10f).toFloat()
            )
        // fill indicator data
        val adapter = DiscoverIndicatorAdapter(mInterestTagNameList, indicator, titleViewCreator)
        mCommonNavigator?.setAdapter(adapter)
        // add scroll to end listener
        mCommonNavigator?.setOnScrollToEndListener { isScrollToEnd ->
            if (mIndicatorScrollToEnd != isScrollToEnd) {
                mIndicatorScrollToEnd = isScrollToEnd
                mIndicatorCover.visibility = if (mIndicatorScrollToEnd) View.GONE else View.VISIBLE
            }
        }
        // combine magic indicator and common navigator
        mMagicIndicator.navigator = mCommonNavigator

        // combine view pager and magic indicator
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            // Forwards pager scroll events so the indicator follows swipes.
            override fun onPageScrollStateChanged(state: Int) {
                mMagicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                mMagicIndicator.onPageSelected(position)

                // Indexing by position works because the adapter pages and mInterestTagList are
                // the same list in the same order.
                setCurrentTagInfo(position, mInterestTagList[position].interestTagId)
            }
        })
    }

    /**
     * get interest tags info
     */
    private fun getInterestTagsInfo(forceUpdate: Boolean = false) {
        // NET_ONLY skips the cache, so every call hits the network.
        ServerApi.getNavList(CachePolicy.NET_ONLY, object :
            UIThreadNetworkResponseCallback<InterestTagsInfoResult>() {

            override fun onMainThreadSuccess(result: InterestTagsInfoResult, fromCache: Boolean) {
                val newInterestTagList: MutableList<InterestTagVo> = ArrayList()
                // A missing or empty list clears both lists, refreshes the views, resets the
                // selection to (0, 0) and shows the empty state.
                if (result.data?.myInterestTagList.isNullOrEmpty()) {
                    mInterestTagList.clear()
                    mInterestTagNameList.clear()
                    mCommonNavigator?.notifyDataSetChanged()
                    mViewPagerAdapter?.notifyDataSetChanged()
                    setCurrentTagInfo(0, 0)
                    mLoadingStatusLayout.showEmpty()
                } else {
                    // add first interest tag
                    newInterestTagList.add(buildRecommendTag())
                    // forceUpdate is passed on, so refreshLikeTagList rebuilds the tabs even when
                    // the ids have not changed.
                    newInterestTagList.addAll(result.data?.myInterestTagList!!)
                    updateContent(newInterestTagList,forceUpdate)
                    mLoadingStatusLayout.showContent()
                }
            }

            override fun onMainThreadFail(httpCode: Int?, message: String?) {
                LogUtils.e(TAG, "httpCode= $httpCode | message= $message")
                // The error state's retry action fetches again with forceUpdate false.
                mLoadingStatusLayout.showError()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Uses the same keys and listener objects as registerListener, which the service needs in
        // order to match them.
        unRegisterListener()
    }

    /**
     * register listener
     */
    private fun registerListener() {
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
            .registerListener("setDiscoverInterestTagData", mInterestTagChangeListener)
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
            .registerListener(
                "setDiscoverFiltrateTagData",
                mInterestFiltrateChangeListener
            )
    }

    /**
     * unregister listener
     */
    private fun unRegisterListener() {
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
            .unregisterListener(
                "setDiscoverInterestTagData",
                mInterestTagChangeListener
            )
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
            .unregisterListener(
                "setDiscoverFiltrateTagData",
                mInterestFiltrateChangeListener
            )
    }

    /**
     * scroll to the top of class list
     */
    fun scrollToTop() {
        LogUtils.d(TAG, "scrollToTop")
        // Uses the current tag id in the key, so only the page for the selected tag scrolls; with
        // id 0 the key is built from 0.
        val notifyModel =
            DataChangeModel(
                DiscoverFindClassUtils.makeScrollToTopNotifyKey(mCurrentInterestTagId),
                "", "", ""
            )
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
            .notifyDataChange(notifyModel)
    }

    /**
     * refresh fragment data
     */
    fun refresh(bundle: Bundle) {
        // The bundle is ignored. Refetching without force keeps the current tabs and only moves to
        // the selected page when the ids match.
        LogUtils.d(TAG, "refresh")
        // get interest tags data
        getInterestTagsInfo()
    }

    /**
     * refresh interest tag data
     */
    fun refreshLikeTagList(bundle: Bundle) {
        // Forces a rebuild even when the tag ids match, so the pages and titles are reloaded.
        LogUtils.d(TAG, "refreshLikeTagList")
        // get interest tags data
        getInterestTagsInfo(true)
    }

    /**
     * update interest tag contents
     *
     * @param myInterestTagList my interest tag list
     */
    private fun updateContent(myInterestTagList: MutableList<InterestTagVo>, forceUpdate:Boolean = false) {
        // Drops tags with a null or empty name from the caller's list before any comparison.
        myInterestTagList.removeAll { it.interestTagName.isNullOrEmpty() }
        // check whether the tag list is unchanged
        var needKeepSelectedTag: Boolean = myInterestTagList.size == mInterestTagList.size
        if (needKeepSelectedTag) {
            for (i in 0 until myInterestTagList.size) {
                if (myInterestTagList[i].interestTagId != mInterestTagList[i].interestTagId) {
                    needKeepSelectedTag = false
                }
            }
        }
        var i = 0
        var interestTagId: Int
        // The first tag flagged isSelected picks the page; with none flagged, index 0 (the
        // recommend tag) is used. Example: a flag at index 2 selects page 2.
        val firstSelectedTagIndex = myInterestTagList.indexOfFirst { it.isSelected }
        if (firstSelectedTagIndex >= 0) {
            i = firstSelectedTagIndex
            interestTagId = myInterestTagList[i].interestTagId
        } else {
            i = 0
            interestTagId = myInterestTagList[i].interestTagId
        }
        // Set before the early return, so the current tag is updated whether or not the lists are
        // rebuilt.
        setCurrentTagInfo(i, interestTagId)
        // The tabs are unchanged and not forced, so this only moves to the selected page.
        if (needKeepSelectedTag && !forceUpdate) {
            location(i)
            LogUtils.d(TAG, "no data changed，no refresh")
            return
        }
        // The rebuilt strip starts unscrolled, so the scroll-to-end state is reset and the cover
        // is shown.
        mIndicatorScrollToEnd = false
        mIndicatorCover.visibility = View.VISIBLE
        mInterestTagList.clear()
        mInterestTagNameList.clear()
        mInterestTagList.addAll(myInterestTagList.filter {
            !it.interestTagName.isNullOrEmpty()
        })
        mInterestTagNameList.addAll(myInterestTagList.filter {
            !it.interestTagName.isNullOrEmpty()
        }.map { it.interestTagName!! })
        // Both lists are filled before either view is told to refresh, so names and tags match
        // index by index.
        mCommonNavigator?.notifyDataSetChanged()
        mViewPagerAdapter?.notifyDataSetChanged()
        location(i)
    }

    /**
     * location to the tag position
     *
     * @param currentPosition current interest tag position
     */
    private fun location(currentPosition: Int) {
        // Jumps without animation.
        mViewPager.setCurrentItem(currentPosition, false)
        // Calling the indicator directly keeps it in step even when the pager is already on that
        // item, because then it sends no page-selected event.
        mMagicIndicator.onPageSelected(currentPosition)
    }

    /**
     * Only this method writes mCurrentPosition and mCurrentInterestTagId.
     */
    private fun setCurrentTagInfo(position: Int, interestTagId: Int) {
        mCurrentPosition = position
        mCurrentInterestTagId = interestTagId
    }

    /**
     * recommend class list interest tag
     *
     * @return interest tag of recommend class list
     */
    private fun buildRecommendTag(): InterestTagVo {
        // A new recommend tag with a fixed name and id is built on each call and always goes at
        // index 0.
        val recommendVo =
            InterestTagVo()
        recommendVo.interestTagName = "精选"
        recommendVo.interestTagId = 629145
        return recommendVo
    }
}
