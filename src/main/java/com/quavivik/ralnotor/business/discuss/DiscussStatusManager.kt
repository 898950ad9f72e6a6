/*
 * Process-wide singleton holding two independent flags, mic and video. Both start false and change
 * only through their set and clear calls.
 */
package com.quavivik.ralnotor.business.discuss

object DiscussStatusManager {
    private var mInMic = false

    private var mInVideo = false

    fun setInMic() {
        mInMic = true
    }

    fun isInMic(): Boolean = mInMic

    fun clearInMic() {
        mInMic = false
    }

    fun setInVideo() {
        mInVideo = true
    }

    fun isInVideo(): Boolean = mInVideo

    fun clearInVideo() {
        mInVideo = false
    }
}
