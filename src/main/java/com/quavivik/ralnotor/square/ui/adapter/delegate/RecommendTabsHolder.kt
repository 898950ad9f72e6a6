/*
 * Holds the TabLayout and ViewPager2 of a recommend-tabs row, both found by id once at
 * construction, so the inflated layout must contain both ids.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder

/**
 * Tab + ViewPager2 的 ViewHolder
 */
class RecommendTabsHolder(view: View) : BaseViewHolder(view) {
    val tabLayout: TabLayout = view.findViewById(R.id.tab_layout)
    val viewPager: ViewPager2 = view.findViewById(R.id.view_pager)
}
