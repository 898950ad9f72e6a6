/*
 * Shows a ranking screen with a title bar, a two-page ViewPager fed by BillboardPagerAdapter, and
 * a MagicIndicator tab strip that uses clip-style title views and a line indicator. onCreate fills
 * the tab list, copies its titles into mTargetTabs and sets the pager adapter before calling
 * initMagicIndicator, because that method reads both mTargetTabs and mViewPager. The navigator
 * gets its own background drawable and is then bound to the pager. One BICenter report is sent
 * when the screen is created.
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
import com.quavivik.ralnotor.discover.core.trend.adapter.BillboardPagerAdapter
import com.quavivik.ralnotor.discover.indicator.DiscoverIndicatorAdapter
import com.quavivik.ralnotor.discover.indicator.creator.LinePagerClipIndicatorCreator
import com.quavivik.ralnotor.discover.indicator.view.creator.ClipPagerTitleViewCreator
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class RankListActivity : BaseFragmentActivity() {
    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, RankListActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var mViewPager: ViewPager
    private var bar: CommonNavigateBar? = null
    private var mMagicIndicator: MagicIndicator? = null
    private lateinit var tabs: List<ChannelContentOfficeTab>
    private val mTargetTabs = ArrayList<String>()
    private var mCommonNavigator: CommonNavigator? = null
    private lateinit var mBillboardPagerAdapter: BillboardPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.discover_activity_ranklist)
        // The cast throws if content_bar in the layout is not a CommonNavigateBar, so the
        // null-safe calls on bar that follow guard only the nullable field type.
        bar = findViewById<View>(R.id.content_bar) as CommonNavigateBar
        bar?.setCallback(object : CommonNavigateBar.CommonNavigateBarCallback {
            override fun onBackClick(view: View) {
                finish()
            }
        })
        bar?.setBarTitle(getString(R.string.discover_activity_ranklist_title))
        mViewPager = findViewById<View>(R.id.viewpager) as ViewPager
        // The tab titled by discover_ranklist_tab_free sits at position 0 with id "0", and the one
        // titled by discover_ranklist_tab_purchase sits at position 1 with id "1". The third
        // argument repeats each position, and the same order sets the pager's page order.
        tabs = mutableListOf(
                ChannelContentOfficeTab(getString(R.string.discover_ranklist_tab_free), "0", 0),
                ChannelContentOfficeTab(getString(R.string.discover_ranklist_tab_purchase), "1", 1)
        )
        mTargetTabs.addAll(tabs.map { it.title })
        mBillboardPagerAdapter = BillboardPagerAdapter(supportFragmentManager, tabs)
        mViewPager.adapter = mBillboardPagerAdapter
        mMagicIndicator = findViewById<View>(R.id.magic_indicator) as MagicIndicator
        initMagicIndicator()
        // Sends 0 once per creation, while the pager is still on its first page.
        BICenter.onClickContentTrankingTab(this,0)
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)
        // The background is set on the navigator view itself, so it is drawn behind both the clip
        // titles and the indicator line.
        mCommonNavigator!!.setBackgroundResource(R.drawable.discover_xml_bill_pager_title)
        mCommonNavigator?.adapter = DiscoverIndicatorAdapter(mTargetTabs,
                pagerIndicatorCreator = LinePagerClipIndicatorCreator(),
                pagerTitleViewCreator = ClipPagerTitleViewCreator(mTargetTabs, mViewPager))
        mMagicIndicator?.navigator = mCommonNavigator
        // The binding comes after the navigator is attached, so page changes from swipes move the
        // indicator and clip titles.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager)
    }

}
