/*
 * Callbacks that report entrance and title visibility, set a notice title and supply the drawer's
 * screen margin.
 */
package com.quavivik.ralnotor.live.tool

interface LiveToolInterface {
    fun notifyLandEntranceShown(isShown: Boolean)

    fun getDrawerScreenMargin(): Int

    fun notifyPortraitTitleShown(shown: Boolean)

    fun notifyLiveToolNoticeTitle(title: String)
}
