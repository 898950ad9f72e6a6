/*
 * Supplies a ViewPager2 with one SquareInterestFragment per interest tag, built from the tag id
 * and name at that index. Each item id is the tag's hash code plus its tag id. containsItem
 * recomputes that same sum for every entry, so the pager can tell which saved fragments still
 * match the list.
 */
package com.quavivik.ralnotor.square.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.quavivik.ralnotor.square.remote.model.SquareTagVo
import com.quavivik.ralnotor.square.ui.SquareInterestFragment

class SquareTabInterestPagerAdapter(fragment: Fragment, var list: MutableList<SquareTagVo>) : FragmentStateAdapter(fragment){


    override fun getItemCount() = list.size

    override fun createFragment(position: Int): Fragment {
        return SquareInterestFragment.newInstance(
            list[position].interestTagId,
            list[position].interestTagName
        )
    }

    /**
     * Linear scan of the list; it returns false when the list is empty.
     */
    override fun containsItem(itemId: Long): Boolean {
        list.forEach {
            if (itemId == (it.hashCode() + it.interestTagId).toLong()) {
                return true
            }
        }
        return false
    }

    /**
     * This formula must stay identical to the one in containsItem, or kept fragments would not be
     * matched to their pages.
     */
    override fun getItemId(position: Int): Long {
        return (list[position].hashCode() + list[position].interestTagId).toLong()
    }

}
