/*
 * Shows the discover recommendation area either as one full-height recommendation list or as a tab
 * strip over a pager of channels, chosen by the isHidden flag of the nav-list response.
 * onViewCreated wires the views, creates the pager adapter over mChannels and the indicator over
 * mTargetChannels, then calls requestTab. Each successful response clears both lists and either
 * switches to the single RecommendFragment or refills the lists and notifies the indicator and
 * adapter. scrollToTop, refresh and refreshLikeTagList are the outside entry points and rely on
 * the mode the last response left behind.
 */
package com.quavivik.ralnotor.discover.core.trend

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.ancient.fragment.ChannelContentFragment
import com.quavivik.ralnotor.discover.core.common.fragment.BaseFragment
import com.quavivik.ralnotor.discover.core.common.service.CachePolicy
import com.quavivik.ralnotor.discover.core.common.service.UIThreadNetworkResponseCallback
import com.quavivik.ralnotor.discover.core.trend.adapter.DiscoverRecommendTagPagerAdapter
import com.quavivik.ralnotor.discover.core.trend.data.ServerApi
import com.quavivik.ralnotor.discover.core.trend.data.apimodel.TopNavListResult
import com.quavivik.ralnotor.discover.core.trend.data.apimodel.model.TopNavVO
import com.quavivik.ralnotor.discover.core.trend.fragment.RecommendFragment
import com.quavivik.ralnotor.discover.core.trend.fragment.WebContainerFragment
import com.quavivik.ralnotor.discover.indicator.DiscoverIndicatorAdapter
import com.quavivik.ralnotor.discover.indicator.view.creator.SizeTransitionPagerTitleViewCreator
import com.quavivik.imagerequest.utils.ScreenUtils
import com.quavivik.ralnotor.widget.LoadingStatusLayout

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import kotlin.math.min

class DiscoverRecommendTabFragment : BaseFragment() {

    private lateinit var mViewPager: ViewPager
    private lateinit var mMagicIndicator: MagicIndicator
    private var mCommonNavigator: CommonNavigator? = null
    /**
     * Nav items for the tabbed mode; this same list instance is handed to the pager adapter, so it
     * sees every clear and addAll here once notifyDataSetChanged runs.
     */
    private val mChannels = ArrayList<TopNavVO.TopNavItemVO>()
    /**
     * Channel names in the same order as mChannels, fed to the indicator; it stays empty in hidden
     * mode, which scrollToTop uses to tell the modes apart.
     */
    private val mTargetChannels = ArrayList<String>()
    private var mDiscoverRecommendTagPagerAdapter: DiscoverRecommendTagPagerAdapter? = null

