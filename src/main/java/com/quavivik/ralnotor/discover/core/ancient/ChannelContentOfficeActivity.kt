/*
 * Shows an official channel's content in two pager tabs, hot and new, below a header fragment for
 * top cards, with pull-to-refresh and a loading layout that can retry. onCreate reads the "params"
 * extra into a map and finishes if the map is empty or has no channelId. It then builds the two
 * tabs and wires up the refresh layout, the retry action, the pager and the tab indicator. The
 * activity is passed to the pager adapter as ChannelContentLoadCallback. willLoadData fetches page
 * 1 for a tab filter and replaces that tab's cards, and willLoadMore fetches the next page and
 * appends it, keeping a separate page counter for each tab. Switching tabs by tap or swipe sends a
 * BI event, and the app bar offset decides whether pull-to-refresh is allowed.
 */
package com.quavivik.ralnotor.discover.core.ancient

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.adapter.ChannelContentOfficePagerAdapter
import com.quavivik.ralnotor.discover.core.ancient.adapter.ChannelContentOfficeTab
import com.quavivik.ralnotor.discover.core.ancient.adapter.TAB_HOT
import com.quavivik.ralnotor.discover.core.ancient.adapter.TAB_NEW
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.ancient.data.ServerApi
import com.quavivik.ralnotor.discover.core.ancient.data.apimodel.ChannelContentCardWrapper
import com.quavivik.ralnotor.discover.core.ancient.extension.getParamsMap
import com.quavivik.ralnotor.discover.core.ancient.fragment.ChannelContentLoadCallback
import com.quavivik.ralnotor.discover.core.ancient.fragment.ChannelContentOfficeFragment
import com.quavivik.ralnotor.discover.core.ancient.fragment.ChannelContentOfficeTopFragment
import com.quavivik.ralnotor.discover.core.common.BaseFragmentActivity
import com.quavivik.ralnotor.discover.core.common.service.NetworkResponseCallback
import com.quavivik.ralnotor.discover.core.common.widget.CommonNavigateBar
import com.quavivik.ralnotor.discover.core.common.widget.refresh.SmartPullToRefreshHeader
import com.quavivik.ralnotor.discover.indicator.DiscoverIndicatorAdapter
import com.quavivik.ralnotor.discover.indicator.creator.LinePagerIndicatorCreator
import com.quavivik.ralnotor.discover.indicator.view.creator.ColorTransitionPagerBoldTitleViewCreator
import com.quavivik.ralnotor.widget.LoadingStatusLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class ChannelContentOfficeActivity : BaseFragmentActivity(),
        ChannelContentLoadCallback, AppBarLayout.OnOffsetChangedListener {

    companion object {
        /**
         * Passes params unchanged as the "params" extra. onCreate reads it back through
         * getParamsMap, so a map that comes back null or empty makes the new activity finish at
         * once.
         */
        fun startActivity(context: Context, params: String?) {
            val intent = Intent(context, ChannelContentOfficeActivity::class.java)
            intent.putExtra("params", params)
            context.startActivity(intent)
        }
    }

    /**
     * Its currentItem indexes into tabs, so pager position 0 must stay the hot tab and position 1
     * the new tab, matching the getItem(0) and getItem(1) casts in the load callbacks.
     */
    private lateinit var mViewPager: ViewPager

    private lateinit var mLoadingStatusLayout: LoadingStatusLayout
    private lateinit var mHeaderContentListTopFragment: ChannelContentOfficeTopFragment
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var mChannelContentOfficePagerAdapter: ChannelContentOfficePagerAdapter
    private var mMagicIndicator: MagicIndicator? = null
    private var mCommonNavigator: CommonNavigator? = null
    /**
     * Holds two entries. Index 0 has filter "0" and index 1 has filter "1", and that filter string
     * is what willLoadData dispatches on.
     */
    private lateinit var tabs: List<ChannelContentOfficeTab>
    /**
     * Holds only the tab titles, in the same order as tabs, and is shared by the title view
     * creator and the indicator adapter.
     */
    private val mTargetTabs = ArrayList<String>()

    // params
    private var mChannelId = ""
    /**
     * The contentType param. It is sent with every list request, and the value "3" switches the
     * second tab to the trailer title.
     */
    private var mChannelType = ""

    // bi
    private var mBICategory = ""

    // pageNum
    private var pageNumberHot = 1
    /**
     * The last page loaded into the new tab. willLoadData resets it to 1, and willLoadMore raises
     * it only after a successful response, so a failed load-more asks for the same page again.
     */
    private var pageNumberLast = 1

    private var bar: CommonNavigateBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.discover_activity_ancient_channel_content_office)

        bar = findViewById<View>(R.id.content_bar) as CommonNavigateBar

        val paramsMap = intent.getParamsMap()
        if (paramsMap.isNullOrEmpty()) {
            finish()
            return
        }
        // A missing channelId finishes the activity, and the return inside run exits onCreate
        // itself, so no view below is set up.
        mChannelId = paramsMap["channelId"] ?: run { finish(); return }
        mChannelType = paramsMap["contentType"] ?: ""
        // Maps contentType to a BI category. For example "3" gives "announce", and any other
        // value, or a missing one, gives an empty string.
        mBICategory = when (paramsMap["contentType"] ?: "") {
            "2" -> "live"
            "3" -> "announce"
            "4" -> "paygroup"
            else -> ""
        }

        val last = if (mChannelType == "3") {
            getString(R.string.discover_ancient_channel_office_tab_new_trailer)
        } else {
            getString(R.string.discover_ancient_channel_office_tab_new);
        }
        tabs = listOf(
                ChannelContentOfficeTab(
                        getString(R.string.discover_ancient_channel_office_tab_hot),
                        "0",
                        0
                ),
                ChannelContentOfficeTab(
                        last,
                        "1",
                        1
                )
        )
        // Copies the titles in tab order, so indicator position n labels pager page n.
        mTargetTabs.addAll(tabs.map { it.title })
        bar?.apply {
            this.setCallback(object : CommonNavigateBar.CommonNavigateBarCallback {
                override fun onBackClick(v: View) {
                    this@ChannelContentOfficeActivity.finish()
                }
            })
            // The title may be null when the params have no "title" key.
            this.setBarTitle(paramsMap["title"])
        }
        appBarLayout = findViewById(R.id.app_bar)
        // 刷新
        mRefreshLayout = findViewById(R.id.refreshlayout)
        mRefreshLayout.setRefreshHeader(SmartPullToRefreshHeader(this))
        mRefreshLayout.setEnableRefresh(true)
        // Load-more is turned off on this outer layout. Paging is driven through the fragments,
        // which willLoadMore ends with finishLoadmore.
        mRefreshLayout.setEnableLoadmore(false)
        // Refreshes only the visible tab. On page 1 this calls willLoadData("1") and leaves the
        // hot tab and the header untouched.
        mRefreshLayout.setOnRefreshListener { _ ->
            willLoadData(tabs[mViewPager.currentItem].filter)
        }

        // 加载
        mLoadingStatusLayout = findViewById(R.id.loading_status_layout)
        // Retry reloads the same tab that pull-to-refresh would reload.
        mLoadingStatusLayout.setOnRetryListener { _ ->
            willLoadData(tabs[mViewPager.currentItem].filter)
        }

        mHeaderContentListTopFragment = ChannelContentOfficeTopFragment.newInstance()
        // commitAllowingStateLoss lets the header be attached without throwing even if the state
        // has already been saved.
        supportFragmentManager.beginTransaction().replace(R.id.head_fragment, mHeaderContentListTopFragment)
                .commitAllowingStateLoss()

        mViewPager = findViewById(R.id.viewpager)
        // The adapter receives this activity as its load callback, which lets its fragments ask
        // for data through willLoadData and willLoadMore.
        mChannelContentOfficePagerAdapter = ChannelContentOfficePagerAdapter(supportFragmentManager,
                mChannelId, paramsMap["title"], tabs, this)
        mViewPager.adapter = mChannelContentOfficePagerAdapter

        mMagicIndicator = findViewById<View>(R.id.magic_indicator) as MagicIndicator
        // Must run after mViewPager and mMagicIndicator are assigned, because initMagicIndicator
        // reads both.
        initMagicIndicator()
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)
        val tDiscoverIndicatorTitleViewCreator = ColorTransitionPagerBoldTitleViewCreator(mTargetTabs, mViewPager)
        // A tap on a tab title reports a "touch" event for the tab that mViewPager reports as
        // current when the event is built.
        tDiscoverIndicatorTitleViewCreator.setMTabOnClickListener {
            onBIEvent(false)
        }
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Set while the user drags the pager, so one swipe that changes the page sends one
            // "slide" event naming the new tab.
            private var dragging = false

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) dragging = true
                else if (state == ViewPager.SCROLL_STATE_IDLE) dragging = false
            }

            override fun onPageSelected(position: Int) {
                // A page change with no drag in progress, such as one started by a title tap,
                // sends nothing here, so a tap is not also counted as a slide.
                if (dragging) onBIEvent(true)
            }
        })
        mCommonNavigator?.adapter = DiscoverIndicatorAdapter(mTargetTabs, LinePagerIndicatorCreator(), tDiscoverIndicatorTitleViewCreator)
        mMagicIndicator?.navigator = mCommonNavigator
        // Binds the indicator to the pager so that pager scrolling and page selection move the
        // indicator line and titles.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Refresh is allowed only while the app bar is fully expanded. Any collapse, such as an
        // offset of -40, disables it, so a pull gesture moves the app bar instead of triggering a
        // refresh.
        mRefreshLayout.isEnabled = verticalOffset == 0
    }

    /**
     * Any filter other than "0" or "1" does nothing. Both branches request page 1 and pass an
     * empty string as the last argument.
     */
    override fun willLoadData(fragmentType: String) {
        when (fragmentType) {
            "0" -> {
                ServerApi.getChannelOfficeContentList(mChannelId, mChannelType, fragmentType, 1, "", object : NetworkResponseCallback<ChannelContentCardWrapper> {
                    override fun onSuccess(result: ChannelContentCardWrapper, fromCache: Boolean) {
                        try {
                            // The counter is reset before the isFinishing check, so it returns to
                            // 1 even when the result is then dropped.
                            pageNumberHot = 1
                            if (isFinishing) return
                            result.also {
                                // Only the hot tab's response fills the header's top cards.
                                // Refreshing the new tab leaves the header as it was.
                                mHeaderContentListTopFragment.setContent(it.topCards)
                                (mChannelContentOfficePagerAdapter.getItem(0) as ChannelContentOfficeFragment).run {
                                    pageNumber = pageNumberHot
                                    setContent(it.cards)
                                }
                            }
                            // The loading layout switches to content only after the tab has its
                            // cards, and the refresh spinner is then closed as successful.
                            mLoadingStatusLayout.showContent()
                            mRefreshLayout.finishRefresh()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFail(httpCode: Int?, message: String?) {
                        try {
                            if (isFinishing) return
                            (mChannelContentOfficePagerAdapter.getItem(0) as ChannelContentOfficeFragment).showLoadError()
                            mRefreshLayout.finishRefresh(false)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }
            "1" -> {
                ServerApi.getChannelOfficeContentList(mChannelId, mChannelType, fragmentType, 1, "", object : NetworkResponseCallback<ChannelContentCardWrapper> {
                    override fun onSuccess(result: ChannelContentCardWrapper, fromCache: Boolean) {
                        try {
                            pageNumberLast = 1
                            if (isFinishing) return
                            result.also {
                                (mChannelContentOfficePagerAdapter.getItem(1) as ChannelContentOfficeFragment).run {
                                    pageNumber = pageNumberLast
                                    setContent(it.cards)
                                }
                            }
                            mLoadingStatusLayout.showContent()
                            mRefreshLayout.finishRefresh()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFail(httpCode: Int?, message: String?) {
                        try {
                            if (isFinishing) return
                            (mChannelContentOfficePagerAdapter.getItem(1) as ChannelContentOfficeFragment).showLoadError()
                            mRefreshLayout.finishRefresh(false)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                })
            }
        }
    }

    /**
     * Dispatches on the filters of TAB_HOT and TAB_NEW, and each branch pages its own counter and
     * fragment.
     */
    override fun willLoadMore(fragmentType: String) {
        when (fragmentType) {
            TAB_HOT.filter -> {
                // For example, after three successful load-mores pageNumberHot is 4. This call
                // asks for page 5 and stores 5 only if it succeeds, and on failure the counter
                // stays at 4, so the next try asks for 5 again.
                val tempPageNumberHot = pageNumberHot + 1
                ServerApi.getChannelOfficeContentList(mChannelId, mChannelType, fragmentType, tempPageNumberHot, "", object : NetworkResponseCallback<ChannelContentCardWrapper> {
                    override fun onSuccess(result: ChannelContentCardWrapper, fromCache: Boolean) {
                        pageNumberHot = tempPageNumberHot
                        if (isFinishing) return
                        (mChannelContentOfficePagerAdapter.getItem(0) as ChannelContentOfficeFragment).run {
                            pageNumber = pageNumberHot
                            val cards = result.cards
                            appendContent(cards, true)
                            // When the server reports no further page, the fragment is put into
                            // its no-more-data state and stops requesting more.
                            if (!result.isMorePage) this.finishLoadmoreWithNoMoreData()
                            else this.finishLoadmore()
                        }

                    }

                    // Ends the load-more as failed, and pageNumberHot keeps its old value.
                    override fun onFail(httpCode: Int?, message: String?) {
                        (mChannelContentOfficePagerAdapter.getItem(0) as ChannelContentOfficeFragment).finishLoadmore(false)
                    }
                })
            }
            TAB_NEW.filter -> {
                // Works like the hot branch but uses pageNumberLast and the fragment at index 1.
                val tempPageNumberLast = pageNumberLast + 1
                ServerApi.getChannelOfficeContentList(mChannelId, mChannelType, fragmentType, tempPageNumberLast, "", object : NetworkResponseCallback<ChannelContentCardWrapper> {
                    override fun onSuccess(result: ChannelContentCardWrapper, fromCache: Boolean) {
                        pageNumberLast = tempPageNumberLast
                        if (isFinishing) return
                        (mChannelContentOfficePagerAdapter.getItem(1) as ChannelContentOfficeFragment).run {
                            pageNumber = pageNumberLast
                            val cards = result.cards
                            appendContent(cards, true)
                            if (!result.isMorePage) this.finishLoadmoreWithNoMoreData()
                            else this.finishLoadmore()
                        }
                    }

                    override fun onFail(httpCode: Int?, message: String?) {
                        (mChannelContentOfficePagerAdapter.getItem(1) as ChannelContentOfficeFragment).finishLoadmore(false)
                    }
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The offset listener is attached only while the activity is resumed. onPause removes it,
        // so each add is paired with one remove.
        appBarLayout.addOnOffsetChangedListener(this)
    }

    override fun onPause() {
        super.onPause()
        appBarLayout.removeOnOffsetChangedListener(this)
    }

    //  BI
    private fun onBIEvent(isScroll: Boolean) {
        // Reports position 0 as "hot" and every other position as "new", together with "slide" for
        // a swipe and "touch" for a title tap.
        BICenter.onOfficeChannelTabEvent(
                this,
                mChannelId,
                mBICategory,
                if (mViewPager.currentItem == 0) "hot" else "new",
                if (isScroll) "slide" else "touch"
        )
    }
}
