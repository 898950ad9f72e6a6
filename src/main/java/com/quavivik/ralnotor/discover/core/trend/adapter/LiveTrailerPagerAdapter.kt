package com.quavivik.ralnotor.discover.core.trend.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.quavivik.ralnotor.discover.core.ancient.adapter.ChannelContentOfficeTab
import com.quavivik.ralnotor.discover.core.trend.fragment.LiveOrTrailerFragment

/** The live and trailer pages: a page a tab, titled as the tab, its list chosen by the tab's filter. */
class LiveTrailerPagerAdapter(fm: FragmentManager, private val tabs: List<ChannelContentOfficeTab>) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment = LiveOrTrailerFragment.newInstance(tabs[position].filter)

    override fun getPageTitle(position: Int): CharSequence = tabs[position].title
}
