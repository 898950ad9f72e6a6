package com.quavivik.ralnotor.distribution.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.quavivik.ralnotor.distribution.constant.Constant
import com.quavivik.ralnotor.distribution.ui.PromoteGoodsManageFragment

/**
 * The goods manage screen's two tabs, in the order of their titles: the goods being promoted
 * (Constant.PROMOTE_STATUS_YES), then the goods not promoted (Constant.PROMOTE_STATUS_NO).
 */
class PromoteGoodsPageAdapter(
    context: Context,
    fm: FragmentManager,
    private val titles: Array<out CharSequence>
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment =
        PromoteGoodsManageFragment.newInstance(if (position == 0) Constant.PROMOTE_STATUS_YES else Constant.PROMOTE_STATUS_NO)

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
