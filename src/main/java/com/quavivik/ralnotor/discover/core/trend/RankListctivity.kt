/*
 * Shows a ranking screen with two fixed tabs. onCreate inflates the layout and makes the bar's
 * back button close the screen. It then builds the tabs from string resources and hands them to
 * BillboardPagerAdapter on the ViewPager. It copies their titles into mTargetTabs for the
 * MagicIndicator tab strip. initMagicIndicator must run after mViewPager and mTargetTabs are
 * filled, because PagerTitleFactory and ViewPagerHelper.bind both use them, and the page view is
 * logged last.
 */
package com.quavivik.ralnotor.discover.core.trend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.adapter.ChannelContentOfficeTab
import com.quavivik.ralnotor.discover.core.common.BaseFragmentActivity
import com.quavivik.ralnotor.discover.core.common.widget.CommonNavigateBar
import com.quavivik.ralnotor.discover.core.trend.adapter.BillboardPagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import shared.BILoggerHelper
import shared.PagerTitleFactory
import shared.TitleIndicatorFactory
import shared.TitleNavigatorAdapter

class RankListctivity : BaseFragmentActivity() {

    private var bar: CommonNavigateBar? = null

    private var mMagicIndicator: MagicIndicator? = null
    private var mCommonNavigator: CommonNavigator? = null
    /**
     * Assigned in onCreate before initMagicIndicator reads it; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBillboardPagerAdapter: BillboardPagerAdapter
    private lateinit var mViewPager: ViewPager

    /**
     * Holds the tab titles in the same order as tabs, so indicator position i matches pager page
     * i.
     */
    private val mTargetTabs = ArrayList<String>()
    private lateinit var tabs: List<ChannelContentOfficeTab>

    companion object {

        // Sends no extras, since the tabs are built inside onCreate rather than passed in.
        fun startActivity(context: Context) {
            val intent = Intent(context, RankListctivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.discover_activity_ranklist)
        bar = findViewById<CommonNavigateBar>(R.id.content_bar)
        bar?.setCallback(object : CommonNavigateBar.Callback {
            override fun onBackClick(view: View) {
                finish()
            }

        })
        bar?.setBarTitle(getString(R.string.discover_activity_ranklist_title))
        mViewPager = findViewById<ViewPager>(R.id.viewpager)
        // The free tab comes first and the purchase tab second, and this order sets page positions
        // 0 and 1.
        tabs = listOf(
                ChannelContentOfficeTab(getString(R.string.discover_ranklist_tab_free), "0", 0),
                ChannelContentOfficeTab(getString(R.string.discover_ranklist_tab_purchase), "1", 1)
        )
        // Filled only once here, so the title list and the adapter's tab list stay the same
        // length.
        mTargetTabs.addAll(tabs.map { rankTab -> rankTab.title })
        mBillboardPagerAdapter = BillboardPagerAdapter(supportFragmentManager, tabs)
        mViewPager.adapter = mBillboardPagerAdapter
        mMagicIndicator = findViewById<MagicIndicator>(R.id.magic_indicator)
        initMagicIndicator()
        BILoggerHelper.logPageView(this, 0)
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator!!.setBackgroundResource(R.drawable.discover_xml_bill_pager_title)
        // The same mTargetTabs list supplies both the number of titles and their labels.
        mCommonNavigator?.adapter = TitleNavigatorAdapter(mTargetTabs, TitleIndicatorFactory(), PagerTitleFactory(mTargetTabs, mViewPager))
        mMagicIndicator?.navigator = mCommonNavigator
        // Forwards the pager's scroll and selection events to the indicator so the highlight
        // follows swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager)
    }
}
