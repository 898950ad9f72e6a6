package com.quavivik.ralnotor.square.ui.adapter.delegate

import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem

/**
 * 推荐页面 Tab + ViewPager2 的占位 item
 * 用于将 Tab + ViewPager2 作为一个 item 加入 RecyclerView
 */
data class RecommendTabsPlaceholder(
    val groups: MutableList<MutiTypeItem> = ArrayList(),
    val users: MutableList<MutiTypeItem> = ArrayList()
) : MutiTypeItem {
    /**
     * This is fixed to the delegate's constant, so every placeholder is claimed by
     * RecommendTabsDelegate.isForViewType.
     */
    override fun getItemType(): Int = RecommendTabsDelegate.TYPE_RALNOTOR_RECOMMEND_TABS
}
