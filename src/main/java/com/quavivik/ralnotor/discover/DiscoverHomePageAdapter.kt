/*
 * ViewPager2 adapter that gives one page per channel string. Position 0 gets one cached find-class
 * fragment, and every other position gets the same cached web-container fragment. The host must
 * report the visible page through setPagePosition. scrollToTop, refresh and refreshLikeTagList
 * forward only to the fragment chosen by that stored position. When that fragment has not been
 * created yet, the call is skipped.
 */
package com.quavivik.ralnotor.discover

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.quavivik.ralnotor.discover.core.findclass.DiscoverFindClassTabFragment
import com.quavivik.ralnotor.discover.core.trend.fragment.WebContainerFragment
import com.quavivik.ralnotor.environment.AppConfigContext

class DiscoverHomePageAdapter(
    fragment: Fragment,
    private val channels: List<String>,
    private var bundle: Bundle
) : FragmentStateAdapter(fragment) {

    /**
     * Defaults to 0, so before any setPagePosition call the forwarding methods target the first
     * page.
     */
    private var mCurPosition = 0
    private var mDiscoverFindClassTabFragment: DiscoverFindClassTabFragment? = null
    private var mXianyueMallFragment: WebContainerFragment? = null

    override fun getItemCount(): Int {
        return channels.size
    }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            if (mDiscoverFindClassTabFragment == null) {
                val mDiscoverFindClassTabFragment = DiscoverFindClassTabFragment()
                this.mDiscoverFindClassTabFragment = mDiscoverFindClassTabFragment
            }
            mDiscoverFindClassTabFragment!!
        } else {
            if (mXianyueMallFragment == null) {
                // The web page URL is read from the app config entry "mall_xianyue" only when the
                // fragment is first created.
                val xianyue_mall_url = AppConfigContext.getInstance().getConfigValue("mall_xianyue")
                val mXianyueMallFragment = WebContainerFragment.newInstance(xianyue_mall_url)
                this.mXianyueMallFragment = mXianyueMallFragment
            }
            mXianyueMallFragment!!
        }
    }

    fun setPagePosition(position: Int) {
        mCurPosition = position
    }

    fun scrollToTop() {
        if (mCurPosition == 0) {
            mDiscoverFindClassTabFragment?.scrollToTop()
        } else {
            mXianyueMallFragment?.scrollToTop()
        }
    }

    fun refresh(bundle: Bundle) {
        if (mCurPosition == 0) {
            mDiscoverFindClassTabFragment?.refresh(bundle)
        } else {
            mXianyueMallFragment?.refresh(bundle)
        }
    }

    fun refreshLikeTagList(bundle: Bundle) {
        if (mCurPosition == 0) {
            mDiscoverFindClassTabFragment?.refreshLikeTagList(bundle)
        } else {
            mXianyueMallFragment?.refreshLikeTagList(bundle)
        }
    }

}
