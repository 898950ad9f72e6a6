/*
 * Shows a title bar over a two-page ViewPager fed by LiveTrailerPagerAdapter, with a
 * MagicIndicator tab strip above it. onCreate builds the tab list, copies its titles into
 * mTargetTabs and sets the pager adapter before calling initMagicIndicator, because that method
 * reads both mTargetTabs and mViewPager. The indicator is bound to the pager so swipes and tab
 * selection stay in step. The first show and each tab tap are reported through
 * BICenter.onClickLiveMoreTab.
 */
package com.quavivik.ralnotor.discover.core.trend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.adapter.ChannelContentOfficeTab
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.common.BaseFragmentActivity
import com.quavivik.ralnotor.discover.core.common.widget.CommonNavigateBar
import com.quavivik.ralnotor.discover.core.trend.adapter.LiveTrailerPagerAdapter
import com.quavivik.ralnotor.discover.indicator.DiscoverIndicatorAdapter
import com.quavivik.ralnotor.discover.indicator.creator.LinePagerIndicatorCreator
import com.quavivik.ralnotor.discover.indicator.view.creator.ColorTransitionPagerBoldTitleViewCreator
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 直播与预告列表页
 */
class LiveTrailerActivity : BaseFragmentActivity() {

    private lateinit var mViewPager: ViewPager
    private var bar: CommonNavigateBar? = null
    private var mMagicIndicator: MagicIndicator? = null
    private lateinit var tabs: List<ChannelContentOfficeTab>

    /**
     * Holds titles only, in the same order as tabs. The title creator and the indicator adapter
     * share this list, so it must be filled before initMagicIndicator runs, and tab position n
     * then maps to pager page n.
     */
    private val mTargetTabs = ArrayList<String>()
    private var mCommonNavigator: CommonNavigator? = null

    private lateinit var mLiveTrailerPagerAdapter: LiveTrailerPagerAdapter

    companion object {

        fun startActivity(context: Context) {
            val intent = Intent(context, LiveTrailerActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.discover_activity_livetrailer)

        bar = findViewById<View>(R.id.content_bar) as CommonNavigateBar
        bar?.setCallback(object : CommonNavigateBar.CommonNavigateBarCallback {
            override fun onBackClick(view: View) {
                finish()
            }
        })
        bar?.setBarTitle(getString(R.string.discover_activity_livetrailer_title))

        mViewPager = findViewById<View>(R.id.viewpager) as ViewPager

        // List order sets page order: each entry pairs a string resource title with a string id
        // and an index equal to its position, so page 0 carries id "2" and page 1 carries id "3".
        tabs = mutableListOf(
                ChannelContentOfficeTab(getString(R.string.discover_live_trailer_tab_live), "2", 0),
                ChannelContentOfficeTab(getString(R.string.discover_live_trailer_tab_trailer), "3", 1)
        )
        mTargetTabs.addAll(tabs.map { it.title })
        mLiveTrailerPagerAdapter = LiveTrailerPagerAdapter(supportFragmentManager, tabs)
        mViewPager.adapter = mLiveTrailerPagerAdapter
        mMagicIndicator = findViewById<View>(R.id.magic_indicator) as MagicIndicator
        initMagicIndicator()
        // Reports 1 on first show while the pager is on item 0, the same value the tap listener
        // sends when currentItem is 0.
        BICenter.onClickLiveMoreTab(this,1)
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)
        val titleCreator = ColorTransitionPagerBoldTitleViewCreator(mTargetTabs, mViewPager,
                isTextWeightBold = true)
        titleCreator.setMTabOnClickListener { _ ->
            BICenter.onClickLiveMoreTab(this,if (mViewPager.currentItem == 0) 1 else 0)
        }
        mCommonNavigator?.adapter = DiscoverIndicatorAdapter(mTargetTabs,
                pagerIndicatorCreator = LinePagerIndicatorCreator(),
                pagerTitleViewCreator = titleCreator)
        mMagicIndicator?.navigator = mCommonNavigator
        // The navigator and its adapter must already be set here, because binding forwards the
        // pager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager)
    }

}
