/*
 * Implements the discover router. Most requests call an activity's startActivity helper. The
 * hot-live list instead builds a scheme string and passes it to SchemeHelper.openWebLinkOrScheme.
 * Channel routes pass their params string on unchanged.
 */
package com.quavivik.ralnotor.discover

import android.content.Context
import com.quavivik.ralnotor.bridge.router.CCDiscoverRouter
import com.quavivik.ralnotor.discover.core.ancient.ChannelActivity
import com.quavivik.ralnotor.discover.core.ancient.ChannelContentOfficeActivity
import com.quavivik.ralnotor.discover.core.ancient.service.SchemeHelper
import com.quavivik.ralnotor.discover.core.trend.LiveTrailerActivity
import com.quavivik.ralnotor.discover.core.trend.RankListActivity
import com.quavivik.ralnotor.discover.core.weike.WeikeListActivity

/** The discover pages' routes; a call without a context opens nothing. */
class DiscoverRouterImpl : CCDiscoverRouter {
    override fun startHotLiveList(context: Context?) {
        context ?: return
        // Two-level format: the inner call fills the channel-content-office parameter template
        // with the hot-live list's third and second fields, the literal 1 and the HOT filter. Its
        // result becomes the third argument of the outer template, after the bundle and page
        // constants.
        val url = String.format(
            SchemeHelper.SCHEME_RN_OPENLAMAR,
            SchemeHelper.SCHEME_RN_BUNDLE_DISCOVER,
            SchemeHelper.SCHEME_NATIVE_DISCOVER_PAGE_CHANNEL_CONTENT,
            String.format(
                SchemeHelper.SCHEME_RN_PARAMS_CHANNEL_CONTENT_OFFICE,
                SchemeHelper.CHANNEL_CONTENT_HOT_LIVE_LIST.third,
                1,
                SchemeHelper.CHANNEL_CONTENT_HOT_LIVE_LIST.second,
                SchemeHelper.Companion.CHANNEL_FILTER.HOT
            )
        )
        // What opens depends entirely on how SchemeHelper handles the formatted string.
        SchemeHelper.openWebLinkOrScheme(context, url)
    }

    override fun gotoLiveTrailerPage(context: Context?) {
        context ?: return
        LiveTrailerActivity.startActivity(context)
    }

    override fun gotoRankListPage(context: Context?) {
        context ?: return
        RankListActivity.startActivity(context)
    }

    override fun gotoChannelPage(context: Context?, params: String?) {
        context ?: return
        ChannelActivity.startActivity(context, params)
    }

    override fun gotoChannelOfficePage(context: Context?, params: String?) {
        context ?: return
        ChannelContentOfficeActivity.startActivity(context, params)
    }

    override fun gotoWeikeListPage(context: Context?) {
        context ?: return
        WeikeListActivity.startActivity(context)
    }

}
