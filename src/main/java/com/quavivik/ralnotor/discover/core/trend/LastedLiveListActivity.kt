/*
 * Shows a two-tab live list (hot and all) in a ViewPager, with a MagicIndicator tab strip and a
 * navigation bar whose right image comes from a shared view model. The companion startActivity
 * methods put floorId, a fixed floorType "1" and ruleType "2", and optionally pageType and
 * interestPageId into the intent. onCreate reads floorId and hands the whole extras bundle to
 * LastedPagerAdapter. mViewPager and mTargetTabs must be filled before initMagicIndicator runs,
 * because it reads both.
 */
package com.quavivik.ralnotor.discover.core.trend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.adapter.ChannelContentOfficeTab
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.common.BaseFragmentActivity
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverOpenService
import com.quavivik.ralnotor.discover.core.common.widget.CommonImageNavigateBar
import com.quavivik.ralnotor.discover.core.trend.adapter.LastedPagerAdapter
import com.quavivik.ralnotor.discover.core.trend.viewmodel.FloorContentListPageViewModel
import com.quavivik.ralnotor.discover.indicator.DiscoverIndicatorAdapter
import com.quavivik.ralnotor.discover.indicator.creator.ImageLinePagerIndicatorCreator
import com.quavivik.ralnotor.discover.indicator.view.creator.ColorTransitionPagerBoldTitleViewCreator
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * @Description: 最新直播更多列表
 */
class LastedLiveListActivity : BaseFragmentActivity() {
    /**
     * Set from the intent in onCreate, then compared with "0" for the click event and with the top
     * image's floorId.
     */
    private var mFloorId = ""
    private lateinit var mViewPager: ViewPager
    private lateinit var tabs: List<ChannelContentOfficeTab>
    /**
     * Filled from the titles in tabs, in the same order, so indicator index i matches pager page
     * i.
     */
    private val mTargetTabs = mutableListOf<String>() //顶部导航，文字
    private var mMagicIndicator: MagicIndicator? = null
    private var mCommonNavigator: CommonNavigator? = null
    private lateinit var mBillboardPagerAdapter: LastedPagerAdapter
    private var bar: CommonImageNavigateBar? = null

    companion object {
        fun startActivity(context: Context, floorId: String) {
            val intent = Intent(context, LastedLiveListActivity::class.java)
            intent.putExtra("floorId", floorId)
            intent.putExtra("floorType", "1")
            intent.putExtra("ruleType", "2")
            context.startActivity(intent)
        }

        /**
         * Same fixed floorType and ruleType as the other overload, plus pageType and
         * interestPageId.
         */
        fun startActivity(context: Context, floorId: String, pageType: String, interestPageId: String) {
            val intent = Intent(context, LastedLiveListActivity::class.java)
            intent.putExtra("floorId", floorId)
            intent.putExtra("floorType", "1")
            intent.putExtra("ruleType", "2")
            intent.putExtra("pageType", pageType)
            intent.putExtra("interestPageId", interestPageId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.discover_activity_lasted_live_list)
        bar = findViewById<View>(R.id.content_bar) as CommonImageNavigateBar
        bar?.callback = object : CommonImageNavigateBar.CommonImageNavigateBarCallback {
            override fun onBackClick(view: View) {
                finish()
            }

            override fun onDyImageClick(view: View) {
                // The URL comes from the clicked view's tag under key R.id.im_dy. A missing or
                // non-String tag returns here, so no click event is logged.
                val url = view.getTag(R.id.im_dy) as? String ?: return

                if (!TextUtils.isEmpty(url)) {
                    val serviceOfDiscoverOpen = ServiceManagerImpl.getService(IDiscoverOpenService::class.java)
                    serviceOfDiscoverOpen?.gotoWebLinkOrScheme(this@LastedLiveListActivity, url)
                }

                // Runs even when the URL is empty. The last argument is "live" when mFloorId is
                // "0" and "floor" otherwise.
                BICenter.onWantToListClick(
                    this@LastedLiveListActivity,
                    mFloorId,
                    "ranking",
                    "2",
                    if (mFloorId == "0") "live" else "floor"
                )
            }
        }

        bar?.setBarTitleImage(R.drawable.discover_title_img_live)
        // The string template never yields null: a missing extra becomes the text "null", which
        // matches neither "0" nor a real floor id.
        mFloorId = "${intent.getStringExtra("floorId")}"

        // The view model is looked up with key "0", whatever mFloorId is.
        val floorContentListPageViewModel = FloorContentListPageViewModel
            .getFloorContentListPageViewModel(this, "0")
        floorContentListPageViewModel.getDataForTopImageMutableLiveData()
            .observe(this) { floorTopImage ->
                if (floorTopImage != null && !isFinishing) {
                    // Only images whose ref equals this activity's hashCode and whose floorId
                    // matches are applied. Emissions carrying another object's hash or another
                    // floor are ignored.
                    if (floorTopImage.ref == hashCode() && floorTopImage.floorId == mFloorId) {
                        bar?.setRightImage(floorTopImage)
                    }
                }
            }

        mViewPager = findViewById<View>(R.id.viewpager) as ViewPager
        // Tab ids "0" and "1" sit at positions 0 and 1, the order the pager and indicator show
        // them.
        tabs = mutableListOf(
            ChannelContentOfficeTab(getString(R.string.discover_tab_live_hot), "0", 0),
            ChannelContentOfficeTab(getString(R.string.discover_tab_live_all), "1", 1)
        )
        mTargetTabs.addAll(tabs.map {
            it.title
        })

        mBillboardPagerAdapter =
            LastedPagerAdapter(supportFragmentManager, tabs, intent?.extras ?: Bundle())
        mViewPager.adapter = mBillboardPagerAdapter

        mMagicIndicator = findViewById<View>(R.id.magic_indicator) as MagicIndicator
        initMagicIndicator()

        // Reports tab index 0, the page the ViewPager shows first.
        BICenter.onClickContentTrankingTab(this, 0)
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator?.adapter = DiscoverIndicatorAdapter(
            mTargetTabs,
            ImageLinePagerIndicatorCreator(R.drawable.discover_bottom_line_pager_live),
            ColorTransitionPagerBoldTitleViewCreator(
                mTargetTabs,
                mViewPager,
                true,
                R.color.discover_lasted_indicator_normal_color,
                R.color.discover_lasted_indicator_select_color
            )
        )
        mMagicIndicator?.navigator = mCommonNavigator
        // Keeps the indicator's scroll offset and selected tab in step with the pager.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager)
    }
}
