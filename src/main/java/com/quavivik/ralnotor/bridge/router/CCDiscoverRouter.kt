package com.quavivik.ralnotor.bridge.router

import android.content.Context

/**
 * Discover pages. Every method accepts a null Context, so implementations must cope with null
 * before they start anything.
 */
interface CCDiscoverRouter {
    /**
     *
     * @param context
     * @param params
     */
    fun gotoChannelPage(context: Context?, params: String?);

    /**
     *
     * @param context
     * @param params
     */
    fun gotoChannelOfficePage(context: Context?, params: String?)

    /**
     * 跳转到热门直播列表
     * @param context
     */
    fun startHotLiveList(context: Context?)

    fun gotoRankListPage(context: Context?)

    /**
     * 跳转到微课列表
     * @param context
     */
    fun gotoWeikeListPage(context: Context?)

    /**
     * 预告直播间列表
     * @param context
     */
    fun gotoLiveTrailerPage(context: Context?)
}
