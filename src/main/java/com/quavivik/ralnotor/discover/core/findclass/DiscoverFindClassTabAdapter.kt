/*
 * Supplies the interest-tab pages of a ViewPager. Position 0 is the recommend tab built from the
 * shared bundle, and every other position is a ChannelInterestFragment. Tabs can change, so
 * notifyDataSetChanged gives each new tag name a lasting numeric id and, after the base refresh,
 * saves the current titles. getItemPosition compares each fragment's place in that saved list with
 * its place in the current list. The ViewPager uses this to keep, move or destroy the fragment.
 */
package com.quavivik.ralnotor.discover.core.findclass

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter

import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.discover.core.findclass.adapter.NoneStateFragmentPagerAdapter
import com.quavivik.ralnotor.discover.core.findclass.data.model.InterestFiltrateCondition
import com.quavivik.ralnotor.discover.core.findclass.data.model.InterestTagVo
import com.quavivik.ralnotor.discover.core.findclass.fragment.ChannelInterestFragment
import com.quavivik.ralnotor.discover.core.trend.DiscoverRecommendTabFragment

class DiscoverFindClassTabAdapter(fm: FragmentManager, interestList: MutableList<InterestTagVo>,bundle: Bundle): NoneStateFragmentPagerAdapter(fm){
    var interestList = interestList
    var bundle = bundle
    private val unKnownId = -1
    /**
     * Maps a tag name to its id. Entries are never removed, so a tag that disappears and comes
     * back keeps its old id.
     */
    private val idMap = HashMap<String, Int>()
    /**
     * Tab titles in order as of the last notifyDataSetChanged; getItemPosition reads them as the
     * previous layout.
     */
    private val preIds = ArrayList<String>()
    /**
     * Next id to hand out, starting at 1.
     */
    private var id = 1
    //筛选点击
    var mFiltrateClickCallback:((position:Int)->InterestFiltrateCondition?)? = null
    //选择当前频道
    var mCheckCurrentChannelListener:((position:Int)->Boolean)? = null

    override fun getCount(): Int {
        return interestList.size
    }

    override fun getItem(position: Int): Fragment {

        log(interestList[position].interestTagName+ " newInstance ... ")

        // Position 0 is always the recommend tab, whatever its list entry holds.
        var fragment:Fragment = if (position == 0){
            DiscoverRecommendTabFragment.newInstance(bundle)
        }else{
            val interestTagId = interestList[position].interestTagId
            val interestTagName = interestList[position].interestTagName ?: ""
            ChannelInterestFragment.newInstance(interestTagId, interestTagName)
        }
        if (fragment is ChannelInterestFragment){
            // The lambdas read the adapter's callbacks when invoked, so callbacks set after the
            // fragment exists still apply; with no check callback the answer is false.
            fragment.mFiltrateClickListener = { mFiltrateClickCallback?.invoke(it) }
            fragment.mCheckCurrentChannelListener = { mCheckCurrentChannelListener?.invoke(it) ?: false}
        }
        return fragment
    }

    override fun getPageTitle(position: Int): String {
        return interestList[position].interestTagName!!
    }

    override fun getItemId(position: Int): Long {
        // The title must already be in idMap, which only notifyDataSetChanged fills, otherwise
        // this throws NullPointerException.
        return idMap[getPageTitle(position)]!!.toLong()
    }

    override fun getItemPosition(`object`: Any): Int {
        if (`object` is ChannelInterestFragment){
            val interestTagName = (`object` as ChannelInterestFragment).interestTagName
            val preIndex = preIds.indexOf(interestTagName)
            var newIndex = unKnownId
            for (i in 0 until count){
                // The first matching name wins, so duplicate names resolve to the earliest index.
                if (interestList[i].interestTagName != null && interestList[i].interestTagName == interestTagName){
                    newIndex = i
                    break
                }
            }
            log("$interestTagName preIndex=$preIndex, newIndex=$newIndex")
            // Example: saved titles [R, A, B], current [R, B]. B's fragment gets preIndex 2 and
            // newIndex 1, so it returns 1. A's fragment gets newIndex -1, so it returns
            // POSITION_NONE.
            return when{

                newIndex != unKnownId && newIndex == preIndex  -> PagerAdapter.POSITION_UNCHANGED
                newIndex != unKnownId  -> newIndex
                else -> PagerAdapter.POSITION_NONE
            }

        }
        // Non-channel fragments, such as the recommend tab, are always reported as POSITION_NONE.
        return PagerAdapter.POSITION_NONE
    }

    override fun notifyDataSetChanged() {

        interestList.forEach {
            if (!idMap.containsKey(it.interestTagName)){
                idMap[it.interestTagName!!] = id++
                log("创建标签id：${it.interestTagName!!}-${idMap[it.interestTagName!!]}")
            }
        }
        log("preIds=$preIds")
        // The base refresh calls getItemPosition, which must still see the old preIds, so the
        // snapshot is rebuilt only afterwards.
        super.notifyDataSetChanged()

        preIds.clear()
        for (i in 0 until count){

            preIds.add(getPageTitle(i))
        }
        log("preIds=$preIds")
    }

    private fun log(message:String?){
        LogUtils.d("DiscoverFindClassTabAdapter", message)
    }

}
