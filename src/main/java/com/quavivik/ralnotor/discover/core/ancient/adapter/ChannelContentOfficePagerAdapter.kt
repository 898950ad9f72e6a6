package com.quavivik.ralnotor.discover.core.ancient.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.quavivik.ralnotor.discover.core.ancient.fragment.ChannelContentLoadCallback
import com.quavivik.ralnotor.discover.core.ancient.fragment.ChannelContentOfficeFragment

/**
 * The tabs of an official channel (hot, new): one list page a tab, made once, so that the screen
 * can hand each page the data it loads for the page's filter.
 */
class ChannelContentOfficePagerAdapter(
    fm: FragmentManager,
    channelId: String?,
    channelName: String?,
    private val tabs: List<ChannelContentOfficeTab>,
    loadCallback: ChannelContentLoadCallback
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments: List<ChannelContentOfficeFragment> = tabs.map { tab ->
        ChannelContentOfficeFragment.newInstance(tab.filter, channelId, channelName).also {
            it.channelContentLoadCallback = loadCallback
        }
    }

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = tabs[position].title
}
