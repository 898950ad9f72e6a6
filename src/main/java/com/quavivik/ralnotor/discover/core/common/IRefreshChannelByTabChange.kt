/*
 * Declares one callback that implementers run to refresh channel content on a tab change.
 */
package com.quavivik.ralnotor.discover.core.common

/**
 *@description 更新频道内容
 */
interface IRefreshChannelByTabChange {

    fun onRefreshChannelByTabChange(fromCache: Boolean)

}
