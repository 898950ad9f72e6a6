/*
 * Hosts three goods tabs for the account's user, each a fragment built with the user id from
 * CCAccountSDK, in a ViewPager bound to a SlidingTabLayout. mTitles and mFragments are filled in
 * the same order and read by the inner pager adapter. A page-change listener restyles the tab
 * titles whenever the selected page changes.
 */
package com.quavivik.ralnotor.square.ui

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.ui.view.widget.tablayout.SlidingTabLayout
import com.quavivik.ralnotor.uikit.AbstractActivity

/**
 * 我的商品橱窗
 */
class GoodsActivity : AbstractActivity() {

    /**
     * Looked up lazily on first access, which must come after setContentView in onCreate.
     */
    val iv_back: ImageView by lazy {
        findViewById(R.id.iv_back);
    }

    val tabLayout_mine: SlidingTabLayout by lazy {
        findViewById(R.id.tabLayout_mine);
    }

    val viewPager_mine: ViewPager by lazy {
        findViewById(R.id.viewPager_mine);
    }

    //顶部tabs
    private var mTitles: MutableList<String> = ArrayList()
    //二级Fragment
    private var mFragments: MutableList<Fragment> = ArrayList()

    override fun isConfigPadding(): Boolean {
        return false;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ralnotor_app_activity_goods);

        iv_back.setOnClickListener {
            finish();
        }
        refreshView();
    }

    private fun refreshView(){
        //设置下划线
        val colors = intArrayOf(Color.parseColor("#2F5AFF"), Color.parseColor("#2B63C5FF"))
        tabLayout_mine.setIndicatorColors(colors)
        // A limit of 2 with three pages keeps every tab fragment alive while moving between them.
        viewPager_mine.offscreenPageLimit = 2;
        // Both lists are cleared before refilling, so a repeated call does not duplicate tabs.
        // Titles and fragments must stay index-aligned because the adapter takes its count from
        // mTitles and its pages from mFragments.
        mTitles.clear()
        mTitles.add(getString(R.string.ralnotor_app_my_course))
        mTitles.add(getString(R.string.ralnotor_app_my_distribution))
        mTitles.add(getString(R.string.ralnotor_app_my_collection_tab))
        mFragments.clear()
        mFragments.add(MineCourseGoodsFragment.newInstance(CCAccountSDK.getInstance().userId.toLong()))
        mFragments.add(MineDistributionGoodsFragment.newInstance(CCAccountSDK.getInstance().userId.toLong()))
        mFragments.add(MineCollectGoodsFragment.newInstance(CCAccountSDK.getInstance().userId.toLong()))
        val mineAdapter: GoodePagerAdapter = GoodePagerAdapter(
            supportFragmentManager
        )
        viewPager_mine.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                updateTabSelection(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
        viewPager_mine.setAdapter(mineAdapter)
        tabLayout_mine.setViewPager(viewPager_mine)
        // The listener reacts only to later page changes, so the first tab is styled by hand after
        // the tab layout is bound.
        updateTabSelection(0)

    }

    private fun updateTabSelection(position: Int) {
        // Relies on the tab layout's first child being the strip that holds one view per tab, each
        // containing a tv_tab_title TextView.
        val tabStrip: ViewGroup = tabLayout_mine.getChildAt(0) as ViewGroup
        for (i in 0 until tabLayout_mine.getTabCount()) {
            val tabView = tabStrip.getChildAt(i)
            val selected = i == position
            val tvTvitle = tabView.findViewById<TextView>(R.id.tv_tab_title)
            // The selected title is dark, 16sp and fake bold; the others are grey at 14sp with
            // normal weight.
            if (selected) {
                tvTvitle.setTextColor(Color.parseColor("#28292A"))
                tvTvitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            } else {
                tvTvitle.setTextColor(Color.parseColor("#B4B9BF"))
                tvTvitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
            tvTvitle.paint.setFakeBoldText(selected)
        }
    }

    inner class GoodePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return mFragments[position];
        }

        /**
         * The page count follows mTitles, so getItem fails with an index error if mFragments has
         * fewer entries.
         */
        override fun getCount(): Int {
            return mTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }
    }

}
