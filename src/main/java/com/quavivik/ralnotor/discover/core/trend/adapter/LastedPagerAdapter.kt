package com.quavivik.ralnotor.discover.core.trend.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.quavivik.ralnotor.discover.core.ancient.adapter.ChannelContentOfficeTab
import com.quavivik.ralnotor.discover.core.trend.fragment.FloorContentListPageFragment

/** The latest lives' and reservations' pages (hot, all); each gets the page's extras: a page a tab, titled as the tab, its list chosen by the tab's filter. */
class LastedPagerAdapter(fm: FragmentManager, private val tabs: List<ChannelContentOfficeTab>, private val extras: Bundle) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment = FloorContentListPageFragment.newInstance(extras, tabs[position].filter)

    override fun getPageTitle(position: Int): CharSequence = tabs[position].title
}
