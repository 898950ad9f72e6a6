/*
 * Contract for showing a reserve alarm dialog for one content ID.
 */
package com.quavivik.ralnotor.discover.core.trend.service

interface IReserveWXDialog {
    fun showReserveAlarmDialog(contentId: String)
}