    private lateinit var mRecommendFragmentRootView: View
    private var mRecommendFragment: RecommendFragment? = null
    /**
     * Starts true, so refreshLikeTagList targets the single list until a response says otherwise.
     */
    private var mIsHiddenTab = true

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.discover_fragment_tab_recommend, container, false)
    }

    private lateinit var mTopTabView: View
    private lateinit var mLoadingStatusLayout: LoadingStatusLayout
    /**
     * Top margin of the loading layout from the tabbed layout, kept before hidden mode clears it.
     */
    private var mTabTopMargin: Int? = null
    /**
     * Arguments bundle, or an empty Bundle when none was passed; retry and refresh both reuse it
     * for requestTab.
     */
    private lateinit var mLikeTagIDListBundle: Bundle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLoadingStatusLayout = view.findViewById(R.id.loadingView)
        mLoadingStatusLayout.showLoading()
        // Retry reissues the nav request with the same bundle as the first load.
        mLoadingStatusLayout.setOnRetryListener {
            requestTab(mLikeTagIDListBundle)
        }

        mTopTabView = view.findViewById(R.id.magicIndicator)
        view.findViewById<View>(R.id.categories)?.setOnClickListener {
            activity?.apply {
                startActivity(
                        Intent(
                                this,
                                CategoriesActivity::class.java
                        )
                )
            }
            BICenter.onClickAllCategory(context)
        }

        mRecommendFragmentRootView = view.findViewById(R.id.fragment_view)
        mViewPager = view.findViewById(R.id.viewpager)

        mLikeTagIDListBundle =
                arguments?.getBundle(LIKE_TAG_ID_LIST_BUNDLE) ?: Bundle()

        // The adapter is built before any response arrives, so it starts with an empty channel
        // list.
        mDiscoverRecommendTagPagerAdapter = DiscoverRecommendTagPagerAdapter(
                childFragmentManager,
                mLikeTagIDListBundle,
                mChannels
        )
        mViewPager.adapter = mDiscoverRecommendTagPagerAdapter

        mMagicIndicator = view.findViewById(R.id.magic_indicator)

        // Runs after the pager and its adapter are set, because the indicator is bound to
        // mViewPager inside.
        initMagicIndicator()
        requestTab(mLikeTagIDListBundle)
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(activity)
        // 8 dp is converted to pixels for the current screen density.
        mCommonNavigator?.leftPadding = ScreenUtils.dp2px(context, 8f)
        val creator = SizeTransitionPagerTitleViewCreator(mChannels)
        // A tab click jumps to that page without smooth scrolling and logs the click; a null
        // channel name is logged as an empty string.
        creator.onClickListener = { index: Int, channelName: String?, type: Int ->
            mViewPager.setCurrentItem(index, false)
            BICenter.onClickCategoryNav(
                    context,
                    channelName ?: "",
                    type.toString()
            )
        }
        mCommonNavigator?.adapter =
                DiscoverIndicatorAdapter(mTargetChannels, null, creator)
        mMagicIndicator.navigator = mCommonNavigator
        ViewPagerHelper.bind(mMagicIndicator, mViewPager)
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Page selection is forwarded to the adapter by position; the scroll callbacks are
                // left empty.
                mDiscoverRecommendTagPagerAdapter?.collectWeb(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun requestTab(likeTagIDListBundle: Bundle) {
        // Local to one request and shared by every callback that request delivers, so a second
        // success from the same request does not rebuild the single list.
        var hasRenderRecommend = false
        ServerApi.getNavList(CachePolicy.CACHE_AND_NET,
                object : UIThreadNetworkResponseCallback<TopNavListResult>() {
                    override fun onMainThreadSuccess(
                            result: TopNavListResult,
                            fromCache: Boolean
                    ) {
                        Log.d(
                                "DiscoverHomeFragment",
                                "getTopNavList onSuccess fromCache: $fromCache"
                        )
                        // Both lists are cleared on every success, so a later result replaces the
                        // tabs instead of appending to them.
                        mChannels.clear()
                        mTargetChannels.clear()
                        mIsHiddenTab = result.data.isHidden
                        if (mIsHiddenTab) {
                            val layoutParams = mLoadingStatusLayout.layoutParams as RelativeLayout.LayoutParams
                            // Only the first hidden result saves the margin; a later one would
                            // otherwise save the 0 set just below and lose the tabbed value.
                            if (mTabTopMargin == null) {
                                mTabTopMargin = layoutParams.topMargin
                            }
                            layoutParams.topMargin = 0
                            mLoadingStatusLayout.layoutParams = layoutParams
                            // If tabs were showing, the now-empty lists are pushed to the
                            // indicator and adapter so their old pages are dropped.
                            if (mTopTabView.visibility == View.VISIBLE) {
                                mCommonNavigator?.notifyDataSetChanged()
                                mDiscoverRecommendTagPagerAdapter?.notifyDataSetChanged()
                            }
                            mTopTabView.visibility =
                                    View.GONE
                            mViewPager.visibility =
                                    View.GONE
                            mRecommendFragmentRootView.visibility =
                                    View.VISIBLE
                            mLoadingStatusLayout.showContent()
                            // The first success of a request either creates and attaches the
                            // single list (with an empty string argument) or, if one already
                            // exists from an earlier request, asks it to reload its tag ids.
                            if (!hasRenderRecommend) {
                                if (mRecommendFragment == null) {
                                    mRecommendFragment =
                                            RecommendFragment.newInstance("")
                                    childFragmentManager.beginTransaction().replace(
                                            R.id.fragment_view,
                                            mRecommendFragment!!
                                    )
                                            .commitAllowingStateLoss()
                                } else {
                                    mRecommendFragment?.refreshListTagIds(true)
                                }
                            }
                            hasRenderRecommend = true
                        } else {
                            // Switching to tabs detaches the single list and clears the reference,
                            // so a later hidden result builds a fresh one.
                            if (mRecommendFragment != null) {
                                childFragmentManager.beginTransaction().remove(
                                        mRecommendFragment!!
                                )
                                        .commitAllowingStateLoss()
                                mRecommendFragmentRootView.visibility =
                                        View.GONE
                            }
                            mRecommendFragment = null
                            // The saved margin is put back only if hidden mode ran before;
                            // otherwise the layout keeps its current margin.
                            mTabTopMargin?.let {
                                val tabLayoutParams = mLoadingStatusLayout.layoutParams as RelativeLayout.LayoutParams
                                tabLayoutParams.topMargin = it
                                mLoadingStatusLayout.layoutParams = tabLayoutParams
                            }
                            mTopTabView.visibility =
                                    View.VISIBLE
                            mViewPager.visibility =
                                    View.VISIBLE
                            mChannels.addAll(result.data.topNavList)
                            mTargetChannels.addAll(mChannels.map { it.channelName })
                            mCommonNavigator?.notifyDataSetChanged()
                            mDiscoverRecommendTagPagerAdapter?.notifyDataSetChanged()
                            // No channels shows the empty state; otherwise up to 5 neighbours stay
                            // loaded, e.g. 3 channels give a limit of 3 and 8 channels give 5.
                            if (mChannels.isEmpty()) {
                                mViewPager.offscreenPageLimit = 1
                                mLoadingStatusLayout.showEmpty()
                            } else {
                                mViewPager.offscreenPageLimit = min(5, mChannels.size)
                                mLoadingStatusLayout.showContent()
                            }
                        }
                    }

                    override fun onMainThreadFail(httpCode: Int?, message: String?) {
                        Log.d(
                                "DiscoverHomeFragment",
                                "getTopNavList onFail  httpCode: $httpCode  message: $message"
                        )
                        // A failure after this request already showed the single list leaves it in
                        // place; otherwise the error shows only when no channels are loaded, so
                        // tabs from a cached result stay visible.
                        if (hasRenderRecommend) return
                        if (mChannels.isEmpty()) {
                            mLoadingStatusLayout.showError()
                        }
                    }
                })
    }

    /**
     * Scrolls the currently shown list back to its top.
     */
    fun scrollToTop() {
        // An empty name list means hidden mode or an empty tab result; the single list is scrolled
        // only while it is attached.
        if (mTargetChannels.size == 0) {
            if (mRecommendFragment != null && mRecommendFragment!!.isAdded) {
                mRecommendFragment!!.scrollToTop()
            }
        } else {
            val currentItemIndex = mViewPager.currentItem
            val fragment = mDiscoverRecommendTagPagerAdapter?.getFragment(currentItemIndex)
            // Missing or detached pages and web container pages are left unscrolled.
            if (fragment == null || !fragment.isAdded || fragment is WebContainerFragment) {
                return
            }
            if (fragment is ChannelContentFragment) {
                fragment.scrollToTop()
            } else if (fragment is RecommendFragment) {
                fragment.scrollToTop()
            }
        }
    }

    /**
     * The new bundle goes only to the pager adapter; the request itself still receives
     * mLikeTagIDListBundle.
     */
    fun refresh(tagListBundle: Bundle) {
        mDiscoverRecommendTagPagerAdapter?.bundle = tagListBundle
        requestTab(mLikeTagIDListBundle)
    }

    /**
     * In hidden mode the single list reloads and tagListBundle is not used; in tabbed mode the
     * adapter takes the new bundle, is notified, and its recommendation page, if any, reloads.
     */
    fun refreshLikeTagList(tagListBundle: Bundle) {
        try {
            if (mIsHiddenTab) {
                mRecommendFragment?.refreshListTagIds(true)
            } else {
                mDiscoverRecommendTagPagerAdapter?.bundle = tagListBundle
                mDiscoverRecommendTagPagerAdapter?.notifyDataSetChanged()
                val recommendFragment =
                        mDiscoverRecommendTagPagerAdapter
                                ?.getRecommendFragment()
                recommendFragment?.refreshListTagIds(true)
            }
        } catch (e: Exception) {
            // Any exception from these refresh calls is printed and swallowed.
            e.printStackTrace()
        }
    }

    companion object {
        const val LIKE_TAG_ID_LIST_BUNDLE = "likeTagIDListBundle"
        /**
         * Wraps the tag bundle under LIKE_TAG_ID_LIST_BUNDLE, the key onViewCreated reads back.
         */
        fun newInstance(likeTagIDListBundle: Bundle): DiscoverRecommendTabFragment {
            val bundle = Bundle()
            bundle.putBundle(
                    LIKE_TAG_ID_LIST_BUNDLE,
                    likeTagIDListBundle
            )
            val fragment = DiscoverRecommendTabFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
