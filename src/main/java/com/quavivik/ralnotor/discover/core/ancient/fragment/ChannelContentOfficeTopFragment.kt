package com.quavivik.ralnotor.discover.core.ancient.fragment

/**
 * The cards above an official channel's tabs (banners, entries): the screen sets them from the
 * hot tab's first page; they neither refresh nor page by themselves.
 */
class ChannelContentOfficeTopFragment : BaseAncientChannelFragment() {

    override fun setupRefreshLayout() {
        mPullRefreshLayout.refreshEnable = false
        mPullRefreshLayout.loadMoreEnable = false
    }

    companion object {
        fun newInstance(): ChannelContentOfficeTopFragment = ChannelContentOfficeTopFragment()
    }
}
