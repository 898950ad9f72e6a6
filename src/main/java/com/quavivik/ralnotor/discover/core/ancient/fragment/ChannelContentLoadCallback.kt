package com.quavivik.ralnotor.discover.core.ancient.fragment

/**
 * fragment加载的回调
 */
interface ChannelContentLoadCallback {
    /**
     * 准备加载首次数据
     */
    fun willLoadData(fragmentType: String)

    /**
     * 准备加载更多数据
     */
    fun willLoadMore(fragmentType: String)

}
