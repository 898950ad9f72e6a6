/*
 * Shows three distribution lists in a ViewPager: agent, everyone and platform. Above the pager
 * sits a three-part segmented tab bar. Tab taps and page swipes both go through switchTab, which
 * updates currentTabIndex and restyles the tabs. A tap also moves the pager, while a swipe changes
 * only the tabs. The child fragments are built once, using the user id from the arguments, and the
 * pager adapter serves them from the fragment's lists.
 */
package com.quavivik.ralnotor.square.ui

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.quavivik.ralnotor.square.R

/**
 * Description: 我的分销
 */
class MineDistributionGoodsFragment : BaseFragment() {

    private val tvTabAgent: TextView by lazy {
        getLayoutView().findViewById(R.id.tv_tab_agent)
    }

    private val tvTabEveryone: TextView by lazy {
        getLayoutView().findViewById(R.id.tv_tab_everyone)
    }

    private val tvTabPlatform: TextView by lazy {
        getLayoutView().findViewById(R.id.tv_tab_platform)
    }

    private val viewPagerDistribution: ViewPager by lazy {
        getLayoutView().findViewById(R.id.viewPager_distribution)
    }

    /**
     * Falls back to 0 when the argument is absent. Each child list is created with this value.
     */
    private var mUserId : Long = 0
    /**
     * Starts at 0, which matches the pager's first page and the first updateTabStyle(0) call.
     */
    private var currentTabIndex = 0

    override fun getLayoutId(): Int {
        return R.layout.ralnotor_app_fragment_distribution_goods
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before initViewPager, because the child fragments are created with mUserId.
        arguments?.run {
            mUserId = getLong("extra_user_id", 0)
        }
        initSubTabs()
        initViewPager()
        // Called directly because switchTab(0) would return early, since currentTabIndex is
        // already 0.
        updateTabStyle(0)
    }

    private fun initSubTabs() {
        tvTabAgent.setOnClickListener { switchTab(0) }
        tvTabEveryone.setOnClickListener { switchTab(1) }
        tvTabPlatform.setOnClickListener { switchTab(2) }
    }
    
    /**
     * Titles and fragments share one index order, 0 to 2, which matches the tab indices used in
     * initSubTabs and updateTabStyle.
     */
    private val mSubTitles = mutableListOf<String>()
    private val mSubFragments = mutableListOf<Fragment>()

    private fun initViewPager() {
        // 准备 Fragment 列表
        mSubTitles.clear()

        mSubTitles.add(getString(R.string.ralnotor_app_agent_distribution))
        mSubTitles.add(getString(R.string.ralnotor_app_everyone_distribution))
        mSubTitles.add(getString(R.string.ralnotor_app_platform_distribution))


        mSubFragments.clear()
        mSubFragments.add(AgentDistributionFragment.newInstance(mUserId))
        mSubFragments.add(EveryoneDistributionFragment.newInstance(mUserId))
        mSubFragments.add(PlatformDistributionFragment.newInstance(mUserId))
        
        // 设置适配器
        val adapter = DistributionPagerAdapter(childFragmentManager)
        viewPagerDistribution.adapter = adapter
        // With three pages, a limit of 2 keeps every page loaded from any position.
        viewPagerDistribution.offscreenPageLimit = 2
        
        // 监听页面切换
        viewPagerDistribution.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // The pager has already moved, so only the tab state is updated.
                switchTab(position, false)
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun switchTab(index: Int, updateViewPager: Boolean = true) {
        // Repeat selections are ignored. After a tap on tab 1, the pager's onPageSelected(1) comes
        // back into this method with the same index and stops here.
        if (currentTabIndex == index) return
        // Set before currentItem changes, so the page-change callback that follows is stopped by
        // the check above.
        currentTabIndex = index

        if (updateViewPager) {
            viewPagerDistribution.currentItem = index
        }

        updateTabStyle(index)
    }

    private fun updateTabStyle(selectedIndex: Int) {
        // The list order must match tab indices 0, 1 and 2.
        val tabs = listOf(tvTabAgent, tvTabEveryone, tvTabPlatform)
        
        tabs.forEachIndexed { index, tab ->
            if (index == selectedIndex) {
                // 选中状态：按位置使用左、中、右背景
                when (index) {
                    // The selected tab gets a left, middle or right background so the segmented
                    // bar keeps its outer shape.
                    0 -> tab.setBackgroundResource(R.drawable.ralnotor_app_tab_selected_left_bg)
                    1 -> tab.setBackgroundResource(R.drawable.ralnotor_app_tab_selected_middle_bg)
                    2 -> tab.setBackgroundResource(R.drawable.ralnotor_app_tab_selected_right_bg)
                }
                tab.setTextColor(Color.WHITE)
            } else {
                // 未选中状态
                tab.setBackgroundResource(R.drawable.ralnotor_app_tab_unselected_segmented_bg)
                // Every unselected tab gets the same background and a fixed blue text color.
                tab.setTextColor(Color.parseColor("#2F5AFF"))
            }
        }
    }

    companion object {
        fun newInstance(userId: Long): MineDistributionGoodsFragment {
            return MineDistributionGoodsFragment().apply {
                arguments = Bundle().apply {
                    putLong("extra_user_id", userId)
                }
            }
        }
    }
    
    /**
     * An inner class, so it reads the fragment's title and fragment lists directly; getCount is 3
     * once initViewPager has run.
     */
    inner class DistributionPagerAdapter(fm: androidx.fragment.app.FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Returns the instances built in initViewPager rather than creating new ones.
            return mSubFragments[position]
        }
        
        override fun getCount(): Int {
            return mSubFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mSubTitles[position]
        }
    }
}
