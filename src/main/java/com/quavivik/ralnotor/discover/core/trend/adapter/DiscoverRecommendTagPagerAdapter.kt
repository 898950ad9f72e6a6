/*
 * Supplies the fragments for a ViewPager of channel tabs, choosing per channel between a recommend
 * page, a native channel page and a web container page. Each fragment it builds is recorded under
 * its channel id in a weak-reference cache. destroyItem clears that cache, and the lookup methods
 * and collectWeb read it. collectWeb takes the current page position and destroys the WebViews of
 * web pages past a per-page limit, keeping the ones nearest the current page. Page count and
 * titles come straight from the channel list.
 */
package com.quavivik.ralnotor.discover.core.trend.adapter

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.quavivik.ralnotor.discover.core.ancient.fragment.ChannelContentFragment
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverOpenService
import com.quavivik.ralnotor.discover.core.trend.data.apimodel.model.TopNavVO
import com.quavivik.ralnotor.discover.core.trend.fragment.RecommendFragment
import com.quavivik.ralnotor.discover.core.trend.fragment.WebContainerFragment
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.ralnotor.widget.NoneStatePagerAdapter

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * func:发现页 推荐页 ViewPager适配器
 */
class DiscoverRecommendTagPagerAdapter(fm: FragmentManager, var bundle: Bundle, private val channels: List<TopNavVO.TopNavItemVO?> = ArrayList<TopNavVO.TopNavItemVO?>()) : NoneStatePagerAdapter(fm) {

    /**
     * Maps channel id to the last fragment built for it. Weak references let fragments be garbage
     * collected, so any lookup can yield null, and a repeated channel id overwrites the earlier
     * entry.
     */
    private val fragmentCache: LinkedHashMap<String, WeakReference<Fragment>> = LinkedHashMap()

    /**
     * Channel id that gets a RecommendFragment when it has no web URL; it is also the key
     * getRecommendFragment looks up.
     */
    private val RECOMMEND_CHANNEL_ID = "1"

    override fun getItem(position: Int): Fragment {

        val channelId: String = channels[position]!!.channelId.toString()
        val channelName: String? = channels[position]!!.channelName
        val httpUrl: String? = channels[position]!!.httpUrl
        val openService = ServiceManagerImpl.getService(
            IDiscoverOpenService::class.java
        )
        // A web URL is used only when the open service is also available; without the service, a
        // web channel falls back to a native fragment.
        val result = if (TextUtils.isEmpty(httpUrl) || openService == null) {
            if (channelId == RECOMMEND_CHANNEL_ID) {
                RecommendFragment.newInstance(channelId)
            } else {
                // Native channels other than the recommend one need a non-null channelName here,
                // or the call throws.
                ChannelContentFragment.newInstance(channelId, channelName!!, false)
            }

        } else {
            WebContainerFragment.newInstance(httpUrl!!, position)
        }


        // Recorded so getFragment, getRecommendFragment and collectWeb can find this page later.
        fragmentCache[channelId] = WeakReference(result)
        return result
    }

    override fun getCount(): Int {
        return channels.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return channels[position]!!.channelName!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
        val channelId = channels[position]!!.channelId.toString()
        // Drops the entry so that lookups for a destroyed page return null instead of a fragment
        // the pager no longer shows.
        fragmentCache.remove(channelId)
    }

    /**
     * func:获取RecommendFragment。
     */
    fun getRecommendFragment(): RecommendFragment? {
        return if (fragmentCache.containsKey(RECOMMEND_CHANNEL_ID)) {
            val weakFragment = fragmentCache[RECOMMEND_CHANNEL_ID]
            // Returns null when the fragment has been collected or the entry for this id holds
            // another fragment type.
            return weakFragment?.get()?.takeIf { it is RecommendFragment }?.run { this as RecommendFragment }
        } else {
            null
        }
    }

    fun getFragment(index: Int): Fragment? {
        val channelId = channels[index]!!.channelId.toString()
        return fragmentCache[channelId]?.get()
    }

    /**
     * func:回收WebView
     */
    fun collectWeb(currentPosition: Int) {
        // Only web fragments that still report a usable WebView are candidates; entries whose
        // fragment was collected drop out here.
        val copyCaches = fragmentCache.values.filter {
            val webAvailable = (it.get() as? WebContainerFragment)?.webAvailable ?: false
            webAvailable
        }.toList()

        // Keyed by page position so that the scan below can look pages up by their distance from
        // the current page.
        val collectInfo = copyCaches
            .associateBy(
                { (it.get() as? WebContainerFragment)?.position ?: 0 },
                { it })

        var destroyWebTotalCount = 0 //回收Web总数
        var webAvailableTotalCount = 0 //存在的WebView 总数
        // A web current page takes one slot itself, so only two other WebViews are allowed instead
        // of three.
        val maxWebTotal = if (!TextUtils.isEmpty(channels[currentPosition]!!.httpUrl)) {
            2
        } else {
            3
        }
        if (collectInfo.size > maxWebTotal) {
            // Walks outward up to five pages, checking the previous page before the next one and
            // counting the web pages it finds; once the count passes the limit, each further one
            // is destroyed. For example, with current page 4 not web (limit 3) and web pages at 1,
            // 2, 3, 5 and 6, pages 3, 5 and 2 are kept, then 6 and 1 are destroyed.
            for (i in 1..5) {
                val keyForward = currentPosition - i
                val keyLater = currentPosition + i
                val weakRefForward = collectInfo[keyForward]
                val weakRefForwardFragment= weakRefForward?.get()
                webAvailableTotalCount += (weakRefForwardFragment as? WebContainerFragment)?.let {
                    1
                } ?: 0
                if (webAvailableTotalCount > maxWebTotal) {
                    (weakRefForwardFragment  as? WebContainerFragment)?.also {
                        destroyWebTotalCount++
                        it.destroyWeb()
                    }
                }
                val weakRefLater = collectInfo[keyLater]
                val weakRefFragmentLater = weakRefLater?.get()
                webAvailableTotalCount += (weakRefFragmentLater as? WebContainerFragment)?.let {
                    1
                } ?: 0
                if (webAvailableTotalCount > maxWebTotal) {
                    (weakRefFragmentLater  as? WebContainerFragment)?.also {
                        destroyWebTotalCount++
                        it.destroyWeb()
                    }
                }
            }
        }
        // This second pass only recounts live WebViews for the log, adding the current page if it
        // is web; it destroys nothing.
        webAvailableTotalCount = 0
        copyCaches.forEach {
            val available = (it.get() as? WebContainerFragment)?.webAvailable ?: false
            if (available && (it.get() as? WebContainerFragment)?.position != currentPosition) {
                webAvailableTotalCount++
            }
        }
        //当前页为网页时，其WebView不参与回收，但计入总数。
        webAvailableTotalCount += if (!TextUtils.isEmpty(channels[currentPosition]!!.httpUrl)) {
            1
        } else {
            0
        }
        Log.d(
            "WebContainerFragment",
            "collectWeb destroyWebTotalCount: $destroyWebTotalCount, webAvailableTotalCount: $webAvailableTotalCount"
        )
    }


}
